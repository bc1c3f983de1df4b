/*
 * Shows a full-screen share sheet with two ripple buttons that share one link with a title,
 * description and thumbnail, and differ only in the isCircle flag they pass on. The constructor
 * stores the four strings, and onCreate binds both buttons to onRippleClick, which picks the flag,
 * starts the share and closes the sheet. startShare loads the thumbnail through the global
 * ImageLoader while a progress dialog shows. Only a completed load builds the Bundle for
 * Utility.Wechat.share2Wechat. Touches that reach the dialog itself close it.
 */
package com.mivatec.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.utils.Utility;

public class ShareDialog extends Dialog implements RippleView.OnDelayOnClickListner {

    private Context mContext;
    private String mShareUrl;
    private String mTitle;
    private String mThumb;
    private String mDescription;

    private RippleView mShareFriend;
    private RippleView mShareCircle;

    /**
     * Argument order is thumb before url, as in the constructor, while startShare takes url first.
     */
    public static void ShowShareDialog(Context context, String thumb, String url, String title, String description) {
        ShareDialog dialog = new ShareDialog(context, thumb, url, title, description);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        mShareFriend = (RippleView) findViewById(R.id.dialog_share_friends);
        mShareCircle = (RippleView) findViewById(R.id.dialog_share_circle);

        mShareFriend.setOnDelayOnClickListner(this);
        mShareCircle.setOnDelayOnClickListner(this);
    }

    public ShareDialog(Context context, String thumb, String url, String title, String description) {
        super(context, R.style.Dialog_Fullscreen);
        mContext = context;
        mThumb = thumb;
        mShareUrl = url;
        mTitle = title;
        mDescription = description;

    }

    @Override
    public void onRippleClick(View view) {
        // Circle passes isCircle true and friends false; any other view shares nothing but still
        // closes the sheet.
        if (mShareCircle == view) {
            startShare(mShareUrl, mTitle, mThumb, mDescription, true);
        } else if (mShareFriend == view) {
            startShare(mShareUrl, mTitle, mThumb, mDescription, false);
        }
        // startShare only starts an asynchronous load, so the sheet closes before the thumbnail
        // arrives; the progress dialog and share call are built on mContext, not on this dialog.
        dismiss();
    }

    private void startShare(final String url, final String title, String thumb, final String description, final boolean isCircle) {
        final ProgressDlg progressDlg = new ProgressDlg(mContext);
        progressDlg.show();
        // The global ImageLoader is shared with the rest of the app, so it is initialised here
        // only if nothing has done so yet, and never destroyed.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        ImageLoader.getInstance().loadImage(thumb, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure and cancel only clear the progress dialog, so nothing is shared.
                progressDlg.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                progressDlg.dismiss();
                // The thumbnail travels as bytes under "thumb", beside the "url", "title" and
                // "description" strings.
                byte[] appIcon = Utility.bitmap2Bytes(loadedImage);
                final Bundle params = new Bundle();
                params.putString("url", url);
                params.putString("title", title);
                params.putString("description", description);
                params.putByteArray("thumb", appIcon);
                Utility.Wechat.share2Wechat(mContext, isCircle, params);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressDlg.dismiss();
            }
        });


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only UP or CANCEL of a touch no view consumed closes the dialog; returning false leaves
        // the event unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dismiss();
                break;
        }
        return false;
    }
}
