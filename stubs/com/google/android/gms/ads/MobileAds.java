/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: only the members
 * this app calls. No ad is ever requested, loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
