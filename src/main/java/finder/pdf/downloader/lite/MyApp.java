package finder.pdf.downloader.lite;

import android.app.Application;

import finder.pdf.downloader.lite.adapter.MyAdapter;

public class MyApp extends Application {

    /**
     * Entry point for the application process; super.onCreate() runs before anything else here.
     */
    @Override
    public void onCreate() {
        super.onCreate();


        new MyAdapter();

    }
}
