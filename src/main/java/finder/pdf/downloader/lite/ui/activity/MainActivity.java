/*
 * Hosts the search screen. onCreate wires the Search button to read the query field and pass its
 * text to a listener that MainFragment registers through passListener, and the options menu opens
 * DownloadsActivity. The listener is shared state filled in after onCreate, so a search reaches
 * the fragment only once the fragment has handed itself in.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.listener.OnQuerySubmittedListener;
import finder.pdf.downloader.lite.ui.fragment.MainFragment;

/**
 * The search screen: a query field and a Search button above MainFragment, which runs the search.
 */
public class MainActivity extends BaseActivity {
    /**
     * Null until passListener runs; the click handler reads it at click time, not when the handler
     * is built.
     */
    private OnQuerySubmittedListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText queryField = findViewById(R.id.et_query);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes on exactly as typed, with no trimming or empty check here.
                listener.onQuerySubmit(queryField.getText().toString());
            }
        });
        // After a recreation the fragment manager restores the earlier MainFragment itself, so
        // adding one again would put a second fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }
    }

    /**
     * MainFragment hands itself in here when its view is created.
     */
    public void passListener(OnQuerySubmittedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the downloads item is handled here; any other item goes to the default handling.
        if (item.getItemId() == R.id.downloads) {
            startActivity(new Intent(this, DownloadsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
