/*
 * Shows the title of each MainPdfModel as one text row inflated from row_recent_pdf, with no click
 * handling. Every count and bind reads the list handed to the constructor, so changes to that list
 * appear only after the owner notifies the adapter.
 */
package finder.pdf.downloader.lite.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.model.MainPdfModel;

import java.util.List;

public class RecentViewedRecyclerAdapter
        extends RecyclerView.Adapter<RecentViewedRecyclerAdapter.MyViewHolder> {

    private List<MainPdfModel> recentUrlSet;

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public RecentViewedRecyclerAdapter(List<MainPdfModel> recentUrlSet) {
        this.recentUrlSet=recentUrlSet;
    }

    @Override
    public int getItemCount() {
        return recentUrlSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder,final int position) {
       // Only the title is shown; the model's other data is not bound to the row.
       holder.tvName.setText(recentUrlSet.get(position).getTitle());


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_recent_pdf, parent, false);
        return new MyViewHolder(view);

    }

    /**
     * Looks up the name label once per inflated row, so binding only sets its text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
