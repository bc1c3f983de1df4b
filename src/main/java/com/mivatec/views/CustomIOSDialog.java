/*
 * Builds a two-button confirmation dialog from a fixed layout and theme. Callers set the message,
 * button labels and listeners on Builder, then call create(). create() fills the three text views
 * and wires each button so a tap reports the dialog and a button constant to that button's
 * listener. create() neither shows nor dismisses the dialog.
 */
package com.mivatec.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mivatec.R;

/**
 * iOS 风格的确认框：一段提示文字，下方左“取消”右“确定”两个按钮，点击按钮回调对应的监听
 * （which 为 BUTTON_NEGATIVE / BUTTON_POSITIVE），由监听自己 dismiss。
 */
public class CustomIOSDialog extends Dialog {

    public CustomIOSDialog(Context context) {
        // The theme is fixed, so every instance uses the same style resource.
        super(context, R.style.CustomIOSDialog);
    }

    /**
     * Only collects texts and listeners; no view is touched until create().
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomIOSDialog create() {
            final CustomIOSDialog dialog = new CustomIOSDialog(context);
            // The content must be set before the findViewById calls below, or they would have
            // nothing to search.
            dialog.setContentView(R.layout.custom_ios_dialog);
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
            bind(dialog, (TextView) dialog.findViewById(R.id.tv_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (TextView) dialog.findViewById(R.id.tv_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * The label and listener are captured here, so changing them on the Builder after create()
         * does not affect a dialog already built.
         */
        private void bind(final CustomIOSDialog dialog, TextView button, String text,
                          final OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the constant as which lets one listener serve both buttons and tell
                    // them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
