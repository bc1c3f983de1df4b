/*
 * Resets the account password using an SMS code. tv_get_code asks getCode for a code sent to the
 * typed phone number and keeps the returned messageId. tv_submit validates the four fields,
 * RSA-encrypts the new password and passes it with the code and messageId to resetPwd. A 60-second
 * CountDownTimer, started at each code request before the reply arrives, disables the code button
 * and shows the seconds left, then re-enables it. The phone field may be prefilled from the PHONE
 * intent extra.
 */
package com.mivatec.module.self.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.base.BaseResponse;
import com.mivatec.module.self.domain.ResultCodeResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.RSAUtil;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

/**
 * 修改密码
 */
public class ModifyPwdAct extends BaseActivity {

    /**
     * Intent extra key for an optional phone number used to prefill the form.
     */
    public static final String PHONE = "phone";

    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;  //手机号
    @ViewInject(R.id.et_code)
    private EditText et_code;          //验证码
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;           //输入密码
    @ViewInject(R.id.tv_get_code)
    private TextView tv_get_code;      //获取验证码
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;        //提交
    @ViewInject(R.id.et_pwd_agin)
    private EditText et_pwd_agin;      //再次输入密码

    private CountDownTimer mCountDownTimer;
    /**
     * Starts empty and is set only when a code request succeeds, so a submit made before that
     * sends an empty messageId.
     */
    private String messageId = "";             //验证码唯一标识

    @Override
    protected int getChildInflateLayout() {

        return R.layout.act_modifypwd;
    }

    @Override
    protected void initViews() {

        showTitleLeftBtn();
        setTitleMiddleText("重置密码");
        setSwipeBackEnable(true);

        String phone = getIntent().getStringExtra(PHONE);
        // Only a non-empty extra is copied in, so the field keeps its layout default otherwise.
        if (!TextUtils.isEmpty(phone))
            et_phone_number.setText(phone);

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_phone_number.getText().toString().trim().equals("")) {
                    Tips.instance.tipShort("请输入手机号",false);
                } else {
                    // mCountDownTimer is assigned at the end of initViews, before any click can
                    // arrive. It starts whether or not the request later succeeds.
                    mCountDownTimer.start();
                    SelfDataTool.getInstance().getCode(true, ModifyPwdAct.this,
                            et_phone_number.getText().toString().trim(), DeviceUtil.getDeviceId(ModifyPwdAct.this),
                            new VolleyCallBack<ResultCodeResult>() {
                                @Override
                                public void loadSucceed(ResultCodeResult result) {
                                    if (result.getRetCode().equals("000000")) {
                                        Tips.instance.tipShort("获取验证码成功", true);
                                        // Kept so resetPwd can tie the typed code to this
                                        // particular SMS; a later request overwrites it.
                                        messageId = result.getData().getMessageId();

                                    } else {
                                        Tips.instance.tipShort(result.getRetMsg(),false);
                                    }
                                }

                                @Override
                                public void loadFailed(VolleyError error) {

                                }
                            });
                }
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone_number.getText().toString().trim();
                // All four fields are required after trimming; any blank one stops the submit with
                // a single prompt.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(et_code.getText().toString().trim()) || TextUtils.isEmpty(et_pwd.getText().toString().trim())||TextUtils.isEmpty(et_pwd_agin.getText().toString().trim())) {
                    Tips.instance.tipShort("请输入完整信息",false);
                }else if(!et_pwd.getText().toString().trim().equals(et_pwd_agin.getText().toString().trim())) {
                    Tips.instance.tipShort("两次输入的密码不一致",false);
                }else if(et_pwd.getText().toString().trim().length() >= 6 && et_pwd.getText().toString().trim().length() <= 15) {
                    // Only the RSA ciphertext is sent, labelled "RSA"; the plain password never
                    // goes into the request.
                    String pwdKey = RSAUtil.encryptByPublicKey(et_pwd.getText().toString().trim());
                    SelfDataTool.getInstance().resetPwd(true,ModifyPwdAct.this,phone,"RSA",pwdKey,et_code.getText().toString().trim(),messageId,new VolleyCallBack<BaseResponse>() {
                        @Override
                        public void loadSucceed(BaseResponse result) {
                            if(result.getRetCode().equals("000000")) {
                                Tips.instance.tipShort("密码修改成功，请牢记！", true);
                                finish();
                            }else {
                                Tips.instance.tipShort("密码修改失败！", false);
                            }
                        }

                        // Unlike the code request, a network failure here tells the user the
                        // change failed.
                        @Override
                        public void loadFailed(VolleyError error) {
                            Tips.instance.tipShort("密码修改失败！", false);
                        }
                    });
                }else {
                    Tips.instance.tipShort("请输入6到15位密码",false);
                }
            }
        });

        // Runs 60000 ms, ticking every 1000 ms. Integer division shows whole seconds, for example
        // 59400 ms left shows "59".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is reset on every tick, so the button stays disabled for the whole
                // countdown.
                tv_get_code.setClickable(false);
                tv_get_code.setText("" + millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {

                // When the countdown ends, the button works again and its text changes to the
                // resend label.
                tv_get_code.setClickable(true);
                tv_get_code.setText("再次获取");
            }
        };
    }
}
