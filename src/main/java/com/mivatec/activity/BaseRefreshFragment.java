/*
 * Base for fragments with a pull-to-refresh list. The final refresh and loadmore methods forward
 * to the onRefresh and onLoadmore hooks, which do nothing unless a subclass overrides them.
 */
package com.mivatec.activity;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 所有有刷新列表的fragment都继承该类
 *
 */
public class BaseRefreshFragment extends Fragment {

    protected PullToRefreshListView mRefreshView;

    protected final void refresh() {
        onRefresh();
    }

    protected final void loadmore() {
        onLoadmore();
    }

    protected void onRefresh() {
    }

    protected void onLoadmore() {

    }
}
