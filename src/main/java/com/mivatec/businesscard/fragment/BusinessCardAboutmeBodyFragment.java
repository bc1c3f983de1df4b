/*
 * Edits the current user's description body. The text field starts with the stored value, and the
 * right button posts only that field, inside a new ServerEntity, through NameCardNetController
 * with this fragment as the callback. On success, the value the server returns, not the typed
 * text, is written back to the user's ServerEntity, an OK result is set and the screen closes. On
 * failure only the progress dialog is dismissed and the screen stays open.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;

public class BusinessCardAboutmeBodyFragment extends BaseEditFragmnet
        implements Callback<NameCardResponse> {
    private User mUser;
    private String mDescriptionBody;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = UserCenter.instance().getMe();
        mDescriptionBody = mUser.getServerEntity().getDescriptionBody();
    }

    @Override
    protected void setTitleTextView(TextView textView) {
        textView.setText(getString(R.string.user_body_title));
    }

    @Override
    protected String setEditHint() {
        return getString(R.string.user_body_edit_hint);
    }

    @Override
    protected String setEditText() {
        // A null stored value shows as an empty field.
        return !TextUtils.isEmpty(mDescriptionBody) ? mDescriptionBody : "";

    }

    @Override
    protected void onRightBtnClick(View v) {
        String editText = getEditText();
        if (!TextUtils.isEmpty(editText)) {
            ServerEntity serverEntity = new ServerEntity();
            serverEntity.setDescriptionBody(editText);
            NameCardNetController.getInstance().postNameCardInfomation(this, serverEntity);
            mProgressDlg.show();
        }
    }

    @Override
    public void onSuccess(NameCardResponse result) {
        mProgressDlg.dismiss();
        // The response's description is itself a JSON string, and its description_body key holds
        // the value the server stored.
        String response = JSON.parseObject(result.parma.description).getString("description_body");
        UserCenter.instance().getMe().getServerEntity().setDescriptionBody(response);
        // The OK result carries an empty bundle, so the caller only learns that the save happened.
        setFragmentResult();
        finishFragment();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        mProgressDlg.dismiss();
        return false;
    }

    private void setFragmentResult() {
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        setResult(NodeFragment.ResultType.OK, bundle);
    }

    private class CallBack extends SaveCallback {

        @Override
        public void done(AVException e) {
            setFragmentResult();
            finishFragment();
        }
    }
}
