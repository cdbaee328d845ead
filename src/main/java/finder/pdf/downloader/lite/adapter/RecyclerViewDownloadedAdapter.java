/*
 * Shows a list of folder names. Tapping a row lists the entries in that folder on external storage
 * and opens PdfListsActivity with those names and the folder name. The folder is read again on
 * every tap, so files added after the list was built are included. clear() empties the caller's
 * own list and refreshes the view.
 */
package finder.pdf.downloader.lite.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.ui.activity.PdfListsActivity;
import finder.pdf.downloader.lite.utils.StorageLocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewDownloadedAdapter extends RecyclerView.Adapter<RecyclerViewDownloadedAdapter.MyViewHolder> {

    private final List<String> listFile ;
    private Activity act;

    public RecyclerViewDownloadedAdapter(List<String> listFile,Activity activity) {
        this.listFile = listFile;
        this.act=activity;
    }

    /**
     * No separator is added between FILE_LOCATION and folderName, and only bare file names are
     * returned, not full paths. A folder that is gone or unreadable gives an empty list.
     */
    private ArrayList<String> listFiles(String folderName) {
        ArrayList<String> pdflists=new ArrayList<String>();
        String pathName = Environment.getExternalStorageDirectory().toString() + StorageLocationHelper.FILE_LOCATION + folderName ;
        File f = new File(pathName);
        File pdfFile[] = f.listFiles();
        if (pdfFile == null) return pdflists;

        // Entries come in File.listFiles order, which is unsorted, and subfolders are included
        // along with files.
        for (int i =0; i < pdfFile.length; i++)
        {
            pdflists.add(pdfFile[i].getName());
        }
        return pdflists;
    }

    /**
     * Empties the list shared with the caller, not a copy, so the caller's data is cleared too.
     */
    public void clear() {
        this.listFile.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listFile.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_name.setText(listFile.get(position));
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  Intent intent=new Intent(act, PdfListsActivity.class);
                // The names are passed as an ArrayList of String under "files", and the tapped
                // folder name goes under "parent".
                intent.putExtra("files",listFiles(listFile.get(position)));
                intent.putExtra("parent",listFile.get(position));
                act.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_files, parent, false));
    }

    /**
     * Caches the clickable row container and its name label.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin;
        private TextView tv_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lin=itemView.findViewById(R.id.lin);
            tv_name=itemView.findViewById(R.id.tv_name);
        }
    }
}
