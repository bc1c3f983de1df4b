/*
 * Base page for a fragment-container stack. Subclasses build their view once through the
 * two-argument onCreateView and onFindView, and later view recreations reuse the cached root, so
 * the first-time hooks run only when isFirst is true. Start, resume, pause and stop are passed to
 * the base class only while this fragment, or its NodeFragment parent, is the container's top
 * active fragment; hiding and showing drive pause and resume the same way. Navigation goes through
 * the host Activity, which must implement FragmentContainerDelegater, and results are pushed at
 * once to a weakly held receiver.
 */
package com.pay.com.pengsdk.sdk.widget.fragmentcontainer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.PerformFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.pay.com.pengsdk.sdk.BuildConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class NodeFragment extends PerformFragment implements Page
{

    /**
     * Builds the page's root view. It is called only while mParentView is null, with the
     * saved-state bundle passed as data.
     */
    public abstract View onCreateView(LayoutInflater inflater, Bundle data);

    /**
     * 初始化布局
     *
     * @param parentView
     */
    public abstract void onFindView(View parentView);

    /**
     * Cached root view. Once set it is never rebuilt; it is only detached from its old parent and
     * returned again.
     */
    protected View mParentView;// 父布局
    /**
     * Page arguments set by setNodeFragmentBundleArguments. They are also passed to
     * onNewNodeFragmentBundle after setHasNewBundle.
     */
    private NodeFragmentBundle mNodeFragmentBundle;
    /**
     * Null until onAttach, so finishFragment needs the fragment to have been attached.
     */
    private Handler mHandler;

    /**
     * NONE means no result type is set; cleanResult resets to it.
     */
    public enum ResultType {NONE, OK, CANCEL}

    ;

    /**
     * Starting value of mRequestCode when no request code has been assigned.
     */
    public final static int INVALID_REQUEST_CODE = -1;

    /**
     * True when the current onCreateView built the view fresh, false when it reused the cached
     * one; gates the first-time hooks.
     */
    protected boolean isFirst = true;
    protected FragmentActivity mBaseActivity;
    protected ResultType mResultType = ResultType.NONE;
    protected NodeFragmentBundle mResultData;
    /**
     * Held weakly so a receiver that is gone can be collected; setResult delivers only while it is
     * still reachable.
     */
    private WeakReference<NodeFragment> mFragmentResultReciver;
    protected int mRequestCode = INVALID_REQUEST_CODE;
    /**
     * Cleared in onResume and set in onPause.
     */
    private boolean mIsPaused;
    /**
     * True from performCreate until performDestroy.
     */
    private boolean mIsActive;
    /**
     * Consumed by the next performResume that passes the top-active check.
     */
    private boolean mHasNewBundle;
    private PageStateListener pageStateListener;
    /**
     * 视图类别
     */
    private String viewTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on the thread running onAttach, the main thread, so posted finish work runs
        // there.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Same effect as setViewTag; the tag keys page analytics.
     */
    protected void setViewType(String viewType) {
        viewTag = viewType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // First creation: build the view and let the subclass look up its children.
        if (mParentView == null) {
            mParentView = onCreateView(inflater, savedInstanceState);
            onFindView(mParentView);
            isFirst = true;
        } else {
            // A reused view may still sit in its previous container, and adding a view that
            // already has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) mParentView.getParent();
            if (parent != null) {
                parent.removeView(mParentView);
            }
            isFirst = false;
        }
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped for a reused view so one-time setup isn't repeated.
        if (isFirst)
            onNodeFragmentViewCreated(view, savedInstanceState);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirst) {
            onNodeFragmentActivityCreated(savedInstanceState);
        }
    }

    /**
     * 这个接口用来替代onActivityCreated()方法，仅在视图首次创建时调用
     *
     * @param savedInstanceState
     */
    protected void onNodeFragmentActivityCreated(Bundle savedInstanceState) {

    }

    /**
     * Fragment隐藏或显示时调用
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The listener is told before pausing; showing resumes and may deliver a pending new
        // bundle, both gated by the top-active check.
        if (hidden) {
            if (pageStateListener != null) {
                pageStateListener.onPageHidden();
            }
            performPause();
        } else {
            performResume();
        }
    }

    @Override
    public void setPageStateListener(PageStateListener listener) {
        pageStateListener = listener;
    }

    protected abstract void onNodeFragmentViewCreated(View view, Bundle savedInstanceState);

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 获取Fragment容器，目前仅限Activity
     *
     * @return
     */
    final FragmentContainer.FragmentContainerDelegater getFragmentContainerDelegater() {
        // Fails fast with RuntimeException when detached or when the host does not implement the
        // delegater; every container operation here goes through it.
        Activity activity = getActivity();
        if (activity == null) {
            throw new RuntimeException("Fragment没有attach到Activity中或者已经detach！");
        }

        if (!(activity instanceof FragmentContainer.FragmentContainerDelegater)) {
            throw new RuntimeException("Fragment附属的Activity没有实现FragmentContainerDelegater接口！");
        }

        return (FragmentContainer.FragmentContainerDelegater) activity;
    }

    public void finishFragment() {
        finishFragment(true);
    }

    // FIXME:需要注意的是isHiddenSoftkeyboard,现在没有任何作用。
    public void finishFragment(boolean isHiddenSoftkeyboard) {
        // Posting defers the keyboard hide and removal until the current call stack, such as a
        // click handler, has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hiddenSoftkeyboard();
                // A host that returns no container skips removal.
                if (getFragmentContainerDelegater().getFragmentContainer() != null) {
                    getFragmentContainerDelegater().getFragmentContainer().removeLastFragment(null, false);
                }
            }
        });
    }

    /**
     * Hides the keyboard for the view that has focus; does nothing when detached or when no view
     * has focus.
     */
    private void hiddenSoftkeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {

                // 隐藏软键盘
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        }
    }

    protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {

    }

    /**
     * 设置Fragment有NewNodeFragmentBundle，下次performResume时回调onNewNodeFragmentBundle
     */
    protected final void setHasNewBundle() {
        mHasNewBundle = true;
    }

    /**
     * Removes step fragments through the container, passing no result data.
     */
    public final void finishFragmentByStep(int step) {
        getFragmentContainerDelegater().getFragmentContainer().removeFragments(step, null, false);
    }

    public final void finishAllFragmentsWithoutRoot() {
        getFragmentContainerDelegater().getFragmentContainer().removeAllFragmentsWithoutRoot();
    }

    /**
     * Counts as top if the container says so for this fragment or, for a nested child, for its
     * NodeFragment parent, so children inside the top page still get lifecycle dispatch.
     */
    protected final boolean isTopActiveFragment() {
        boolean result = false;
        FragmentContainer.FragmentContainerDelegater delegate = getFragmentContainerDelegater();
        result = delegate.getFragmentContainer().isTopActiveFragment(this);
        if (result == false) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof NodeFragment) {
                result = delegate.getFragmentContainer().isTopActiveFragment((NodeFragment) getParentFragment());
            }
        }
        return result;
    }

    /**
     * 按了后退键的处理类型
     *
     */
    public enum ON_BACK_TYPE {
        /* 这是正常按后退键的的返回 */
        TYPE_NORMAL,
        /* 过程设定为结束 */
        TYPE_FINISH,
        /* 不做任何处理 */
        TYPE_IGNORE,

    }

    /**
     * 按后退键时回调
     */
    public ON_BACK_TYPE onBackPressed() {
        // Default lets the back key act normally; subclasses return TYPE_FINISH or TYPE_IGNORE to
        // change that.
        return ON_BACK_TYPE.TYPE_NORMAL;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Gives the event to the container's intercept check, then lets the container intercept touch
     * events again.
     */
    protected void onRequestDisallowTouchEvent(MotionEvent event) {
        getFragmentContainerDelegater().getFragmentContainer().onInterceptTouchEvent(event);
        getFragmentContainerDelegater().getFragmentContainer().requestDisallowInterceptTouchEvent(false);
    }

    protected void setResultReceiver(NodeFragment receiver) {
        mFragmentResultReciver = new WeakReference<NodeFragment>(receiver);
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public NodeFragmentBundle getResult() {
        return mResultData;
    }

    /**
     * 获取请求发起时的代码，每次调用结果回填时此值不变
     *
     * @return
     */
    public int getRequestCode() {
        return mRequestCode;
    }

    public final void setResult(ResultType resultType) {
        setResult(resultType, null);
    }

    /**
     * Stores the result and, if the receiver is alive, calls its onFragmentResult at once; e.g.
     * setResult(OK) with no request code delivers (this.getClass(), -1, OK, null).
     */
    public final void setResult(ResultType resultType, NodeFragmentBundle resultData) {
        mResultType = resultType;
        mResultData = resultData;
        if (mFragmentResultReciver != null && mFragmentResultReciver.get() != null) {
            mFragmentResultReciver.get().onFragmentResult(this.getClass(), getRequestCode(), mResultType, mResultData);
        }
    }

    protected final void cleanResult() {
        mResultType = ResultType.NONE;
        mResultData = null;
    }

    public boolean hasResult() {
        // Either part counts, e.g. type NONE with a non-null bundle still returns true.
        return mResultType != ResultType.NONE || mResultData != null;
    }

    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType resultType,
                                 NodeFragmentBundle extraData) {

    }

    /**
     * Dropped silently when the fragment is not added to an Activity.
     */
    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (isAdded()) {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    protected void unregisterReceiver(BroadcastReceiver receiver) {
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BuildConfig.DEBUG) {
            System.out.println(this + "onResume~~~~~~");
        }
        mIsPaused = false;
        // Page start and end are keyed by viewTag, so set it before resume for the pair to match.
        MobclickAgent.onPageStart(getViewTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
        if (BuildConfig.DEBUG) {
            System.out.println(this + "onPause~~~~~~");
        }
        MobclickAgent.onPageEnd(getViewTag());
    }

    public void onTurnPage() {
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * Lifecycle steps reach the base class only for the top active fragment, so fragments covered
     * in the stack skip these dispatches.
     */
    @Override
    final protected void performPause() {
        if (isTopActiveFragment()) {
            super.performPause();
        }
    }

    @Override
    final protected void performResume() {
        if (isTopActiveFragment()) {
            super.performResume();
            // Arguments replaced while the page was covered are handed over once it resumes as the
            // top page, then the flag is cleared.
            if (mHasNewBundle) {
                onNewNodeFragmentBundle(getNodeFragmentArguments());
                mHasNewBundle = false;
            }
        }
    }

    @Override
    final protected void performStart() {
        if (isTopActiveFragment()) {
            super.performStart();
        }
    }

    @Override
    final protected void performStop() {
        if (isTopActiveFragment()) {
            super.performStop();
        }
    }

    @Override
    final protected void performCreate(Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
        mIsActive = true;
    }

    @Override
    protected View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.performCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        mIsActive = false;
    }

    /**
     * 设置页面调起需要传入的参数
     *
     * @param args
     */
    public void setNodeFragmentBundleArguments(NodeFragmentBundle args) {
        mNodeFragmentBundle = args;
    }

    /**
     * 获取页面传入的参数
     *
     * @return
     */
    public NodeFragmentBundle getNodeFragmentArguments() {
        return mNodeFragmentBundle;
    }

    /**
     * 隐藏输入法键盘
     */
    public void hideInputMethod(View v) {
        // Uses the Activity's input service and the view's application window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Drops the runnable when detached instead of failing.
     */
    public void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        if (activity != null && r != null) {
            activity.runOnUiThread(r);
        }
    }

    /**
     * 获取当前视图类别
     *
     * @return
     */
    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }
}
