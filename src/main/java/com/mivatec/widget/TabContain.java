/*
 * Wires tab panels found under one root view to a shared index: a panel click calls setIndex,
 * which greys the old title, whitens the new one and reports the position to the supplied
 * listener.
 */
package com.mivatec.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivatec.R;

/**
 * 点击切换的标签栏
 */
public class TabContain {

    private final GKTab[] mGKTab;
    private int mCurrentIndex;
    private final AdapterView.OnItemSelectedListener mItemSelectedListener;

    public TabContain(int[] ids, View barRootView, String[] titles, int currentIndex, AdapterView.OnItemSelectedListener itemSelectedListener) {
        // ids and titles are matched by index, so titles needs at least ids.length entries, and
        // each id must resolve to a ViewGroup holding an R.id.title TextView.
        mGKTab = new GKTab[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mGKTab[i] = new GKTab((ViewGroup) barRootView.findViewById(ids[i]), titles[i]);
            final int in = i;
            mGKTab[i].mPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndex(in);
                }
            });
        }

        // The starting index is only recorded; no tab is coloured until setIndex runs.
        mCurrentIndex = currentIndex;
        mItemSelectedListener = itemSelectedListener;
    }

    public void setIndex(int i) {
        // Picking the current tab again leaves it white and still fires the listener; parent and
        // view arrive as null and id as 0, so only the position is usable.
        mGKTab[mCurrentIndex].unselect();
        mGKTab[i].select();
        mCurrentIndex = i;
        mItemSelectedListener.onItemSelected(null, null, i, 0);
    }

    public void updateTitle(String[] titles) {
        for (int i = 0; i < mGKTab.length; i++) {
            mGKTab[i].setTitle(titles[i]);
        }
    }

    public static class GKTab {

        final ViewGroup mPanel;
        final TextView title;

        public GKTab(ViewGroup panel, String text) {
            mPanel = panel;
            title = (TextView) mPanel.findViewById(R.id.title);
            title.setText(text);
        }

        public void setTitle(String text) {
            title.setText(text);
        }

        public void select() {
            title.setTextColor(title.getResources().getColor(R.color.white));
        }

        public void unselect() {
            title.setTextColor(title.getResources().getColor(R.color.gray));
        }
    }


}
