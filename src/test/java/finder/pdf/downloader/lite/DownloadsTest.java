/*
 * Checks the Downloads screen end to end under Robolectric. Each test creates empty files on its
 * own external storage, reaches the screen through the main menu as a user would, then reads rows
 * and taps them. Opening and sharing are checked on the intents the screen starts, which must
 * carry FileProvider content URIs beginning with PROVIDER. The @Before step clears FileProvider's
 * static root cache, which every test needs because storage paths differ between tests.
 */
package finder.pdf.downloader.lite;

import static finder.pdf.downloader.lite.Screens.rows;
import static finder.pdf.downloader.lite.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import finder.pdf.downloader.lite.ui.activity.DownloadsActivity;
import finder.pdf.downloader.lite.ui.activity.PdfListsActivity;

/** The Downloads screen: folders per query, the browser's Download folder, open and share. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Prefix of every file URI the screen hands out; the path after it is percent-encoded, so
     * "Java Basics.pdf" appears as "Java%20Basics.pdf".
     */
    private static final String PROVIDER = "content://finder.pdf.downloader.lite.my.package.name.provider/external_files/";

    /** FileProvider keeps its roots in a static cache, and each test has its own external storage. */
    @Before
    public void forgetProviderRoots() {
        // Without this, a root resolved in an earlier test would still point at that test's
        // storage directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Makes the parent folders and an empty file; the assertion fails if the file already exists.
     */
    private static void download(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
    }

    /**
     * Reaches the screen from the search screen's menu item, so it is started by the same intent a
     * user's tap gives.
     */
    private static Activity downloads() throws Exception {
        Activity main = Screens.start().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.downloads));
        Activity downloads = Screens.next(main);
        assertTrue(downloads instanceof DownloadsActivity);
        return downloads;
    }

    /** Taps the first file of a list, then its Share card: both hand on the provider's URI. */
    private static void assertOpensAndShares(Activity screen, int listId, String uri) {
        View row = rows(screen, listId).get(0);
        row.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
        assertEquals("application/pdf", view.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row.findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse(uri), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void foldersListedAndFolderOpensItsFiles() throws Exception {
        download("Free Downloader Lite/java/Java Basics.pdf");
        download("Free Downloader Lite/python/Python.pdf");
        Activity downloads = downloads();
        List<String> folders = texts(downloads, R.id.rv_folders, R.id.tv_name);
        // Sorted because File.list returns names in no fixed order.
        Collections.sort(folders);
        assertEquals(Arrays.asList("java", "python"), folders);

        rows(downloads, R.id.rv_folders).get(folders.indexOf("java")).performClick();
        Activity files = Screens.next(downloads);
        assertTrue(files instanceof PdfListsActivity);
        assertEquals(Arrays.asList("Java Basics.pdf"), texts(files, R.id.rv_files, R.id.tv_name));

        // A folder removed after the list was shown opens empty.
        File python = new File(Environment.getExternalStorageDirectory(), "Free Downloader Lite/python");
        // The file goes first because File.delete removes only an empty folder.
        assertTrue(new File(python, "Python.pdf").delete() && python.delete());
        rows(downloads, R.id.rv_folders).get(folders.indexOf("python")).performClick();
        // The row is still there because the list was read when the screen opened, but the screen
        // it opens has no files.
        assertEquals(0, rows(Screens.next(downloads), R.id.rv_files).size());
    }

    @Test
    public void folderFileOpensAndSharesThroughProvider() throws Exception {
        download("Free Downloader Lite/java/Java Basics.pdf");
        Activity downloads = downloads();
        rows(downloads, R.id.rv_folders).get(0).performClick();
        // Spaces in both the folder and the file name are percent-encoded in the URI.
        assertOpensAndShares(Screens.next(downloads), R.id.rv_files, PROVIDER + "Free%20Downloader%20Lite/java/Java%20Basics.pdf");
    }

    @Test
    public void browserDownloadListedOpensAndShares() throws Exception {
        download("Download/guide.pdf");
        Activity downloads = downloads();
        assertEquals(Arrays.asList("guide.pdf"), texts(downloads, R.id.rv_files, R.id.tv_name));
        // The Download folder's files resolve under the same provider root, with nothing to encode
        // in "guide.pdf".
        assertOpensAndShares(downloads, R.id.rv_files, PROVIDER + "Download/guide.pdf");
    }

    @Test
    public void nothingDownloadedShowsEmptyLists() throws Exception {
        Activity downloads = downloads();
        // Neither folder exists on fresh test storage, so both lists are built from empty name
        // lists instead of failing.
        assertEquals(0, rows(downloads, R.id.rv_folders).size());
        assertEquals(0, rows(downloads, R.id.rv_files).size());
    }
}
