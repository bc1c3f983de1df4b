/*
 * Signs in with a phone number and password. The eye icon toggles password masking, and the
 * forgot-password link opens ModifyPwdAct. The login button validates the fields, RSA-encrypts the
 * password and calls SelfDataTool.phoneLogin. On retCode 000000 the reply is cached in
 * PreferenceHelper and the user lands in MainTabAct; any other code shows the server's retMsg.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.self.domain.LoginResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.RSAUtil;
import com.mivatec.utils.RegUtils;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;

    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;

    @ViewInject(R.id.lv_eye)
    private ImageView lv_eye;

    @ViewInject(R.id.tv_forgot_pwd)
    private TextView tv_forgot_pwd;

    @ViewInject(R.id.tv_login)
    private TextView tv_login;

    /**
     * True while the password is masked. It toggles the same way as in BindMivatecAct.
     */
    private boolean flag = true;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_login;
    }

    @Override
    protected void initViews() {
        showTitleLeftBtn();
        setTitleMiddleText("登录");
        setSwipeBackEnable(true);

        lv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    lv_eye.setBackgroundResource(R.mipmap.ic_login_preview);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    flag = true;
                    lv_eye.setBackgroundResource(R.mipmap.ic_login_hide);
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        tv_forgot_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ModifyPwdAct opens on top without this screen being finished, so backing out of
                // it returns here.
                startActivity(new Intent(LoginActivity.this, ModifyPwdAct.class));
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone_num.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // The RegUtils format check runs first, so a malformed number never reaches the
                // later checks. The password only has to be non-empty here, with no 6 to 15 length
                // rule as in binding.
                if (!RegUtils.isMobileRight(phone)) {
                    Tips.instance.tipShort("请输入正确的手机号", false);
                } else if (phone.equals("")) {
                    Tips.instance.tipShort("请输入手机号", false);
                } else if (pwd.equals("")) {
                    Tips.instance.tipShort("请输入密码", false);
                } else {
                    // Encrypting the trimmed text means spaces around the password are never part
                    // of what is sent.
                    String pwdKey = RSAUtil.encryptByPublicKey(pwd);
                    // The order differs from the bind call: pwdKey comes before phone, and the
                    // trailing "0" follows the "RSA" label. The positions must match
                    // SelfDataTool.phoneLogin.
                    SelfDataTool.getInstance().phoneLogin(true, LoginActivity.this, "0", pwdKey, phone, DeviceUtil.getDeviceId(LoginActivity.this), "RSA", "0", new VolleyCallBack<LoginResult>() {
                        @Override
                        public void loadSucceed(LoginResult result) {
                            if (result.getRetCode().equals("000000")) {
                                // This stores the same keys as BindMivatecAct, plus passwdStatus
                                // and identityName. Readers elsewhere depend on these exact key
                                // names.
                                PreferenceHelper.saveObject(LoginActivity.this, "userinfo", result);
                                PreferenceHelper.putString("uid", result.getData().getUid());
                                PreferenceHelper.putString("merchantHelpUrl", result.getData().getMerchantHelpUrl());
                                PreferenceHelper.putString("nickname", result.getData().getNickname());
                                PreferenceHelper.putString("wechatId", result.getData().getWechatId());
                                PreferenceHelper.putString("identityUrl", result.getData().getIdentityUrl());
                                PreferenceHelper.putString("loginIndex", result.getData().getLoginIndex());
                                PreferenceHelper.putString("inviteUrl", result.getData().getInviteUrl());
                                PreferenceHelper.putString("chatPassWord", result.getData().getChatPassWord());
                                PreferenceHelper.putString("isBindWechat", result.getData().getIsBindWechat());
                                PreferenceHelper.putString("isMerchant", result.getData().getIsMerchant());
                                PreferenceHelper.putString("passwdStatus", result.getData().getPasswdStatus());
                                PreferenceHelper.putString("userHelpUrl", result.getData().getUserHelpUrl());
                                PreferenceHelper.putString("identityStatus", result.getData().getIdentityStatus());
                                PreferenceHelper.putString("headimgurl", result.getData().getHeadimgurl());
                                PreferenceHelper.putString("telephone", result.getData().getTelephone());
                                PreferenceHelper.putString("chatId", result.getData().getChatId());
                                PreferenceHelper.putString("email", result.getData().getEmail());
                                PreferenceHelper.putString("identityName", result.getData().getIdentityName());
                                PreferenceHelper.putString("merchantCode", result.getData().getMerchantCode());
                                // The exit rule matches binding: pop back to an existing
                                // MainTabAct, or clear and start a fresh one. Unlike binding, no
                                // splash request follows to refresh token or isNeedUpgrade.
                                if (!App.getInstance().containsAct(MainTabAct.class)) {
                                    App.getInstance().cleanActivity();
                                    startActivity(new Intent(LoginActivity.this, MainTabAct.class));
                                } else {
                                    App.getInstance().popActivity();
                                }
                            } else {
                                // A reply with another retCode shows the server's retMsg. A
                                // network failure reaches the empty loadFailed, and this class
                                // shows nothing for it.
                                Tips.instance.tipShort(result.getRetMsg(), false);
                            }
                        }

                        @Override
                        public void loadFailed(VolleyError error) {

                        }
                    });
                }
            }
        });
    }
}
