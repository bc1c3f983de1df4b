/*
 * Lets the user pick a service city from a list fetched from the server. The list adapter is
 * attached to an empty list first and then refreshed in place when the response arrives. Tapping a
 * row saves the city name, city code and a "selectcity" flag of "1" to preferences, then closes
 * the screen. The close button in the title bar also finishes the activity, without saving
 * anything.
 */
package com.mivatec.module.home.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.home.adapter.CityAdapter;
import com.mivatec.module.home.domain.CityBean;
import com.mivatec.module.home.domain.CityResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAct extends BaseActivity {
    @ViewInject(R.id.lv_city)
    private ListView lv_city;
    @ViewInject(R.id.ll_public_view)
    private LinearLayout ll_public_view;

    private CityAdapter cityAdapter;
    private ArrayList<CityBean> cityList = new ArrayList<>();

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_select_city;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("请选择服务城市");
        showTitleRightBtn("", R.mipmap.ic_nav_close_pressed);
        initCityList();
        public_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initCityList() {
        // The adapter is created over the still-empty cityList before the request. That is why
        // getGoodTypeList normally takes its notifyDataSetChanged branch instead of building a new
        // adapter.
        cityAdapter = new CityAdapter(App.getContext(), cityList);
        lv_city.setAdapter(cityAdapter);
        HomeDataTool.getInstance().getCityList(true, this, "0", "", "", new VolleyCallBack<CityResult>() {
            @Override
            public void loadSucceed(CityResult result) {
                if (result.getRetCode().equals("000000")) {
                    getGoodTypeList(result.getData().getCityList());
                } else {
                    // Any code other than "000000" shows the server message as a short tip and
                    // leaves the list empty.
                    Tips.instance.tipShort(result.getRetMsg(), false);
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    private void getGoodTypeList(List<CityBean> list) {
        cityList.clear();
        cityList.addAll(list);
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(this, cityList);
            lv_city.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every load. It reads cityList by position, and cityList
        // holds the same order the adapter shows.
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setDefault clears the stored name and redraws. The tapped row is then
                // highlighted directly, so the change shows before finish() closes the screen.
                cityAdapter.setDefault();
                TextView tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
                ImageView iv_city_true = (ImageView) view.findViewById(R.id.iv_city_true);
                tv_city_name.setTextColor(Color.parseColor("#FF807A"));
                iv_city_true.setVisibility(View.VISIBLE);
                // String.valueOf turns a null object into the text "null", so the preferences
                // always receive a non-null string.
                String cityName = String.valueOf(cityList.get(position).getName());
                String cityCode = String.valueOf(cityList.get(position).getCode());
                cityAdapter.setSelect(cityName);
                // "cityName" is written again here, after setSelect has stored the same value.
                // CityAdapter reads this key to decide which row to highlight.
                PreferenceHelper.putString("cityName", cityName);
                PreferenceHelper.putString("cityCode", cityCode);
                PreferenceHelper.putString("selectcity", "1");
                finish();
            }
        });
    }

}
