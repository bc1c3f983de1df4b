/*
 * Builds a self-contained top banner view: an auto-scrolling pager of images with a row of radio
 * buttons underneath as page indicators. The pager uses a practically endless page count, and the
 * current page modulo the banner count selects the indicator to check. The first call to fillData
 * creates the adapter, sets the listener and the start position. Later calls through setTopBanners
 * only notify the adapter and rebuild the indicators. An empty or null list hides the whole view.
 */
package com.mivatec.module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.mivatec.R;
import com.mivatec.module.home.domain.BannerList;
import com.mivatec.utils.DimensUtil;
import com.mivatec.views.AutoScrollViewPager;

import java.util.List;

public class HTopBanner {
    private RelativeLayout rl_top_banner;
    private AutoScrollViewPager vp_top_banner_banner;
    private RadioGroup rg_top_banner_indicator;
    private View mView;

    private Context mContext;
    private TopBannerAdapter topBannerAdapter;
    private List<BannerList> topBanners;

    public HTopBanner(Context context, List<BannerList> topBanners) {
        this.mContext = context;
        this.topBanners = topBanners;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_top_banner, null);
        rl_top_banner = (RelativeLayout) mView.findViewById(R.id.rl_top_banner);
        vp_top_banner_banner = (AutoScrollViewPager) mView.findViewById(R.id.vp_top_banner_banner);
        rg_top_banner_indicator = (RadioGroup) mView.findViewById(R.id.rg_top_banner_indicator);
        //adjust banner ratio
        int width = DimensUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams linearParams = vp_top_banner_banner.getLayoutParams();
        // Keeps a 720:400 aspect ratio. For example, a screen width of 1080 gives a height of 1080
        // * 400 / 720 = 600.
        linearParams.height = width * 400 / 720;
        vp_top_banner_banner.setLayoutParams(linearParams);
        vp_top_banner_banner.setAutoScrollDurationFactor(8.0);
        fillData();
    }

    private void fillData() {
        if (topBanners == null || topBanners.size() == 0) {
            rl_top_banner.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        rl_top_banner.setVisibility(View.VISIBLE);

        // The adapter receives the topBanners reference itself. That is why setTopBanners changes
        // the list in place instead of replacing it.
        if (topBannerAdapter == null) {
            topBannerAdapter = new TopBannerAdapter(mContext, topBanners);
            vp_top_banner_banner.setAdapter(topBannerAdapter);
            initPoint(0);
            vp_top_banner_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    if (topBanners.size() > 0) {
                        // Maps the endless page index onto an indicator. For example, page
                        // 1073741825 with 4 banners checks button 1.
                        page = page % topBanners.size();
                        RadioButton rb = (RadioButton) rg_top_banner_indicator.getChildAt(page);
                        rb.setChecked(true);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // Starting near the middle of the page range allows scrolling backward as well as
            // forward. Subtracting the remainder lands on banner 0: with 4 banners, 1073741823
            // becomes 1073741820.
            int pos = Integer.MAX_VALUE / 2;
            pos -= pos % topBanners.size();
            vp_top_banner_banner.setCurrentItem(pos);
            // Both calls use 3000 ms, so pages change every three seconds.
            vp_top_banner_banner.startAutoScroll(3000);
            vp_top_banner_banner.setInterval(3000L);
        } else {
            int index = vp_top_banner_banner.getCurrentItem();
            // Keeps the indicator on the banner currently shown. If the refreshed list is shorter,
            // the index may point past its last indicator.
            index = index % topBanners.size();
            topBannerAdapter.notifyDataSetChanged();
            initPoint(index);
        }
    }

    /**
     * Rebuilds one button per banner. The index must be below the banner count, or getChildAt
     * returns null and the cast call fails.
     */
    private void initPoint(int index) {
        int size = topBanners.size();
        rg_top_banner_indicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton button = getRadioButton();
            rg_top_banner_indicator.addView(button);
        }
        ((RadioButton) rg_top_banner_indicator.getChildAt(index)).setChecked(true);
    }

    private RadioButton getRadioButton() {
        RadioButton button = new RadioButton(mContext);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DimensUtil.dip2px(mContext, 10.0F),
                DimensUtil.dip2px(mContext, 2.0F));
        params.leftMargin = DimensUtil.dip2px(mContext, 3.0F);
        button.setLayoutParams(params);
        button.setBackgroundResource(R.drawable.selector_top_banner_rb_bg);
        Bitmap bm = null;
        // A drawable with no bitmap replaces the default radio circle, so only the background
        // selector is drawn.
        button.setButtonDrawable(new BitmapDrawable(bm));
        return button;
    }

    public void setTopBanners(List<BannerList> topBanners) {
        // If either list is null, the reference is replaced. Otherwise the contents are copied
        // into the existing list, which the adapter also holds.
        if (this.topBanners == null || topBanners == null) {
            this.topBanners = topBanners;
        } else {
            this.topBanners.clear();
            this.topBanners.addAll(topBanners);
        }
        fillData();
    }

    public View getView() {
        return mView;
    }

    /**
     * The flag is passed straight to setVisibility, so it must be one of View.VISIBLE, INVISIBLE
     * or GONE.
     */
    public void hiddenView(int flag) {
        mView.setVisibility(flag);
    }
}
