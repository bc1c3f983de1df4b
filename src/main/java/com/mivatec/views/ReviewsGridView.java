/*
 * Adds nothing to MyGridView beyond two constructors that pass straight through, so all behaviour
 * comes from the superclass.
 */
package com.mivatec.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mivatec.widget.MyGridView;

/**
 * GridView that takes the full height of all its rows, so it can sit inside a scrolling parent
 * (the module generation's name for MyGridView).
 */
public class ReviewsGridView extends MyGridView {

    public ReviewsGridView(Context context) {
        super(context);
    }

    public ReviewsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
