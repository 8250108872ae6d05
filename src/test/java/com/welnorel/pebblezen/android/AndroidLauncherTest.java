/*
 * Runs the Android launcher under Robolectric and checks the full-screen window, the view layout
 * around the banner, lifecycle forwarding to it, banner visibility, height and retry rules, and
 * the interstitial's callbacks. AdRequest.noFill is a static switch that makes ad requests fail
 * and is reset after each test. Ad callbacks arrive on the main looper, which idle drains, while
 * work posted to the libGDX app waits until frame runs it.
 */
package com.welnorel.pebblezen.android;

import static android.view.View.*;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.*;
import com.ixsazo.freecandy.InterstitialInterface;
import com.ixsazo.freecandy.InterstitialInterface.Delegate;
import com.ixsazo.freecandy.PebleZen;
import java.lang.reflect.Field;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    ActivityController<AndroidLauncher> ctl;
    AndroidLauncher act;
    PebleZen game;

    @Before
    public void start() {
        ctl = Robolectric.buildActivity(AndroidLauncher.class).setup();
        act = ctl.get();
        game = (PebleZen) act.getApplicationListener();
    }

    @After
    public void reset() {
        AdRequest.noFill = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs posted runnables as AndroidGraphics.onDrawFrame does
    void frame() {
        // Moves pending runnables into the executed list and clears the pending one before running
        // them, so anything posted during the run waits for the next frame.
        Array<Runnable> run = act.getExecutedRunnables();
        run.clear();
        run.addAll(act.getRunnables());
        act.getRunnables().clear();
        for (Runnable r : run) r.run();
    }

    AdView load() {
        game.banner.load();
        // The banner is expected as the second child of the layout that is the content view's
        // first child, after the GL surface view.
        return (AdView) ((ViewGroup) act.<ViewGroup>findViewById(android.R.id.content).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void launcherIsFullScreenHostsGameAndForwardsLifecycleToBanner() {
        assertEquals(FLAG_FULLSCREEN, act.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertTrue(game.banner instanceof AdmobBannerAndroid);
        assertTrue(game.interstitialCollection.get(InterstitialInterface.Provider.ADMOB) instanceof AdmobInterstitialAndroid);
        AdView ad = load();
        RelativeLayout layout = (RelativeLayout) ad.getParent();
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        assertSame(((AndroidGraphics) act.getGraphics()).getView(), layout.getChildAt(0));
        // Pause and resume reach the AdView; stopping alone does not destroy it, but destroying
        // the activity does.
        ctl.pause();
        assertTrue(ad.isPaused());
        ctl.resume();
        assertFalse(ad.isPaused());
        ctl.pause().stop();
        assertFalse(ad.isDestroyed());
        ctl.destroy();
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void bannerLoadsHiddenShowsOnlyWhenLoadedMeasuresHidesAndRetriesThrice() throws Exception {
        AdView ad = load();
        RelativeLayout layout = (RelativeLayout) ad.getParent();
        // Show before the load completes keeps the banner GONE, and it stays hidden once loaded
        // until show is called again.
        game.banner.show();
        assertEquals(GONE, ad.getVisibility());
        idle();
        assertEquals(GONE, ad.getVisibility());
        game.banner.show();
        assertEquals(VISIBLE, ad.getVisibility());
        layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        ad.getViewTreeObserver().dispatchOnPreDraw();
        // Expected height is 50 density-independent pixels converted with the display density and
        // rounded, reported after the pre-draw pass.
        int h = Math.round(50 * act.getResources().getDisplayMetrics().density);
        assertTrue(h > 0);
        assertEquals(h, game.banner.getVisibleHeight());
        // Reloading while visible keeps the banner shown at the same height; hiding it gives a
        // height of 0.
        ad.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(VISIBLE, ad.getVisibility());
        assertEquals(h, game.banner.getVisibleHeight());
        game.banner.hide();
        assertEquals(GONE, ad.getVisibility());
        assertEquals(0, game.banner.getVisibleHeight());
        ((AdmobBannerAndroid) game.banner).performUnload();
        game.banner.show();
        assertNull(ad.getParent());

        // Wraps the banner's listener by reflection to count failures while still passing each one
        // on.
        Field f = AdView.class.getDeclaredField("adListener");
        f.setAccessible(true);
        AdListener real = (AdListener) f.get(ad);
        int[] fails = {0};
        f.set(ad, new AdListener() {
            @Override
            public void onAdFailedToLoad(int code) {
                fails[0]++;
                real.onAdFailedToLoad(code);
            }
        });
        AdRequest.noFill = true;
        game.banner.load();
        idle();
        // Four failures mean one load plus three retries, and the layout still holds two children
        // afterwards.
        assertEquals(4, fails[0]);
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void interstitialAnswersLoadStateCloseAndNoFillOnGameThread() {
        InterstitialInterface i = game.interstitialCollection.get(InterstitialInterface.Provider.ADMOB);
        Delegate d = mock(Delegate.class);
        // The load answers only after the looper idles and a frame runs; isLoaded also answers on
        // the next frame, not at once.
        i.load(d);
        idle();
        frame();
        verify(d).onLoaded(i);
        i.isLoaded(d);
        verify(d, never()).onLoadedState(i, true);
        frame();
        verify(d).onLoadedState(i, true);
        i.show(d);
        idle();
        frame();
        verify(d).onClosed(i);

        // With no fill, the same delegate gets onNoFill, and a later isLoaded reports false.
        AdRequest.noFill = true;
        i.load(d);
        idle();
        frame();
        verify(d).onNoFill(i);
        i.isLoaded(d);
        frame();
        verify(d).onLoadedState(i, false);
    }
}
