/*
 * Binds CategoryListBean entries into category_typelist_item rows: a background image, tag chips
 * in a FlowLayout, a joined area line with a location icon, a sold count, the title, an occupation
 * and name line, and an optional price. Rows are recycled through a ViewHolder kept in the view's
 * tag, so every field is set again on each bind, not only when the row is created.
 */
package com.mivatec.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.CustomAdapter;
import com.mivatec.module.category.domain.CategoryListBean;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.views.FlowLayout;

import java.util.List;

public class CategryTypeListAdapter extends CustomAdapter<CategoryListBean> {
    private Context context;

    public CategryTypeListAdapter(Context context, List<CategoryListBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Child views are looked up once per new row and cached in the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.category_typelist_item, null);
            holder = new ViewHolder();
            holder.lv_location = (ImageView) convertView.findViewById(R.id.lv_location);
            holder.iv_usercard = (ImageView) convertView.findViewById(R.id.iv_usercard);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
            holder.tv_user_desc = (TextView) convertView.findViewById(R.id.tv_user_desc);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.desc_flowlayout = (FlowLayout) convertView.findViewById(R.id.desc_flowlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategoryListBean categoryListBean = list.get(position);
        List<String> tagList = categoryListBean.getTagList();
        LayoutInflater mInflater = LayoutInflater.from(context);
        TextView tv;
        // Clears chips left from the row's previous item before this item's are added; without
        // this a recycled row would keep gaining tags.
        holder.desc_flowlayout.removeAllViews();

        if (null != tagList && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                // Inflated with the FlowLayout as parent but not attached, so the tag_tv layout
                // params apply; addView then attaches it.
                tv = (TextView) mInflater.inflate(R.layout.tag_tv, holder.desc_flowlayout, false);
                tv.setText(tagList.get(i));
                holder.desc_flowlayout.addView(tv);
            }
        }
        ImageLoaderUtil.getImageLoader().displayImage(categoryListBean.getBackgroundPic(), holder.iv_usercard);
        // Area parts are joined with no separator: ["Shanghai", "Pudong"] gives "ShanghaiPudong",
        // and a null list leaves an empty string.
        String area = "";
        if (null != categoryListBean && null != categoryListBean.getArea()) {
            for (String areaItem : categoryListBean.getArea()) {
                area += areaItem;
            }
        }

        // The icon is hidden only for a non-null empty area list; a null list keeps it visible
        // beside empty text. It is reset to VISIBLE on each bind because a recycled row may still
        // have it hidden.
        if(null!=categoryListBean.getArea() &&categoryListBean.getArea().size()==0){
            holder.lv_location.setVisibility(View.GONE);
        }else{
            holder.lv_location.setVisibility(View.VISIBLE);
        }

        holder.tv_location.setText(area);
        // The sold count is followed by the fixed suffix "人购买".
        holder.tv_buy_count.setText(categoryListBean.getSoldNumber() + "人购买");
        holder.tv_user_desc.setText(categoryListBean.getTitle());
        holder.tv_user_name.setText(categoryListBean.getOccupation() + " / " + categoryListBean.getName());

        // An empty price makes the field INVISIBLE, which keeps its space in the layout. Otherwise
        // it shows "¥" plus the price, with "/unit" added when the unit is non-empty, e.g. price
        // "50" and unit "hour" give "¥50/hour".
        if("".equals(categoryListBean.getPrice())){
            holder.tv_price.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_price.setVisibility(View.VISIBLE);
            if("".equals(categoryListBean.getUnit())){
                holder.tv_price.setText("¥" + categoryListBean.getPrice());
            }else {
                holder.tv_price.setText("¥" + categoryListBean.getPrice() + "/" + categoryListBean.getUnit());
            }
        }

        return convertView;
    }

    /**
     * Per-row cache of child views, kept in the row view's tag.
     */
    class ViewHolder {
        ImageView iv_usercard,lv_location;
        TextView tv_location,tv_buy_count,tv_user_desc,tv_user_name,tv_price;
        FlowLayout desc_flowlayout;
    }
}
