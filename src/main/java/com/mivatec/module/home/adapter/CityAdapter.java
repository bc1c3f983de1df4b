/*
 * Adapter that draws the city rows and highlights the one whose name matches the "cityName"
 * preference. The selection lives only in preferences, so it carries over to later screens. Any
 * row with the same name is also highlighted.
 */
package com.mivatec.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.CustomAdapter;
import com.mivatec.module.home.domain.CityBean;
import com.mivatec.utils.PreferenceHelper;

import java.util.List;

public class CityAdapter extends CustomAdapter<CityBean> {
    private Context context;

    public CityAdapter(Context context, List<CityBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given. Otherwise the holder stored
        // in the view's tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_select_city_item, null);
            holder = new ViewHolder();
            holder.rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
            holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.iv_city_true = (ImageView) convertView.findViewById(R.id.iv_city_true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityBean cityBean = list.get(position);
        // The preference is read for each row. A recycled view must have both its colour and its
        // icon reset in the else branch, or it would keep an old highlight.
        String select = PreferenceHelper.getString("cityName", "");
        if (select.equals(cityBean.getName())) {
            holder.tv_city_name.setTextColor(Color.parseColor("#FF807A"));
            holder.iv_city_true.setVisibility(View.VISIBLE);
        }else {
            holder.tv_city_name.setTextColor(Color.parseColor("#7b5c3e"));
            holder.iv_city_true.setVisibility(View.GONE);
        }
        holder.tv_city_name.setText(cityBean.getName());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_city;
        TextView tv_city_name;
        ImageView iv_city_true;
    }

    /**
     * Blanking the stored name and invalidating the data set makes every row redraw unhighlighted.
     */
    public void setDefault() {
        PreferenceHelper.putString("cityName", "");
        notifyDataSetInvalidated();
    }

    /**
     * Stores the chosen name, so the next redraw highlights only the rows with that name.
     */
    public void setSelect(String cityName) {
        PreferenceHelper.putString("cityName", cityName);
        notifyDataSetInvalidated();
    }
}
