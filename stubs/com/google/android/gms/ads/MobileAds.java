package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads entry point: there is no ads service to start, and each
 * rewarded video instance is a local {@link RewardedVideoAd} stand-in.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    /**
     * New per call; the SDK returns a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
