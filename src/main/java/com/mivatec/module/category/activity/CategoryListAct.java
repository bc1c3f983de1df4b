/*
 * Shows a paged, pull-to-refresh list of entries for the category named in the intent's title
 * extra. Opening the screen or pulling down requests page 0 and replaces the list. Pulling up
 * requests the next page and appends to it, and mMorePageNumber tracks the last page that returned
 * rows. Every response goes through the callback in initChosenNameCardList, which fills the shared
 * categoryList through initChosenUserCardList and then swaps header and footer views: an error
 * header on failure, a join header when the list is empty, and a short-list footer when it holds 1
 * to 9 rows. Tapping a row opens its access URL in ServiceDetailsAct.
 */
package com.mivatec.module.category.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.category.adapter.CategryTypeListAdapter;
import com.mivatec.module.category.domain.CategoryListBean;
import com.mivatec.module.category.domain.CategoryListResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAct extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Intent extra key for the category name; the same value is the screen title, the request
     * query and part of the empty-state labels.
     */
    public static final String TITLE = "title";
    @ViewInject(R.id.pullToRefresh)
    private PullToRefreshListView pullToRefresh;
    /**
     * Inner ListView of pullToRefresh; the adapter, the click listener and all header and footer
     * views are attached to it, not to the wrapper.
     */
    private ListView lv_content;
    private TextView tv_reload, tv_mivatec_city_info, tv_be_mivatec, joinUs, joinUsInfo;
    /**
     * Inflated once in initViews with no parent and reused afterwards, only ever added to or
     * removed from lv_content as the data state changes.
     */
    private View noDataView, errorView, joinView;
    private CategryTypeListAdapter homeUserCardAdapter;
    /**
     * Shared backing list: the adapter is built on this same instance, so it is changed in place
     * with clear and addAll, never reassigned.
     */
    private ArrayList<CategoryListBean> categoryList = new ArrayList<CategoryListBean>();
    /**
     * Last page number that returned rows while paging; reset to 0 on a refresh, so the first
     * pull-up asks for page 1.
     */
    private int mMorePageNumber = 0;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_categorylist;
    }

    @Override
    protected void initViews() {
        showTitleLeftBtn();
        String title = getIntent().getStringExtra(TITLE);
        setTitleMiddleText(title);
        setSwipeBackEnable(true);
        //下拉刷新
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(this);
        lv_content = pullToRefresh.getRefreshableView();
        initListener();

        // The joinUs and tv_be_mivatec lookups use the same id but search different inflated
        // trees, so each finds its own view.
        noDataView = View.inflate(this, R.layout.listviewempty_lessten, null);
        joinView = View.inflate(this, R.layout.listviewempty_nodata, null);
        errorView = View.inflate(this, R.layout.listviewempty_error, null);
        tv_reload = (TextView) errorView.findViewById(R.id.tv_reload);
        tv_mivatec_city_info = (TextView) noDataView.findViewById(R.id.tv_mivatec_city_info);
        tv_be_mivatec = (TextView) noDataView.findViewById(R.id.tv_be_mivatec);
        joinUs = (TextView) joinView.findViewById(R.id.tv_be_mivatec);
        joinUsInfo = (TextView) joinView.findViewById(R.id.tv_city_category);

        initChosenNameCardList("0", false);
    }

    /**
     * Requests one page of ten items for the title's category. Page "0" with loadMore false
     * reloads from scratch, and any other page with loadMore true appends. Both callbacks end with
     * onRefreshComplete, so the pull indicator stops however the request ends.
     */
    private void initChosenNameCardList(final String page, final boolean loadMore) {
        String title = getIntent().getStringExtra(TITLE);
        HomeDataTool.getInstance().getClassifyMoreInfo(true, this, title, page, "10", "0",
                new VolleyCallBack<CategoryListResult>() {
                    @Override
                    public void loadSucceed(final CategoryListResult informationListResult) {
                        // An answer ends an earlier failure's error header.
                        lv_content.removeHeaderView(errorView);
                        // Rows are taken only when the result code equals "000000"; on any other
                        // code the list stays as it was, but the header and footer checks below
                        // still run.
                        if (informationListResult.getRetCode().equals("000000")) {

                            initChosenUserCardList(informationListResult.getData().getClassifyContentList(),
                                    loadMore);
                            if (!loadMore) {
                                mMorePageNumber = 0;
                            }

                            // Example: after a refresh the counter is 0, so pull-up asks for page
                            // 1; if 8 rows come back it becomes 1 and the next pull-up asks for
                            // page 2. An empty page leaves the counter unchanged, so the same page
                            // is asked for again, and the no-more-data tip is shown.
                            if (informationListResult.getData().getClassifyContentList().size() > 0 && loadMore) {
                                mMorePageNumber++;
                            }
                            if (informationListResult.getData().getClassifyContentList().size() == 0) {
                                Tips.instance.tipShort("没有更多数据了", false);
                            }
                        }

                        if (categoryList.size() == 0) {
                            // Adding only while exactly one header is present keeps repeated empty
                            // responses from attaching joinView more than once.
                            if(lv_content.getHeaderViewsCount()==1){
                                lv_content.addHeaderView(joinView);
                                // The empty and short-list states exclude each other, so the
                                // short-list footer goes when the join header comes in.
                                lv_content.removeFooterView(noDataView);
                                String cityName = PreferenceHelper.getString("cityName", "");
                                String title = getIntent().getStringExtra(TITLE);
                                // The label joins city and category, e.g. stored cityName "Paris"
                                // and title "Design" give "Paris·Design类".
                                joinUsInfo.setText(cityName + "·" + title + "类");
                                joinUs.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Stores the flag in preferences before finishing, so it
                                        // is already saved when this screen closes.
                                        PreferenceHelper.putString("becometeenkerflag", "1");
                                        finish();
                                    }
                                });
                            }

                        } else {
                            lv_content.removeHeaderView(joinView);
                        }

                        // Short-list footer for 1 to 9 rows, fewer than the page size of ten sent
                        // with each request; 0 rows is the join header's case, and 10 or more
                        // removes the footer.
                        if (categoryList.size() < 10 && categoryList.size() > 0) {
                            // Requiring exactly one footer keeps repeated short responses from
                            // adding noDataView twice.
                            if(lv_content.getFooterViewsCount()==1){
                                lv_content.addFooterView(noDataView);
                                String cityName = PreferenceHelper.getString("cityName", "");
                                String title = getIntent().getStringExtra(TITLE);
                                tv_mivatec_city_info.setText(cityName + "·" + title + "类");
                                tv_be_mivatec.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PreferenceHelper.putString("becometeenkerflag", "1");
                                        finish();
                                    }
                                });
                            }
                        } else {
                            lv_content.removeFooterView(noDataView);
                        }

                        pullToRefresh.onRefreshComplete();
                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                        // The error view becomes a header only when exactly one header is present,
                        // so repeated failures add it once; the next successful response removes
                        // it first thing.
                        if(lv_content.getHeaderViewsCount()==1){
                            lv_content.addHeaderView(errorView);
                        }else{
                            lv_content.removeFooterView(errorView);
                        }
                        // Retry reloads from page 0 and drops any paging progress.
                        tv_reload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initChosenNameCardList("0", false);
                            }
                        });
                        pullToRefresh.onRefreshComplete();
                    }
                });
    }

    /**
     * Replaces the rows on a refresh or appends them on load-more. The adapter is created on the
     * first data and afterwards only notified, which works because it holds categoryList itself.
     */
    private void initChosenUserCardList(List<CategoryListBean> informationIndexList, boolean loadMore) {
        if (!loadMore) {
            categoryList.clear();
        }
        categoryList.addAll(informationIndexList);
        if (homeUserCardAdapter == null) {
            homeUserCardAdapter = new CategryTypeListAdapter(CategoryListAct.this, categoryList);
            lv_content.setAdapter(homeUserCardAdapter);
        } else {
            homeUserCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initChosenNameCardList("0", false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        initChosenNameCardList(String.valueOf(mMorePageNumber + 1), true);
    }

    private void initListener() {
        lv_content.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions include header views, so they are subtracted: with two headers,
        // position 3 maps to categoryList index 1.
        int headerCount = lv_content.getHeaderViewsCount();
        lv_content.getFooterViewsCount();
        position = position - headerCount;
        // footer views lie past the end of the data list
        if (position >= 0 && position < categoryList.size()) {
            CategoryListBean categoryListBean = categoryList.get(position);
            Intent intent = new Intent(CategoryListAct.this, ServiceDetailsAct.class);
            // ServiceDetailsAct receives the row's access URL and name under the url and title
            // extras.
            intent.putExtra("url", categoryListBean.getAccessUrl());
            intent.putExtra("title", categoryListBean.getName());
            startActivity(intent);
        }

    }

}
