/*
 * Shows search results as rows with a title and a link, each with a view action and a download
 * action. View opens PdfViewsActivity with the title, the link and the search query. Download
 * checks write-storage permission: if it is granted, the link goes to an external browser; if not,
 * the permission is requested. The adapter also listens for rewarded video events. A reward adds 5
 * to the count kept in MyPref and starts MyDownloadManager for the model in currentModel, which
 * carries the last tapped item from the click to the callback.
 */
package finder.pdf.downloader.lite.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import finder.pdf.downloader.lite.MyPref;
import finder.pdf.downloader.lite.R;
import finder.pdf.downloader.lite.model.MainPdfModel;
import finder.pdf.downloader.lite.ui.activity.PdfViewsActivity;
import finder.pdf.downloader.lite.utils.MyDownloadManager;

import java.util.List;

public class RecyclerViewPDFViewDownloadAdapter
        extends RecyclerView.Adapter<RecyclerViewPDFViewDownloadAdapter.MyViewHolder> implements RewardedVideoAdListener {

    private final List<MainPdfModel> pdfList;
    /**
     * Set on each download tap and read in onRewarded. It stays null until the first tap.
     */
    private MainPdfModel currentModel;
    private Activity context;
    private String searchedQuery;
    private RewardedVideoAd mRewardedVideoAd;

    public RecyclerViewPDFViewDownloadAdapter(List<MainPdfModel> pdfList, Activity context,String searchedQuery) {
        this.pdfList = pdfList;
        this.context=context;
        this.searchedQuery=searchedQuery;
        this.pref=new MyPref(context);

        // Registers this adapter for reward callbacks on the returned ad instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);


    }

    private void askStoragePermission() {
         // Request code 11 goes to the host activity's permission-result callback. The adapter
         // does not handle the result itself.
         ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
    }

    /**
     * Assigned in the constructor. It holds the integer that onRewarded raises.
     */
    MyPref pref;

    private void loadRewardedVideoAd() {
    }

    public void clear() {
        this.pdfList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pdfList.size();
    }

    public boolean isStoragePermissionAvailable(Context mContext) {
        int result = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Held in a final local so both click listeners below use this row's model.
        final MainPdfModel model=pdfList.get(position);
        holder.tv_title.setText(model.getTitle());
         holder.tv_link.setText(model.getlink());
         holder.tv_view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 Intent intent=new Intent(context, PdfViewsActivity.class);

                 intent.putExtra("title",model.getTitle());
                 intent.putExtra("link",model.getlink());
                 // "q" carries the query that produced these results and is the same for every
                 // row.
                 intent.putExtra("q",searchedQuery);
                 context.startActivity(intent);
             }
         });
        holder.tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the permission check, so even when permission is missing, this
                // model is the one a later reward will download.
                currentModel = model;
                if(isStoragePermissionAvailable(context)){
                    try{
                        try{
                            // The link is appended unencoded to a browser-specific navigate URI.
                            // If no app handles that scheme, startActivity throws
                            // ActivityNotFoundException and the plain link is opened instead.
                            Uri uri = Uri.parse("googlechrome://navigate?url="+model.getlink());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }  catch (ActivityNotFoundException e) {
                            Uri uri = Uri.parse(model.getlink());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                   }catch (Exception e){}
               }else{
                    askStoragePermission();
                }

            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_symptoms, parent, false);


        return new MyViewHolder(view);
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The count rises by 5 before currentModel is checked, so it rises even when no download
        // starts. A stored 3 becomes 8.
        pref.setInt(pref.getInt()+5);
        if(currentModel!=null){
            // Only the constructor is called; the instance is not kept.
            new MyDownloadManager(currentModel,context,searchedQuery);
        }else{
            // Reached when a reward arrives before any download tap in this adapter.
            Toast.makeText(context,"Some error",Toast.LENGTH_SHORT).show();
        }
      }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Looks up the row's views once when the row is created, for reuse on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_row;
        private ImageView iv;
        private TextView tv_title,tv_desc,tv_link,tv_view,tv_download;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_row=itemView.findViewById(R.id.lin_row);
            iv=itemView.findViewById(R.id.iv);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_desc=itemView.findViewById(R.id.tv_desc);
            tv_link=itemView.findViewById(R.id.tv_link);
            tv_view=itemView.findViewById(R.id.tv_view);
            tv_download=itemView.findViewById(R.id.tv_download);
        }
    }
}
