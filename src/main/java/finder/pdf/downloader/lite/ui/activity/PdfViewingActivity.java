/*
 * Screen that shows the activity_pdfviewing layout with an up button; leaving by back or by up
 * finishes the activity and then offers the inherited interstitial.
 */
package finder.pdf.downloader.lite.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import finder.pdf.downloader.lite.R;

public class PdfViewingActivity extends BaseActivity{

    @Override
    public void onBackPressed() {
        finish();
        viewInter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String url = getIntent().getStringExtra("u");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                viewInter();
                break;
            }
        }
        // Passing the item on lets the superclass handle items other than home as well.
        return super.onOptionsItemSelected(item);
    }

}
