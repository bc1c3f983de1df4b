/*
 * Shows a full-screen splash with no title bar and no swipe-back, then decides whether the user
 * goes to the main tabs or to login-type selection. An app id and an upload token are requested
 * only when preferences hold none for them, and these run separately from the routing. A
 * background thread waits two seconds, then sends the splash request, and its callbacks choose the
 * next screen. That choice rests on the uid read at start, and for a success response also on the
 * return code.
 */
package com.mivatec;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.home.domain.SplashResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DataCleanManager;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.wxapi.VChatID;

/**
 * 开场页面类
 */
public class SplashAct extends BaseActivity {
    /**
     * Delay in milliseconds passed to sleep, so the splash request is sent no earlier than 2000 ms
     * after initViews and the next screen appears after that plus the network time.
     */
    private final int  WAITING_TIME = 2000;

    /**
     * Read once in initViews; both callbacks route on this snapshot, not on any uid saved later.
     */
    private String uid;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_splash;
    }

    @Override
    protected void initViews() {
        // public_title is non-null here because BaseActivity inflates its default title layout for
        // this class; hiding it leaves only the splash layout on screen.
        public_title.setVisibility(View.GONE);
        setSwipeBackEnable(false);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        uid = PreferenceHelper.getString("uid", "");
        // Used only as an argument of the splash request.
        String loginIndex = PreferenceHelper.getString("loginIndex", "");

        String APPID = PreferenceHelper.getString("appid", "");
        String qiNiuToken = PreferenceHelper.getString("token", "");
        // The app id is fetched only when none is stored; once saved, this screen never refreshes
        // it.
        if ("".equals(APPID)) {
            SelfDataTool.getInstance().getVChatAppId(false, this, new VolleyCallBack<VChatID>() {
                @Override
                public void loadSucceed(VChatID result) {
                    if (result.getRetCode().equals("000000")) {
                        PreferenceHelper.putString("appid", result.getData().getWxAppId());
                    }
                }

                // A failure stores nothing, so the preference stays empty and the next launch asks
                // again.
                @Override
                public void loadFailed(VolleyError error) {

                }
            });
        }
        // This token shares the "token" key that the splash success branch overwrites with the
        // token from that response.
        if ("".equals(qiNiuToken)) {
            SelfDataTool.getInstance().getQiNiuToken(false, this, new VolleyCallBack<QiNiutokenRes>() {
                @Override
                public void loadSucceed(QiNiutokenRes result) {
                    if (result.getRetCode().equals("000000")) {
                        PreferenceHelper.putString("token", result.getData().getToken());
                    }
                }

                @Override
                public void loadFailed(VolleyError error) {

                }
            });
        }

        //计时器
        Thread splashTimer = new Thread(){
            @Override
            public void run() {
                try {
                    // Sleeping on this thread keeps the UI thread free to draw the splash while it
                    // waits.
                    sleep(WAITING_TIME);
                    HomeDataTool.getInstance().getFlashingScreen(false, SplashAct.this, uid, loginIndex, "0", new VolleyCallBack<SplashResult>() {
                        @Override
                        public void loadSucceed(SplashResult result) {
                            if(result.getRetCode().equals("000000")){
                                // Saved session values are refreshed and the main tab opens only
                                // when a uid was already stored. With an empty uid, a success code
                                // leads to login-type selection, as a network failure does.
                                if (!"".equals(uid)) {
                                    PreferenceHelper.putString("uid", result.getData().getUid());
                                    PreferenceHelper.putString("token", result.getData().getToken());
                                    PreferenceHelper.putString("isNeedUpgrade", result.getData().getIsNeedUpgrade());
                                    // Finishes every tracked activity that is not a MainTabAct,
                                    // this splash included, before the main tab starts.
                                    App.getInstance().cleanActivity();
                                    startActivity(new Intent(SplashAct.this, MainTabAct.class));
                                } else {
                                    startActivity(new Intent(SplashAct.this, LoginTypeAct.class));
                                }

                            }else{
                                // A return code other than "000000" wipes the internal cache and
                                // leaves the splash before login-type selection opens.
                                DataCleanManager.cleanInternalCache(App.getContext());
                                finish();
                                startActivity(new Intent(SplashAct.this, LoginTypeAct.class));
                            }
                        }

                        @Override
                        public void loadFailed(VolleyError error) {
                            // On a network failure a stored uid still opens the main tab, using
                            // the session values saved earlier; no preference is updated on this
                            // path.
                            if (!"".equals(uid)) {
                                App.getInstance().cleanActivity();
                                startActivity(new Intent(SplashAct.this, MainTabAct.class));
                            } else {
                                startActivity(new Intent(SplashAct.this, LoginTypeAct.class));
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        splashTimer.start();
    }

}
