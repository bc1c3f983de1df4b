/*
 * Edits the user's nickname on the cached profile. onCreate reads the current nickname so
 * setEditText can prefill the edit box. The save button posts an entity carrying only the new,
 * non-empty name, and the request handle is given to the progress dialog so the request can be
 * cancelled. On success the server's echoed nickname is copied into the cached entity, an OK
 * result is set and the page closes. On failure only the dialog is dismissed.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;

public class BusinessCardNameEditFragment extends BaseEditFragmnet implements Callback<NameCardResponse> {
    private String mNickName;
    private ServerEntity mServerEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so onSuccess updates this same entity object instead of looking it up
        // again.
        mServerEntity = UserCenter.instance().getMe().getServerEntity();
        mNickName = mServerEntity.getNickName();
    }

    @Override
    protected void setTitleTextView(TextView textView) {
        textView.setText(getString(R.string.name));
    }

    @Override
    protected String setEditHint() {
        return getString(R.string.name_description);
    }

    @Override
    protected String setEditText() {
        return !TextUtils.isEmpty(mNickName) ? mNickName : "";
    }

    @Override
    protected void onRightBtnClick(View v) {
        String editText = getEditText();
        // An empty field sends nothing and leaves the page open, so the name cannot be cleared
        // from here.
        if (!TextUtils.isEmpty(editText)) {
            ServerEntity entity = new ServerEntity();
            entity.setNickName(editText);
            RequestHandle RequestHandle = NameCardNetController.getInstance().postNameCardInfomation(this, entity);
            mProgressDlg.setNetWorkCancelListener(RequestHandle);
            mProgressDlg.show();
        }
    }

    @Override
    public void onSuccess(NameCardResponse result) {
        // Stores the nickname returned in the response rather than the typed text, so the cache
        // matches what the server returned.
        mServerEntity.setNickName(result.parma.nickname);
        setFragmentResult();
        mProgressDlg.dismiss();
        finishFragment();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        mProgressDlg.dismiss();
        return false;
    }

    private void setFragmentResult() {
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        // The bundle is empty but not null; the name-and-profession page ignores OK results whose
        // extra data is null.
        setResult(NodeFragment.ResultType.OK, bundle);
    }
}
