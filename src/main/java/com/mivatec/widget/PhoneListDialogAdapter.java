/*
 * Adapts a list of phone-number strings to centred text rows. The list is kept by reference, so a
 * caller that changes it must then call notifyDataSetChanged.
 */
package com.mivatec.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.webview.edit.Density;

import java.util.ArrayList;

/**
 * Rows of phone numbers for CustomTelListDialog; getItem is the number.
 */
public class PhoneListDialogAdapter extends BaseAdapter {

    private final ArrayList<String> mPhones;
    private final Context mContext;

    public PhoneListDialogAdapter(ArrayList<String> phones, Context context) {
        mPhones = phones;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPhones.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is cast straight to TextView, which holds because this adapter only
        // ever makes TextViews. Styling is set once at creation, and only the text changes on
        // reuse.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            row.setGravity(Gravity.CENTER);
            row.setMinHeight(Density.dp2px(mContext, 48));
            row.setTextSize(17);
            row.setTextColor(0xFF2D8CF0);
        }
        row.setText(mPhones.get(position));
        return row;
    }
}
