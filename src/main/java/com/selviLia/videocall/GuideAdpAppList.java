/*
 * Binds a list of promoted apps to RecyclerView rows, each showing a labelled name and a remote
 * icon. Rows come from the back_row_item layout. onBindViewHolder fills the name, loads the icon
 * through Glide and attaches a click handler to the icon. A click opens the app's store page
 * through a market URI, and falls back to a web page when nothing installed can handle that URI.
 * The list passed to the constructor is held directly, so its current size is the item count.
 */
package com.selviLia.videocall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GuideAdpAppList extends RecyclerView.Adapter<GuideAdpAppList.MyViewHolder> {

    private  Activity activity;
    private LayoutInflater inflater = null;
    List<GuideOurAppModal.AppdetailDatum> exitList = new ArrayList<>();
    SparseBooleanArray mSparseBooleanArray;

    public GuideAdpAppList(Activity activity,List<GuideOurAppModal.AppdetailDatum> exitList) {
        this.activity = activity;
        this.exitList = exitList;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(exitList.size());

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.back_row_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Every name gets an "AD - " prefix, so an appname of "Chat" shows as "AD - Chat".
        holder.txtname.setText("AD - "+exitList.get(position).appname);
        // Selecting the TextView lets it scroll as a marquee when its layout sets marquee
        // ellipsizing.
        holder.txtname.setSelected(true);

        // Only spaces are encoded, as %20, so an appicon of "my icon.png" is requested as the
        // fixed base followed by "my%20icon.png"; other characters pass through unchanged.
        String iconUrl = "http://apps.example/admin/"+exitList.get(position).appicon.replace(" ", "%20");
        Log.e("msg", iconUrl);

        Glide.with(activity)
                .load(iconUrl)
                .into(holder.imgIcon);

        holder.imgIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // position is the index captured when this row was bound, and it picks
                            // the applink used in both URIs.
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + exitList.get(position).applink));
                            activity.startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + exitList.get(position).applink)));
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return exitList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions, so they shift whenever the list order changes.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgIcon;
        public TextView txtname;
        public int position = getAdapterPosition();



        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_thumbnail);
            txtname = itemView.findViewById(R.id.tv_title);



        }
    }
}
