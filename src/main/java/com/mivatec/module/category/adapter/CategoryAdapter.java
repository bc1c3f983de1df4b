/*
 * Binds ClassfiyBean items from the list held by CustomAdapter into category_item rows, each
 * showing an icon image, the English name and the name.
 */
package com.mivatec.module.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.CustomAdapter;
import com.mivatec.module.category.domain.ClassfiyBean;
import com.mivatec.utils.ImageLoaderUtil;

import java.util.List;

public class CategoryAdapter extends CustomAdapter<ClassfiyBean> {
	private Context context;

	/**
	 * The context is kept for inflating rows; the list is handed to CustomAdapter, and getView
	 * reads it back as list.
	 */
	public CategoryAdapter(Context context, List<ClassfiyBean> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are cached in a ViewHolder stored as its tag;
		// a recycled row reuses that holder and skips the lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.category_item, null);
			holder = new ViewHolder();
			holder.iv_cat_url = (ImageView) convertView
					.findViewById(R.id.iv_cat_url);
			holder.tv_profession_en = (TextView) convertView
					.findViewById(R.id.tv_profession_en);
			holder.tv_profession_cn = (TextView) convertView
					.findViewById(R.id.tv_profession_cn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ClassfiyBean classfiyBean = list.get(position);
		// Every bind requests this item's icon URL into the row's ImageView, so a recycled row is
		// given the new item's image.
		ImageLoaderUtil.getImageLoader().displayImage(classfiyBean.getIcon(),
				holder.iv_cat_url);
		holder.tv_profession_en.setText(classfiyBean.getEnglishName());
		holder.tv_profession_cn.setText(classfiyBean.getName());
		return convertView;
	}

	/**
	 * Per-row cache of child views, kept in the row view's tag.
	 */
	class ViewHolder {
		ImageView iv_cat_url;
		TextView tv_profession_cn, tv_profession_en;
	}
}
