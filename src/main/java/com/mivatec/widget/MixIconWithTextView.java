/*
 * Builds an icon-over-label item in code and switches both parts between two looks. The
 * constructor creates a 24dp icon and a 12sp label, then reads the drawables, text and colours
 * from the XML attributes. setSelect applies one look and also sets the view's own selected state.
 */
package com.mivatec.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.pay.com.pengsdk.sdk.widget.webview.edit.Density;

/**
 * Tab button: an icon above a label, each with a look for the selected and unselected state
 * (attributes mixIcon, mixSelectedIcon, mixText, mixTextColor, mixSelectedTextColor).
 */
public class MixIconWithTextView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mText;
    private Drawable mNormalIcon;
    private Drawable mSelectedIcon;
    private int mNormalColor;
    private int mSelectedColor;

    public MixIconWithTextView(Context context) {
        // With null attributes every value falls back to its default: no icons, no text and the
        // built-in colours.
        this(context, null);
    }

    public MixIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so the whole item receives taps, not only its children.
        setClickable(true);

        mIcon = new ImageView(context);
        int iconSize = Density.dp2px(context, 24);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mText = new TextView(context);
        // Measured in sp, the default unit of setTextSize(float).
        mText.setTextSize(12);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MixIconWithTextView);
        mNormalIcon = a.getDrawable(R.styleable.MixIconWithTextView_mixIcon);
        mSelectedIcon = a.getDrawable(R.styleable.MixIconWithTextView_mixSelectedIcon);
        mText.setText(a.getString(R.styleable.MixIconWithTextView_mixText));
        // The built-in colours apply only when the attribute is missing.
        mNormalColor = a.getColor(R.styleable.MixIconWithTextView_mixTextColor, 0xFF666666);
        mSelectedColor = a.getColor(R.styleable.MixIconWithTextView_mixSelectedTextColor, 0xFFF25A45);
        // Recycled once every value has been read; the TypedArray must not be used after this.
        a.recycle();
        // Without a selected icon both states show the normal one; if mixIcon is missing too, the
        // icon stays empty.
        if (mSelectedIcon == null) {
            mSelectedIcon = mNormalIcon;
        }
        // Applies the unselected look so the icon and text colour are set before the first draw.
        setSelect(false);
    }

    public void setSelect(boolean select) {
        // setSelected also propagates to the child views, so selector-based drawables follow the
        // same flag. The icon and colour are swapped explicitly below because they are not
        // selectors.
        setSelected(select);
        mIcon.setImageDrawable(select ? mSelectedIcon : mNormalIcon);
        mText.setTextColor(select ? mSelectedColor : mNormalColor);
    }
}
