/*
 * Lets the user claim an invite code before registering. Clicking the confirm view sends the typed
 * code with the stored WeChat open ID to the server and shows a progress dialog. The fragment is
 * both the click listener and the network callback, so the request and its result come back to the
 * same object. On success it opens the registration page; on failure it shows an error toast.
 * onNodeFragmentViewCreated works on the views that onFindView looked up, so those must already be
 * found.
 */
package com.mivatec.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.models.UserCenter;
import com.mivatec.user.UserMerchantNetController;
import com.mivatec.user.UserUiManager;
import com.mivatec.user.responser.DefaultResponser;

public class InviteCodeFragment extends NodeFragment implements View.OnClickListener, Callback<DefaultResponser>{
    private TextView mTitleBack;
    private TextView mTitleName;
    private EditText mEtInviteCode;
    private ProgressDlg mProgressDlg;
    private TextView mTvFix;

    private String mCode;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.invite_code_layout, null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mTitleName =  (TextView)parentView.findViewById(R.id.title_name);
        mTitleBack =  (TextView)parentView.findViewById(R.id.title_back);
        mEtInviteCode =  (EditText)parentView.findViewById(R.id.invitation_code_edit);
        mTvFix =  (TextView)parentView.findViewById(R.id.invitation_code_btn);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mProgressDlg = new ProgressDlg(getActivity());
        initTitle();
        setListener();
    }

    private void initTitle(){
        mTitleName.setText(getString(R.string.claim_your_invitation_code));
        // INVISIBLE rather than GONE keeps the back control's space, so the title stays where the
        // layout puts it.
        mTitleBack.setVisibility(View.INVISIBLE);
    }

    private void setListener(){
        mTvFix.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mTvFix == v){
            mCode = mEtInviteCode.getText().toString();
            // An empty field sends nothing and shows no message; text of only spaces is not empty
            // and is sent as it is.
            if(!TextUtils.isEmpty(mCode)){
                String openID = UserCenter.instance().getMe().getWechatInfoEntity(MyApplication.appContext).getOpenId();
                UserMerchantNetController.getInstance().verifyInviteCode(this,mCode,openID);
                // The dialog opens after the request is started; both onSuccess and onFailure
                // dismiss it.
                mProgressDlg.show();
            }
        }
    }

    @Override
    public void onSuccess(DefaultResponser result) {
        mProgressDlg.dismiss();
        UserUiManager.getInstance().openUserRigistPage((BaseActivity)getActivity());
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        ToastHelper.showNegativeToast(getString(R.string.invitation_code_error));
        mProgressDlg.dismiss();
        return true;
    }
}
