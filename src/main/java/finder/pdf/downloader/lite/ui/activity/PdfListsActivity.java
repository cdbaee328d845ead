/*
 * Shows one download folder's files. It reads the names and the folder's name from the starting
 * intent and hands both to SearchedPdfAdapters, never reading the folder from disk itself.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.adapter.SearchedPdfAdapters;

import java.util.ArrayList;

/**
 * Lists the files of one download folder: the extras "files" (their names) and "parent" (the
 * folder's name), as RecyclerViewDownloadedAdapter sends them.
 */
public class PdfListsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_lists);
        // Null when the intent carries no "files" extra.
        ArrayList<String> files = getIntent().getStringArrayListExtra("files");
        RecyclerView recyclerView = findViewById(R.id.rv_files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the three-argument adapter constructor, unlike DownloadsActivity, which passes an
        // extra true for the browser's Download folder.
        recyclerView.setAdapter(new SearchedPdfAdapters(files, getIntent().getStringExtra("parent"), this));
    }
}
