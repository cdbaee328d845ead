/*
 * Shared ad handling for the app's activities. onCreate starts loading an interstitial, and
 * onResume adds a banner to any layout that offers an R.id.adView container. Subclasses call
 * viewInter at the points where they want the interstitial to appear; after it is shown, a fresh
 * one is requested at once so a later call can find one loaded. dontShow suppresses only the next
 * viewInter call, after which the flag is set again.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.utils.AdUnitManager;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInterAdData();
    }


    /**
     * Cleared by dontShow so the next viewInter shows nothing; the else branch of viewInter sets
     * it back to true.
     */
    boolean interAdEnabled = true;
    boolean interAdPending = false;
    private InterstitialAd mInterstitialAd;

    public void dontShow() {
        interAdEnabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewBanner();
    }

    /**
     * Replaces mInterstitialAd with a new instance and starts its load; isLoaded stays false until
     * that load completes, so a viewInter made right after this call shows nothing.
     */
    public void getInterAdData() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdUnitManager.getInterAdId());
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    boolean bannerAdShown = false;

    /**
     * Runs from onResume, after a subclass's onCreate has set its layout; activities without an
     * R.id.adView LinearLayout get no banner, and one that already holds a banner gets no other.
     */
    public void viewBanner() {

        LinearLayout linearLayout = findViewById(R.id.adView);
        try {
            if (linearLayout != null && linearLayout.getChildCount() == 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(AdUnitManager.getBannerAdId());
                AdRequest adRequest = new AdRequest.Builder().build();
                linearLayout.addView(mAdView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                mAdView.loadAd(adRequest);
                Log.v("adcheck","loaded");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the interstitial only when a load has finished and dontShow has not been called since
     * the last viewInter; in every other case nothing is shown and any suppression is lifted.
     */
    public void viewInter() {
        if (mInterstitialAd.isLoaded() && interAdEnabled) {
            mInterstitialAd.show();
            // An interstitial instance is shown once, so a new one is loaded for the next call.
            getInterAdData();
        } else {
            interAdEnabled = true;
        }
    }
}
