/*
 * Supplies rows for an AdapterView that lists callers. Each row shows a name, a number and a round
 * picture that Glide loads from the entry's image URI. getView inflates caller_item for the
 * position and fills it from callerList.
 */
package com.selviLia.videocall;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GuideAdprCaller extends BaseAdapter {

    Activity activity;
    static final boolean enabled = true;
    ArrayList<GuideActCallerDetails> callerList;

    /**
     * The raw ArrayList is stored unchecked. Its elements must be GuideActCallerDetails, or
     * getView throws ClassCastException when it reads them.
     */
    public GuideAdprCaller(Activity a, ArrayList callerList) {
        activity = a;
        this.callerList = callerList;

    }

    @Override
    public int getCount() {
        return callerList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the caller entry; item ids likewise equal
        // positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.caller_item, null);

        TextView name = view.findViewById(R.id.name_item);
        TextView number = view.findViewById(R.id.number_item);
        CircleImageView image = view.findViewById(R.id.propic);

        Glide.with(activity)
                .load(callerList.get(position).getImguri())
                .into(image);
        Log.e("erer", callerList.get(position).getImguri());
        name.setText(callerList.get(position).getName());
        number.setText(callerList.get(position).getNumber());

        return view;
    }
}
