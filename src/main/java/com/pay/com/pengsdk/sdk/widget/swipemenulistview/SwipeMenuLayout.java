/*
 * Holds the row content and a horizontal strip of menu buttons, and positions both in onLayout
 * from mOffset, the number of pixels the row has slid left. setOffset clamps the value and lays
 * the row out again. smoothOpen and smoothClose animate the offset over 200 ms, and closeNow jumps
 * straight back for recycling. Button clicks report mPosition, so setPosition must be called every
 * time the row is rebound.
 */
package com.pay.com.pengsdk.sdk.widget.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row: the adapter's view, with the menu laid out to its right. Swiping shifts both left
 * by the offset, up to the menu's width.
 */
class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mOffset;
    /**
     * The adapter position of the row's current binding; it is read at click time, not captured
     * when the buttons are built.
     */
    private int mPosition;
    /**
     * The running offset animation, kept so that a new animation or closeNow can cancel it.
     */
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        // One TextView per item, in list order, built only here, so items added to the SwipeMenu
        // later never appear.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setBackgroundDrawable(item.getBackground());
            // The button index is fixed per button, while the position comes from mPosition at
            // click time, because the same layout is reused for other rows.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, mPosition, mMenu, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        // The menu is the first child; setContentView inserts the content at index 0, so the child
        // order is always content first, then menu.
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View content) {
        // When the adapter hands back the same view, as it does when it reuses convertView, that
        // view stays in place; a different view replaces the old one.
        if (content != mContentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            addView(content, 0);
        }
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        // This is 0 before the first measure, and setOffset then clamps every offset to 0.
        return mMenuView.getMeasuredWidth();
    }

    int getOffset() {
        return mOffset;
    }

    boolean isOpen() {
        return mOffset > 0;
    }

    void setOffset(int offset) {
        // Keeps the offset within 0 and the menu width: with a 240 px menu, 300 becomes 240 and
        // -20 becomes 0; layout is requested only when the value changes.
        int clamped = Math.max(0, Math.min(offset, getMenuWidth()));
        if (clamped != mOffset) {
            mOffset = clamped;
            requestLayout();
        }
    }

    void smoothOpen() {
        smoothTo(getMenuWidth());
    }

    void smoothClose() {
        smoothTo(0);
    }

    void closeNow() {
        if (mAnimator != null) {
            // Cancelling stops any pending animation frames from overwriting the offset after the
            // jump to 0.
            mAnimator.cancel();
        }
        setOffset(0);
    }

    private void smoothTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so reversing direction partway through continues from
        // where the row stands; every frame still goes through the clamp in setOffset.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setContentView must have run before the first measure; the row takes the content's size,
        // and the menu keeps its natural width but is forced to the row's height.
        mContentView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The content shifts left by the offset and the menu sits just past its right edge: with a
        // width of 1080 and a 240 px menu fully open, the content spans -240 to 840 and the menu
        // 840 to 1080.
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }
}
