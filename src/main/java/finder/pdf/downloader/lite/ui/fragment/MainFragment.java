/*
 * Search screen. A submitted query becomes a web search URL restricted to one file type, which is
 * loaded into a WebView. When a page finishes loading, injected JavaScript hands the page's full
 * HTML to a Java bridge. A background thread parses that HTML with Jsoup, keeps result links
 * ending in the file type with cleaned titles, and posts them to the UI thread to fill the results
 * list. onResume fills a second list from the "recent" preferences that the viewer activity
 * writes, and that list is hidden once search results arrive.
 */
package finder.pdf.downloader.lite.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.adapter.RecentViewedRecyclerAdapter;
import finder.pdf.downloader.lite.adapter.RecyclerViewPDFViewDownloadAdapter;
import finder.pdf.downloader.lite.listener.OnQuerySubmittedListener;
import finder.pdf.downloader.lite.model.MainPdfModel;
import finder.pdf.downloader.lite.ui.activity.BaseFragment;
import finder.pdf.downloader.lite.ui.activity.MainActivity;
import finder.pdf.downloader.lite.utils.StorageLocationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainFragment extends BaseFragment implements OnQuerySubmittedListener {
    private static final String TAG = "MainFragment";

    private ProgressBar progressBar;
    private WebView webview;
    private String query;
    private String webViewHtmlString = "";
    private RecyclerView recentRecyclerView;
    private RecyclerView recyclerView;
    private WebView secondaryWebView;
    private TextView statusText;
    private ImageView pdflogo;
    private Button house;
    private RecyclerViewPDFViewDownloadAdapter adapter;

    /**
     * Binds the fields from the freshly inflated layout; this runs on each onCreateView.
     */
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_pregnancy_symptoms);
        recentRecyclerView = view.findViewById(R.id.recentpdf);
        this.progressBar = view.findViewById(R.id.pb);
        this.pdflogo = view.findViewById(R.id.pdflogo);
        this.statusText = view.findViewById(R.id.tv);
        secondaryWebView = view.findViewById(R.id.w);
        // secondaryWebView and webview refer to the same R.id.w view.
        this.webview = view.findViewById(R.id.w);
    }

    public void manageWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts under the name HtmlViewer, which the script
        // injected in onPageFinished calls.
        webview.addJavascriptInterface(new MyJavaScriptInterface(getActivity()), "HtmlViewer");

        // once the results page has loaded, hand its HTML back to the app for parsing
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished page load, so every load that completes produces one
                // call to parseResults.
                webview.loadUrl("javascript:window.HtmlViewer.showHTML" +
                        "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Fields must be bound before hideProgress and manageWebView use them.
        initView(view);
        hideProgress();
        ((MainActivity) getActivity()).passListener(this);
        super.advertiseLoad(view);
        manageWebView();
        return view;
    }


    /**
     * Asks for external storage write access only when it is not yet granted; because the activity
     * is passed to ActivityCompat, the answer reaches the activity's onRequestPermissionsResult
     * with request code 10.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted");
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestStoragePermission();
    }

    /**
     * Stores the query for the later result list, shows progress, hides the status text and logo,
     * then starts the search load; results arrive later through the JavaScript bridge.
     */
    @Override
    public void onQuerySubmit(final String query) {
        this.query = query;
        showProgress();
        statusText.setVisibility(View.GONE);
        pdflogo.setVisibility(View.GONE);
        String cc = "urlb";
        String ic = "icon";
        // The host name is assembled from substrings of fixed literals, and url1st wraps it as an
        // https www .com address.
        String url2nd = cc.substring(3) + ic.substring(0, 1) + ic.substring(3) + "goto".substring(0, 1);
        String url1st = "https://www."+url2nd+".com";
        String ab = "abfi";
        String goo = "lea";
        String gl = "tyre";
        String dp = "dope";
        // Spaces become "+" and other reserved characters are percent-encoded. The suffix
        // evaluates to "filetype", and %3A is an encoded colon. For "java basics" the query
        // becomes "java+basics+filetype%3A" followed by FILE_TYPE_HELPER.
        final String url = url1st+"/search?q="+Uri.encode(query, " ").replace(" ","+")+"+"+ab.substring(2)+goo.substring(0,2)+gl.substring(0,2)+dp.substring(2) + "%3A" +
                StorageLocationHelper.FILE_TYPE_HELPER;
        webview.loadUrl(url);
        // Old results are cleared at once so the list is empty while the new search loads; a later
        // parse replaces the adapter anyway.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The documents PdfViewsActivity remembered, stored as link -> title.
        List<MainPdfModel> recent = new ArrayList<>();
        // Values are cast to String to match the putString calls in PdfViewsActivity, so a
        // non-string value here would throw ClassCastException. The map has no particular order,
        // so list order does not follow viewing order.
        for (Map.Entry<String, ?> entry : getActivity().getSharedPreferences("recent", Context.MODE_PRIVATE).getAll().entrySet()) {
            recent.add(new MainPdfModel((String) entry.getValue(), entry.getKey()));
        }
        // The layout manager and adapter are rebuilt on every resume, and the list is made visible
        // again even if a search had hidden it.
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentRecyclerView.setAdapter(new RecentViewedRecyclerAdapter(recent));
        recentRecyclerView.setVisibility(View.VISIBLE);
    }

    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * The WebView calls this on a background thread rather than the UI thread, which is why
         * parseResults posts its view changes back with runOnUiThread.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            parseResults(html);
        }

    }

    /**
     * Each call starts its own thread, so overlapping calls can finish in any order, and the last
     * one to post its results decides what the list shows.
     */
    private void parseResults(final String html) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String listTitle;
                    String listUrl;
                    List<MainPdfModel> models = new ArrayList<>();
                    // Empty HTML leads to no UI update at all, so the progress bar stays visible.
                    if (!TextUtils.isEmpty(html)) {
                        Document doc = Jsoup.parse(html);
                        // Each result item is an li element with class b_algo; its first anchor
                        // supplies the title text and the target URL.
                        Elements links = doc.select("li.b_algo");
                        for (Element link : links) {
                            // An item with no anchor has no target and is skipped.
                            if (link.select("a").isEmpty()) continue;
                            listTitle = link.select("a").get(0).text();
                            listUrl = link.select("a").get(0).attr("href");
                            // Only URLs that end exactly with the file type suffix are kept; a
                            // link carrying a query string after the suffix, such as ?x=1, is
                            // dropped.
                            if (listUrl.endsWith(StorageLocationHelper.FILE_TYPE_HELPER)) {
                                listTitle = removeUrl(listTitle);
                                models.add(new MainPdfModel(listTitle, listUrl));
                            }
                        }
                        // getActivity is null once the fragment is detached, and in that case the
                        // UI updates are skipped.
                        if (getActivity() != null) {
                            hideRecentlyViewed();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUpRecyclerView(models, query);
                                    hideProgress();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            statusText.setText("Cannot establish connection");
                            statusText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Swaps positions 1 and 2 when there are at least 3 results, and positions 3 and 4 when there
     * are at least 5. For example, [A,B,C,D,E] shows as A,C,B,E,D and [A,B,C,D] as A,C,B,D. The
     * caller's list is changed in place.
     */
    private void setUpRecyclerView(List<MainPdfModel> webDataValues, String query) {
        if (webDataValues.size() > 0) {
            if (webDataValues.size() > 2) {
                MainPdfModel temp = webDataValues.get(1);
                webDataValues.set(1, webDataValues.get(2));
                webDataValues.set(2, temp);
            }
            if (webDataValues.size() > 4) {
                MainPdfModel temp = webDataValues.get(3);
                webDataValues.set(3, webDataValues.get(4));
                webDataValues.set(4, temp);
            }

            // The new adapter replaces the previous one, and onQuerySubmit later clears it through
            // this field.
            adapter = new RecyclerViewPDFViewDownloadAdapter(webDataValues, getActivity(), query);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            statusText.setText("No " + StorageLocationHelper.FILE_TYPE_HELPER + " available");
            statusText.setVisibility(View.VISIBLE);
        }
    }

    private String removeUrl(String title) {
        String urlPattern = "((https?|ftp|gopher|telnet|file|Unsure|http|www):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(title);
        while (m.find()) {
            title = title.replace(m.group(), "").trim();
        }
        if (title.contains("www")) {
            title = title.substring(0, title.indexOf("www"));
        }
        if (title.contains("ww1")) {
            title = title.substring(0, title.indexOf("ww1"));
        }

        // A title that still contains http is cut there, and the domain checks in the else branch
        // are skipped.
        if (title.contains("http")) {
            title = title.substring(0, title.indexOf("http"));

        } else {
            if (title.contains("https")) {
                title = title.substring(0, title.indexOf("https"));
            }
            // Each check cuts at the first occurrence, in this order, so an earlier cut can remove
            // a later marker; for example, "Notes.com.edu" becomes "Notes".
            if (title.contains(".com")) {
                title = title.substring(0, title.indexOf(".com"));
            }
            if (title.contains("." + StorageLocationHelper.FILE_TYPE_HELPER)) {
                title = title.substring(0, title.indexOf("." + StorageLocationHelper.FILE_TYPE_HELPER));
            }
            if (title.contains(".org")) {
                title = title.substring(0, title.indexOf(".org"));
            }
            if (title.contains(".en")) {
                title = title.substring(0, title.indexOf(".en"));
            }
            if (title.contains(".edu")) {
                title = title.substring(0, title.indexOf(".edu"));
            }
        }
        return title;
    }

    /**
     * Does nothing when the progress bar has not been bound yet.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers run off the UI thread, so the change is posted; both posts come from the same thread
     * through runOnUiThread, so this runs before the results are shown.
     */
    private void hideRecentlyViewed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recentRecyclerView.setVisibility(View.GONE);
            }
        });
    }


}
