/*
 * A ProgressBar forced into the horizontal platform style and indeterminate mode, so it animates
 * without any progress value.
 */
package com.pay.com.pengsdk.sdk.widget.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin indeterminate bar shown while uploads run.
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        // The style is passed as the default style attribute, so attributes set in the layout can
        // still override it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }
}
