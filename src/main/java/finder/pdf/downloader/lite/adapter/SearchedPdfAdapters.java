/*
 * Lists PDF file names and, on tap, opens or shares the file through a FileProvider content URI,
 * granting read access to the receiving app. The path depends on isChrome. When it is false, the
 * file is looked up under FILE_LOCATION plus the parent folder name; when it is true, it is looked
 * up in the Download folder of external storage. The open and share handlers build the same URI
 * from the same two branches, so any path change has to be made in both.
 */
package finder.pdf.downloader.lite.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.utils.StorageLocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchedPdfAdapters extends RecyclerView.Adapter<SearchedPdfAdapters.MyViewHolder> {

    private final List<String> fileList;
    private Activity activity;
    /**
     * Selects the Download folder instead of the parent folder. It stays false with the
     * three-argument constructor.
     */
    private boolean isChrome=false;
    private String parentName;
    public SearchedPdfAdapters(List<String> filesList, String parentName, Activity activity) {
        this.fileList = filesList;
        this.activity=activity;
        this.parentName=parentName;
    }

    /**
     * Sets isChrome to true whatever fromChrome holds, so every caller of this constructor gets
     * Download-folder paths.
     */
    public SearchedPdfAdapters(List<String> filesList, String parentName, Activity activity, boolean fromChrome) {
        this.fileList = filesList;
        this.activity=activity;
        this.parentName=parentName;
        this.isChrome=true;
    }

    /**
     * Returns bare entry names under FILE_LOCATION plus folderName, in listFiles order.
     */
    private ArrayList<String> listFiles(String folderName) {
        ArrayList<String> pdflists=new ArrayList<String>();
        String pathName = Environment.getExternalStorageDirectory().toString() + StorageLocationHelper.FILE_LOCATION + folderName ;
        File f = new File(pathName);
        File pdfFile[] = f.listFiles();

        for (int i =0; i < pdfFile.length; i++)
        {
            pdflists.add(pdfFile[i].getName());
        }
        return pdflists;
    }

    public void clear() {
        this.fileList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_name.setText(fileList.get(position));
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri;
                if(!isChrome) {
                    // The authority is the package name plus a fixed suffix and must match a
                    // provider configured to cover this path, otherwise getUriForFile throws. With
                    // parent "Maths" and file "a.pdf", the path is the storage root +
                    // FILE_LOCATION + "Maths/a.pdf".
                    uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".my.package.name.provider", new File(Environment.getExternalStorageDirectory() + StorageLocationHelper.FILE_LOCATION + parentName + "/" + fileList.get(position)));
                }else{
                    // The file comes from the Download folder of external storage, and parentName
                    // is not used.
                    uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".my.package.name.provider", new File(Environment.getExternalStorageDirectory() + "/Download/" + fileList.get(position)));
                }
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                // setFlags replaces all flags, so the read grant must be added after it; in the
                // reverse order, the grant would be lost.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Without this grant, the receiving app cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);




            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri;
                if(!isChrome) {
                    uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".my.package.name.provider", new File(Environment.getExternalStorageDirectory() + StorageLocationHelper.FILE_LOCATION + parentName + "/" + fileList.get(position)));
                }else{
                    uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".my.package.name.provider", new File(Environment.getExternalStorageDirectory() + "/Download/" + fileList.get(position)));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The URI is set both as data and as EXTRA_STREAM, so receivers that read only the
                // stream extra still get the file.
                shareIntent.setDataAndType(uri,"application/pdf");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                shareIntent.putExtra(Intent.EXTRA_STREAM,  uri);
                // Added after setFlags for the same reason as in the open handler.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(shareIntent);


            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pdf, parent, false));
    }

    /**
     * Caches the tappable row, its name label and the share card.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin;
        private TextView tv_name;
        private CardView share;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lin=itemView.findViewById(R.id.lin);
            tv_name=itemView.findViewById(R.id.tv_name);
            share=itemView.findViewById(R.id.share) ;
        }
    }
}
