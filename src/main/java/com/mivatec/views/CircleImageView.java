/*
 * Shows its image cropped to fill the view, then clips drawing to the largest circle that fits
 * inside the padding. The constructors all chain to the three-argument one, which forces the
 * CENTER_CROP scale type.
 */
package com.mivatec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 CENTER_CROP 铺满，绘制时裁成内切圆。
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw so no path is allocated per frame; it is reset before each use.
     */
    private final Path mPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        mPath.reset();
        // The radius is half the shorter content side. For example, a 100x80 content box gives
        // radius 40, centred at padding left + 50 and padding top + 40.
        mPath.addCircle(getPaddingLeft() + w / 2, getPaddingTop() + h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // Save and restore bracket the clip so it does not carry over into later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
