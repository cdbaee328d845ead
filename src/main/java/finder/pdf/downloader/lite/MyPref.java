/*
 * Keeps a single integer under key "s" in the app's default shared preferences. Reads give 0 when
 * nothing is stored, and writes go through an editor applied straight away.
 */
package finder.pdf.downloader.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPref {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public Context context;
    public MyPref(Context context){
        this.context=context;
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(){
        return preferences.getInt("s",0);
    }
    public void setInt(int i){
        editor=preferences.edit();
        // Negative values are clamped, so setInt(-3) stores 0 and the stored count never drops
        // below zero.
        if( i < 0){
            i=0;
        }
        editor.putInt("s",i);
        editor.apply();
    }
}
