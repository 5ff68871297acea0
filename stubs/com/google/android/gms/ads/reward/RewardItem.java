package com.google.android.gms.ads.reward;

/**
 * Stand-in for the reward that a watched rewarded video grants; the app only needs to be told that
 * it was granted.
 */
public class RewardItem {
}
