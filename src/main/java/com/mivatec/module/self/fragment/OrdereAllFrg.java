/*
 * Shows the user's orders of type "3", ten per request, in a pull-to-refresh list, and opens an
 * order's detail page when a row is tapped. Setting up the views and becoming visible both load
 * page 0 and replace the list. Pulling down does the same, and pulling up fetches the next page
 * and appends it. The network callback updates orderList, the page counter and the empty-state
 * header in that order. The adapter reads orderList directly, so row taps index into it.
 */
package com.mivatec.module.self.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.base.BaseFragment;
import com.mivatec.module.self.adapter.OrderListAdapter;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.module.self.domain.OrderListBean;
import com.mivatec.module.self.domain.OrderListEntity;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.self.interfaces.OrderNoDataOnClickListener;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.ArrayList;
import java.util.List;

public class OrdereAllFrg extends BaseFragment implements OnItemClickListener,
		OnRefreshListener2 {
	/**
	 * Written by setUserVisibleHint and checked by lazyLoad; a reload runs only while it is true.
	 */
	private boolean isVisible;
	@ViewInject(R.id.pullToRefresh)
	private PullToRefreshListView pullToRefresh;
	private TextView tv_gotomaintab;
	private View noDataView;
	private ListView lv_content;
	private ArrayList<OrderListBean> orderList = new ArrayList<OrderListBean>();
	private OrderListAdapter orderIngOrderListAdapter;
	/**
	 * Number of the last page appended by pull-up, reset to 0 after any first-page load; pull-up
	 * requests this plus one.
	 */
	private int mMorePageNumber = 0;
	private OrderNoDataOnClickListener listener;

	public OrderNoDataOnClickListener getListener() {
		return listener;
	}

	/**
	 * The empty view's button calls this listener with no null check, so it must be set before
	 * that view can be tapped.
	 */
	public void setListener(OrderNoDataOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getChildInflateLayout() {
		return R.layout.frg_evaluate_order;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible to the user, the first page is fetched again.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad(true);
		} else {
			isVisible = false;
		}
	}

	protected void lazyLoad(boolean needDialog) {
		if (isVisible) {
			initOrderList("3", "0", false);
		}

	}

	@Override
	protected void initViews() {
		public_title.setVisibility(View.GONE);
		pullToRefresh.setMode(Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		lv_content = pullToRefresh.getRefreshableView();
		initListener();
		noDataView = View.inflate(getActivity(),
				R.layout.listviewempty_userordernodata, null);
		tv_gotomaintab = (TextView) noDataView
				.findViewById(R.id.tv_gotomaintab);
		initOrderList("3", "0", false);
	}

	private void initOrderList(String type, String pageNo,
			final boolean loadMore) {
		String uid = PreferenceHelper.getString("uid", "");
		SelfDataTool.getInstance().getUserOrderList(true, getActivity(), uid,
				type, pageNo, "10", new VolleyCallBack<OrderListEntity>() {

					@Override
					public void loadSucceed(OrderListEntity result) {
						// Any other return code leaves the list, the counter and the empty header
						// as they were.
						if (result.getRetCode().equals("000000")) {
							initOrderListData(result.getData().getOrderList(),
									loadMore);
							if (!loadMore) {
								mMorePageNumber = 0;
							}
							// The counter advances only when a pull-up brings back orders. For
							// example, counter 0 makes pull-up send page "1"; if orders come back
							// it becomes 1 and the next pull-up sends "2". If the page comes back
							// empty it stays at 0, so "1" is requested again.
							if (result.getData().getOrderList().size() > 0
									&& loadMore) {
								mMorePageNumber++;
							}
							if (orderList.size() == 0) {
								// The empty view is added only when exactly one header is present;
								// once it is added the count is 2, so repeated empty responses do
								// not add it twice.
								if (lv_content.getHeaderViewsCount() == 1) {
									lv_content.addHeaderView(noDataView);
									tv_gotomaintab
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													listener.OnClick();
												}
											});
								}
							} else {
								lv_content.removeHeaderView(noDataView);
							}
						}
						// Runs after every success, whatever the return code, so the pull
						// indicator always stops.
						pullToRefresh.onRefreshComplete();
					}

					@Override
					public void loadFailed(VolleyError error) {
						// A failed request leaves the current list as it is and only stops the
						// indicator.
						pullToRefresh.onRefreshComplete();
					}

				});

	}

	private void initOrderListData(List<OrderListBean> list, boolean loadMore) {
		if (!loadMore) {
			orderList.clear();
		}
		orderList.addAll(list);

		// The adapter is created on the first successful load and wraps orderList itself, so later
		// loads only need to notify it.
		if (orderIngOrderListAdapter == null) {
			orderIngOrderListAdapter = new OrderListAdapter(getActivity(),
					orderList);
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
		initOrderList("3", "0", false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		initOrderList("3", String.valueOf((mMorePageNumber + 1)), true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerViewsCount = lv_content.getHeaderViewsCount();
		// Positions count header views, so the header count is subtracted to reach the orderList
		// index. For example, with one header, position 1 is order 0. Taps on headers give a
		// negative index and are ignored.
		int newPosition = position - headerViewsCount;
		if (newPosition >= 0) {
			Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
			intent.putExtra("title", "订单详情");
			ConfigResult configResult = (ConfigResult) PreferenceHelper
					.readObject(getActivity(), "config");
			String url = configResult.getData().getUserOrderDetailPrefixUrl();
			url += orderList.get(newPosition).getOrderNo();
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
}
