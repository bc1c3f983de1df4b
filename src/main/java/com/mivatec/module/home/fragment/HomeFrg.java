/*
 * Drives the home screen, a pull-to-refresh list whose optional header is the banner and whose
 * rows are chosen name cards for the stored city. initViews, a pull-down and a city change seen in
 * onResume each request the banner and the first card page; a pull-up requests the next page and
 * appends it. City code and name are read from PreferenceHelper for every request. Results with
 * retCode "000000" update the views, and the banner and first-page results are saved with
 * PreferenceHelper.saveObject. Failed requests fall back to those saved results. Tapping a card
 * opens ServiceDetailsAct with the card's URL and name.
 */
package com.mivatec.module.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.base.BaseFragment;
import com.mivatec.module.home.activity.SelectCityAct;
import com.mivatec.module.home.adapter.HTopBanner;
import com.mivatec.module.home.adapter.HomeUserCardAdapter;
import com.mivatec.module.home.domain.BannerList;
import com.mivatec.module.home.domain.ChosenContentListEntityBean;
import com.mivatec.module.home.domain.HomeBannerResult;
import com.mivatec.module.home.domain.HomeUserCardItemResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页手名片馆列表
 *
 */
public class HomeFrg extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.pullToRefresh)
    private PullToRefreshListView pullToRefresh;
    /**
     * Not injected; taken from pullToRefresh in initViews, so it is null before that runs.
     */
    private ListView lv_content;

    @ViewInject(R.id.public_home_title)
    private RelativeLayout public_home_title;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;

    private HomeUserCardAdapter homeUserCardAdapter;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called; the field itself is never reassigned.
     */
    private ArrayList<ChosenContentListEntityBean> homeUserCardItemBeanArrayList = new ArrayList<ChosenContentListEntityBean>();//存放名片分类项的集合

    private HTopBanner hTopBanner;
    /**
     * Copy of the banners last shown; initHTopBanner clears and refills it.
     */
    private List<BannerList> bannerLists = new ArrayList<BannerList>();
    /**
     * Number of load-more pages that returned entries since the last refresh; the next pull-up
     * asks for page mMorePageNumber + 1.
     */
    private int mMorePageNumber = 0;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.frg_home;
    }

    @Override
    protected void initViews() {
        // The shared title from BaseFragment is hidden; this screen uses public_home_title
        // instead, which opens SelectCityAct when tapped.
        public_title.setVisibility(View.GONE);
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(this);
        lv_content = pullToRefresh.getRefreshableView();
        initListener();
        public_home_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SelectCityAct.class));
            }
        });
        String localCityCode = PreferenceHelper.getString("cityCode", "");
        String localCityName = PreferenceHelper.getString("cityName", "");
        // With no stored city name, a default name is stored and shown. The two requests below
        // still receive localCityName as read above, which is then empty.
        if (localCityName.equals("")) {
            PreferenceHelper.putString("cityName", "全国");
            tv_city.setText(PreferenceHelper.getString("cityName", ""));
        } else {
            tv_city.setText(PreferenceHelper.getString("cityName", ""));
        }

        // 请求默认城市大广告条数据
        initBannerData(localCityCode, localCityName, "0");
        // 请求默认城市首页名片下的列表数据
        intChosenNameCardList(localCityCode, localCityName, "0", false);
    }

    /**
     * The banner view is created once and added as a list header; later calls only swap its data.
     */
    private void initHTopBanner(List<BannerList> topBanners) {
        bannerLists.clear();
        bannerLists.addAll(topBanners);
        if (hTopBanner == null) {
            hTopBanner = new HTopBanner(getActivity(), topBanners);
            lv_content.addHeaderView(hTopBanner.getView());
        } else {
            hTopBanner.setTopBanners(topBanners);
        }
        // With no banners the header is hidden and removed. Otherwise it is removed before being
        // added again, which keeps it from being attached twice, including on first creation when
        // it was already added above.
        if (topBanners.size() == 0) {
            hTopBanner.hiddenView(View.GONE);
            lv_content.removeHeaderView(hTopBanner.getView());
        } else {
            hTopBanner.hiddenView(View.VISIBLE);
            lv_content.removeHeaderView(hTopBanner.getView());
            lv_content.addHeaderView(hTopBanner.getView());
        }
    }

    /**
     * 请求广告条数据，失败时使用缓存
     */
    private void initBannerData(String cityCode, String cityName, String pageName) {
        // The banner request passes false for needDialog and "0" as deviceType. The banner and its
        // cache change only on retCode "000000"; any other code leaves the current banner shown.
        HomeDataTool.getInstance().getHomeBannerList(false, getActivity(), "0",
                cityCode, cityName, pageName, new VolleyCallBack<HomeBannerResult>() {
                    @Override
                    public void loadSucceed(HomeBannerResult result) {
                        if (result.getRetCode().equals("000000")) {
                            initHTopBanner(result.getData().getBannerList());
                            // The whole result is stored under "homebannerlistdata", which
                            // loadFailed reads back.
                            PreferenceHelper.saveObject(getActivity(), "homebannerlistdata", result);
                        }
                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                        // Nothing changes when no banner result was ever saved.
                        HomeBannerResult homeBannerResult = (HomeBannerResult) PreferenceHelper.readObject(getActivity(),
                                "homebannerlistdata");
                        if (homeBannerResult != null) {
                            initHTopBanner(homeBannerResult.getData().getBannerList());
                        }
                    }
                });
    }


    /**
     * 请求精选名片列表，失败时使用缓存
     *
     * @param cityCode
     * @param cityName
     * @param pageNo
     * @param loadMore 是否为加载更多
     */
    private void intChosenNameCardList(String cityCode, String cityName, String pageNo, final boolean loadMore) {
        // Unlike the banner request, this one passes true for needDialog; pageSize is fixed at
        // "10".
        HomeDataTool.getInstance().getHomeChosenNameCardList(true, getActivity(), "0", cityCode, cityName,
                pageNo, "10",
                new VolleyCallBack<HomeUserCardItemResult>() {
                    @Override
                    public void loadSucceed(HomeUserCardItemResult result) {
                        // A retCode other than "000000" changes neither the list nor the page
                        // counter, but the refresh is still ended below.
                        if (result.getRetCode().equals("000000")) {
                            initChosenUserCardList(result.getData().getChosenContentList(), loadMore);
                            // 刷新时重置页码
                            if (!loadMore) {
                                mMorePageNumber = 0;
                            }
                            // Paging example: after a refresh the counter is 0, so a pull-up asks
                            // for page 1; if page 1 has entries the counter becomes 1 and the next
                            // pull-up asks for page 2. An empty page leaves the counter unchanged,
                            // so the same page is requested again.
                            if (result.getData().getChosenContentList().size() > 0) {
                                if (loadMore) {
                                    mMorePageNumber++;
                                }
                            }
                            // Also shown when a refresh returns no entries, not only at the end of
                            // a load-more.
                            if (result.getData().getChosenContentList().size() == 0) {
                                Tips.instance.tipShort("没有更多数据了", false);
                            }
                            // Only a refresh's first page is cached, the page a failed refresh
                            // falls back to.
                            if (!loadMore) {
                                PreferenceHelper.saveObject(getActivity(), "chosennamecadrlist", result);
                            }
                        }
                        // Runs for every response, whatever its retCode, so the pull indicator
                        // always stops.
                        pullToRefresh.onRefreshComplete();

                    }

                    @Override
                    public void loadFailed(VolleyError error) {
                        HomeUserCardItemResult chosenNameCardList = (HomeUserCardItemResult) PreferenceHelper.readObject(getActivity(),
                                "chosennamecadrlist");
                        if (chosenNameCardList != null && !loadMore) {
                            // A failed refresh shows the cached first page in place of the current
                            // list and restarts paging; a failed load-more keeps the list as it is.
                            mMorePageNumber = 0;
                            homeUserCardItemBeanArrayList.clear();
                            homeUserCardItemBeanArrayList.addAll(chosenNameCardList.getData().getChosenContentList());
                            if (homeUserCardAdapter == null) {
                                homeUserCardAdapter = new HomeUserCardAdapter(getActivity(), homeUserCardItemBeanArrayList);
                                lv_content.setAdapter(homeUserCardAdapter);
                            } else {
                                homeUserCardAdapter.notifyDataSetChanged();
                            }
                        }
                        pullToRefresh.onRefreshComplete();
                    }
                });
    }

    /**
     * 初始化HomeUserCardAdapter
     */
    private void initChosenUserCardList(List<ChosenContentListEntityBean> list, boolean loadMore) {
        // A refresh replaces the list and a load-more appends to it; the adapter is created with
        // the first data and afterwards only notified.
        if (!loadMore) {
            homeUserCardItemBeanArrayList.clear();
        }
        homeUserCardItemBeanArrayList.addAll(list);
        if (homeUserCardAdapter == null) {
            homeUserCardAdapter = new HomeUserCardAdapter(getActivity(), homeUserCardItemBeanArrayList);
            lv_content.setAdapter(homeUserCardAdapter);
        } else {
            homeUserCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String localCityCode = PreferenceHelper.getString("cityCode", "");
        String localCityName = PreferenceHelper.getString("cityName", "");

        initBannerData(localCityCode, localCityName, "0");
        intChosenNameCardList(localCityCode, localCityName, "0", false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        String localCityCode = PreferenceHelper.getString("cityCode", "");
        String localCityName = PreferenceHelper.getString("cityName", "");
        // The page number is built by string concatenation; for example, counter 2 gives "3".
        intChosenNameCardList(localCityCode, localCityName, mMorePageNumber + 1 + "", true);
    }

    private void initListener() {
        lv_content.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // ListView positions include header views such as the banner, so they are shifted: with
        // one header, position 1 maps to list index 0, and a negative result means a header was
        // tapped and is ignored.
        int headerViewCounts = lv_content.getHeaderViewsCount();
        int newPosition = position - headerViewCounts;
        if (newPosition >= 0) {
            ChosenContentListEntityBean chosenContentListEntityBean = homeUserCardItemBeanArrayList.get(newPosition);
            Intent intent=new Intent(getActivity(), ServiceDetailsAct.class);
            intent.putExtra("url", chosenContentListEntityBean.getAccessUrl());
            intent.putExtra("title", chosenContentListEntityBean
                    .getName());
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        String selctcity = PreferenceHelper.getString("selectcity", "");
        // The "selectcity" preference acts as a one-shot flag: when it is "1" the screen reloads
        // for the stored city, then the flag is cleared so later resumes skip the reload.
        if ("1".equals(selctcity)) {
            String cityCode = PreferenceHelper.getString("cityCode", "");
            String cityName = PreferenceHelper.getString("cityName", "");
            tv_city.setText(cityName);
            initBannerData(cityCode, cityName, "0");
            intChosenNameCardList(cityCode, cityName, "0", false);
            PreferenceHelper.putString("selectcity", "");
            // Scrolls back to the top so the new city's list starts at its first row.
            pullToRefresh.getRefreshableView().setSelection(0);
        }

    }

}
