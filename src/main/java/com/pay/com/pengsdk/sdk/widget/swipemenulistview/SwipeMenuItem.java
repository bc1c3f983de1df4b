/*
 * Holds one menu button's title, colours, text size, background and width, which SwipeMenuLayout
 * reads when it builds the row's buttons.
 */
package com.pay.com.pengsdk.sdk.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu.
 */
public class SwipeMenuItem {

    private final Context mContext;
    /**
     * The title is resolved from its resource once, at setTitle; fields that are never set stay
     * null or 0.
     */
    private String title;
    /**
     * A colour left unset stays 0, which Android reads as fully transparent text.
     */
    private int titleColor;
    private int titleSize;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(int resId) {
        title = mContext.getString(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        // A size of 0 or less leaves the TextView at its default text size, because
        // SwipeMenuLayout applies only positive sizes.
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * In px.
     */
    public void setWidth(int width) {
        // Used directly as the button's layout width, so 0 makes the button zero wide; the widths
        // added together set how far the row can slide.
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
