/*
 * An activity base that hosts a FragmentContainer and passes back presses, key presses, activity
 * results and window focus changes to the topmost fragment in it. A subclass must hand over its
 * container through initFragmentContainer before any of these run, because they use
 * mFragmentContainer without a null check. On a back press the top NodeFragment decides whether to
 * ignore it, pop a fragment or finish. Finishing only happens on a second press within two
 * seconds. startFragment adds or replaces fragments, and stupDefaultFragment starts the first one
 * from Bundle values stored under the EXTRA_* keys.
 */
package com.mivatec.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.FragmentContainer;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;

public class BaseFragmentActivity extends BaseActivity implements FragmentContainer.FragmentContainerDelegater{
    /**
     * Set only by initFragmentContainer and null until then; every lifecycle and key forwarder
     * below reads it directly.
     */
    private FragmentContainer mFragmentContainer;

    /** 表示无效的页面跳转时候的请求码。
     */
    public final int INVALID_REQUEST_CODE = -1;

    /**
     * These keys are read back by stupDefaultFragment, so whoever builds the Bundle must store the
     * class, arguments, launch mode, view tag and add-or-replace flag under exactly these names.
     */
    public static final String EXTRA_FRAGMENT_CLASS_KEY = "extra_fragment_class_key";
    public static final String EXTRA_FRAGMENT_BUNDLE_KEY = "extra_fragment_bundle_key";
    public static final String EXTRA_FRAGMENT_LAUNCHMODE_KEY = "extra_fragment_launchmode_key";
    public static final String EXTRA_FRAGMENT_START_FRAGMENT_VIEW_TAG_KEY = "extra_fragment_start_fragment_view_tag_key";
    public static final String EXTRA_FRAGMENT_ISTASK_KEY = "extra_fragment_istask_key";

    /**
     * 允许最多FragmentStack最多能装的Fragment的个数
     */
    private static final int MAX_FRAGMENT_CACHE_COUNT = 50;

    // 用户点击"退出"按钮最大时间间隔
    private final long MAX_EXIT_TIME = 2000;
    /**
     * Time of the back press that opened the two-second exit window. With the initial 0, the
     * difference from the current time far exceeds 2000 ms, so the first press only records the
     * time.
     */
    private long mLongLastBackTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 公共flipfragment的装入，传入为null时不做初始化。
     */
    @Override
    public void initFragmentContainer(FragmentContainer fragmentContainer) {

        // Stored even when null, so passing null drops a previously set container.
        this.mFragmentContainer = fragmentContainer;

        if (null != mFragmentContainer) {
            // Registers this activity as the container's delegater.
            mFragmentContainer.init(this);
            mFragmentContainer.setHorizontalFadingEdgeEnabled(false);
            mFragmentContainer.setFadingEdgeLength(0);

        }
    }

    @Override
    public FragmentContainer getFragmentContainer() {
        return mFragmentContainer;
    }

    /**
     * Fragment系统的back键
     * 根据最前端Fragment对back键的处理结果决定忽略、后退或退出程序
     */
    @Override
    public void onBackPressed() {

        NodeFragment.ON_BACK_TYPE type = getLastFragmentBackPressed();

        // TYPE_IGNORE swallows the press. TYPE_FINISH goes straight to the double-press exit
        // check. Any other type tries to pop the top fragment first.
        if(type != NodeFragment.ON_BACK_TYPE.TYPE_IGNORE){
            if(type == NodeFragment.ON_BACK_TYPE.TYPE_FINISH) { // 点击最末fragment中的back键直接退出程序。

                if (onExitApp()) {
                    finish();
                }
            }else {
                // When removeLastFragment returns false, the press falls through to the same
                // double-press exit check as TYPE_FINISH.
                if (!mFragmentContainer.removeLastFragment(null, false)){
                    if (onExitApp()) {
                        finish();
                    }
                }
            }

        }

    }


    /**
     * 页面跳转时的基本参数设置。该方法一般用于menu或者UIManager中跳转后PageActivity的Fragment的基础参数设置。
     *
     * @param bundle
     */
    protected void stupDefaultFragment(Bundle bundle) {
        NodeFragment topFragment = mFragmentContainer.getLastFragment();

        // Only starts a fragment when the container is still empty, so an existing top fragment is
        // not joined by a second starting one. Missing keys read as null, or false for isTask, and
        // false selects the replace path in startFragment.
        if (bundle != null && topFragment == null) {
            Class<? extends NodeFragment> pClass = (Class<? extends NodeFragment>) bundle.getSerializable(EXTRA_FRAGMENT_CLASS_KEY);
            NodeFragmentBundle fragmentBundle = (NodeFragmentBundle) bundle.getSerializable(EXTRA_FRAGMENT_BUNDLE_KEY);
            LaunchMode launchMode = (LaunchMode) bundle.getSerializable(EXTRA_FRAGMENT_LAUNCHMODE_KEY);
            String viewTag = bundle.getString(EXTRA_FRAGMENT_START_FRAGMENT_VIEW_TAG_KEY);
            boolean isTask = bundle.getBoolean(EXTRA_FRAGMENT_ISTASK_KEY);

            startFragment(pClass, viewTag, fragmentBundle, launchMode, isTask);
        }
    }

    /**
     * 获得当前页面最前端页面的对onBackPressed的处理。
     * @return 最前端NodeFragment返回的处理类型，没有NodeFragment时为TYPE_NORMAL
     */
    private NodeFragment.ON_BACK_TYPE getLastFragmentBackPressed(){
        Fragment fragment = mFragmentContainer.getLastFragment();

        // The instanceof test already rejects null.
        if (fragment != null && fragment instanceof NodeFragment){
            return ((NodeFragment)fragment).onBackPressed();
        }

        // An empty container or a non-NodeFragment top yields TYPE_NORMAL, which makes
        // onBackPressed try removeLastFragment.
        return NodeFragment.ON_BACK_TYPE.TYPE_NORMAL;
    }

    /**
     * 在Activity的返回按钮的这两种情况下调用，响应用户双击返回键退出应用程序事件
     */
    private boolean onExitApp() {
        // 判断两次点击之间的时间间隔
        // 如果不小于两秒，就记录mLongLastBackTime；反之，由onExitAppConfirmed()决定是否退出程序
        if (System.currentTimeMillis() - mLongLastBackTime < MAX_EXIT_TIME) {
            // Example: a press at 10000 ms records the time and returns false. A press at 11500 ms
            // differs by 1500, which is under 2000, so it asks onExitAppConfirmed. A press at
            // 12500 ms instead differs by 2500 and restarts the window.
            return onExitAppConfirmed();
        }else {
            mLongLastBackTime = System.currentTimeMillis();
        }
        return false;
    }



    /**
     * 用于确认是否退出
     * @return 是否要退出程序
     */
    public boolean onExitAppConfirmed(){
        // Subclasses can override this to veto exiting. If it returns false, the recorded time is
        // kept, so another press inside the same window asks again.
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the topmost fragment receives the result, after the activity's own handling.
        Fragment fragment = mFragmentContainer.getLastFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 链接到Fragment的onKeyDown()方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Fragment fragment = mFragmentContainer.getLastFragment();
        if(fragment != null && fragment instanceof NodeFragment){
            // When the fragment consumes the key, the activity's default handling, including
            // back-key dispatch, is skipped.
            if(((NodeFragment) fragment).onKeyDown(keyCode, event)){
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 链接到Fragment的onWindowFocusChanged()方法。关键点
     */

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        super.onWindowFocusChanged(hasFocus);

        NodeFragment fragment = mFragmentContainer.getLastFragment();
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }
    }


    public final NodeFragment startFragment(Class<? extends NodeFragment> pClass,
                                            String viewTag,
                                            NodeFragmentBundle extra,
                                            LaunchMode launchMode,
                                            boolean isTask
                                            ) {
        // Uses INVALID_REQUEST_CODE (-1) as the request code.
        return startFragment(pClass, viewTag, extra, INVALID_REQUEST_CODE, launchMode, isTask);
    }


    public final NodeFragment startFragment(Class<? extends NodeFragment> pClass,
                                            String viewTag,
                                            NodeFragmentBundle extra,
                                            int requestCode,
                                            LaunchMode launchMode,
                                            boolean isTask
                                            ) {

        NodeFragment nodeFragment;
        // Only the add path takes launchMode. replaceFragment is called without it, so launchMode
        // has no effect when isTask is false.
        if(isTask){
            nodeFragment = getFragmentContainer().addFragment(pClass, viewTag, extra, requestCode, true, false, launchMode);
        }else{
            nodeFragment = getFragmentContainer().replaceFragment(pClass, viewTag, extra, requestCode, true, false);
        }

        return nodeFragment;
    }

}
