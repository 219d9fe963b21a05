/*
 * Shows GuideTutorial entries in a RecyclerView, one list_item row each with a logo, a name and a
 * tappable area. onBindViewHolder reads the logo, name and package name from the entry at the
 * bound position and loads the logo with Glide. It also sets a listener that opens the package's
 * store web page through the held Context. The list is kept by reference, so its size is the item
 * count.
 */
package com.selviLia.videocall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GuideAdpMy extends RecyclerView.Adapter<GuideAdpMy.MyViewHolder> {
    public Context mCtx;
    private List<GuideTutorial> tutorialList;
    private Bitmap bitmap;

    /**
     * Caches the four row views looked up by id, so each bind reuses them instead of searching the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView appname, txt;
        public RelativeLayout clickapp;

        public MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
            appname = view.findViewById(R.id.appname);
            txt = view.findViewById(R.id.txt);
            clickapp = view.findViewById(R.id.clickapp);

        }
    }


    public GuideAdpMy(List<GuideTutorial> tutorialList, Context mCtx) {
        this.tutorialList = tutorialList;

        this.mCtx = mCtx;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GuideTutorial tutorial = tutorialList.get(position);
        String logo = tutorial.getLogo();
        String appName = tutorial.getAppName();
        // packageName is final so the click listener below can capture it; a later change to the
        // entry does not reach an already bound row.
        final String packageName = tutorial.getPackageName();


        // The null check lets a layout without an imageView id bind without failing. The same logo
        // drawable serves as the placeholder while loading and as the image shown when the load
        // fails.
        if (holder.imageView != null) {
            Glide.with(mCtx)
                    .load(logo)
                    .apply(new RequestOptions()
                            .centerCrop()

                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo))
                    .into(holder.imageView);
        }
        holder.appname.setText(appName);
        // Selecting the name lets it scroll as a marquee if the layout enables marquee
        // ellipsizing.
        holder.appname.setSelected(true);

        holder.clickapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

    }

    @Override
    public int getItemCount() {
        return tutorialList.size();
    }
}
