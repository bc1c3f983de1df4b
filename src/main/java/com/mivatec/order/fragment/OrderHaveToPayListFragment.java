package com.mivatec.order.fragment;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestHandle;
import com.mivatec.order.OrderNetController;
import com.mivatec.order.entity.IOrderEntity;
import com.mivatec.order.viewholder.OrderHavePayListViewHolder;
import com.mivatec.widget.adapter.BaseListAdapter;

public class OrderHaveToPayListFragment extends BaseOrderListFragment {
    @Override
    public RequestHandle startNetWork() {
        // Always asks for page "1" with the paid status, so each refresh reloads only the first
        // page.
        return OrderNetController.getInstance().searchHaveToPayOrderList(this, "1");
    }

    @Override
    protected void setListAdapter(ListView list, IOrderEntity data) {
        // A result with no list shows no rows, as the no-data icon says.
        if (list != null && data !=null) {
            ListAdapter adapter = list.getAdapter();
            if (adapter == null) {
                mAdapter = new BaseListAdapter(getActivity(), data.getOrderItemEntity(), OrderHavePayListViewHolder.class);
                list.setAdapter(mAdapter);
            } else {
                // Each result brings its own list, so a new adapter shows it.
                list.setAdapter(mAdapter = new BaseListAdapter(getActivity(), data.getOrderItemEntity(), OrderHavePayListViewHolder.class));
            }
        }
    }

}
