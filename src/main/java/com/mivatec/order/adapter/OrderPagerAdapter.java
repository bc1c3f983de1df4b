/*
 * Gives the order screen's pager one list fragment per tab: position 0 is OrderNoPayListFragmnet,
 * 1 is OrderHaveToPayListFragment and 2 is OrderClosedListFragment. The tab count comes from the
 * caller, not from the switch.
 */
package com.mivatec.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivatec.order.fragment.OrderClosedListFragment;
import com.mivatec.order.fragment.OrderHaveToPayListFragment;
import com.mivatec.order.fragment.OrderNoPayListFragmnet;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private int pageCount = 0;

    public OrderPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position above 2 returns null, so the count passed to the constructor must be 3 or
        // less.
        Fragment fragment = null;
        switch (position) {

            case 0:
                fragment = new OrderNoPayListFragmnet();
                break;

            case 1:
                fragment = new OrderHaveToPayListFragment();
                break;

            case 2:
                fragment = new OrderClosedListFragment();
                break;

            default:
                break;

        }
        return fragment;

    }

    @Override
    public int getCount() {
        // FragmentPagerAdapter asks getItem only for positions below this count.
        return pageCount;
    }
}
