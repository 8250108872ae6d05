/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not on Maven Central.
 * AdView: a real android.view.View that draws nothing and measures to its banner's size
 * (SMART_BANNER: the available width x 50dp). loadAd answers the listener later on the main
 * looper, as a filled ad would (onAdLoaded), or with onAdFailedToLoad(3) when AdRequest.noFill is
 * set. pause, resume and destroy are only kept as state.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(adListener);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    /** State for tests: true between pause() and resume(). */
    public boolean isPaused() {
        return paused;
    }

    /** State for tests: true once destroy() was called. */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        final float density = getResources().getDisplayMetrics().density;
        final int width = adSize.width == AdSize.FULL_WIDTH
            ? MeasureSpec.getSize(widthMeasureSpec)
            : Math.round(adSize.width * density);
        final int height = Math.round(adSize.height * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
