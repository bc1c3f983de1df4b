/*
 * Shared base for the three order tabs. Each tab shows a pull-to-refresh list and fills it from a
 * query result. showData triggers autoDelayedRefresh, and the refresh layout then calls
 * onRefreshBegin, which asks the subclass's startNetWork for a request and keeps its handle. That
 * request reports back to onSuccess or onFailure on this fragment. onSuccess stores the result,
 * switches the empty icon and has the subclass build the adapter, and both callbacks stop the
 * refresh spinner. onDestroyView and OnPageCancel cancel the stored handle.
 */
package com.mivatec.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.order.entity.IOrderEntity;
import com.mivatec.order.entity.OrderListItemEntity;
import com.mivatec.order.responser.OrderResponser;
import com.mivatec.tabmodel.fragment.LazyFragment;
import com.mivatec.webview.WebUIManager;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.adapter.BaseListAdapter;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 订单列表的基类
 */
public abstract class BaseOrderListFragment extends LazyFragment implements
        PullToRefreshConfigBuidler.OnRefreshBeginListener, AbsListView.OnScrollListener,
        Callback<OrderResponser>, AdapterView.OnItemClickListener {

    /**
     * Set by subclasses in setListAdapter and replaced with a new adapter on each successful
     * result.
     */
    protected BaseListAdapter mAdapter;

    private PtrFrameLayout mPtrClassicFrameLayout;
    private ListView mList;
    /**
     * Added in findView, so it takes list position 0 and moves every order row down by one.
     */
    private View mListHead;
    private View mNoDataIcon;

    /**
     * The latest successful result; onItemClick reads the tapped row from it.
     */
    private IOrderEntity mOrderData;
    /**
     * Handle of the latest request, kept so it can be cancelled.
     */
    private RequestHandle mRequestHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated here so that findView can add it before any adapter is set; older
        // platform versions require that order for addHeaderView.
        mListHead = inflater.inflate(R.layout.placeholder_header, null);
        View contentView = inflater.inflate(R.layout.order_list_layout, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found first, because initView and setListner both use them.
        findView(view);
        initView();
        setListner();
    }

    private void findView(View parent) {
        mPtrClassicFrameLayout = (PtrFrameLayout) parent.findViewById(R.id.rotate_header_list_view_frame);
        mList = (ListView) parent.findViewById(R.id.rotate_header_list_view);
        mNoDataIcon = parent.findViewById(R.id.no_data_icon);
        mList.addHeaderView(mListHead);
    }

    private void initView() {
        // Registers this fragment as the refresh listener, so every pull-down calls
        // onRefreshBegin.
        PullToRefreshConfigBuidler.initDefaultConfig(MyApplication.appContext, mPtrClassicFrameLayout, this);
    }

    private void setListner() {
        mList.setOnScrollListener(this);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still running, so its callback doesn't update views that are gone.
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
        }
    }

    @Override
    protected void showData(Bundle savedInstanceState) {
        super.showData(savedInstanceState);
        // The first query starts here, when showData is called, and not when the view is created.
        mPtrClassicFrameLayout.autoDelayedRefresh();
      }

    private void setData() {
        setListAdapter(mList, mOrderData);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each pull starts a new request and overwrites the handle, so only the latest request can
        // be cancelled.
        mRequestHandle = startNetWork();
    }

    public abstract RequestHandle startNetWork();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mRequestHandle != null && mRequestHandle.isCancelled()) {
            if (visibleItemCount < totalItemCount) {
                int startRequest = totalItemCount - visibleItemCount;
                int visiblePosition = firstVisibleItem + visibleItemCount;
            }
        }
    }

    @Override
    public void onSuccess(OrderResponser result) {
        // Stored before setData runs, so setListAdapter and onItemClick see the same result.
        mOrderData = result.getEntity();
        // Runs even when the result is null or empty. An empty result then shows no rows, so the
        // rows always match the orders onItemClick indexes.
        setNoDataIconvisibility(mOrderData);
        setData();
        dissmisPregress();
    }

    private void setNoDataIconvisibility(IOrderEntity orderData) {
        // The icon shows for a null result, a null list or an empty list, and is hidden only when
        // there is at least one row.
        if (orderData != null && orderData.getOrderItemEntity() !=null &&orderData.getOrderItemEntity().size() > 0) {
            mNoDataIcon.setVisibility(View.GONE);
        } else {
            mNoDataIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        // Only the spinner is stopped, so the list keeps whatever the last success showed.
        dissmisPregress();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveListStatus(outState);
    }

    private void saveListStatus(Bundle outState) {

    }

    private void dissmisPregress() {
        // Called after both success and failure, so the refresh animation stops either way.
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void OnPageCancel() {
        mRequestHandle.cancel(true);
        dissmisPregress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if(position > 0) {
            ArrayList<OrderListItemEntity> orderList = mOrderData.getOrderItemEntity();
            if(orderList != null && orderList.size() > 0) {
                // The header shifts rows by one: tapping the first order gives position 1 and
                // reads index 0, and position 3 reads index 2.
                String detailUrl = orderList.get(position - 1).detail_url;
                openOrderDetailPage(detailUrl);
            }
        }
    }

    protected void openOrderDetailPage(String detailUrl) {
        // The host activity is cast to BaseActivity, so this fragment must live in one; the page
        // title is the order_detail string.
        WebUIManager.getInstance().openWebViewPage((BaseActivity)getActivity(), detailUrl, getString(R.string.order_detail));
    }

    protected abstract void setListAdapter(ListView list, IOrderEntity data);
}
