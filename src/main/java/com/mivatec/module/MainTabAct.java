/*
 * Builds the four tab fragments once, keeps them all alive in a pager that cannot be swiped, and
 * switches pages only from the bottom radio group, whose child order must match the fragment
 * order. On every resume it checks one-shot preference flags left by other screens, clears each
 * one before acting on it, and jumps to the matching tab.
 */
package com.mivatec.module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.category.fragment.CategoryFrg;
import com.mivatec.module.home.fragment.HomeFrg;
import com.mivatec.module.mivatec.fragment.MivatecFrg;
import com.mivatec.module.self.fragment.SelfFrg;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.NoScrollViewPager;
import com.mivatec.views.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、服务分类、我是厅客、个人中心四个标签页，由底部按钮切换
 */
public class MainTabAct extends BaseActivity {
    private static final int TAB_HOME = 0;
    private static final int TAB_MIVATEC = 2;

    @ViewInject(R.id.vp_main_tab)
    private NoScrollViewPager vp_main_tab;
    @ViewInject(R.id.rg_main_tab)
    private RadioGroup rg_main_tab;

    private List<Fragment> frags = new ArrayList<Fragment>();

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_main_tab;
    }

    @Override
    protected void initViews() {
        public_title.setVisibility(View.GONE);
        setSwipeBackEnable(false);

        frags.add(new HomeFrg());
        frags.add(new CategoryFrg());
        frags.add(new MivatecFrg());
        frags.add(new SelfFrg());
        vp_main_tab.setNoScroll(true);
        // An offscreen limit of size minus one keeps all four pages attached, so switching tabs
        // never rebuilds a page's view.
        vp_main_tab.setOffscreenPageLimit(frags.size() - 1);
        // FragmentPagerAdapter gives the shown page setUserVisibleHint(true), which CategoryFrg and
        // MivatecFrg load on.
        vp_main_tab.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instances rather than new ones; the list order defines the
                // page indexes that TAB_HOME and TAB_MIVATEC refer to.
                return frags.get(position);
            }

            @Override
            public int getCount() {
                return frags.size();
            }
        });
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a page by its index among the group's children, and
                // switches without the smooth-scroll animation.
                vp_main_tab.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 分类列表中点了"成为厅客"
        if ("1".equals(PreferenceHelper.getString("becometeenkerflag", ""))) {
            // Each flag is cleared before switching so it acts once; otherwise every later resume
            // would jump tabs again.
            PreferenceHelper.putString("becometeenkerflag", "");
            showTab(TAB_MIVATEC);
        }
        // 未登录时在"我是厅客"页点了"成为厅客"，登录后回到该页
        if ("1".equals(PreferenceHelper.getString("teenkerconfig", ""))) {
            PreferenceHelper.putString("teenkerconfig", "");
            // Switches only when a non-empty uid is stored; the flag is cleared either way.
            if (!"".equals(PreferenceHelper.getString("uid", ""))) {
                showTab(TAB_MIVATEC);
            }
        }
        // 订单列表为空时点了"去逛逛"
        if ("1".equals(PreferenceHelper.getString("noorderlist", ""))) {
            PreferenceHelper.putString("noorderlist", "");
            // When several flags are set, the last check runs last, so the home tab wins.
            showTab(TAB_HOME);
        }
    }

    /**
     * Selects the tab; if it is already shown, its fragment is told again that it is visible so
     * that it refreshes.
     */
    private void showTab(int index) {
        // Checking a radio button moves the pager through the change listener, but a button that
        // is already checked fires no change, hence the direct setUserVisibleHint call.
        if (vp_main_tab.getCurrentItem() == index) {
            frags.get(index).setUserVisibleHint(true);
        } else {
            ((RadioButton) rg_main_tab.getChildAt(index)).setChecked(true);
        }
    }
}
