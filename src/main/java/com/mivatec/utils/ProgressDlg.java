package com.mivatec.utils;

import android.content.Context;

/**
 * The SDK's wait dialog under the name the business-card screens import.
 */
public class ProgressDlg extends com.pay.com.pengsdk.sdk.widget.ProgressDlg {

    public ProgressDlg(Context context) {
        super(context);
    }
}
