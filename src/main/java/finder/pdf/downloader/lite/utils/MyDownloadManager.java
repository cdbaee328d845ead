package finder.pdf.downloader.lite.utils;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import finder.pdf.downloader.lite.MyPref;
import finder.pdf.downloader.lite.model.MainPdfModel;

import java.io.File;

public class MyDownloadManager {
    /**
     * All work happens in the constructor. It either enqueues the download or shows a toast, and
     * returns nothing to the caller.
     */
    public MyDownloadManager(MainPdfModel mainPdfModel, Context context, String fileLocation) {
        if(isStoragePermissionAvailable(context)){
            try {
                //Alert message here to let user know download has started.
                if(context!=null)
                    Toast.makeText(context,"File will start to download now.", Toast.LENGTH_SHORT).show();

                DownloadManager downloadManager;
                Uri uri = Uri.parse(mainPdfModel.getlink());
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(mainPdfModel.getTitle());
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // A title "Report" gives the file name "Report.pdf"; each "/" in it becomes "_", so
                // the file stays in its folder.
                String name = mainPdfModel.getTitle().replace("/", "_") + "."+ StorageLocationHelper.FILE_TYPE_HELPER;
                // With fileLocation "Books", the folder is "/Free Downloader Lite/Books". From Android 10
                // on, setDestinationInExternalPublicDir takes only the standard folders, so the
                // destination is given as a file under external storage.
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + StorageLocationHelper.FILE_LOCATION + fileLocation, name)));

                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if(downloadManager!=null){
                     downloadManager.enqueue(request);

                     //Managing MyPref
                    MyPref myPref = new MyPref(context);
                    // The counter drops by one only after a request is enqueued. Nothing here
                    // stops it from going below zero.
                    myPref.setInt(myPref.getInt() -1);
                }


            }catch (Exception ex){
                // Any failure above, including a bad link, ends here with one generic message.
                Toast.makeText(context,"We are sorry. There's a error. Thats all we know.", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(context,"You need to allow us file save permission so that we can save your finder.pdf file.", Toast.LENGTH_SHORT).show();
        }
    }


    public boolean isStoragePermissionAvailable(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }
}
