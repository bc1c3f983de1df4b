/*
 * Dialog in a full-screen style whose layout root closes it on any tap. ShowDialog builds and
 * shows a new instance on each call, so two calls stack two dialogs.
 */
package com.mivatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivatec.R;

/**
 * Full-screen tips shown over the home page the first time it opens; a tap closes it.
 */
public class HomeAlertDialog extends Dialog implements View.OnClickListener {

    public HomeAlertDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public static void ShowDialog(Context context) {
        HomeAlertDialog dialog = new HomeAlertDialog(context);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_alert_dialog_layout);
        // The listener sits on the root view, so a tap anywhere on the layout dismisses.
        findViewById(R.id.home_alert_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
