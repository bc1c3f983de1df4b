/*
 * A styled dialog with a message text that the back key can cancel. Each setNetWorkCancelListener
 * overload ties that cancellation to either a loopj request handle or an AVFile. Dialog keeps one
 * cancel listener, so whichever overload is called last replaces the earlier one.
 */
package com.pay.com.pengsdk.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.loopj.android.http.RequestHandle;
import com.mivatec.R;

/**
 * Cancelable wait dialog: a spinner with a message. Cancelling it can also cancel the request or
 * upload it waits for.
 */
public class ProgressDlg extends Dialog {

    private TextView mMessageView;

    public ProgressDlg(Context context) {
        // The message defaults to the progress_loading string resource.
        this(context, context.getString(R.string.progress_loading));
    }

    public ProgressDlg(Context context, String message) {
        super(context, R.style.ProgressDlgStyle);
        // The layout must be set before findViewById, or the lookup returns null and setMessage
        // would throw.
        setContentView(R.layout.progress_dlg_layout);
        mMessageView = (TextView) findViewById(R.id.progress_dlg_message);
        // Back cancels the dialog and fires the cancel listener, but a touch outside does not
        // close it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    /**
     * Cancelling the dialog cancels the request.
     */
    public void setNetWorkCancelListener(final RequestHandle handle) {
        // Only cancel(), for example a back press, runs this listener; calling dismiss() after the
        // work completes does not.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (handle != null) {
                    // cancel(true) lets loopj interrupt a running request; with a null handle,
                    // cancelling only closes the dialog.
                    handle.cancel(true);
                }
            }
        });
    }

    /**
     * Cancelling the dialog cancels the upload.
     */
    public void setNetWorkCancelListener(final AVFile file) {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (file != null) {
                    // A null file leaves nothing to stop, and the dialog just closes.
                    file.cancel();
                }
            }
        });
    }
}
