/*
 * A ListPopupWindow subclass that only passes its context to the platform constructor.
 */
package com.mivatec.widget.photo.widget;

import android.content.Context;
import android.widget.ListPopupWindow;

public class GalleyListPopView extends ListPopupWindow {
    public GalleyListPopView(Context context) {
        super(context);
    }
}
