/*
 * Shows a caller-supplied view as a full-width dialog anchored to the bottom of the screen. It
 * returns the dialog already shown, so the caller can dismiss it later.
 */
package com.mivatec.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivatec.R;

/**
 * 底部弹出的分享面板，内容为调用方传入的布局
 */
public class ShareActionSheet {

    /**
     * Only the static showSheet is used, so no instances are needed.
     */
    private ShareActionSheet() {
    }

    public static Dialog showSheet(Context context, View layout) {
        Dialog dialog = new Dialog(context, R.style.ShareActionSheetStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Window attributes are changed after setContentView so the full width and bottom gravity
        // apply to this dialog's window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // A tap outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
