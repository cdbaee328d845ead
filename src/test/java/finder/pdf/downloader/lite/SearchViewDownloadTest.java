/*
 * Covers the search screen's path from start to download. Start shows the form, asks for storage
 * permission and adds a banner. A search loads a search URL, and the parsed page fills the results
 * list. View opens PdfViewsActivity, whose menu queues DownloadManager requests, and a row's
 * Download goes to a browser. Permission is granted through the application shadow only where a
 * test needs it, so earlier taps in the same test run without it.
 */
package finder.pdf.downloader.lite;

import static finder.pdf.downloader.lite.Screens.LINK;
import static finder.pdf.downloader.lite.Screens.page;
import static finder.pdf.downloader.lite.Screens.pageLoaded;
import static finder.pdf.downloader.lite.Screens.results;
import static finder.pdf.downloader.lite.Screens.rows;
import static finder.pdf.downloader.lite.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import finder.pdf.downloader.lite.ui.activity.PdfViewingActivity;
import finder.pdf.downloader.lite.ui.activity.PdfViewsActivity;

/** Start, search, view and download. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewDownloadTest {
    private static void grantStorage() {
        // Grants only WRITE_EXTERNAL_STORAGE, and only from here on in the calling test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static PdfViewsActivity viewFirstResult() throws Exception {
        Activity main = results(Screens.start().get());
        // Row 0 is "Java Basics" with LINK, so the viewer gets that title and link.
        rows(main, R.id.rv_pregnancy_symptoms).get(0).findViewById(R.id.tv_view).performClick();
        return (PdfViewsActivity) Screens.next(main);
    }

    @Test
    public void startShowsSearchScreenAsksStorageAndAddsBanner() {
        Activity main = Screens.start().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.et_query).getVisibility());
        assertEquals("Search", ((Button) main.findViewById(R.id.btn_search)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pdflogo).getVisibility());
        // Request code 10 is the storage request made at start; a row's Download uses 11.
        assertEquals(10, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(((LinearLayout) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // A second start followed by pause and resume still has one child, so resuming adds no
        // second banner.
        main = Screens.start().pause().resume().get();
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void searchLoadsQueryAndListsPdfResults() throws Exception {
        Activity main = results(Screens.start().get());
        String url = shadowOf((WebView) main.findViewById(R.id.w)).getLastLoadedUrl();
        // The query is form-encoded with spaces as "+" and followed by more terms, and the URL
        // ends in the encoded ":pdf" filter.
        assertTrue(url, url.startsWith("https://www.") && url.contains("/search?q=java+basics+") && url.endsWith("%3Apdf"));
        assertEquals(Arrays.asList("Java Basics", "Third ", "Second Guide -", "Fifth", "Fourth"),
                texts(main, R.id.rv_pregnancy_symptoms, R.id.tv_title));
        assertEquals(LINK, texts(main, R.id.rv_pregnancy_symptoms, R.id.tv_link).get(0));
        assertEquals("View", texts(main, R.id.rv_pregnancy_symptoms, R.id.tv_view).get(0));
        assertEquals("Download", texts(main, R.id.rv_pregnancy_symptoms, R.id.tv_download).get(0));
        assertEquals(View.GONE, main.findViewById(R.id.pb).getVisibility());

        // "+", "&" and "#" are percent-encoded as %2B, %26 and %23, so they stay part of the
        // query.
        Screens.search(main, "c++ & c#");
        url = shadowOf((WebView) main.findViewById(R.id.w)).getLastLoadedUrl();
        assertTrue(url, url.contains("/search?q=c%2B%2B+%26+c%23+"));
    }

    @Test
    public void pageWithoutPdfOrAnchorSaysSo() throws Exception {
        Activity main = Screens.start().get();
        TextView status = main.findViewById(R.id.tv);
        Screens.search(main, "java");
        pageLoaded(main, page("Not a pdf", "https://b.example/page.html"));
        // A page whose only result is not a PDF shows this message.
        assertEquals("No pdf available", status.getText().toString());

        Screens.search(main, "java");
        // A result item without an anchor gives the same message as one without a PDF.
        pageLoaded(main, "<html><body><li class=\"b_algo\">no anchor</li></body></html>");
        assertEquals("No pdf available", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    @Test
    public void viewOpensViewerWithEncodedLink() throws Exception {
        PdfViewsActivity viewer = viewFirstResult();
        assertEquals("Java Basics", viewer.getTitle().toString());
        WebView webView = viewer.findViewById(R.id.webview);
        // The viewer loads Google's document viewer with the link URI-encoded as its url
        // parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(LINK), shadowOf(webView).getLastLoadedUrl());
        // Simulates the page finishing, which hides the progress bar.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, LINK);
        assertEquals(View.GONE, viewer.findViewById(R.id.progressbar).getVisibility());
        // The Up button finishes the viewer.
        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerDownloadEnqueuesIntoQueryFolderAndLowersCounter() throws Exception {
        PdfViewsActivity viewer = viewFirstResult();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        // The first tap has no permission, so only a toast follows and no request is queued, as
        // the count of 2 below shows.
        assertEquals("You need to allow us file save permission so that we can save your finder.pdf file.", ShadowToast.getTextOfLatestToast());

        grantStorage();
        // The counter starts at 1; two downloads leave it at 0, not -1.
        new MyPref(viewer).setInt(1);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        // Both taps after the grant are queued, whatever the counter's value.
        assertEquals(2, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(1);
        assertEquals("Java Basics", shadowOf(request).getTitle().toString());
        assertEquals(LINK, shadowOf(request).getUri().toString());
        // The destination is the external storage root, then "Free Downloader Lite", then the
        // query, then the title with ".pdf".
        File expected = new File(Environment.getExternalStorageDirectory(), "Free Downloader Lite/java basics/Java Basics.pdf");
        assertEquals(expected.getAbsolutePath(), shadowOf(request).getDestination().getPath());
        assertEquals("File will start to download now.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new MyPref(viewer).getInt());

        // A title with path segments stays one file name inside the query's folder.
        viewer = Robolectric.buildActivity(PdfViewsActivity.class, new Intent()
                .putExtra("title", "../../TCP/IP").putExtra("link", LINK).putExtra("q", "java")).setup().get();
        // The q extra names the folder, as the query did above.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        // Each "/" in the title becomes "_" while the dots stay, so "../../TCP/IP" turns into
        // ".._.._TCP_IP.pdf" and stays inside the java folder.
        expected = new File(Environment.getExternalStorageDirectory(), "Free Downloader Lite/java/.._.._TCP_IP.pdf");
        assertEquals(expected.getAbsolutePath(), shadowOf(downloads.getRequest(2)).getDestination().getPath());
    }

    @Test
    public void rowDownloadOpensBrowserOrAsksPermission() throws Exception {
        Activity main = results(Screens.start().get());
        View download = rows(main, R.id.rv_pregnancy_symptoms).get(0).findViewById(R.id.tv_download);
        download.performClick();
        // Without permission the row asks for storage with request code 11 instead of opening a
        // browser.
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);

        grantStorage();
        download.performClick();
        Intent chrome = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        // The first choice is Chrome's own scheme, with the raw link appended unencoded.
        assertEquals("googlechrome://navigate?url=" + LINK, chrome.getDataString());

        // With no app for the Chrome form, the plain link goes to whatever views it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent plain = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(plain, new ResolveInfo());
        download.performClick();
        // The app falls back to the plain link, unchanged.
        assertEquals(LINK, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pdfViewingClosesOnBackAndUp() {
        PdfViewingActivity viewing = Robolectric.buildActivity(PdfViewingActivity.class).setup().get();
        ActionBar bar = viewing.getSupportActionBar();
        // The action bar shows the Up arrow.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Back finishes the activity; a fresh one is built below because this one is finishing.
        viewing.onBackPressed();
        assertTrue(viewing.isFinishing());

        viewing = Robolectric.buildActivity(PdfViewingActivity.class).setup().get();
        viewing.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(viewing.isFinishing());
    }
}
