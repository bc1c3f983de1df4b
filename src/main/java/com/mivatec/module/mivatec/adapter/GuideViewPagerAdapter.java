/*
 * Behaves exactly like ViewPagerAdapter: the same prebuilt views, shown in list order.
 */
package com.mivatec.module.mivatec.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 成为厅客引导页外层的适配器，每页是一个已经创建好的 View（与 ViewPagerAdapter 相同）
 */
public class GuideViewPagerAdapter extends ViewPagerAdapter {

    public GuideViewPagerAdapter(List<View> views, Context context) {
        super(views, context);
    }
}
