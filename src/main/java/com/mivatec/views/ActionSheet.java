/*
 * Builds the sheet in code: a dimmed backdrop, then a bottom panel of option buttons and a cancel
 * button, styled from the theme's ActionSheet attributes. Builder packs the titles and the
 * outside-tap flag into fragment arguments, then calls show, which adds the fragment to the back
 * stack. onCreateView lays the sheet over the activity's content frame. Popping the back stack,
 * through dismiss or the back key, runs onDestroyView, which detaches the sheet and tells
 * onDismiss whether an option was chosen.
 */
package com.mivatec.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivatec.R;

/**
 * 底部弹出的选择菜单：若干选项按钮加一个取消按钮，盖在当前 Activity 的内容之上。
 * 外观取自当前主题里的 ActionSheet 属性（调用方先 setTheme(R.style.ActionSheetStyleiOS7)）。
 * 以 Fragment 形式加入返回栈，返回键也能关闭；关闭时回调 onDismiss。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    /**
     * The cancel button's id; option i gets id 101 + i, so an option's id maps back to its index.
     */
    private static final int CANCEL_BUTTON_ID = 100;

    private ActionSheetListener mListener;
    /**
     * Starts true so the first show goes ahead; it guards both show and dismiss against repeats.
     */
    private boolean mDismissed = true;
    /**
     * Stays true unless an option button is tapped, and is passed to onDismiss.
     */
    private boolean mIsCancel = true;
    private View mView;
    private View mBg;
    private ViewGroup mGroup;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // Being on the back stack lets the back key pop the sheet; allowing state loss means a
        // show after the state is saved does not throw.
        manager.beginTransaction().add(this, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Popping runs onDestroyView, which removes the view and calls the listener.
        getFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = createView();
        // The sheet is laid over the activity's content frame, not placed in a fragment container.
        mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
        mGroup.addView(mView);
        // The fragment adds no view of its own; the base implementation returns null.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mGroup.removeView(mView);
        // The back key also leads here, so the flag is reset here and not only in dismiss.
        mDismissed = true;
        if (mListener != null) {
            mListener.onDismiss(this, mIsCancel);
        }
        super.onDestroyView();
    }

    private View createView() {
        Context context = getActivity();
        // Reads the ActionSheet attributes from the current theme; the array is recycled once
        // every button is built.
        TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.ActionSheet);
        int padding = dp(10);

        FrameLayout parent = new FrameLayout(context);
        mBg = new View(context);
        // Black at alpha 136 of 255, about 53% opaque.
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setOnClickListener(this);
        parent.addView(mBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(a.getColor(R.styleable.ActionSheet_actionSheetBackground, Color.TRANSPARENT));
        panel.setPadding(padding, padding, padding, padding);
        parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Must be set through the Builder, because the loop reads its length.
        String[] titles = getArguments().getStringArray(ARG_OTHER_TITLES);
        for (int i = 0; i < titles.length; i++) {
            Button button = createButton(a, titles[i], R.styleable.ActionSheet_otherButtonBackground,
                    R.styleable.ActionSheet_otherButtonTextColor);
            button.setId(CANCEL_BUTTON_ID + i + 1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
            // A 1 dp gap between options, and none above the first.
            lp.topMargin = i > 0 ? dp(1) : 0;
            panel.addView(button, lp);
        }
        Button cancel = createButton(a, getArguments().getString(ARG_CANCEL_TITLE),
                R.styleable.ActionSheet_cancelButtonBackground, R.styleable.ActionSheet_cancelButtonTextColor);
        cancel.setId(CANCEL_BUTTON_ID);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        lp.topMargin = padding;
        panel.addView(cancel, lp);
        a.recycle();
        return parent;
    }

    private Button createButton(TypedArray a, String title, int bgIndex, int colorIndex) {
        Button button = new Button(getActivity());
        button.setText(title);
        // A theme without the attribute gives a null drawable, so the button has no background.
        button.setBackgroundDrawable(a.getDrawable(bgIndex));
        button.setTextColor(a.getColor(colorIndex, Color.BLACK));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize, dp(16)));
        button.setOnClickListener(this);
        return button;
    }

    private int dp(int value) {
        // Truncates rather than rounds: 45 dp at density 1.5 is 67.5, which becomes 67.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Backdrop taps do nothing unless cancel-on-touch-outside was set.
        if (v == mBg && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            return;
        }
        // popBackStack is asynchronous, so onDestroyView runs after this method returns and sees
        // mIsCancel as updated below.
        dismiss();
        if (v.getId() != CANCEL_BUTTON_ID && v != mBg) {
            mIsCancel = false;
            if (mListener != null) {
                // The third option, for example, has id 103, giving index 103 - 100 - 1 = 2.
                mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
            }
        }
    }

    public static class Builder {

        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(bundle);
            // The listener is set on the instance directly; only the titles and the flag go into
            // the arguments.
            actionSheet.mListener = mListener;
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
