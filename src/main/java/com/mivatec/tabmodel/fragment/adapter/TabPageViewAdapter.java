/*
 * Supplies the four tab pages to a view pager, building each page on demand and keeping a
 * reference to it by position. getItem and instantiateItem both store the fragment in
 * registeredFragments and pass it the optional tab-status listener. A page the fragment manager
 * restores is therefore tracked the same way as a newly built one, and getFragmentAt can return
 * either.
 */
package com.mivatec.tabmodel.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.mivatec.diary.DialyListFragment;
import com.mivatec.tabmodel.fragment.HomeFragment;
import com.mivatec.tabmodel.fragment.LazyFragment;
import com.mivatec.tabmodel.fragment.OrderTabFragment;
import com.mivatec.user.fragment.UserMainFragment;

public class TabPageViewAdapter extends FragmentPagerAdapter {
	/**
	 * Position-to-page map read by getFragmentAt; an entry is replaced whenever its position is
	 * instantiated again.
	 */
	public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	private int pageCount = 0;
	/**
	 * Stays null when the two-argument constructor is used, and then no page receives a listener.
	 */
	private LazyFragment.TabStatusListner listner;

	public TabPageViewAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	public TabPageViewAdapter(FragmentManager fm, int pageCount, LazyFragment.TabStatusListner listner) {
		super(fm);
		this.pageCount = pageCount;
		this.listner = listner;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Positions 0 to 3 give the home, diary list, order and user pages; any other position
		// gives null.
		switch (i) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new DialyListFragment();
			break;
		case 2:
			fragment = new OrderTabFragment();
			break;
		case 3:
			fragment = new UserMainFragment();
			break;
		default:
			break;
		}
		registeredFragments.put(i, fragment);
		setTabStatusListner(fragment);
		return fragment;
	}

	public void setTabStatusListner(Fragment fragment) {
		// Only LazyFragment pages accept the listener, and the call is skipped when no listener
		// was given.
		if (fragment instanceof LazyFragment) {
			if (listner != null) {
				((LazyFragment) fragment).setTabStatusListner(listner);
			}
		}
	}

	/**
	 * A page the fragment manager already holds (restored after recreation) is reused without
	 * getItem, so it is recorded and given the listener here as well.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		setTabStatusListner(fragment);
		return fragment;
	}

	public Fragment getFragmentAt(int position) {
		return registeredFragments.get(position);
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
