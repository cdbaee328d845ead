/*
 * Application subclass whose onCreate only runs the platform's default setup.
 */
package finder.pdf.downloader.lite;

import android.app.Application;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
