/*
 * Declares callbacks that take a PtrFrameLayout for the reset, refresh-prepare, refresh-begin and
 * refresh-complete stages, and for position changes carrying touch state, a status byte and a
 * PtrIndicator.
 */
package com.mivatec.widget.pulltorefresh.ptr;

import com.mivatec.widget.pulltorefresh.ptr.indicator.PtrIndicator;

/**
 * It handles UI operations.
 *
 */
@SuppressWarnings("UnusedParameters")
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator);
}
