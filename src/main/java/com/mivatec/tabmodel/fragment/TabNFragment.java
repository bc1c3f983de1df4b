/*
 * Hosts a four-page tabbed screen in which a row of icon-with-text tab buttons and a swipeable
 * view pager are kept in step. Setup is split across the node fragment's lifecycle. onFindView
 * clears other fragments and collects the buttons, then the view-created callback posts a message
 * so initView builds the pager, listeners and starting tab on a later handler pass. Taps arrive
 * through onTabSelect and swipes through the page-change listener, and both end in selectTabPage.
 * Child pages call back through the tab-status listener, and start and activity-result events are
 * forwarded to each page the adapter has registered.
 */
package com.mivatec.tabmodel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.pay.com.pengsdk.sdk.widget.MyViewPager;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.tabmodel.MixIconTextTabController;
import com.mivatec.tabmodel.fragment.adapter.TabPageViewAdapter;
import com.mivatec.widget.MixIconWithTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class TabNFragment extends NodeFragment implements
		MixIconTextTabController.OnTabSelectListner, LazyFragment.TabStatusListner {

	/**
	 * Created in onCreate, so it exists before the view-created callback posts to it.
	 */
	private Handler mHandler;
	private MixIconTextTabController mTabController;
	private MyViewPager mViewPager;
	private TabPageViewAdapter mAdapter;
	/**
	 * Key under which the node-fragment arguments carry the TabStatus to open first; read by
	 * openPage.
	 */
	public static final String EXTRA_POSITON_KEY = "EXTRA_POSITON_KEY";
	private TabStatus DEFAULT_TABSTATUS = TabStatus.TAB1;
	/**
	 * Last tab acted on by selectTabPage; it starts null, so the first selection always moves the
	 * pager and logs an event.
	 */
	private TabStatus mCurTabStatus;
	private View mTab3Point;

	/**
	 * Must equal the number of TabStatus constants and tab buttons, since a position indexes into
	 * all three.
	 */
	private final int PAGE_COUNT = 4;

	/**
	 * Tabs in page order: ordinal 0 to 3 equals both the pager position and the controller's
	 * button index. It is Serializable so it can be carried in fragment arguments.
	 */
	public enum TabStatus implements Serializable {
		TAB1, TAB2, TAB3, TAB4,
	}

	public TabNFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler holds the fragment only through a weak reference, so a pending message does
		// not keep a discarded fragment reachable.
		mHandler = new MyHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_layout, null);
	}

	@Override
	public void onFindView(View parentView) {
		// Runs before the tab views are bound, so fragments left in the activity's manager are
		// removed first.
		onInitChildFragment();

		mTabController = new MixIconTextTabController();

		mTab3Point = parentView.findViewById(R.id.tab_tab3_point);

		mViewPager = (MyViewPager) parentView.findViewById(R.id.tab_viewpager);
		// Buttons are added in page order, so the controller's index for each matches the position
		// switch in onTabSelect.
		mTabController
				.addTabBtn((MixIconWithTextView) parentView
						.findViewById(R.id.tab_bt_tab1));
		mTabController
				.addTabBtn((MixIconWithTextView) parentView
						.findViewById(R.id.tab_bt_tab2));
		mTabController
				.addTabBtn((MixIconWithTextView) parentView
						.findViewById(R.id.tab_bt_tab3));
		mTabController
				.addTabBtn((MixIconWithTextView) parentView
						.findViewById(R.id.tab_bt_tab4));
	}

	/**
	 * Removes every non-null fragment the activity's support manager holds, except this one, in
	 * one transaction. A null list still commits an empty transaction.
	 */
	private void onInitChildFragment() {
		FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
		List<Fragment> fragmentList =  getActivity().getSupportFragmentManager().getFragments();
		if(fragmentList != null)
		{
			for(Fragment fragment : fragmentList)
			{
				if(fragment != null && fragment != this)
				{
					t.remove(fragment);
				}
			}
		}
		t.commit();
	}

	@Override
	protected void onNodeFragmentViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		// Defer view setup to the handler
		mHandler.sendEmptyMessage(MyHandler.ON_CREATE_VIEWED);
	}

	/**
	 * The adapter is attached before openPage selects a tab, so the selection has pages to move
	 * to.
	 */
	private void initView() {
		initViewPage();
		setLisenter();
		openPage();
		// Hides the status indicator on the tabs at controller positions 1 to 3; pages can show
		// them again through setTabVisibility.
		mTabController.setTabStatusVisibility(1, false);
		mTabController.setTabStatusVisibility(2, false);
		mTabController.setTabStatusVisibility(3, false);
		isFirst = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		onChildStart();
	}

	/**
	 * Before initView has created the adapter this does nothing; afterwards each page recorded by
	 * the adapter receives onStart.
	 */
	private void onChildStart() {
		if (mAdapter != null) {
			int fragmentCount = mAdapter.getCount();
			for (int i = 0; i < fragmentCount; i++) {
				Fragment fragment = mAdapter.getFragmentAt(i);
				fragment.onStart();
			}
		}
	}

	/**
	 * Uses the TabStatus stored under EXTRA_POSITON_KEY when node arguments exist, otherwise
	 * DEFAULT_TABSTATUS, and passes it to the controller's setSelect.
	 */
	private void openPage() {
		TabStatus status = DEFAULT_TABSTATUS;
		NodeFragmentBundle bundle = getNodeFragmentArguments();
		if (bundle != null) {
			status = (TabStatus) bundle.getObject(EXTRA_POSITON_KEY);
		}
		mTabController.setSelect(status);
	}

	private void initViewPage() {
		FragmentManager fm = getFragmentManager();
		// This fragment is passed as the tab-status listener, so each page the adapter creates can
		// call back here.
		mAdapter = new TabPageViewAdapter(fm, PAGE_COUNT, this);
		mViewPager.setScroll(true);
		// With four pages a limit of three keeps every page alive, so none is destroyed by a
		// swipe.
		mViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
		mViewPager.setAdapter(mAdapter);
	}

	private void setLisenter() {
		mTabController.setOnTabSelectListner(this);
		// The pager position maps to a tab by ordinal; for example, position 1 becomes TAB2.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe selects the page's tab as a tap on it does.
				mTabController.setSelect(TabStatus.values()[position]);
			}
		});
	}

	@Override
	public void onTabSelect(MixIconWithTextView view, int position) {
		// Positions 0 to 3 map to TAB1 to TAB4, and any other position is ignored.
		switch (position) {
		case 0:
			selectTabPage(TabStatus.TAB1);
			break;
		case 1:
			selectTabPage(TabStatus.TAB2);
			break;
		case 2:
			selectTabPage(TabStatus.TAB3);
			break;
		case 3:
			selectTabPage(TabStatus.TAB4);
			break;
		default:
			break;
		}
	}

	private void selectTabPage(TabStatus tabStatus) {
		// Selecting the tab that is already current does nothing, so neither the pager move nor
		// the analytics event is repeated.
		if (mCurTabStatus != tabStatus) {
			mCurTabStatus = tabStatus;
			switch (mCurTabStatus) {
			case TAB1:
				// Pages switch without animation, and each switch logs an analytics event named
				// for its tab.
				mViewPager.setCurrentItem(0, false);
				MobclickAgent.onEvent(getActivity(), "Button_Tab_Home");
				break;
			case TAB2:
				mViewPager.setCurrentItem(1, false);
				MobclickAgent.onEvent(getActivity(), "Button_Tab_Daily");
				break;
			case TAB3:
				mViewPager.setCurrentItem(2, false);
				MobclickAgent.onEvent(getActivity(), "Button_Tab_Order");
				break;
			case TAB4:
				mViewPager.setCurrentItem(3, false);
				MobclickAgent.onEvent(getActivity(), "Button_Tab_Mine");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setTabVisibility(int positon, boolean isVibibility) {
		mTabController.setTabStatusVisibility(positon, isVibibility);
	}

	@Override
	public void setTabPointVisibility(TabStatus status, boolean isVibibility) {
		// Only TAB3 has a marker view, and other statuses are ignored. INVISIBLE keeps the
		// marker's layout space when it is hidden.
		switch (status) {
		case TAB3:
			if (isVibibility) {
				mTab3Point.setVisibility(View.VISIBLE);
			} else {
				mTab3Point.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The same result is handed to every registered page, so whichever page started the
		// request can handle it.
		int fragmnetCount = mAdapter.getCount();
		for (int i = 0; i < fragmnetCount; i++) {
			Fragment fragment = mAdapter.getFragmentAt(i);
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs deferred setup on the looper it was created on. ON_CREATE_VIEWED makes initView run
	 * after the view-created callback has returned.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<TabNFragment> fragmentWeakReference;

		public final static int ON_CREATE_VIEWED = 0;

		public MyHandler(TabNFragment fragment) {
			fragmentWeakReference = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TabNFragment instance = fragmentWeakReference.get();
			// If the fragment has already been collected, the message is dropped.
			if (instance != null) {
				switch (msg.what) {
				case ON_CREATE_VIEWED:
					instance.initView();
					break;
				default:
					break;
				}
			}
		}
	}

}
