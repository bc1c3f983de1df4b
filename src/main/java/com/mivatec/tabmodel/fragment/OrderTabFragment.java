/*
 * Hosts three order lists in a swipeable pager, with a matching row of tab buttons. Tapping a tab
 * goes through TabController to onTabSelect and then selectTabPage, which moves the pager. Swiping
 * goes through onPageSelected, which updates the buttons. Both paths share mCurTabStatus, so
 * neither one repeats the other's move. The pager and the initial selection are set up in showData
 * only when LazyFragment finds the page visible. Cancellation is passed on to pager children that
 * accept it.
 */
package com.mivatec.tabmodel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.MyViewPager;
import com.pay.com.pengsdk.sdk.widget.OnPageCancelListener;
import com.mivatec.R;
import com.mivatec.order.adapter.OrderPagerAdapter;
import com.mivatec.order.fragment.OrderClosedListFragment;
import com.mivatec.order.fragment.OrderHaveToPayListFragment;
import com.mivatec.order.fragment.OrderNoPayListFragmnet;
import com.mivatec.widget.tab.TabController;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class OrderTabFragment extends LazyFragment implements TabController.OnTabSelectListner,ViewPager.OnPageChangeListener{
    private MyViewPager mViewPager; // 切页的viewpager
    private TabController mTabController;
    /**
     * Null until the first selection, so the first tab request always moves the pager.
     */
    private TabStatus mCurTabStatus;
    /**
     * Must equal the number of TabStatus values and tab buttons, because onPageSelected indexes
     * TabStatus.values() with the page position.
     */
    private final int PAGE_COUNT = 3;
    /**
     * Holds one order-list fragment per tab, refilled with new instances each time the view is
     * created.
     */
    private HashMap<TabStatus,Fragment> mMapFragment = new HashMap<TabStatus,Fragment>();
    /**
     * The order of the values is used as the page index: TAB1 is page 0, TAB2 is page 1 and TAB3
     * is page 2.
     */
    public enum TabStatus{TAB1,TAB2,TAB3}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabController = new TabController();
        // The controller needs this listener before findView adds buttons, so it exists from
        // onCreate on.
        mTabController.setOnTabSelectListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_tab_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        mMapFragment.put(TabStatus.TAB1, new OrderNoPayListFragmnet());
        mMapFragment.put(TabStatus.TAB2, new OrderHaveToPayListFragment());
        mMapFragment.put(TabStatus.TAB3, new OrderClosedListFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    private void findView(View parent){
        ((TextView)parent.findViewById(R.id.title_name)).setText(getText(R.string.my_order));
        parent.findViewById(R.id.title_back).setVisibility(View.INVISIBLE);
        mViewPager = (MyViewPager) parent.findViewById(R.id.order_tab_viewpager);
        //若想再添加一个栏目的话，只需要在这里添加就OK了。难道不是么？
        mTabController.addTabBtn((Button)parent.findViewById(R.id.order_tab_tab1));
        mTabController.addTabBtn((Button)parent.findViewById(R.id.order_tab_tab2));
        mTabController.addTabBtn((Button)parent.findViewById(R.id.order_tab_tab3));
    }


    @Override
    protected void showData(Bundle savedInstanceState) {
        super.showData(savedInstanceState);
        setRedPoint();
        initViewPage();
        // Selects the tab at index 1, the second button added in findView, after the adapter
        // exists so that the pager can move.
        mTabController.setSelect(1);
    }

    //设置小红点
    private void setRedPoint(){
        if(mTabStatusListner!=null){
            // Opening the order page clears the red dot on the host's TAB3, the dot that
            // HomeFragment's setRedPoint turns on.
            mTabStatusListner.setTabPointVisibility(TabNFragment.TabStatus.TAB3,false);
        }
    }

    private void initViewPage() {
        FragmentManager fm = getFragmentManager();
        OrderPagerAdapter mAdapter = new OrderPagerAdapter(fm,PAGE_COUNT);
        // With a limit of 3 and only 3 pages, every page stays alive, so switching tabs does not
        // rebuild the lists.
        mViewPager.setOffscreenPageLimit(PAGE_COUNT);
        mViewPager.setScroll(true);
        mViewPager.setAdapter(mAdapter);
        // A swipe updates the tab buttons and the current tab through onPageSelected, and a tab
        // tap moves the pager through selectTabPage.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onTabSelect(Button view, int position) {
        // Maps button positions to tabs. Any position outside 0 to 2 is ignored.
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
            default:
                break;
        }
    }

    private void selectTabPage(TabStatus tabStatus) {
        // This guard breaks the loop with onPageSelected: once a swipe has set the tab, a matching
        // tab request does not move the pager again.
        if (mCurTabStatus != tabStatus) {
            mCurTabStatus = tabStatus;
            switch (mCurTabStatus) {
                case TAB1:
                    // Passing false jumps straight to the page without a scroll animation.
                    mViewPager.setCurrentItem(0, false);
                    break;
                case TAB2:
                    mViewPager.setCurrentItem(1, false);
                    break;
                case TAB3:
                    mViewPager.setCurrentItem(2, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTabController.setBtnSelect(position);
        // For example, swiping to page 2 records TAB3, so a later tap on the third button is a
        // no-op in selectTabPage.
        mCurTabStatus = TabStatus.values()[position];
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    @Override
    public void OnPageCancel() {
        // Only the pager's current child views are checked. Any child view that implements
        // OnPageCancelListener is told to cancel its work.
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mViewPager.getChildAt(i);
            if (childView instanceof OnPageCancelListener) {
                ((OnPageCancelListener) childView).OnPageCancel();
            }
        }

    }

}
