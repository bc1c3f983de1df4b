/*
 * Opens a full-screen dialog showing the current user's QR code image: its URL is read from
 * UserCenter when the dialog is created and loaded into a SimpleDraweeView through ImageWorker.
 */
package com.mivatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatec.R;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.UserCenter;

public class QrurlDialog extends Dialog {
    private SimpleDraweeView mSimpleDraweeView;
    private String mQrurl;

    public QrurlDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public static void ShowQrurlDialog(Context context) {
        QrurlDialog dialog = new QrurlDialog(context);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrurl_layout);
        findView();
        loadQrUrl();
    }

    private void findView() {
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.qrurl_sv);
    }

    private void loadQrUrl() {
        // Read in onCreate, so the value reflects user data at first show; the chain needs a
        // current user with a server entity, and loads with the HEAD_IMAGE resize option.
        mQrurl = UserCenter.instance().getMe().getServerEntity().getQrurl();
        ImageWorker.imageLoader(mSimpleDraweeView, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, mQrurl);
    }

}
