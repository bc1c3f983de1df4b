/*
 * Edits the user's profession on the cached profile. The current profession is read once in
 * onCreate to prefill the edit box. Saving posts an entity carrying only the non-empty new
 * profession, and the progress dialog holds the request handle so the request can be cancelled. A
 * successful response writes the server's echoed profession back to the cached entity, sets an OK
 * result and closes the page. A failure just dismisses the dialog.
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
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;

public class BusinessCardProfessionEditFragment extends BaseEditFragmnet implements Callback<NameCardResponse> {
    private String mProfression;
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is kept so onSuccess can reach the cached server entity again when the response
        // arrives.
        mUser = UserCenter.instance().getMe();
        mProfression = mUser.getServerEntity().getProfession();
    }

    @Override
    protected void setTitleTextView(TextView textView) {
        textView.setText(getString(R.string.profession_title));
    }

    @Override
    protected String setEditHint() {
        return getString(R.string.profession);
    }

    @Override
    protected String setEditText() {
        return !TextUtils.isEmpty(mProfression) ? mProfression : "";
    }

    @Override
    protected void onRightBtnClick(View v) {
        String editText = getEditText();
        // Blank input posts nothing and keeps the page open, so the profession cannot be emptied
        // from this screen.
        if (!TextUtils.isEmpty(editText)) {
            ServerEntity entity = new ServerEntity();
            entity.setProfession(editText);
            RequestHandle RequestHandle = NameCardNetController.getInstance().postNameCardInfomation(this, entity);
            mProgressDlg.setNetWorkCancelListener(RequestHandle);
            mProgressDlg.show();
        }
    }

    @Override
    public void onSuccess(NameCardResponse result) {
        // The value comes from the response, not from the edit box, so the cache holds what the
        // server stored.
        mUser.getServerEntity().setProfession(result.parma.profession);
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
        // A non-null, empty bundle is passed because the name-and-profession page refreshes only
        // when extra data is present.
        setResult(NodeFragment.ResultType.OK, bundle);
    }
}
