/*
 * Removes the EditText background and paints its own bottom rule after the text, picking the
 * rule's colour and thickness from the focus state on every draw.
 */
package com.pay.com.pengsdk.sdk.widget.webview.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn with a single underline instead of a box; the line is accented while focused.
 */
public class MaterialEditText extends EditText {

    private final Paint mLinePaint = new Paint();

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLinePaint.setColor(isFocused() ? 0xFFF25A45 : 0xFFCCCCCC);
        // The rule is 2 dp thick while focused and 1 dp otherwise, converted to pixels.
        int lineHeight = Density.dp2px(getContext(), isFocused() ? 2 : 1);
        // The canvas is shifted by the scroll, so adding the scroll offsets keeps the rule on the
        // visible bottom edge: with a height of 120 and scrollY 40, it is drawn at 160.
        int bottom = getHeight() + getScrollY();
        canvas.drawRect(getScrollX(), bottom - lineHeight, getScrollX() + getWidth(), bottom, mLinePaint);
    }
}
