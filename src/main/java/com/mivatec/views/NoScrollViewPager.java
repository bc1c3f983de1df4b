/*
 * Adds a negated switch over the scroll flag inherited from MyViewPager.
 */
package com.mivatec.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pay.com.pengsdk.sdk.widget.MyViewPager;

/**
 * ViewPager whose swiping can be switched off (the module generation's name for MyViewPager).
 */
public class NoScrollViewPager extends MyViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing true turns swiping off by calling setScroll(false); passing false turns swiping back
     * on.
     */
    public void setNoScroll(boolean noScroll) {
        setScroll(!noScroll);
    }
}
