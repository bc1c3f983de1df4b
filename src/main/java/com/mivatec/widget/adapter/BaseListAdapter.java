/*
 * Generic adapter that hands row creation and binding to a holder type chosen by the caller.
 * getView makes a new holder for each new row and stores it as the row's tag. On reuse it reads
 * the holder back and binds the current position. The holder gets the whole list plus the position
 * and picks its own item.
 */
package com.mivatec.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter whose rows are made and filled by a ViewHolderBase class, built by reflection (it
 * needs a public no-argument constructor) and kept as the row's tag.
 */
public class BaseListAdapter<T> extends BaseAdapter {

    public interface ViewHolderBase<T> {
        View createView(LayoutInflater inflater);

        void showData(int position, ArrayList<T> itemData);
    }

    private final Context mContext;
    private final ArrayList<T> mDataList;
    private final Class<? extends ViewHolderBase<T>> mHolderClass;

    public BaseListAdapter(Context context, ArrayList<T> dataList, Class<? extends ViewHolderBase<T>> holderClass) {
        mContext = context;
        mDataList = dataList;
        mHolderClass = holderClass;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem or getView for
        // anything.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        if (convertView == null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Failures are
                // rethrown unchecked because getView cannot throw checked exceptions.
                holder = mHolderClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            convertView = holder.createView(LayoutInflater.from(mContext));
            convertView.setTag(holder);
        } else {
            // The unchecked cast relies on every row having been made in the branch above, with
            // its holder as the tag.
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, mDataList);
        return convertView;
    }
}
