/*
 * Application object that other code reaches through a static singleton. It keeps a flag for
 * whether images may load and a list of live activities. onCreate must run first, because
 * getInstance throws until it has set the instance. The image flag is true on Wi-Fi; otherwise it
 * follows the "sp_enable_load_pic" preference, which defaults to true. BaseActivity adds each
 * activity to the list and removes it again, and the clean and pop methods finish every entry
 * except MainTabAct ones.
 */
package com.mivatec.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;

import com.mivatec.activity.MyApplication;
import com.mivatec.module.MainTabAct;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.NetConnectUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.share.wx.OauthLoginListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {
    /**
     * Written by onCreate, the setter and the connectivity receiver, and read through
     * isCanLoadPic().
     */
    private static boolean isCanLoadPic;

    private static App instance;

    /**
     * Throws IllegalStateException if called before onCreate has assigned the instance, so static
     * helpers here fail rather than return null.
     */
    public static App getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    public static Context getBContext() {
        return getInstance().getBaseContext();
    }

    public static boolean isCanLoadPic() {
        return isCanLoadPic;
    }

    /**
     * Wi-Fi forces true whatever is passed: setCanLoadPic(false) gives true on Wi-Fi and false on
     * another network. The preference is not written.
     */
    public static void setCanLoadPic(boolean canLoadPic) {
        App.isCanLoadPic = NetConnectUtil.isWifiConnect(App.getContext()) || canLoadPic;
    }

    private BroadcastReceiver netReceiver;

    public OauthLoginListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because later steps call getContext(), which goes through getInstance().
        instance = this;
        MyApplication.init(this);
        receiverNetWork();
        // Starting value from the saved preference; the receiver replaces it whenever a
        // connectivity change is broadcast.
        isCanLoadPic = PreferenceHelper.getBoolean("sp_enable_load_pic", true);

        ImageLoaderUtil.getImageLoader();
        CrashReport.initCrashReport(getContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void receiverNetWork() {
        // The null check keeps a second call from registering another receiver.
        if (netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        boolean isWifiConnect = NetConnectUtil.isWifiConnect(App.getContext());
                        if (isWifiConnect) {
                            LogHelper.i(App.class.getSimpleName(), "WIFI连接了");
                            App.isCanLoadPic = true;
                        } else {
                            LogHelper.i(App.class.getSimpleName(), "不是WIFI连接");
                            // Away from Wi-Fi the saved preference decides, so the user's choice
                            // only matters on other networks.
                            App.isCanLoadPic = PreferenceHelper.getBoolean("sp_enable_load_pic", true);
                        }
                    }
                }
            };
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(netReceiver, filter);
        }

    }

    /** 当前界面的集合  */
    private List<Activity> acts = new ArrayList<>( );

    public void addActivity(Activity activity) {
        acts.add(activity);
    }

    public void removeActivity(Activity activity) {
        acts.remove(activity);
    }

    public int getCurrentActivitySize() {
        return acts.size();
    }

    /** 清除多余的界面 */
    public void cleanActivity() {
        // The size is captured first and the head is removed once per slot, with MainTabAct
        // entries appended back to the tail. For example, [Splash, Main, Login] finishes Splash,
        // moves Main to the end, finishes Login, and leaves [Main]. A later onDestroy removal
        // finds nothing, since the entry is already gone.
        int size = acts.size();
        for (int i = 0; i < size; i++) {
            Activity activity = acts.remove(0);
            if (activity instanceof MainTabAct) {
                acts.add(activity);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Same pass as cleanActivity: only MainTabAct entries stay in the list and all others are
     * finished.
     */
    public void popActivity() {
        int size = acts.size();
        for (int i = 0; i < size; i++) {
            Activity activity = acts.remove(0);
            if (activity instanceof MainTabAct) {
                acts.add(activity);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Matches on simple class name only, so two classes with the same simple name in different
     * packages both count as present.
     */
    public boolean containsAct(Class cls) {
        int size = acts.size();
        for (int i = 0; i < size; i++) {
            Activity act = acts.get(i);
            if (act.getClass().getSimpleName().equals(cls.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

}
