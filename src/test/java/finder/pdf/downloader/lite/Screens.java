/*
 * Test helper that plays both the user and the search page. It starts MainActivity, types and
 * submits a query, builds a results page and feeds its HTML to the WebView's "HtmlViewer"
 * interface, then reads rows from RecyclerViews after forcing their layout. The usual order is
 * start, search, pageLoaded, and then rows or texts; next follows any activity a tap started.
 */
package finder.pdf.downloader.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import finder.pdf.downloader.lite.ui.activity.MainActivity;

/**
 * Drives the app as a user does: starts it, searches, plays the search page's part and reads lists.
 */
final class Screens {

    static ActivityController<MainActivity> start() {
        // setup runs create, start and resume, so the fragment is attached and has registered its
        // listener before a test searches.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Link of the first result on the fixed page, which tests compare against what viewing and
     * downloading use.
     */
    static final String LINK = "https://a.example/java-basics.pdf";

    /** The search screen after a search for "java basics" whose page has five PDF results. */
    static Activity results(Activity main) throws Exception {
        search(main, "java basics");
        // Six title and link pairs: five links end in ".pdf", while "Not a pdf" points at an HTML
        // page.
        pageLoaded(main, page("Java Basics", LINK, "Not a pdf", "https://b.example/page.html",
                "Second Guide - https://c.example/guide.pdf", "https://c.example/guide.pdf",
                "Third www.site.example", "https://d.example/third.pdf",
                "Fourth", "https://e.example/fourth.pdf", "Fifth", "https://f.example/fifth.pdf"));
        return main;
    }

    static void search(Activity main, String query) {
        ((EditText) main.findViewById(R.id.et_query)).setText(query);
        main.findViewById(R.id.btn_search).performClick();
    }

    /**
     * The loaded page hands its HTML to the "HtmlViewer" interface; waits until the parsing
     * thread's results are on the screen.
     */
    static void pageLoaded(Activity main, String html) throws Exception {
        // The app registers an object under this name on the WebView with id w; its method is
        // called by reflection because the test does not know its type.
        Object viewer = shadowOf((WebView) main.findViewById(R.id.w)).getJavascriptInterface("HtmlViewer");
        Method showHtml = viewer.getClass().getMethod("showHTML", String.class);
        // Needed when the object's class is not public, even though getMethod found a public
        // method.
        showHtml.setAccessible(true);
        showHtml.invoke(viewer, html);
        View progress = main.findViewById(R.id.pb);
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper so that
        // results posted from the parsing thread run. After that it returns quietly, and the
        // caller's assertions fail instead.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A results page: one li.b_algo per title and link. */
    static String page(String... titlesAndLinks) {
        StringBuilder html = new StringBuilder("<html><body><ol>");
        // Reads two items per step, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last title.
        for (int i = 0; i < titlesAndLinks.length; i += 2) {
            html.append("<li class=\"b_algo\"><h2><a href=\"").append(titlesAndLinks[i + 1]).append("\">")
                    .append(titlesAndLinks[i]).append("</a></h2><p>text</p></li>");
        }
        return html.append("</ol></body></html>").toString();
    }

    /** The row views of a list, which is measured on its own, tall enough for every row. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView creates children only for rows that fit, so the list gets 1080 pixels of
        // width and up to 4000 of height; rows beyond that cap would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the view with this id in each row. */
    static List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            // Throws ClassCastException or NullPointerException if a row lacks a TextView with
            // this id.
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Opens the activity that the given one started last, as the system would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the intent off the shadow's queue, so a second call sees the next one; it is null
        // when none was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Needs an explicit intent, since the class comes from its component.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the intent hands its extras to the new activity, as PdfListsActivity's
        // "files" and "parent" need.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }
}
