/*
 * Keeps a stack of page views that were removed and offers the most recent one to getView when the
 * next page is built.
 */
package com.mivatec.module.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that builds its pages through getView and hands the views of destroyed pages back
 * to getView as convertView, like a ListAdapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /** 回收的页面 */
    private final List<View> scrapViews = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end of the list so removal is cheap; convertView is null when nothing has
        // been recycled yet, and getView must then create a new view.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The removed view is kept for reuse instead of being dropped; getView must reset all of
        // its content, since it may have shown another position.
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
