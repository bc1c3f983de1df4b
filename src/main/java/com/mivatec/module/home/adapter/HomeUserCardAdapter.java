/*
 * Fills a card row for each chosen content entry: a background image, tags in a flow layout, a
 * location line, buy count, title, occupation/name and an optional price. Rows are recycled
 * through a view holder, so every field is set again on each call.
 */
package com.mivatec.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.CustomAdapter;
import com.mivatec.module.home.domain.ChosenContentListEntityBean;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.views.FlowLayout;

import java.util.List;

public class HomeUserCardAdapter extends CustomAdapter<ChosenContentListEntityBean> {
    private Context context;

    public HomeUserCardAdapter(Context context, List<ChosenContentListEntityBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_usercard_item, null);
            holder = new ViewHolder();
            holder.lv_location = (ImageView) convertView.findViewById(R.id.lv_location);
            holder.iv_usercard = (ImageView) convertView.findViewById(R.id.iv_usercard);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
            holder.tv_user_desc = (TextView) convertView.findViewById(R.id.tv_user_desc);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.desc_flowlayout = (FlowLayout)convertView.findViewById(R.id.desc_flowlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChosenContentListEntityBean entityBean = list.get(position);
        List<String> tagList =  entityBean.getTagList();
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Recycled rows still hold the previous entry's tags. Clearing first keeps tags from
        // piling up.
        holder.desc_flowlayout.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.tag_tv, holder.desc_flowlayout, false);
            tv.setText(tagList.get(i));
            holder.desc_flowlayout.addView(tv);
        }

        ImageLoaderUtil.getImageLoader().displayImage(entityBean.getBackgroundPic(), holder.iv_usercard);
        // Areas are joined with no separator: ["A", "B"] shows "AB".
        String areaName="";
        if (entityBean!=null&&entityBean.getArea()!=null) {
            for (String area : entityBean.getArea()) {
                areaName = areaName + area;

            }
        }
        // The location icon is hidden only for an empty, non-null area list. A null list keeps the
        // icon visible next to empty text.
        if (entityBean.getArea()!=null&&entityBean.getArea().size()==0){
            holder.lv_location.setVisibility(View.GONE);
        }else{
            holder.lv_location.setVisibility(View.VISIBLE);
        }
        holder.tv_location.setText(areaName);
        // The sold count is shown followed by a fixed suffix, for example "12人购买".
        holder.tv_buy_count.setText(entityBean.getSoldNumber() + "人购买");
        holder.tv_user_desc.setText(entityBean.getTitle());
        holder.tv_user_name.setText(entityBean.getOccupation() + " / " + entityBean.getName());
        // An empty price makes the view INVISIBLE, not GONE, so the row layout keeps its space.
        if ("".equals(entityBean.getPrice())) {
            holder.tv_price.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_price.setVisibility(View.VISIBLE);
            // With price "50" and unit "h" the text is "￥50/h". An empty unit gives just "￥50".
            if ("".equals(entityBean.getUnit())){
                holder.tv_price.setText("￥" + entityBean.getPrice());
            }else {
                holder.tv_price.setText("￥" + entityBean.getPrice()+"/"+entityBean.getUnit());
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_usercard, lv_location;
        TextView tv_buy_count, tv_user_desc, tv_user_name, tv_location, tv_price;
        FlowLayout desc_flowlayout;
    }


}
