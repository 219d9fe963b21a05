package com.selviLia.videocall.GuideActVideoCal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of call pages in guideact_matching; a swipe moves to the next random call.
 */
public class CallingSwipePager extends ViewPager {

    public CallingSwipePager(Context context) {
        super(context);
    }

    public CallingSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
