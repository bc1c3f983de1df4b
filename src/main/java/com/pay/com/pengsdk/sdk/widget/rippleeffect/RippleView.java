/*
 * Records where a touch goes down, and on each click starts a timed circle animation from that
 * point while holding back the delayed listener for the same time. dispatchDraw paints the circle
 * after the children and keeps requesting frames until the time runs out.
 */
package com.pay.com.pengsdk.sdk.widget.rippleeffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Clickable container that draws a ripple from the touch point; its OnDelayOnClickListner is
 * called once the ripple has run.
 */
public class RippleView extends FrameLayout {

    /**
     * In milliseconds; this is both how long the ripple lasts and how long the delayed listener
     * waits.
     */
    private static final int RIPPLE_DURATION = 200;

    public interface OnDelayOnClickListner {
        void onRippleClick(View v);
    }

    private OnDelayOnClickListner mOnDelayOnClickListner;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mX;
    private float mY;
    /**
     * The uptime at which the ripple started, or -1 when no ripple is running.
     */
    private long mRippleStart = -1;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the frame's own touch handling turn a tap into performClick even
        // without an OnClickListener.
        setClickable(true);
        setWillNotDraw(false);
        mPaint.setColor(0x33000000);
    }

    public void setOnDelayOnClickListner(OnDelayOnClickListner listener) {
        mOnDelayOnClickListner = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept, so the ripple grows from where the finger first touched,
        // not from where it lifted.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // A normal OnClickListener fires right away inside super; only the delayed listener waits
        // for the ripple.
        boolean handled = super.performClick();
        mRippleStart = SystemClock.uptimeMillis();
        invalidate();
        // Every click posts its own callback, so two quick clicks call the delayed listener twice.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnDelayOnClickListner != null) {
                    mOnDelayOnClickListner.onRippleClick(RippleView.this);
                }
            }
        }, RIPPLE_DURATION);
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRippleStart < 0) {
            return;
        }
        // Uses the same uptime clock as performClick, so the elapsed time is measured
        // consistently.
        long elapsed = SystemClock.uptimeMillis() - mRippleStart;
        if (elapsed >= RIPPLE_DURATION) {
            mRippleStart = -1;
            return;
        }
        // The radius grows linearly to the view's diagonal: for a 300×400 view the diagonal is
        // 500, so 100 ms in, the radius is 250.
        float radius = (float) Math.hypot(getWidth(), getHeight()) * elapsed / RIPPLE_DURATION;
        canvas.drawCircle(mX, mY, radius, mPaint);
        // Requests the next frame; once the elapsed time reaches the duration, the reset above
        // stops the redraws.
        postInvalidate();
    }
}
