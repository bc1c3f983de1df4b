/*
 * Binds an external account, whose unionid, image, nickname and gender arrive as intent extras, to
 * a phone number and password. initViews reads the extras once and wires two listeners. The eye
 * icon flips password masking. The submit button validates input, RSA-encrypts the password and
 * sends the bind request. A reply with retCode 000000 is cached in PreferenceHelper, then a splash
 * request refreshes uid, token and isNeedUpgrade while the screen moves on to MainTabAct. This
 * class does nothing for other replies or network failures.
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
import com.mivatec.module.home.domain.SplashResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.module.self.domain.BindMivatecResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.RSAUtil;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

/**
 * 绑定厅客账号
 */
public class BindMivatecAct extends BaseActivity {

    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;

    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;

    @ViewInject(R.id.lv_eye)
    private ImageView lv_eye;

    @ViewInject(R.id.tv_sumbit)
    private TextView tv_sumbit;

    /**
     * True while the password is masked and starts true, so the first eye click reveals the text.
     * Each click inverts it and swaps the icon and transformation together, keeping the three in
     * step.
     */
    private boolean flag = true;

    /**
     * Intent extra keys that the launching screen must use. An extra left out is read as null by
     * getStringExtra and passed on to the bind request as null.
     */
    public static final String UNIONID = "unionid";
    public static final String USERIMG = "userImg";
    public static final String NICKNAME = "nickname";
    public static final String USERGENDER = "userGender";

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_bind_mivatec;
    }

    @Override
    protected void initViews() {
        showTitleLeftBtn();
        setTitleMiddleText("绑定厅客账号");
        setSwipeBackEnable(true);

        // Kept as final locals so the submit listener can use them later when it builds the
        // request.
        final String unionid = getIntent().getStringExtra(UNIONID);
        final String userImg = getIntent().getStringExtra(USERIMG);
        final String nickname = getIntent().getStringExtra(NICKNAME);
        final String userGender = getIntent().getStringExtra(USERGENDER);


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

        tv_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked for the phone; unlike login, there is no format check.
                // The password is trimmed before its length is measured, so " 12345 " counts as 5
                // and is rejected while "123456" passes, and 15 is the longest allowed.
                if (et_phone_num.getText().toString().trim().equals("")) {
                    Tips.instance.tipShort("请输入手机号", false);
                } else if (et_pwd.getText().toString().trim().equals("") || et_pwd.getText().toString().trim().length() < 6 || et_pwd.getText().toString().trim().length() > 15) {
                    Tips.instance.tipShort("请输入6到15位密码", false);
                } else {
                    String phone = et_phone_num.getText().toString().trim();
                    String pwd = et_pwd.getText().toString().trim();
                    // The trimmed plain text is what gets encrypted, so spaces the user typed
                    // around the password are dropped before sending.
                    String pwdKey = RSAUtil.encryptByPublicKey(pwd);
                    // Arguments are positional: the literal "0"s, the "RSA" label and the three
                    // empty strings sit between the phone and password and the account's unionid,
                    // nickname, image and gender. Any change must match
                    // SelfDataTool.vChatBindPhone position by position.
                    SelfDataTool.getInstance().vChatBindPhone(true, BindMivatecAct.this, "0", phone, pwdKey, "0", DeviceUtil.getDeviceId(BindMivatecAct.this), "RSA", unionid, nickname, userImg, "", "", "", userGender, new VolleyCallBack<BindMivatecResult>() {
                        @Override
                        public void loadSucceed(final BindMivatecResult result) {
                            // Only retCode 000000 counts as success; any other code falls through
                            // with no message.
                            if (result.getRetCode().equals("000000")) {
                                // The whole reply object is saved under userinfo, and each field
                                // also goes under its own string key, so later readers can use
                                // either form.
                                PreferenceHelper.saveObject(BindMivatecAct.this, "userinfo", result);
                                PreferenceHelper.putString("uid", result.getData().getUid());
                                PreferenceHelper.putString("merchantHelpUrl", result.getData().getMerchantHelpUrl());
                                PreferenceHelper.putString("nickname", result.getData().getNickname());
                                PreferenceHelper.putString("headimgurl", result.getData().getHeadimgrl());
                                PreferenceHelper.putString("wechatId", result.getData().getWechatId());
                                PreferenceHelper.putString("identityUrl", result.getData().getIdentityUrl());
                                PreferenceHelper.putString("loginIndex", result.getData().getLoginIndex());
                                PreferenceHelper.putString("inviteUrl", result.getData().getInviteUrl());
                                PreferenceHelper.putString("chatPassWord", result.getData().getChatPassWord());
                                PreferenceHelper.putString("isBindWechat", result.getData().getIsBindWechat());
                                PreferenceHelper.putString("isMerchant", result.getData().getIsMerchant());
                                PreferenceHelper.putString("email", result.getData().getEmail());
                                PreferenceHelper.putString("identityStatus", result.getData().getIdentityStatus());
                                PreferenceHelper.putString("userHelpUrl", result.getData().getUserHelpUrl());
                                PreferenceHelper.putString("identityStatus", result.getData().getIdentityStatus());
                                PreferenceHelper.putString("telephone", result.getData().getTelephone());
                                PreferenceHelper.putString("merchantCode", result.getData().getMerchantCode());
                                PreferenceHelper.putString("chatId", result.getData().getChatId());


                                // uid and loginIndex are read back from the keys just written to
                                // feed the splash request. uid is also captured for the empty
                                // check inside its callback.
                                final String uid = PreferenceHelper.getString("uid", "");
                                final String loginIndex = PreferenceHelper.getString("loginIndex", "");

                                // The navigation below sits outside this callback, so the screen
                                // moves on without waiting for the splash reply.
                                HomeDataTool.getInstance().getFlashingScreen(false, BindMivatecAct.this, uid, loginIndex, "0", new VolleyCallBack<SplashResult>() {
                                    @Override
                                    public void loadSucceed(SplashResult result) {
                                        if (result.getRetCode().equals("000000")) {
                                            // With an empty uid the splash reply is ignored.
                                            // Otherwise its uid replaces the one stored from the
                                            // bind reply, and token and isNeedUpgrade are saved. A
                                            // splash code other than 000000 stores nothing.
                                            if (uid.equals("")) {

                                            } else {
                                                PreferenceHelper.putString("uid", result.getData().getUid());
                                                PreferenceHelper.putString("token", result.getData().getToken());
                                                PreferenceHelper.putString("isNeedUpgrade", result.getData().getIsNeedUpgrade());
                                            }
                                        }
                                    }

                                    @Override
                                    public void loadFailed(VolleyError error) {

                                    }
                                });
                                // If App already holds a MainTabAct, this screen is just popped to
                                // return there. Otherwise cleanActivity runs and a fresh
                                // MainTabAct starts, so only one tab screen exists.
                                if (!App.getInstance().containsAct(MainTabAct.class)) {
                                    App.getInstance().cleanActivity();
                                    startActivity(new Intent(BindMivatecAct.this, MainTabAct.class));
                                } else {
                                    App.getInstance().popActivity();
                                }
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
