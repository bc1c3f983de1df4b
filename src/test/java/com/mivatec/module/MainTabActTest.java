/*
 * Builds MainTabAct and checks its four tabs, a ViewPager paired with a RadioGroup, by clicking
 * each button and checking the page and fragment shown. It also checks the "becometeenkerflag"
 * preference, which is read on resume to jump to tab 2 and is then cleared. Finally it checks
 * App's activity registry: popActivity finishes the newest activity and cleanActivity finishes all
 * but MainTabAct.
 */
package com.mivatec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.module.category.fragment.CategoryFrg;
import com.mivatec.module.home.fragment.HomeFrg;
import com.mivatec.module.mivatec.fragment.MivatecFrg;
import com.mivatec.module.self.activity.SettingAct;
import com.mivatec.module.self.fragment.SelfFrg;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Main tabs and the activity registry. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActTest {

    @Test
    public void showsFourTabsAndSwitchesBetweenThem() {
        MainTabAct act = Robolectric.buildActivity(MainTabAct.class).setup().get();
        ViewPager pager = (ViewPager) act.findViewById(R.id.vp_main_tab);
        RadioGroup bar = (RadioGroup) act.findViewById(R.id.rg_main_tab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, bar.getChildCount());
        Class<?>[] tabs = {HomeFrg.class, CategoryFrg.class, MivatecFrg.class, SelfFrg.class};
        // The loop counts down so that its first click, on index 3, moves the pager away from tab
        // 0, where it starts. Every click therefore changes the page.
        for (int i = 3; i >= 0; i--) {
            ((RadioButton) bar.getChildAt(i)).performClick();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertTrue(tabs[i].isInstance(shown));
            // The fragment on the current tab must also have been told it is visible, not only
            // selected in the pager.
            assertTrue(shown.getUserVisibleHint());
        }
    }

    @Test
    public void becomeMerchantFlagFromCategoryListOpensMivatecTab() {
        ActivityController<MainTabAct> c = Robolectric.buildActivity(MainTabAct.class).setup();
        // The flag is set after setup, so only the pause and resume that follow can read it.
        PreferenceHelper.putString("becometeenkerflag", "1");
        c.pause().resume();
        // Index 2 is the MivatecFrg tab. Clearing the flag to "" afterward means later resumes
        // stay on the current tab.
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.vp_main_tab)).getCurrentItem());
        assertEquals("", PreferenceHelper.getString("becometeenkerflag", ""));
    }

    @Test
    public void registryKeepsOnlyMainTabAct() {
        Activity main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        Activity setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertTrue(App.getInstance().containsAct(SettingAct.class));
        // Only the newest registered activity, SettingAct, is finished; MainTabAct stays open and
        // registered.
        App.getInstance().popActivity();
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());
        assertFalse(App.getInstance().containsAct(SettingAct.class));
        assertTrue(App.getInstance().containsAct(MainTabAct.class));
        Activity again = Robolectric.buildActivity(SettingAct.class).setup().get();
        // Finishes every other registered activity and leaves MainTabAct as the only entry, so the
        // count is 1.
        App.getInstance().cleanActivity();
        assertTrue(again.isFinishing());
        assertEquals(1, App.getInstance().getCurrentActivitySize());
    }
}
