/*
 * Displays one remote PDF in a WebView by loading it through the Google Docs viewer, records it in
 * the "recent" preferences that the search screen reads, and offers a download action. The title,
 * query and link arrive as intent extras. The title and link feed the recent entry, the viewer URL
 * and each download request. Downloads go through MyDownloadManager, either from the menu or when
 * a rewarded video grants a reward, which also adds 3 to a counter kept in MyPref.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import finder.pdf.downloader.lite.MyPref;
import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.model.MainPdfModel;
import finder.pdf.downloader.lite.utils.MyDownloadManager;

public class PdfViewsActivity extends BaseActivity implements RewardedVideoAdListener {
    private MainPdfModel currentModel;
    private String title;
    private String query;
    private String link;
    private ProgressBar progressbar;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        webview = findViewById(R.id.webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry extras; a key that is missing falls back to an empty
        // string.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title", "");
        query = bundle.getString("q", "");
        link = bundle.getString("link", "");
        progressbar = findViewById(R.id.progressbar);

        setTitle(title);
        currentModel = new MainPdfModel(title, link);
        // Remembered for the search screen's recently viewed list, one entry per link.
        getSharedPreferences("recent", MODE_PRIVATE).edit().putString(link, title).apply();

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
       // The link is percent-encoded so its own ?, & and = stay inside the viewer's url parameter;
       // a link ending in ?a=1&b=2 remains one parameter value and does not split the outer query.
       webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(link));

        // The progress bar is hidden when a page finishes loading and is not shown again by this
        // activity.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });

        myPref = new MyPref(this);
        // The rewarded ad reports its events to this activity's callbacks below.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    MyPref myPref;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.downloadmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.download:
                // A fresh model is built from the title and link rather than reusing currentModel,
                // and the new manager instance is not stored.
                new MyDownloadManager(new MainPdfModel(title, link), this, query);
                break;
            case android.R.id.home:
                // Up goes back the same way as the back key, which this class does not override,
                // so no interstitial is offered.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private RewardedVideoAd mRewardedVideoAd;

    private void loadRewardedVideoAd() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Each granted reward adds 3 to the stored counter (for example 5 becomes 8) before the
        // download starts.
        myPref.setInt(myPref.getInt() + 3);
        // currentModel only serves as a guard here; the download itself is built from title and
        // link.
        if (currentModel != null) {
            new MyDownloadManager(new MainPdfModel(title, link), this, query);
        } else Toast.makeText(this, "Some error", Toast.LENGTH_SHORT).show();
    }
}
