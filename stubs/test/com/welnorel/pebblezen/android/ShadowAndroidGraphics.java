/*
 * GPU stand-in for Robolectric tests. Robolectric has no EGL, so libGDX's Android backend would
 * stop in AndroidGraphics.checkGL20() while AndroidLauncher.onCreate builds the graphics. This
 * shadow answers that OpenGL ES 2.0 is there; everything else in AndroidGraphics runs as written.
 * No GL frame is ever drawn under Robolectric. Registered in src/test/resources/robolectric.properties.
 */
package com.welnorel.pebblezen.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
