/*
 * Plain state shared by the frame and its UI handlers: the frame writes the offset and header
 * height, and the handlers read them. No bounds are kept here; the frame itself clamps the offset
 * at zero.
 */
package com.mivatec.widget.pulltorefresh.ptr.indicator;

/**
 * Where the pulled content stands: its offset from the top, against the header's height.
 */
public class PtrIndicator {

    private static final float RATIO_OF_HEADER_HEIGHT_TO_REFRESH = 1.2f;

    private int mCurrentPos;
    private int mHeaderHeight;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    /**
     * The offset at which releasing starts a refresh.
     */
    public int getOffsetToRefresh() {
        // With a 100 pixel header the threshold is 120. The cast truncates, so a 101 pixel header
        // gives 121.
        return (int) (mHeaderHeight * RATIO_OF_HEADER_HEIGHT_TO_REFRESH);
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public float getCurrentPercent() {
        // A zero header height, before the first measure, gives 0 instead of dividing by zero.
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }
}
