/*
 * Animates its text from zero up to a stored target number. Callers set the target with a
 * withNumber overload, optionally set the duration, then call start(). The int form shows whole
 * numbers and the float form two decimals. A ValueAnimator rewrites the text on each frame, and
 * its last frame writes the exact target, clears the running state and fires the end listener.
 */
package com.mivatec.views.risenumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to the number it is given when start() is called.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {
    /**
     * The playing state makes start() ignore a second call while an animation is still running.
     */
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;

    private int mPlayingState = STOPPED;
    private float number;
    private boolean isInt;
    /**
     * Duration in milliseconds; defaults to 1500.
     */
    private long duration = 1500;
    private EndListener mEndListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        isInt = true;
        return this;
    }

    /**
     * @param numberDuration 动画时长，毫秒
     */
    @Override
    public RiseNumberTextView withNumber(int number, int numberDuration) {
        // Sets the duration, then reuses withNumber(int) so the number is stored and marked for
        // whole-number display.
        this.duration = numberDuration;
        return withNumber(number);
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void start() {
        if (mPlayingState == RUNNING) {
            return;
        }
        mPlayingState = RUNNING;
        // The pattern ##0.00 always shows two decimals and at least one integer digit. For
        // example, 3.14159 shows as 3.14 and 0.5 as 0.50.
        final DecimalFormat format = new DecimalFormat("##0.00");
        // Always starts at zero whatever the current text is, so a negative target counts down
        // from zero.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The int path truncates toward zero, so an animated 41.7 shows as 41.
                setText(isInt ? String.valueOf((int) value) : format.format(value));
                if (animation.getAnimatedFraction() >= 1) {
                    // On the last frame the exact target is written over the animated value, so
                    // the text always ends on the target itself.
                    setText(isInt ? String.valueOf((int) number) : format.format(number));
                    mPlayingState = STOPPED;
                    // The listener is optional; without one, the animation just ends.
                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
