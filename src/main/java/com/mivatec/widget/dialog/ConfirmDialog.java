/*
 * Shows a titled confirmation with a message and two text buttons, configured through chained
 * setters and reporting taps to an OnSelectDialogClick. The setters only store values; onCreate,
 * which runs on first show, copies the title, message and button labels into the layout and makes
 * this dialog the click listener for both buttons. onClick forwards to the callback and logs an
 * analytics event, but never dismisses the dialog, so the caller must close it.
 */
package com.mivatec.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivatec.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择图片对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private OnSelectDialogClick mOnSelectClick;
    private Activity mActivity;
    //控件
    private TextView mPositiveBtn, mNegativeBtn;
    private String mPositiveText, mNegativeText;

    private String mTitleText;
    private String mMessageText;

    public ConfirmDialog(Activity activity, String title, String message) {
        super(activity, R.style.Dialog_notitle);
        mActivity = activity;
        mTitleText = title;
        mMessageText = message;
    }


    /**
     * 设置监听器
     */
    public ConfirmDialog setOnSelectDialogOnClick(OnSelectDialogClick openCameraAction) {
        this.mOnSelectClick = openCameraAction;
        return this;
    }

    /**
     * Takes the negative label first and the positive second; call it before show, since the
     * labels are read only once in onCreate.
     */
    public ConfirmDialog setButtonMessage(String negativeText, String positiveText) {
        this.mPositiveText = positiveText;
        this.mNegativeText = negativeText;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo_layout);
        findView();
        setLisener();
    }

    /**
     * 设置视图
     */
    private void findView() {
        ((TextView) findViewById(R.id.title)).setText(mTitleText);
        ((TextView) findViewById(R.id.describe)).setText(mMessageText);

        mPositiveBtn = (TextView) findViewById(R.id.positive_tx);
        mNegativeBtn = (TextView) findViewById(R.id.negative_tx);
        mPositiveBtn.setText(mPositiveText);
        mNegativeBtn.setText(mNegativeText);
    }

    /**
     * 设置监听器
     */
    private void setLisener() {
        mNegativeBtn.setOnClickListener(this);
        mPositiveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps do nothing. A positive tap logs "2" and a negative tap "1"
        // under the same event id, each after its callback returns.
        if (mOnSelectClick != null) {
            if (mPositiveBtn == v) {
                mOnSelectClick.onPositiveClick();
                MobclickAgent.onEvent(mActivity, "Button_Choose_Image", "2");
            } else if (mNegativeBtn == v) {
                mOnSelectClick.onNegativeClick();
                MobclickAgent.onEvent(mActivity, "Button_Choose_Image", "1");
            }
        }

    }

    public interface OnSelectDialogClick {
        void onPositiveClick();

        void onNegativeClick();
    }

}
