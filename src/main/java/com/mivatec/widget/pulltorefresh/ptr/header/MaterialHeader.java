/*
 * Draws one arc whose sweep follows the pull percent reported by the frame, reaching 270 degrees
 * at one full header height. While the frame passed to setPtrFrameLayout reports refreshing, each
 * draw advances the rotation and asks for another frame, which makes the spin. Colours step
 * through the list once per turn. The static check takes the same arguments as the handler check
 * the frame uses before a drag.
 */
package com.mivatec.widget.pulltorefresh.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;
import com.mivatec.widget.pulltorefresh.ptr.PtrUIHandler;
import com.mivatec.widget.pulltorefresh.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a ring that grows with the pull and spins, changing colour, while the
 * frame refreshes.
 */
public class MaterialHeader extends View implements PtrUIHandler {

    private static final int RING_SIZE_DP = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int[] mColors = {0xFF2D8CF0};
    private int mColorIndex;
    private float mPercent;
    private float mRotation;
    private PtrFrameLayout mPtrFrameLayout;

    public MaterialHeader(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * True when the content shows its top, so pulling it down means a refresh.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Only the content's scroll state counts; frame and header are unused.
        return !content.canScrollVertically(-1);
    }

    public void setColorSchemeColors(int[] colors) {
        // Null or empty arrays are ignored, so mColors always holds at least one colour and the
        // modulo in onDraw never divides by zero.
        if (colors != null && colors.length > 0) {
            mColors = colors;
            mColorIndex = 0;
        }
    }

    public void setPtrFrameLayout(PtrFrameLayout layout) {
        mPtrFrameLayout = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always the ring size plus padding, whatever the parent allows. Width follows
        // the spec.
        int ring = (int) (RING_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                ring + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits a square as tall as the height minus padding, centred across the width.
        // The stroke width is inset so the stroke stays inside.
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        float inset = mPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        mRect.set(left + inset, getPaddingTop() + inset, left + size - inset, getPaddingTop() + size - inset);
        mPaint.setColor(mColors[mColorIndex % mColors.length]);
        boolean refreshing = mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing();
        // While refreshing, the arc is fixed at 270 degrees. Otherwise half a header height of
        // pull gives 135 degrees, capped at 270 from one full height.
        float sweep = refreshing ? 270 : Math.min(1f, mPercent) * 270;
        canvas.drawArc(mRect, mRotation - 90, sweep, false, mPaint);
        if (refreshing) {
            // Each frame turns 10 degrees. Falling back below 10 marks a full turn, every 36
            // frames, and moves to the next colour.
            mRotation = (mRotation + 10) % 360;
            if (mRotation < 10) {
                mColorIndex++;
            }
            // Asking for the next frame only while refreshing keeps the spin going. After
            // completion, the next draw stops it.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mPercent = 0;
        mRotation = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Each new pull or auto refresh starts from the first colour.
        mColorIndex = 0;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Percent is offset over header height, so it can pass 1; onDraw caps it.
        mPercent = ptrIndicator.getCurrentPercent();
        invalidate();
    }
}
