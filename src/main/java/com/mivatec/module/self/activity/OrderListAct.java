/*
 * Shows the user's orders as three swipeable pages behind three tab labels, with a line cursor
 * that slides under the selected tab. initViews measures the cursor geometry, builds the pager,
 * wires the tabs, then asks the server for an order summary that can light red dots and jump to a
 * page. Tab clicks only move the pager; onPageSelected recolors the tabs, hides dots and animates
 * the cursor, using currIndex as the page it slides from.
 */
package com.mivatec.module.self.activity;

import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.UserOrderSummaryResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.self.fragment.OrdereAllFrg;
import com.mivatec.module.self.fragment.OrdereEvaluateFrg;
import com.mivatec.module.self.fragment.OrdereIngFrg;
import com.mivatec.module.self.interfaces.OrderNoDataOnClickListener;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrderListAct extends BaseActivity {
	@ViewInject(R.id.tab1)
	private TextView tab1;
	@ViewInject(R.id.tab2)
	private TextView tab2;
	@ViewInject(R.id.tab3)
	private TextView tab3;
	@ViewInject(R.id.order_list_page)
	private ViewPager order_list_page;
	@ViewInject(R.id.cursor)
	private ImageView cursor;
	@ViewInject(R.id.layout)
	private RelativeLayout layout;
	@ViewInject(R.id.iv_ing_red_point)
	private ImageView iv_ing_red_point;
	@ViewInject(R.id.iv_evaluate_red_point)
	private ImageView iv_evaluate_red_point;
	@ViewInject(R.id.iv_all_red_point)
	private ImageView iv_all_red_point;

	/**
	 * Left padding in pixels that centers the line image inside one third of the screen width.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Page selected before the current one; onPageSelected reads it to choose the slide's start
	 * point, then overwrites it.
	 */
	private int currIndex = 0;
	private OrderNoDataOnClickListener listener;

	public OrderNoDataOnClickListener getListener() {
		return listener;
	}

	public void setListener(OrderNoDataOnClickListener listener) {
		this.listener = listener;
	}

	private String uid;

	@Override
	protected int getChildInflateLayout() {
		return R.layout.act_orderlist;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("订单列表");
		setSwipeBackEnable(true);
		order_list_page.setOffscreenPageLimit(0);
		// Must run before any page change: it sets bmpW and offset and only then creates the page
		// listener, whose distances are fixed when it is constructed.
		initImageView();
		initFragment();
		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));
		tab3.setOnClickListener(new MyOnClickListener(2));
		// The stored user id, or "" when none is stored, is sent unchanged with the summary
		// request.
		uid = PreferenceHelper.getString("uid", "");
		SelfDataTool.getInstance().getUserOrderSummary(true, this, uid,
				new VolleyCallBack<UserOrderSummaryResult>() {
					@Override
					public void loadSucceed(UserOrderSummaryResult result) {
						// Nothing happens unless the return code is "000000", and a failed request
						// is ignored too. Pending confirmation wins: it lights the first tab's dot
						// and stays on page 0; only when that field is empty does a non-empty
						// wait-evaluate value light the second dot and move to page 1.
						if (result.getRetCode().equals("000000")) {
							if (!result.getData().getWaitConfirm().equals("")) {
								iv_ing_red_point.setVisibility(View.VISIBLE);
								order_list_page.setCurrentItem(0);
							} else if (!result.getData().getWaitEvaluate()
									.equals("")) {
								iv_evaluate_red_point.setVisibility(View.VISIBLE);
							}
							if (!result.getData().getWaitEvaluate().equals("")
									&& result.getData().getWaitConfirm()
											.equals("")) {
								iv_evaluate_red_point
										.setVisibility(View.VISIBLE);
								order_list_page.setCurrentItem(1);
							}
						}
					}

					@Override
					public void loadFailed(VolleyError error) {

					}
				});

	}

	private void initFragment() {
		OrdereIngFrg ordereIngFrg = new OrdereIngFrg();
		ordereIngFrg.setListener(new OrderNoDataOnClickListener() {

			@Override
			public void OnClick() {
				// All three fragments share this handler: store "1" under "noorderlist" and close
				// this screen.
				PreferenceHelper.putString("noorderlist", "1");
				finish();
			}
		});
		OrdereEvaluateFrg ordereEvaluateFrg = new OrdereEvaluateFrg();
		ordereEvaluateFrg.setListener(new OrderNoDataOnClickListener() {

			@Override
			public void OnClick() {
				PreferenceHelper.putString("noorderlist", "1");
				finish();
			}
		});

		OrdereAllFrg ordereAllFrg = new OrdereAllFrg();
		ordereAllFrg.setListener(new OrderNoDataOnClickListener() {

			@Override
			public void OnClick() {
				PreferenceHelper.putString("noorderlist", "1");
				finish();
			}
		});
		// List order fixes the page index (0 OrdereIngFrg, 1 OrdereEvaluateFrg, 2 OrdereAllFrg),
		// matching tab1 to tab3 and the indices passed to MyOnClickListener.
		final List<Fragment> frags = new ArrayList<Fragment>();
		frags.add(ordereIngFrg);
		frags.add(ordereEvaluateFrg);
		frags.add(ordereAllFrg);

		order_list_page.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return frags.get(position);
			}

			@Override
			public int getCount() {
				return frags.size();
			}
		});
	}

	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_order_state_line).getWidth();// line图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer arithmetic: a 1080-pixel screen with a 120-pixel line gives 1080/3 = 360, minus
		// 120 is 240, halved is 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		cursor.setBackgroundResource(R.mipmap.ic_order_state_line);
		layout.setPadding(offset, 0, 0, 0);// 相当于设置左边距，里面的图片同理
		order_list_page.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// tab页切换监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * With offset 120 and bmpW 120, one is 360, a full tab width, and two is 720.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// 以动画的方式 切换时在滑动到指定卡片时改变tab页的颜色
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				setTabColor(tab1);
				order_list_page.setCurrentItem(0);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				setTabColor(tab2);
				// Selecting the second page hides iv_ing_red_point, and selecting the third hides
				// iv_evaluate_red_point.
				iv_ing_red_point.setVisibility(View.GONE);
				order_list_page.setCurrentItem(1);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				setTabColor(tab3);
				order_list_page.setCurrentItem(2);
				iv_evaluate_red_point.setVisibility(View.GONE);
				break;
			}
			currIndex = position;
			// Fill-after keeps the drawn position only; the layout never really moves, so each new
			// slide takes its start value from currIndex.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			layout.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 设置tab页字体颜色
	 */
	private void setTabColor(TextView tv) {
		// All three tabs are reset before tv is highlighted, so one tab at a time shows the
		// selected color.
		tab1.setTextColor(getResources().getColor(
				R.color.tab_common_text_color));
		tab2.setTextColor(getResources().getColor(
				R.color.tab_common_text_color));
		tab3.setTextColor(getResources().getColor(
				R.color.tab_common_text_color));
		tv.setTextColor(getResources().getColor(R.color.tab_selector_text_color));
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; color, dot and cursor updates follow from onPageSelected.
			order_list_page.setCurrentItem(index);
		}
	}
}
