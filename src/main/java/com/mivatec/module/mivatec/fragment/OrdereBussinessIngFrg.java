/*
 * Lists merchant orders in a pull-to-refresh view, fetching pages of ten with type argument "1"
 * for the merchant code held in preferences. Loads start from initViews, from becoming visible and
 * from both pull gestures, all through initOrderList. Its response handler passes rows to
 * initOrderListData, keeps the page counter and toggles an empty-state header whose buttons call
 * the OrderCloseCallback. A row tap opens ServiceDetailsAct with a URL made from the stored config
 * prefix plus the tapped order's number.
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

public class OrdereBussinessIngFrg extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Set from the visibility hint; lazyLoad requests data only while it is true.
     */
    private boolean isVisible;
    @ViewInject(R.id.pullToRefresh)
    private PullToRefreshListView pullToRefresh;

    private ListView lv_content;

    /**
     * The adapter holds this list instance, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<MerchantOrderListEntity> orderListEntities = new ArrayList<MerchantOrderListEntity>();

    private MerchantOrderListAdapter orderIngOrderListAdapter;

    /**
     * Tracks the last page appended by pull-up; a refresh sets it back to 0.
     */
    private int mMorePageNumber = 0;

    private View noDataView;
    /**
     * Set through setListener and called by the empty-state buttons when they are tapped.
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
        return R.layout.frg_business_ing_order;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible reloads page "0" and replaces the rows.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad(true);
        } else {
            isVisible = false;
        }
    }

    protected void lazyLoad(boolean needDialog) {
        if (isVisible) {
            initOrderList("1", "0", false);
        }
    }

    @Override
    protected void initViews() {
        public_title.setVisibility(View.GONE);
        pullToRefresh.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(this);
        lv_content = pullToRefresh.getRefreshableView();
        initListener();
        // Inflated once and reused; it becomes a list header only when a result leaves no rows.
        noDataView = View.inflate(getActivity(), R.layout.listviewempty_empty, null);
        tv_study = (TextView) noDataView.findViewById(R.id.tv_study);
        tv_share = (TextView) noDataView.findViewById(R.id.tv_share);
        tv_call = (TextView) noDataView.findViewById(R.id.tv_call);
        initOrderList("1", "0", false);
    }

    private TextView tv_study, tv_share, tv_call;


    /**
     * loadMore chooses between appending the page and replacing the rows. Success or failure, the
     * pull indicator is stopped at the end.
     */
    private void initOrderList(String type, String pageNo, final boolean loadMore) {
        String merchantCode = PreferenceHelper.getString("merchantCode", "");
        SelfDataTool.getInstance().getMerchantOrderList(true, getActivity(), merchantCode,
                type, pageNo, "10", new VolleyCallBack<MerchantOrderListResult>() {
                    @Override
                    public void loadSucceed(MerchantOrderListResult result) {
                        // A non-success return code skips all updates except stopping the
                        // indicator.
                        if (result.getRetCode().equals("000000")) {
                            initOrderListData(result.getData().getOrderList(), loadMore);
                            if (!loadMore) {
                                mMorePageNumber = 0;
                            }
                            // The counter rises only for a non-empty appended page. Starting at 0,
                            // a pull-up for "1" that returns rows makes it 1; if the pull-up for
                            // "2" returns nothing it stays 1, and the next pull-up requests "2"
                            // again.
                            if (result.getData().getOrderList().size() > 0
                                    && loadMore) {
                                mMorePageNumber++;
                            }
                            if (orderListEntities.size() == 0) {
                                // The header is added only when exactly one header view is
                                // present, which keeps it from being added twice on repeated empty
                                // results.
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
                                // Removes the empty-state header once at least one row exists.
                                lv_content.removeHeaderView(noDataView);
                            }
                        }
                        pullToRefresh.onRefreshComplete();
                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                        pullToRefresh.onRefreshComplete();
                    }
                });
    }

    /**
     * The first call creates the adapter over orderListEntities; later calls reuse it and only
     * notify.
     */
    private void initOrderListData(List<MerchantOrderListEntity> list, boolean loadMore) {
        if (!loadMore) {
            orderListEntities.clear();
        }
        orderListEntities.addAll(list);
        if (orderIngOrderListAdapter == null) {
            orderIngOrderListAdapter = new MerchantOrderListAdapter(getActivity(), orderListEntities);
            lv_content.setAdapter(orderIngOrderListAdapter);
        } else {
            orderIngOrderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initOrderList("1", "0", false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Page numbers travel as strings; pull-up asks for the page after the last one appended.
        initOrderList("1", String.valueOf(mMorePageNumber + 1), true);
    }

    private void initListener() {
        lv_content.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = lv_content.getHeaderViewsCount();
        // Header views take the first positions, so they are subtracted. With two headers,
        // position 3 selects entry 1.
        int myposition = position - headerViewCount;
        if (myposition >= 0) {
            Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
            intent.putExtra("title", "订单详情");
            // The URL is the configured merchant order detail prefix with the order number
            // concatenated onto it.
            ConfigResult configResult = (ConfigResult) PreferenceHelper.readObject(getActivity(), "config");
            String url = configResult.getData().getMerchantOrderDetailPrefixUrl();
            url += orderListEntities.get(myposition).getOrderNo();
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
