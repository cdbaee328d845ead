/*
 * Fragment base that gives subclasses a banner ad. advertiseLoad looks for an R.id.adView
 * LinearLayout in the view it is given and, if one is present, appends a banner and starts loading
 * it. Unlike the activity version, it does not look at the container's existing children before
 * adding.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.utils.AdUnitManager;

public class BaseFragment extends Fragment{

    /**
     * Pass the fragment's inflated root after inflation; a view without an R.id.adView
     * LinearLayout gets no banner.
     */
    public void advertiseLoad(View view){
        LinearLayout linearLayout = view.findViewById(R.id.adView);
        if (linearLayout != null) {
            AdView mAdView = new AdView(getContext());
            mAdView.setAdUnitId(AdUnitManager.getBannerAdId());
            mAdView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner fills the container's width and takes its own height.
            linearLayout.addView(mAdView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mAdView.loadAd(adRequest);

            Log.v("checkinghere", "m here");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



}
