/*
 * Builds the swipe menu for list rows: each create call appends one delete item, coloured from app
 * resources and labelled with R.string.detele.
 */
package com.mivatec.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenu;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenuCreator;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenuItem;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.utils.Utility;

public class SwipeDeleteMenuCreator implements SwipeMenuCreator {
    @Override
    public void create(SwipeMenu menu) {
        // Resources come from the static MyApplication.appContext, not from the menu, so that
        // field must be set before any menu is built.
        final Context appContext= MyApplication.appContext;
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                MyApplication.appContext);

        deleteItem
                .setBackground(new ColorDrawable(MyApplication.appContext.getResources().getColor(R.color.default_bg_color_r1)));

        deleteItem
                .setTitle(R.string.detele);
        deleteItem.
                setTitleColor(appContext.getResources().getColor(R.color.default_bg_color_f));

        deleteItem.setTitleSize(15);
        // The 65 dp width is converted to pixels by Utility.Densitys.dip2px before setWidth
        // receives it.
        deleteItem.setWidth(Utility.Densitys.dip2px(appContext, 65.0f));


        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
