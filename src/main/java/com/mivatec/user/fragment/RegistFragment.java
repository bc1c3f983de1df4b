/*
 * Registers a phone number through SMS verification. Tapping the code button checks the number,
 * starts a button countdown and requests a code; the success callback keeps the phone number and
 * message ID that registration needs later. Registration sends the WeChat info, that kept number,
 * the typed code and the message ID, then saves the returned merchant code and opens the tab page.
 * The kept number and message ID go into the saved instance state through RegistViewcontroller and
 * are read back into the fields.
 */
package com.mivatec.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mivatec.tabmodel.TabUIManager;
import com.mivatec.user.UserMerchantNetController;
import com.mivatec.user.UserUiManager;
import com.mivatec.user.entity.WechatInfoEntity;
import com.mivatec.user.responser.GetPhoneVerificationCodeResponser;
import com.mivatec.user.responser.UserLoginResponser;
import com.mivatec.user.viewcontroller.RegistViewcontroller;
import com.mivatec.utils.Utility;

import java.lang.ref.WeakReference;

public class RegistFragment extends NodeFragment implements View.OnClickListener{
    private TextView mTvAgreement;
    private EditText mEtSetPhonenumber;
    private EditText mEtSecurityCode;
    private TextView mTvObtainVerificationCode;
    private TextView mTvRegistration;

    private ProgressDlg mProgressDlg;
    private RegistViewcontroller mRegistViewcontroller;

    /**
     * mSucessPhoneNum is the number a code was sent to, not whatever the phone field holds now;
     * registration uses it, so editing the field after sending does not change which number
     * registers.
     */
    private String mSucessPhoneNum, mMessageId;

    public RegistFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.registration_layout,null);
       return rootView;
    }

    @Override
    public void onFindView(View parentView) {
        mTvAgreement = (TextView)parentView.findViewById(R.id.agreement_tv);
        mEtSetPhonenumber = (EditText)parentView.findViewById(R.id.set_phonenumber_edit);
        mEtSecurityCode = (EditText)parentView.findViewById(R.id.security_code_edit);
        mTvObtainVerificationCode = (TextView)parentView.findViewById(R.id.obtain_verification_code_tv);
        mTvRegistration = (TextView)parentView.findViewById(R.id.start_registration_tv);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, Bundle savedInstanceState) {
        mRegistViewcontroller = new RegistViewcontroller(MyApplication.appContext);
        mProgressDlg = new ProgressDlg(getActivity());
        setTitleBar(view);
        setListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, handing both kept values to RegistViewcontroller, which puts them in
        // outState.
        mRegistViewcontroller.onSaveInstanceState(outState,mMessageId,mSucessPhoneNum);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the values back through the controller made in onNodeFragmentViewCreated.
        mSucessPhoneNum = mRegistViewcontroller.onRestoredPhoneNum(savedInstanceState);
        mMessageId = mRegistViewcontroller.onRestoredMessageId(savedInstanceState);
        // An empty restored number leaves the phone field as it is.
        if(!TextUtils.isEmpty(mSucessPhoneNum)){
            mEtSetPhonenumber.setText(mSucessPhoneNum);
        }
    }

    private void setListener(){
        mTvObtainVerificationCode.setOnClickListener(this);
        mTvRegistration.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);

        mEtSecurityCode.addTextChangedListener(new MyTextWatcher());
    }

    private void setTitleBar(View rootview){
        rootview.findViewById(R.id.title_back).setVisibility(View.GONE);
        rootview.findViewById(R.id.user_title_share_rv).setVisibility(View.GONE);
        ((TextView)rootview.findViewById(R.id.title_name)).setText("短信验证");
    }

    private class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The register button is enabled only while the security code field has text; a
            // cleared field disables it again.
            if(0 < s.length()){
                mTvRegistration.setEnabled(true);
            }else{
                mTvRegistration.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mTvObtainVerificationCode){
            // Disabled before the number is checked so repeated taps cannot start a second
            // countdown; sendSMS enables it again only when the number is invalid.
            mTvObtainVerificationCode.setEnabled(false);
            final String phonenumber = mEtSetPhonenumber.getText().toString();
            sendSMS(phonenumber);
        }else if(v == mTvRegistration){
            registration();
        }else if(v == mTvAgreement){
            //协议
            UserUiManager.getInstance().openAgreement((BaseActivity) getActivity());
        }
    }

    private void sendSMS(final String phone){
        if(Utility.isPhoneNumber(phone)) {
            // The countdown starts as soon as the request goes out, before any reply; a failed
            // request still runs the whole countdown, because onFailure leaves the button alone.
            startCountdown(60 - 1);
            UserMerchantNetController.getInstance().getPhoneVerifyCode(new Callback<GetPhoneVerificationCodeResponser>() {
                @Override
                public void onSuccess(GetPhoneVerificationCodeResponser result) {
                    // The number and message ID are saved only on success, so after a failed
                    // request registration still uses the earlier values, or null if none were
                    // ever saved.
                    mSucessPhoneNum = phone;

                    mMessageId = result.getMessageId();
                    ToastHelper.showToast(getString(R.string.it_has_been_sent));
                }

                @Override
                public boolean onFailure(Throwable error, int errorCode, String msg) {
                    return false;
                }
            },phone);
        }else{
            mTvObtainVerificationCode.setEnabled(true);
            ToastHelper.showToast(getString(R.string.please_enter_the_correct_phone_number));
        }
    }

    /**
     * Each tick shows one less than it is given and schedules that smaller value. With 3: shows
     * "2s" and schedules 2, which shows "1s" and schedules 1, which enables the button and
     * restores its label. Starting from 59, the button comes back after 59 seconds, and its text
     * is unchanged during the first second.
     */
    public void setCountDonwText(int time){
        if(1 < time){
            mTvObtainVerificationCode.setText(time-1+"s");
            startCountdown(time -1);
        }else{
            mTvObtainVerificationCode.setEnabled(true);
            mTvObtainVerificationCode.setText(getString(R.string.get_the_code));
        }
    }
    private void startCountdown(int time){
        // Posted through the button's handler, one runnable per second; the chain ends when
        // setCountDonwText gets 1 or less.
        mTvObtainVerificationCode.postDelayed(new CountDonwRunnbale(this,time),1000);
    }

    private void registration(){
        String code = mEtSecurityCode.getText().toString();
        // An empty code does nothing. There is no check that a code was ever sent, so the phone
        // number and message ID passed on may be null.
        if(!TextUtils.isEmpty(code)){
            WechatInfoEntity entity = UserCenter.instance().getMe().getWechatInfoEntity(getContext());
            UserMerchantNetController.getInstance().userRegist(new RegistCallback(),entity,mSucessPhoneNum,code,mMessageId);
            mProgressDlg.show();
        }
    }

    private class RegistCallback implements Callback<UserLoginResponser>{

        @Override
        public void onSuccess(UserLoginResponser result) {
            //保存MerchantCode,然后进入首页
            String merchantCode = result.getMerchantCode();
            // The merchant code is stored before the tab page opens, so that page can read it.
            UserCenter.instance().getMe().setMerchantCode(MyApplication.appContext,merchantCode);
            TabUIManager.getInstance().openTabPage((BaseActivity) getActivity());
            mProgressDlg.dismiss();
        }

        @Override
        public boolean onFailure(Throwable error, int errorCode, String msg) {
            mProgressDlg.dismiss();
            // The server's message is shown as given, after the dialog closes.
            ToastHelper.showToast(msg);
            return true;
        }
    }

    /**
     * Holds the fragment weakly so a pending tick does not keep a closed fragment alive; once the
     * fragment is collected, run does nothing and the chain stops.
     */
    private static class CountDonwRunnbale implements Runnable{
        private final WeakReference<RegistFragment> instance;
        private int time;
        public CountDonwRunnbale(RegistFragment instance,int time){
            this.instance = new WeakReference<>(instance);
            this.time = time;
        }

        @Override
        public void run() {
            if(instance.get() != null){
                instance.get().setCountDonwText(this.time);
            }
        }
    }
}
