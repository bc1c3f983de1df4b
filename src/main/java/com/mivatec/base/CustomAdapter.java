/*
 * Supplies count, item and id from the shared list, so subclasses only build rows.
 */
package com.mivatec.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类。保存调用方传入的 list 引用（不拷贝），调用方修改 list 后
 * 调用 notifyDataSetChanged() 即可刷新；子类只需实现 getView。
 */
public abstract class CustomAdapter<T> extends BaseAdapter {

    protected List<T> list;

    public CustomAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty adapter instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids change when items move within the list.
        return position;
    }
}
