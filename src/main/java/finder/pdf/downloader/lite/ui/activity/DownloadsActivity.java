/*
 * Builds the Downloads screen in onCreate by listing two folders on external storage once and
 * handing each list of names to an adapter. Subfolder names go to RecyclerViewDownloadedAdapter,
 * and the file names of the public Download folder go to SearchedPdfAdapters. The lists are read
 * only at creation, so a folder deleted while the screen is open keeps its row.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.adapter.RecyclerViewDownloadedAdapter;
import finder.pdf.downloader.lite.adapter.SearchedPdfAdapters;
import finder.pdf.downloader.lite.utils.StorageLocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the folders the app downloaded into, one per query, then the files the browser saved in
 * the public Download folder.
 */
public class DownloadsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        // The path string has no trailing separator, so each suffix appended below must begin with
        // one, as "/Download/" does.
        String storage = Environment.getExternalStorageDirectory().toString();
        RecyclerView folders = findViewById(R.id.rv_folders);
        folders.setLayoutManager(new LinearLayoutManager(this));
        folders.setAdapter(new RecyclerViewDownloadedAdapter(names(storage + StorageLocationHelper.FILE_LOCATION), this));
        RecyclerView files = findViewById(R.id.rv_files);
        files.setLayoutManager(new LinearLayoutManager(this));
        files.setAdapter(new SearchedPdfAdapters(names(storage + "/Download/"), "Download", this, true));
    }

    /**
     * The names in a folder; none when it does not exist yet.
     */
    private ArrayList<String> names(String path) {
        ArrayList<String> names = new ArrayList<>();
        // File.list gives null when the path does not exist or is not a directory, and it returns
        // names in no fixed order.
        String[] list = new File(path).list();
        if (list != null) {
            Collections.addAll(names, list);
        }
        return names;
    }
}
