package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for a Google Mobile Ads rewarded video. Loading succeeds at once; showing a loaded
 * video plays it through (opened, started, completed, rewarded, closed) and uses it up.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the ad unit id and request; the SDK loads by them.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        RewardedVideoAdListener l = listener;
        l.onRewardedVideoAdOpened();
        l.onRewardedVideoStarted();
        l.onRewardedVideoCompleted();
        l.onRewarded(new RewardItem());
        l.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }
}
