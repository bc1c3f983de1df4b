/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh by
 * Chris Banes), which is not served. Like the original, its ListView starts with one header view
 * and one footer view (the loading indicators, not selectable), which callers count when they map
 * click positions and check getHeaderViewsCount()/getFooterViewsCount().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mHeaderLoadingView;
    private TextView mFooterLoadingView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);

        FrameLayout headerFrame = new FrameLayout(context);
        mHeaderLoadingView = createLoadingView(context, "正在刷新...");
        headerFrame.addView(mHeaderLoadingView);
        lv.addHeaderView(headerFrame, null, false);

        FrameLayout footerFrame = new FrameLayout(context);
        mFooterLoadingView = createLoadingView(context, "正在加载...");
        footerFrame.addView(mFooterLoadingView);
        lv.addFooterView(footerFrame, null, false);
        return lv;
    }

    /**
     * This is a plain centred text that stays hidden until a refresh; the library puts its
     * animated LoadingLayout in these header and footer frames instead.
     */
    private static TextView createLoadingView(Context context, String text) {
        TextView tv = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setVisibility(View.GONE);
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null || lv.getChildCount() == 0) {
            return true;
        }
        if (lv.getFirstVisiblePosition() <= 1) {
            View first = lv.getChildAt(0);
            return first != null && first.getTop() >= lv.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null || lv.getChildCount() == 0) {
            return true;
        }
        int lastItemPosition = lv.getCount() - 1;
        int lastVisiblePosition = lv.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            View last = lv.getChildAt(lastVisiblePosition - lv.getFirstVisiblePosition());
            return last != null && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
        }
        return false;
    }

    @Override
    protected void onRefreshing(boolean fromStart) {
        if (fromStart) {
            mHeaderLoadingView.setVisibility(View.VISIBLE);
            getRefreshableView().setSelection(0);
        } else {
            mFooterLoadingView.setVisibility(View.VISIBLE);
            ListView lv = getRefreshableView();
            lv.setSelection(lv.getCount() - 1);
        }
    }

    @Override
    protected void onReset() {
        mHeaderLoadingView.setVisibility(View.GONE);
        mFooterLoadingView.setVisibility(View.GONE);
    }
}
