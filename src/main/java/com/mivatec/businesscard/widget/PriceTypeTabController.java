/*
 * Keeps a list of TextView tabs, each tagged with a PriceType, and colours them so that every tab
 * whose tag equals the selected type gets the click colour and all others the default colour. A
 * click on a registered tab recolours the list and then reports the tab's list position to the
 * item listener, while setTabSelect only recolours. Both colours start at 0, so
 * setStateCheckedColor should be called before any recolouring.
 */
package com.mivatec.businesscard.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab 控件管理器
 * 
 */
public class PriceTypeTabController implements View.OnClickListener {

	/**
	 * 价格类型
	 * 
	 */
	public enum PriceType {
		PRICE_FIX_TYPE(0), PRICE_FLOOR_TYPE(1), PRICE_NO_TYPE(2);

		private int index;

		private PriceType(int idx) {
			this.index = idx;
		}

		public int getIndex() {
			return index;
		}

	}

	/**
	 * TAB 列表
	 */
	private ArrayList<TextView> mTabViewList = new ArrayList<TextView>();

	/**
	 * TAB 选中/没有选中颜色
	 */
	private int mDetaultColor;
	private int mClickColor;

	/**
	 * TAB 选择监听
	 */
	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * 添加tab view tab view 里面的价格类型带过去
	 * 
	 * @param tv
	 * @param priceType
	 */
	public void addTabView(TextView tv, PriceType priceType) {
		if (tv == null) {
			return;
		}

		tv.setOnClickListener(this);
		tv.setTag(priceType);

		mTabViewList.add(tv);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click neither recolours the tabs nor reports anything.
		if (onItemClickListener != null) {
			int position = mTabViewList.indexOf(v);

			// Matching uses the tag, not the position, so two tabs tagged with the same type both
			// take the click colour.
			setTabStatus(mTabViewList, (PriceType) v.getTag());
			onItemClickListener.onItemClick(null, v, position, v.getId());
		}
	}

	/**
	 * set onItemListener
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (listener != null) {
			onItemClickListener = listener;
		}

	}

	/**
	 * 设置选中/没有选中 颜色
	 * 
	 * @param detaultColor
	 * @param clickColor
	 */
	public void setStateCheckedColor(int detaultColor, int clickColor) {
		mDetaultColor = detaultColor;
		mClickColor = clickColor;
	}

	/**
	 * 设置tab 选中状态
	 * 
	 * @param priceType
	 */
	public void setTabSelect(PriceType priceType) {
		setTabStatus(mTabViewList, priceType);
	}

	private void setTabStatus(ArrayList<TextView> list, PriceType priceType) {
		for (int i = 0; i < list.size(); i++) {
			TextView tabTextView = list.get(i);
			PriceType tabPriceType = (PriceType) tabTextView.getTag();
			if (priceType == tabPriceType) {
				// click
				list.get(i).setTextColor(mClickColor);
			} else {
				// default
				list.get(i).setTextColor(mDetaultColor);
			}
		}

	}

}
