/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not on Maven Central.
 * AdSize: a banner size in dp. SMART_BANNER spans the available width and is 50dp high.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** Width in dp, or FULL_WIDTH for the available width. */
    static final int FULL_WIDTH = -1;

    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
