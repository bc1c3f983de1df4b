/*
 * Shows every merchant order in a pull-to-refresh list and pages through it 10 at a time. Each
 * load goes through initOrderList, which calls SelfDataTool with the stored merchantCode. On a
 * success code, initOrderListData replaces or extends orderListEntities, and the adapter shares
 * that list. Pulling down reloads page "0", and pulling up asks for the page after
 * mMorePageNumber. An empty result adds a header whose buttons call the OrderCloseCallback, and
 * tapping an order opens its detail URL.
 */
package com.mivatec.module.mivatec.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.base.BaseFragment;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.mivatec.adapter.MerchantOrderListAdapter;
import com.mivatec.module.mivatec.domain.MerchantOrderListEntity;
import com.mivatec.module.mivatec.domain.MerchantOrderListResult;
import com.mivatec.module.mivatec.interfaces.OrderCloseCallback;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 全部
 */
public class OrdereBusinessAllFrg extends BaseFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.pullToRefresh)
    private PullToRefreshListView pullToRefresh;
    private ListView lv_content;

    private TextView tv_study;
    private TextView tv_share;
    private TextView tv_call;

    private View noDataView;
    /**
     * Passed by reference to the adapter, so clearing or appending here and then notifying the
     * adapter changes what the list shows.
     */
    private ArrayList<MerchantOrderListEntity> orderListEntities = new ArrayList<>();
    private MerchantOrderListAdapter orderIngOrderListAdapter;
    /**
     * Index of the last page loaded. It resets to 0 on a refresh and goes up only when a load-more
     * page returns orders. For example, after a refresh a pull-up asks for "1". If that page has
     * items the index becomes 1 and the next pull-up asks for "2"; if it is empty, the same page
     * is asked for again.
     */
    private int mMorePageNumber = 0;
    private boolean isVisible;
    /**
     * Must be set before the empty-state buttons are tapped, since their handlers call it without
     * a null check.
     */
    private OrderCloseCallback listener;

    public OrderCloseCallback getListener() {
        return listener;
    }

    public void setListener(OrderCloseCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.frg_business_all_order;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from the first page each time the fragment becomes visible to the user.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad(true);
        } else {
            isVisible = false;
        }
    }

    protected void lazyLoad(boolean needDialog) {
        // The needDialog argument does not affect the request.
        if (isVisible) {
            initOrderList("4", "0", false);
        }
    }

    @Override
    protected void initViews() {
        public_title.setVisibility(View.GONE);
        // BOTH enables pull-down refresh as well as pull-up loading.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);//支持下拉刷新和上拉加载
        pullToRefresh.setOnRefreshListener(this);
        lv_content = pullToRefresh.getRefreshableView();
        initListener();
        // Inflated once and reused as a list header whenever the result is empty.
        noDataView = View.inflate(getActivity(), R.layout.listviewempty_empty, null);
        tv_study = (TextView) noDataView.findViewById(R.id.tv_study);
        tv_share = (TextView) noDataView.findViewById(R.id.tv_share);
        tv_call = (TextView) noDataView.findViewById(R.id.tv_call);
        // Loads at view setup too, so a fragment that is visible at creation can request the first
        // page twice.
        initOrderList("4", "0", false);
    }

    private void initOrderList(String type, String pageNo, final boolean loadMore) {
        String merchantCode = PreferenceHelper.getString("merchantCode", "");
        // The page size is fixed at "10", and the request passes true as its first argument on
        // every call.
        SelfDataTool.getInstance().getMerchantOrderList(true, this.getActivity(), merchantCode, type, pageNo, "10", new VolleyCallBack<MerchantOrderListResult>() {
            @Override
            public void loadSucceed(MerchantOrderListResult result) {
                // Only a success code changes the list, page index or empty header. Every response
                // still ends the refresh spinner below.
                if (result.getRetCode().equals("000000")) {
                    initOrderListData(result.getData().getOrderList(), loadMore);
                    if (!loadMore)
                        mMorePageNumber = 0;
                    if (result.getData().getOrderList().size() > 0 && loadMore)
                        mMorePageNumber++;
                    if (orderListEntities.size() == 0) {
                        // The empty view is added only while exactly one header exists, so
                        // repeated empty results do not stack it.
                        if (lv_content.getHeaderViewsCount() == 1) {
                            lv_content.addHeaderView(noDataView);
                            tv_study.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.orderStudy();

                                }
                            });
                            tv_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.orderShare();
                                }
                            });
                            tv_call.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.orderCall();
                                }
                            });
                        }
                    } else {
                        // Removing the header once orders exist also drops its offset from item
                        // positions.
                        lv_content.removeHeaderView(noDataView);
                    }
                }
                // Called on the failure path too, so the pull indicator never stays spinning.
                pullToRefresh.onRefreshComplete();
            }

            @Override
            public void loadFailed(VolleyError error) {
                pullToRefresh.onRefreshComplete();
            }
        });
    }

    private void initOrderListData(List<MerchantOrderListEntity> list, boolean loadMore) {
        // A refresh replaces the list, while a load-more keeps the earlier pages and appends the
        // new one.
        if (!loadMore)
            orderListEntities.clear();
        orderListEntities.addAll(list);
        // The adapter is created lazily on the first successful load; later loads only notify it.
        if (orderIngOrderListAdapter == null) {
            orderIngOrderListAdapter = new MerchantOrderListAdapter(this.getActivity(), orderListEntities);
            lv_content.setAdapter(orderIngOrderListAdapter);
        } else {
            orderIngOrderListAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        lv_content.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initOrderList("4", "0", false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the page after the last one loaded, and passes true so the results are
        // appended.
        initOrderList("4", (mMorePageNumber + 1) + "", true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = lv_content.getHeaderViewsCount();// 获取头部的数目
        // Item positions include header views. With one header, position 1 maps to order 0, and
        // tapping the header gives -1, which is ignored.
        int newPosition = position - headerViewsCount;
        if (newPosition >= 0) {
            // 商家中心订单详情
            Intent intent = new Intent(this.getActivity(), ServiceDetailsAct.class);
            intent.putExtra("title", "订单详情");
            ConfigResult configResult = (ConfigResult) PreferenceHelper.readObject(this.getActivity(), "config");
            // The detail URL is the cached config prefix followed by the order number. It needs a
            // ConfigResult saved under "config".
            String url = configResult.getData().getMerchantOrderDetailPrefixUrl();
            url += orderListEntities.get(newPosition).getOrderNo();
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
