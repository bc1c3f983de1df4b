/*
 * Base for fragments that build their view once and hand the same view back on each later
 * onCreateView, so initViews runs once per fragment instance. By default the subclass layout sits
 * in fl_content under a title bar with a middle text and a right image. The right image starts
 * hidden, while the bar itself stays visible. Starting an activity applies the same slide
 * animation as BaseActivity through the host activity.
 */
package com.mivatec.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.views.ViewUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached root view; it is kept after the view is destroyed so the next onCreateView can return
     * it.
     */
    protected View mView;

    protected RelativeLayout public_title;
    protected TextView tv_public_title_middle;
    protected ImageView iv_public_title_right;

    protected FrameLayout fl_content;

    protected abstract int getChildInflateLayout();

    protected abstract void initViews();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeSetContentView(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        /** 重用已经创建的View,不再重复创建,避免每次切换页面都重新创建和初始化 */
        if (mView != null) {
            // A view can have only one parent, so it is detached from the old container before the
            // fragment manager adds it again.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }
        if (isUseDefaultTitleLayout()) {
            // Inflated without a parent, so the container's layout params are not applied to this
            // root.
            mView = inflater.inflate(R.layout.layout_public_frg_with_title, null);
            // Must follow the assignment of mView, because the title views are looked up inside
            // it.
            initTitleView();
        } else {
            mView = inflater.inflate(getChildInflateLayout(), null);
        }

        ViewUtils.inject(this, mView);
        initViews();

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void initBeforeSetContentView(Bundle savedInstanceState) {

    }

    private void initTitleView() {
        public_title = (RelativeLayout) mView.findViewById(R.id.public_title);
        tv_public_title_middle = (TextView) mView.findViewById(R.id.tv_public_title_middle);
        iv_public_title_right = (ImageView) mView.findViewById(R.id.iv_public_title_right);

        fl_content = (FrameLayout) mView.findViewById(R.id.fl_content);
        fl_content.addView(View.inflate(getActivity(), getChildInflateLayout(), null));

        iv_public_title_right.setVisibility(View.GONE);
    }

    protected boolean isUseDefaultTitleLayout() {
        return true;
    }

    /**
     * Shows the right image with whatever background it already has and sends its clicks to
     * onClick.
     */
    protected void showTitleRightBtn() {
        iv_public_title_right.setVisibility(View.VISIBLE);
        iv_public_title_right.setOnClickListener(this);
    }

    /**
     * A resource of 0 hides the right image; any other value sets it as the background and
     * attaches the click listener.
     */
    protected void setTitleRightBtn(int res) {
        if (res == 0)
            iv_public_title_right.setVisibility(View.GONE);
        else {
            iv_public_title_right.setVisibility(View.VISIBLE);
            iv_public_title_right.setBackgroundResource(res);
            iv_public_title_right.setOnClickListener(this);
        }
    }

    protected void setTitleMiddleText(String str) {
        tv_public_title_middle.setVisibility(View.VISIBLE);
        tv_public_title_middle.setText(str);
    }

    protected void setTitleMiddleIcon(int drawableId) {
        // The title has no middle image, so the middle text view shows the icon in place of its text.
        tv_public_title_middle.setText("");
        tv_public_title_middle.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // Visibility depends only on drawableId, so passing 0 hides the middle view along with any
        // text set earlier.
        tv_public_title_middle.setVisibility(drawableId != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity() must be non-null here, so the fragment has to be attached when it starts
        // an activity.
        getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * No transition override, so the system default animation runs.
     */
    public void defaultStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left) {
            // Pops synchronously; with an empty back stack nothing is popped and the call returns
            // false.
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
