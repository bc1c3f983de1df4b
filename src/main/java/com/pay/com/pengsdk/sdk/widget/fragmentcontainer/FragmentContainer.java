/*
 * A FrameLayout that hosts NodeFragments through the support FragmentManager and tracks each page
 * on the back stack by its tag. init must run before any add or remove, because it supplies the
 * manager. Adding a page stores its request code. Removing pages pops the back stack and either
 * hands the popped top page's result to the new top page or registers that page as its receiver.
 * The enabled flag passed when adding controls whether touches may be intercepted.
 */
package com.pay.com.pengsdk.sdk.widget.fragmentcontainer;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FragmentContainer extends FrameLayout {

    public static final String TAG = "FragmentContainer";

    /**
     * Set by every addFragment call; when false, onInterceptTouchEvent never intercepts, so
     * touches go to the children.
     */
    private boolean mEnabled = true;

    private FragmentManager mFragmentManager;
    private FragmentActivity mFragmentActivity;

    public static final boolean USE_CACHE_FRAGMENT = true;
    /*
     * 用于监听pageChange的移动情况
     */
    private WeakReference<onPageScrolleChanngeListener> mOnPageScrolleChanngeListener;

    private OnAnimationFinishListener mOnAnimationFinishListener;

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainer(Context context) {
        this(context, null);
    }

    public enum CleanMode {
        CLEAN_TOP
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * 添加一个fragment
     *
     * @param clazz
     * @param tag
     * @param datas
     * @param requestCode
     * @param enable
     * @param animed
     */
    public NodeFragment replaceFragment(Class<? extends NodeFragment> clazz, String tag, NodeFragmentBundle datas,
                                        int requestCode, boolean enable, boolean animed) {
        // Uses the default launch mode and skips the back stack, so getLastFragment and
        // removeFragments will not see this page.
        return addFragment(clazz, tag, datas, requestCode, enable, animed,
                LaunchMode.launchModeDefault, false);

    }

    /**
     * 添加一个fragment
     *
     * @param clazz
     * @param tag
     * @param datas
     * @param requestCode
     * @param enable      boolean 是否可以点击
     */
    public NodeFragment addFragment(Class<? extends NodeFragment> clazz, String tag, NodeFragmentBundle datas,
                                    int requestCode, boolean enable, boolean isAnim, LaunchMode launchMode) {
        return addFragment(clazz, tag, datas, requestCode, enable, isAnim, launchMode,
                true);
    }

    /**
     * 添加fragment，由isAddToBackStack决定是否加入回退栈
     *
     * @param clazz
     * @param tag
     * @param nodeFragmentBundle
     * @param requestCode
     * @return
     */
    public NodeFragment addFragment(Class<? extends NodeFragment> clazz, String tag, NodeFragmentBundle nodeFragmentBundle,
                                    int requestCode, boolean enable, boolean isAnim, LaunchMode launchMode, boolean isAddToBackStack) {
        mEnabled = enable;
        NodeFragment fragment;
        // In single-task mode, an existing fragment with the same tag is reused: it gets the new
        // bundle, and entries above it are popped. Flag 0 keeps the tagged entry itself.
        if (LaunchMode.launchModeSingleTask == launchMode) {
            fragment = (NodeFragment) mFragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                NodeFragmentBundle backUpDatas = fragment.getNodeFragmentArguments();
                fragment.setNodeFragmentBundleArguments(nodeFragmentBundle);
                fragment.setHasNewBundle();
                // If nothing is popped, for instance when no entry has this name, the old bundle
                // is restored and a fresh instance is created below.
                boolean isSucess = mFragmentManager.popBackStackImmediate(tag, 0);
                if (isSucess) {
                    return fragment;
                } else {
                    fragment.setNodeFragmentBundleArguments(backUpDatas);
                }
            }
        }
        try {
            // newInstance needs a public no-argument constructor; any failure here or in the
            // transaction is rethrown unchecked.
            fragment = clazz.newInstance();
            fragment.setViewTag(tag);
            fragment.setNodeFragmentBundleArguments(nodeFragmentBundle);
            fragment.mRequestCode = requestCode;

            FragmentManager fm = mFragmentManager;

            // The transaction replaces whatever sits in this view's id, and the tag doubles as the
            // back stack name that getLastFragment looks up.
            FragmentTransaction ft = fm.beginTransaction();
            // 是否入回滚栈，入了就可以返回上一个fragment
            ft.replace(getId(), fragment, tag);
            if (isAddToBackStack) {
                ft.addToBackStack(tag);
            }
            // commit is asynchronous, so the fragment is returned before it is attached.
            ft.commit();

            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 退到上一个
     */
    public boolean removeLastFragment(OnAnimationFinishListener listener, boolean isSlideAnim) {
        return removeFragments(1, listener, isSlideAnim);
    }

    /**
     * Pops all entries but the bottom one: 4 entries pops 3. With one or no entries the count is
     * not positive, and nothing happens.
     */
    public boolean removeAllFragmentsWithoutRoot() {
        return removeFragments(getFragmentSize() - 1, null, false);
    }

    /**
     * 关闭多个Fragment
     *
     * @param num
     */
    public boolean removeFragments(final int num, OnAnimationFinishListener listener, boolean isSlideAnim) {
        boolean result = false;
        NodeFragment curF;

        int backStackCount = mFragmentManager.getBackStackEntryCount();

        // Pops only while at least one entry would remain. With 5 entries and num 2, the entries
        // at indexes 3 and 4 go. num 0 or num 5 does nothing and returns false.
        if (backStackCount != 1 && backStackCount > num && num > 0) {

            // Captured before popping, because afterwards getLastFragment returns the new top.
            curF = getLastFragment();
            // Pops the top num entries at once; the top page's result goes to the page then shown.
            mFragmentManager.popBackStackImmediate(mFragmentManager.getBackStackEntryAt(backStackCount - num).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            transferResultToReceiver(curF);
            result = true;
        }
        return result;
    }

    private void lunachFragment(NodeFragment fragment) {
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(getId(), fragment);
        ft.addToBackStack(fragment.getViewTag());
        ft.commit();
    }

    /**
     * If the finished page has a valid request code and a result, the new top gets it through
     * onFragmentResult and the result is cleared. Otherwise the new top becomes the page's
     * receiver for a later result.
     */
    void transferResultToReceiver(NodeFragment fragment) {
        if (fragment != null) {
            NodeFragment parent = getLastFragment();
            if (parent != null) {
                if (fragment.mRequestCode != NodeFragment.INVALID_REQUEST_CODE && fragment.hasResult()) {
                    parent.onFragmentResult(fragment.getClass(), fragment.getRequestCode(),
                            fragment.getResultType(), fragment.getResult());
                    fragment.cleanResult();
                } else {
                    fragment.setResultReceiver(parent);
                }
            }
        }
    }

    /**
     * 获取所有Fragment的数量
     *
     * @return
     */
    public int getFragmentSize() {
        // Reads the activity's support manager, the same one init stored in mFragmentManager.
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        return fm.getBackStackEntryCount();
    }

    /**
     * 获取最上层的Fragment
     *
     * @return
     */
    public NodeFragment getLastFragment() {
        NodeFragment fragment = null;
        // Finds the top page by looking up the last back stack entry's name as a fragment tag.
        // This relies on addFragment using one string for both, so a page added without the back
        // stack is never returned.
        int index = mFragmentManager.getBackStackEntryCount();
        if (index > 0) {
            FragmentManager.BackStackEntry bEntry = mFragmentManager.getBackStackEntryAt(index - 1);
            fragment = (NodeFragment) mFragmentManager.findFragmentByTag(bEntry.getName());
        }
        return fragment;
    }

    /**
     * 判断此Fragment是否是最上层的
     *
     * @param fragment
     * @return
     */
    public boolean isTopActiveFragment(NodeFragment fragment) {
        // True only when a top page exists, both tags are non-null and they are equal.
        return getLastFragment() != null
                && getLastFragment().getViewTag() != null && fragment != null ?
                getLastFragment().getViewTag().equals(fragment.getViewTag()) : false;
    }


    public static interface OnAnimationFinishListener {
        public void onAnimationFinished();
    }

    /**
     * 声明一个接口，用于时间点监听并回调实体
     */
    public interface onPageScrolleChanngeListener {
        void onPageScolleStart();

    }

    public void init(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
        mFragmentManager = mFragmentActivity.getSupportFragmentManager();
    }

    public interface FragmentContainerDelegater {
        public FragmentContainer getFragmentContainer();

        public void initFragmentContainer(FragmentContainer container);
    }

    public void log() {
        // Logs the back stack after one second on a Handler bound to the calling thread's Looper,
        // so this must be called from a Looper thread such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int num = mFragmentManager.getBackStackEntryCount();
                Log.v("Fragment", "++++++++++++++++++++++++++++++++++Fragment回退栈数量：" + num);
                for (int i = 0; i < num; i++) {
                    FragmentManager.BackStackEntry backstatck = mFragmentManager.getBackStackEntryAt(i);
                    Log.v("Fragment", backstatck.getName() + "Id==" + backstatck.getId());
                }
            }
        }, 1000);

    }

}
