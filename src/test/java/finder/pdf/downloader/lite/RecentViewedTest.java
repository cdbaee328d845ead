/*
 * Checks the recently viewed list on the search screen. A test loads the fixed results from
 * Screens, opens rows with View, closes the viewer, pauses and resumes the search screen, and then
 * reads the list's titles. Only the set of titles is checked, not their order. The tests also
 * check the list's visibility while a new search loads and that it outlives a destroyed activity.
 */
package finder.pdf.downloader.lite;

import static finder.pdf.downloader.lite.Screens.page;
import static finder.pdf.downloader.lite.Screens.pageLoaded;
import static finder.pdf.downloader.lite.Screens.results;
import static finder.pdf.downloader.lite.Screens.rows;
import static finder.pdf.downloader.lite.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import finder.pdf.downloader.lite.ui.activity.MainActivity;

/** The search screen's list of recently viewed documents. */
@RunWith(RobolectricTestRunner.class)
public class RecentViewedTest {

    /** Opens the result in this row with View, then goes back to the search screen. */
    private static void viewAndReturn(ActivityController<MainActivity> main, int row) throws Exception {
        // Row order follows the results list, so row 0 is "Java Basics" and row 1 is "Third ".
        rows(main.get(), R.id.rv_pregnancy_symptoms).get(row).findViewById(R.id.tv_view).performClick();
        // The viewer is finished and the search screen is paused and resumed, as when a user comes
        // back to it.
        Screens.next(main.get()).finish();
        main.pause().resume();
    }

    private static List<String> recent(Activity main) {
        List<String> titles = texts(main, R.id.recentpdf, R.id.tv_name);
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void viewedDocumentsListedOnReturn() throws Exception {
        ActivityController<MainActivity> main = Screens.start();
        results(main.get());
        viewAndReturn(main, 0);
        viewAndReturn(main, 1);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.recentpdf).getVisibility());
        assertEquals(Arrays.asList("Java Basics", "Third "), recent(main.get()));
    }

    @Test
    public void newSearchHidesRecentWhenResultsArrive() throws Exception {
        ActivityController<MainActivity> main = Screens.start();
        results(main.get());
        viewAndReturn(main, 0);
        Screens.search(main.get(), "python");
        // Starting a search alone leaves the recent list in place; only arriving results hide it.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.recentpdf).getVisibility());
        pageLoaded(main.get(), page("Python", "https://p.example/python.pdf"));
        assertEquals(View.GONE, main.get().findViewById(R.id.recentpdf).getVisibility());
    }

    @Test
    public void recentKeptAfterRestart() throws Exception {
        ActivityController<MainActivity> main = Screens.start();
        results(main.get());
        viewAndReturn(main, 0);
        main.pause().stop().destroy();
        // A brand-new activity still lists the title, so the list is stored beyond the destroyed
        // instance.
        assertEquals(Arrays.asList("Java Basics"), recent(Screens.start().get()));
    }
}
