/*
 * Shows a full-screen login-choice screen with a four-page guide carousel, and sends the user to
 * phone registration, password login, WeChat login, or straight to the main tab screen. initViews
 * hides the shared title and wires each button. It builds the guide pagers before the dot
 * indicators, because initDots reads the page list and dot row that initGuide creates. WeChat
 * login chains two requests: the OAuth code is exchanged for WeChat profile data, then that
 * profile's unionid is sent to the login service. On a success result every returned field is
 * cached in PreferenceHelper before leaving; any other result hands the profile to
 * WelcomeRegisterAct instead.
 */
package com.mivatec.module.self.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.home.domain.SplashResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.module.self.domain.LoginTypeResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.mivatec.adapter.GuideViewPagerAdapter;
import com.mivatec.module.mivatec.adapter.ViewPagerAdapter;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.share.wx.OauthLoginListener;
import com.mivatec.utils.share.wx.WeChatShare;
import com.mivatec.views.NoScrollViewPager;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.wxapi.VChatResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OauthLoginListener so the WeChat click handler can store this activity in App's
 * listener field, and oauthLogin below takes the returned code.
 */
public class LoginTypeAct extends BaseActivity implements OauthLoginListener {

    @ViewInject(R.id.ll_vchant_login)
    private LinearLayout ll_vchant_login;
    @ViewInject(R.id.tv_register)
    private TextView tv_register;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;
    @ViewInject(R.id.tv_goto)
    private TextView tv_goto;
    @ViewInject(R.id.view_line)
    private View view_line;

    /**
     * Outer pager whose only page is the guide layout; that layout holds the inner four-page pager
     * and the dot row.
     */
    @ViewInject(R.id.noscroll_viewpage)
    private NoScrollViewPager noscroll_viewpage;
    private GuideViewPagerAdapter guideAdapter;
    private List<View> guideViews;
    /**
     * The four inner guide pages; its size fixes the length of dots and the valid range checked in
     * setCurrentDot.
     */
    private List<View> guideChildViews;
    /**
     * Dot row looked up inside the outer guide layout, not the activity layout; initDots reads its
     * first guideChildViews.size() children as ImageViews.
     */
    private LinearLayout ll_guide_point;

    private ImageView[] dots;
    private ViewPagerAdapter beMivatecChildAdapter;
    /**
     * Index of the highlighted dot, kept in step with dots so setCurrentDot knows which one to
     * switch back to the plain image.
     */
    private int currentIndex;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_login_type;
    }

    @Override
    protected void initViews() {
        // public_title comes from BaseActivity and is hidden so only this screen's own layout
        // shows.
        public_title.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);

        setSwipeBackEnable(false);
        // 设置activity全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If App reports no MainTabAct on its stack, it clears its activities and starts
                // MainTabAct fresh; otherwise it just pops this screen to return to the existing
                // one. The same rule runs after a successful WeChat login.
                if (!App.getInstance().containsAct(MainTabAct.class)) {
                    App.getInstance().cleanActivity();
                    startActivity(new Intent(LoginTypeAct.this, MainTabAct.class));
                } else {
                    App.getInstance().popActivity();
                }
            }
        });

        // initDots must run after initGuide, since it needs guideChildViews and ll_guide_point,
        // which initGuide assigns.
        initGuide();
        initDots();

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginTypeAct.this, PhoneRegisterAct.class));
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginTypeAct.this, LoginActivity.class));
            }
        });
        ll_vchant_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the WeChat login, then registers this activity in App.listener; the
                // resulting code is handled in oauthLogin.
                WeChatShare.getInstantce(LoginTypeAct.this).wechatLogin();
                App.getInstance().listener = LoginTypeAct.this;
            }
        });
    }

    /**
     * 初始化页面引导
     */
    public void initGuide() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated with no parent, so the adapter decides where the view is attached.
        View guide1 = inflater.inflate(R.layout.mivatec_login_guide, null);
        guideViews = new ArrayList<View>();
        guideViews.add(guide1);

        ll_guide_point = (LinearLayout) guide1.findViewById(R.id.ll_guide_point);

        guideAdapter = new GuideViewPagerAdapter(guideViews, this);
        guideAdapter.notifyDataSetChanged();
        noscroll_viewpage.setAdapter(guideAdapter);
        noscroll_viewpage.setNoScroll(true);

        // The inner pager sits inside guide1, so it is found from that view.
        ViewPager viewpager = (ViewPager) guide1.findViewById(R.id.viewpager);

        guideChildViews = new ArrayList<View>();
        guideChildViews.add(inflater.inflate(R.layout.mivatec_login_guide_one, null));
        guideChildViews.add(inflater.inflate(R.layout.mivatec_login_guide_two, null));
        guideChildViews.add(inflater.inflate(R.layout.mivatec_login_guide_three, null));
        guideChildViews.add(inflater.inflate(R.layout.mivatec_login_guide_four, null));
        beMivatecChildAdapter = new ViewPagerAdapter(guideChildViews, this);
        viewpager.setAdapter(beMivatecChildAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the dot index within 0 to 3 whatever position the inner pager
                // reports; for example, position 5 gives 5 % 4 = 1.
                setCurrentDot(position % guideChildViews.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置当前引导页
     */

    private void setCurrentDot(int positon) {
        // Out-of-range indexes are ignored. Reselecting the current index also returns early;
        // without that check, the same dot would be set highlighted and then at once reset to
        // plain.
        if (positon < 0 || positon > guideChildViews.size() - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setImageResource(R.mipmap.ic_banner_point_p);
        dots[currentIndex].setImageResource(R.mipmap.ic_banner_point_nn);

        currentIndex = positon;
    }

    private void initDots() {
        // One dot per guide page. getChildAt returns null past the row's last child, so the row
        // layout must hold at least four ImageViews.
        dots = new ImageView[guideChildViews.size()];

        // 循环取得小点图片
        for (int i = 0; i < guideChildViews.size(); i++) {
            dots[i] = (ImageView) ll_guide_point.getChildAt(i);
            dots[i].setImageResource(R.mipmap.ic_banner_point_nn);
        }
        // The first page starts highlighted, matching the pager's starting position.
        currentIndex = 0;
        dots[currentIndex].setImageResource(R.mipmap.ic_banner_point_p);
    }

    @Override
    public void oauthLogin(String code) {
        // First request turns the OAuth code into WeChat profile data. Any other retCode and any
        // network failure end here with nothing shown.
        SelfDataTool.getInstance().getVChatInfo(true, LoginTypeAct.this, code, new VolleyCallBack<VChatResponse>() {
            @Override
            public void loadSucceed(final VChatResponse result) {
                if (result.getRetCode().equals("000000")) {
                    final String unionid = result.getData().getUnionid();
                    final String nickname = result.getData().getNickname();
                    // The numeric sex field is turned into a String so it can go into the intent
                    // extra below.
                    final String userGender = String.valueOf(result.getData().getSex());
                    final String userImg = result.getData().getHeadimgurl();

                    // Logs in with the WeChat unionid and this device's id. The profile values are
                    // final locals so the nested callbacks can still read them.
                    SelfDataTool.getInstance().weChatLogin(false, LoginTypeAct.this, "1", unionid, DeviceUtil.getDeviceId(LoginTypeAct.this), "RSA", "1", new VolleyCallBack<LoginTypeResult>() {
                        @Override
                        public void loadSucceed(LoginTypeResult result) {
                            if (result.getRetCode().equals("000000")) {
                                // The whole response object is saved under "userinfo", and each
                                // field is also saved under its own key for single-value reads
                                // elsewhere.
                                PreferenceHelper.saveObject(LoginTypeAct.this, "userinfo", result);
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
                                PreferenceHelper.putString("merchantCode", result.getData().getMerchantCode());
                                PreferenceHelper.putString("identityName", result.getData().getIdentityName());
                                // unionid comes from the WeChat profile response, not from the
                                // login response.
                                PreferenceHelper.putString("unionid", unionid);


                                // Reads back the values just saved, so the splash request uses
                                // this login's uid and loginIndex.
                                final String uid = PreferenceHelper.getString("uid", "");
                                final String loginIndex = PreferenceHelper.getString("loginIndex", "");

                                // This request is not waited for: navigation below runs at once,
                                // and its reply later only updates uid, token and isNeedUpgrade in
                                // preferences.
                                HomeDataTool.getInstance().getFlashingScreen(false, LoginTypeAct.this, uid, loginIndex, "0", new VolleyCallBack<SplashResult>() {
                                    @Override
                                    public void loadSucceed(SplashResult result) {
                                        // Needs both a success retCode and a non-empty uid; for
                                        // example, an empty uid from login leaves the stored
                                        // values as they are.
                                        if (result.getRetCode().equals("000000") && !uid.equals("")) {
                                            PreferenceHelper.putString("uid", result.getData().getUid());
                                            PreferenceHelper.putString("token", result.getData().getToken());
                                            PreferenceHelper.putString("isNeedUpgrade", result.getData().getIsNeedUpgrade());
                                        }
                                    }

                                    @Override
                                    public void loadFailed(VolleyError error) {
                                    }
                                });
                                if (!App.getInstance().containsAct(MainTabAct.class)) {
                                    App.getInstance().cleanActivity();
                                    startActivity(new Intent(LoginTypeAct.this, MainTabAct.class));
                                } else {
                                    App.getInstance().popActivity();
                                }
                            } else {
                                // A login result other than "000000" sends the WeChat profile
                                // (unionid, nickname, gender, avatar URL) on to the registration
                                // screen as extras.
                                Intent intent = new Intent(LoginTypeAct.this, WelcomeRegisterAct.class);
                                intent.putExtra("unionid", unionid);
                                intent.putExtra("nickname", nickname);
                                intent.putExtra("userGender", userGender);
                                intent.putExtra("userImg", userImg);
                                startActivity(intent);
                            }
                        }

                        // A network failure on login does nothing, so the user stays on this
                        // screen.
                        @Override
                        public void loadFailed(VolleyError error) {

                        }
                    });
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }
}
