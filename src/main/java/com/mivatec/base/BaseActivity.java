/*
 * Base for screens: it locks portrait, registers each activity with App, and then either sends the
 * user to LoginActivity or builds the content. By default the subclass layout is placed inside a
 * shared title layout whose bar stays hidden until a show or set method is called. Subclasses
 * supply the layout id and initViews, and may override the login, title-layout and pre-content
 * hooks. Starting an activity and going back both use fixed slide animations.
 */
package com.mivatec.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.module.self.activity.LoginActivity;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.ViewUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * The title fields are assigned only when isUseDefaultTitleLayout() returns true; otherwise
     * they stay null and the title methods below would throw.
     */
    protected RelativeLayout public_title;
    protected RelativeLayout public_title_left;
    protected TextView public_title_middle;
    protected LinearLayout public_title_right;
    protected ImageView iv_public_title_left, iv_public_title_right;
    protected TextView tv_public_title_right;
    protected LinearLayout ll_public_view;
    protected FrameLayout fl_content;


    /**
     * Layout id of the subclass content: it goes inside fl_content with the default title layout,
     * and becomes the whole content view without it.
     */
    protected abstract int getChildInflateLayout();

    protected abstract void initViews();

    /**
     * 子类重写,是否需要跳转至登录界面，默认不跳转
     */
    protected boolean isJumpToLogin() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before registration and before any layout is set, so overrides can read saved state
        // before views exist.
        initBeforeSetContentView(savedInstanceState);

        // Registered even when a login redirect follows; onDestroy removes it again.
        App.getInstance().addActivity(this);
        LogHelper.d("tz", "Current Activity Size :" + App.getInstance().getCurrentActivitySize());

        // On redirect neither the layout nor initViews runs, so subclass view fields stay unset.
        if (jumpToLoginAct()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (isUseDefaultTitleLayout()) {
                setContentView(R.layout.layout_public_with_title);
                initTitleView();
            } else {
                setContentView(getChildInflateLayout());
            }
            // Runs once the content view, including the child layout inside fl_content, is in
            // place and before initViews.
            ViewUtils.inject(this);
            initViews();
        }

    }

    /**
     * 判断是否需要跳登录界面，会调用子类的isJumpToLogin方法，如果子类为true，并且uid为空，跳转到登录界面
     */
    private boolean jumpToLoginAct() {
        // The uid is read as an int with -1 as the default, and only -1 counts as absent; with
        // isJumpToLogin() false this is always false.
        return isJumpToLogin() && PreferenceHelper.getInt("uid", -1) == -1;
    }

    protected void initBeforeSetContentView(Bundle savedInstanceState) {

    }

    private void initTitleView() {
        public_title = (RelativeLayout) findViewById(R.id.public_title);
        public_title_left = (RelativeLayout) findViewById(R.id.public_title_left);
        iv_public_title_left = (ImageView) findViewById(R.id.iv_public_title_left);
        public_title_middle = (TextView) findViewById(R.id.public_title_middle);
        public_title_right = (LinearLayout) findViewById(R.id.public_title_right);
        iv_public_title_right = (ImageView) findViewById(R.id.iv_public_title_right);
        tv_public_title_right = (TextView) findViewById(R.id.tv_public_title_right);

        ll_public_view = (LinearLayout) findViewById(R.id.ll_public_view);
        /** 如果子类需要显示标题，直接在子类调用showTitleRightBtn()方法，配置显示文字和图片 */
        public_title.setVisibility(View.GONE);

        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        // Inflated with a null parent, so the child root's layout_ attributes are dropped and
        // FrameLayout default params apply.
        fl_content.addView(View.inflate(this, getChildInflateLayout(), null));
    }

    protected boolean isUseDefaultTitleLayout() {
        return true;
    }

    /**
     * Passing ("", 0) hides the text, the image and the whole right container, yet the title bar
     * itself stays visible. The image is set as a background, not as the source.
     */
    protected void showTitleRightBtn(String str, int imgRes) {
        public_title.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(str)) {
            tv_public_title_right.setVisibility(View.GONE);
        } else {
            tv_public_title_right.setVisibility(View.VISIBLE);
            tv_public_title_right.setText(str);
        }

        if (imgRes == 0) {
            iv_public_title_right.setVisibility(View.GONE);
        } else {
            iv_public_title_right.setVisibility(View.VISIBLE);
            iv_public_title_right.setBackgroundResource(imgRes);
        }

        if (TextUtils.isEmpty(str) && imgRes == 0) {
            public_title_right.setVisibility(View.GONE);
        } else {
            public_title_right.setVisibility(View.VISIBLE);
        }

        // The listener is set even when the container is hidden. onClick here handles only the
        // left button, so a subclass overrides onClick to react to the right one.
        public_title_right.setOnClickListener(this);
    }

    protected void showTitleLeftBtn(){
        public_title.setVisibility(View.VISIBLE);
        public_title_left.setVisibility(View.VISIBLE);
        // A click reaches onClick, which finishes with the back animation.
        public_title_left.setOnClickListener(this);
    }

    protected void setTitleMiddleText(String str) {
        public_title.setVisibility(View.VISIBLE);
        public_title_middle.setText(str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied right after the call so that it affects the transition just started.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * Skips the override above, so the system default transition is used.
     */
    public void defaultStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_title_left) {//标题栏左侧按钮的点击
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
    }

}
