/*
 * Adapts a list to a grid by delegating each cell to a holder class instantiated reflectively. The
 * holder builds its own view, keeps the listeners handed to it at creation, and binds a cell
 * through showData with the position and the whole list. Views are reused through their tag,
 * except during a MyGridView measure pass, when fresh unbound views are made.
 */
package com.mivatec.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatec.widget.MyGridView;

import java.util.ArrayList;

/**
 * Grid适配器，由ViewHolder类创建并填充视图
 */
public class EditImageGridAdapter<T> extends BaseAdapter {
    private Context mContext;
    private ArrayList<T> mDataList;

    /**
     * Instantiated with newInstance, so the holder class needs an accessible no-argument
     * constructor; otherwise the exception is printed and getView returns the convertView it
     * received, which may be null.
     */
    private Class<ChildClickViewHolder> holderClass;
    private ViewHolderOnShowDataListener mOnShowDataListener;
    private OnChildBtnListener mOnChildBtnListener;

    public EditImageGridAdapter(Context context, ArrayList<T> items, Class<ChildClickViewHolder> holderClass, ViewHolderOnShowDataListener onShowDataListener) {
        this.mContext = context;
        this.mDataList = items;
        this.holderClass = holderClass;
        this.mOnShowDataListener = onShowDataListener;
    }

    public EditImageGridAdapter(Context context, ArrayList<T> items, Class<ChildClickViewHolder> holderClass) {
        this(context, items, holderClass, null);
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the element; holders read data from the list given to
        // showData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        try {
            ChildClickViewHolder holder;
            // 测量时只创建视图，不填充数据
            if (viewGroup instanceof MyGridView && ((MyGridView) viewGroup).isOnMeasure) {

                // While isOnMeasure is set, any recycled view is ignored and a new holder is made.
                holder = holderClass.newInstance();
                holder.setViewHolderOnShowDataListener(mOnShowDataListener);
                holder.setChildBtnLisener(mOnChildBtnListener);

                view = holder.createView(LayoutInflater.from(mContext));
                view.setTag(holder);
            } else {
                if (view == null) {
                    holder = holderClass.newInstance();
                    holder.setViewHolderOnShowDataListener(mOnShowDataListener);
                    holder.setChildBtnLisener(mOnChildBtnListener);
                    view = holder.createView(LayoutInflater.from(mContext));
                    view.setTag(holder);
                } else {
                    // The tag holds the holder, so a recycled view is rebound by calling showData
                    // with the new position.
                    holder = (ChildClickViewHolder) view.getTag();
                }
                holder.showData(i, mDataList);
            }


        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return view;

    }

    public interface ChildClickViewHolder<T> {
        View createView(LayoutInflater inflater);

        void showData(int i, ArrayList<T> dataList);

        void setViewHolderOnShowDataListener(ViewHolderOnShowDataListener listener);

        void setChildBtnLisener(EditImageGridAdapter.OnChildBtnListener onChildBtnListener);
    }

    public interface ViewHolderOnShowDataListener<T> {
        void onShowData(int i, T data, View itemView);
    }

    /**
     * Listeners reach holders only when they are created, so holders made before this call keep
     * the old listener, which is null by default.
     */
    public void setChildBtnLisener(OnChildBtnListener onChildBtnListener) {
        this.mOnChildBtnListener = onChildBtnListener;
    }

    public interface OnChildBtnListener {
        void onChildListener(int view);
    }
}
