/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry here serves: only the members
 * this app calls. No ad is ever requested, loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false: no ad ever loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
