package com.mivatec.widget.pulltorefresh.ptr;

import android.view.View;

/**
 * This class is used to help to judge whether or not it is OK to perform refreshing, in other words, pulling down to
 * refreshing handler calls the checkCanDoRefresh() to determine whether or not to perform the refreshing; If it is OK,
 * it calls onRefreshBegin() to process refreshing.
 *
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view. It's implemented by
     * the view layout you provided. It's Ok, just return false when you are not sure.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
