/*
 * Describes a pull-to-zoom widget's attribute setup, mode flags, and header, zoom and root views,
 * where T is the root type.
 */
package com.pay.com.pengsdk.sdk.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    void handleStyledAttributes(TypedArray a);

    boolean isHideHeader();

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isZooming();

    View getHeaderView();

    T getPullRootView();

    View getZoomView();
}
