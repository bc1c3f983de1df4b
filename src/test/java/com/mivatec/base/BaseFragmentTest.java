/*
 * Checks BaseFragment's middle title icon on a page of MainTabAct. After the second tab is
 * selected, the page at pager index 1 is given an icon. Its middle title view must then be visible
 * and carry a left compound drawable.
 */
package com.mivatec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.mivatec.R;
import com.mivatec.module.MainTabAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The module generation's fragment title bar. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void middleIconShowsInTheMiddleOfTheTitle() {
        MainTabAct act = Robolectric.buildActivity(MainTabAct.class).setup().get();
        ((RadioGroup) act.findViewById(R.id.rg_main_tab)).getChildAt(1).performClick();
        ViewPager pager = (ViewPager) act.findViewById(R.id.vp_main_tab);
        BaseFragment page = (BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        page.setTitleMiddleIcon(R.drawable.peng_identity_ok);
        assertEquals(View.VISIBLE, page.tv_public_title_middle.getVisibility());
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is
        // the left drawable.
        assertNotNull(page.tv_public_title_middle.getCompoundDrawables()[0]);
    }
}
