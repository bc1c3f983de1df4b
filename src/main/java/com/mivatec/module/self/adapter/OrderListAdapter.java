/*
 * Builds one row per order for a list view, reusing row views through a ViewHolder kept in each
 * view's tag. getView fills in the order's picture, names, count, price, status text and a
 * yyyy-MM-dd order date. The first entry of the order's button list then sets up the action
 * button. Type "1" sends a confirmation through SelfDataTool and, when the reply's retCode is
 * "000000", removes the order from the inherited list and redraws. Type "2" opens
 * ServiceDetailsAct on an evaluation URL built from the ConfigResult stored in preferences under
 * "config".
 */
package com.mivatec.module.self.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseResponse;
import com.mivatec.base.CustomAdapter;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.module.self.domain.OrderListBean;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.webview.ServiceDetailsAct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的订单列表Adapter
 */
public class OrderListAdapter extends CustomAdapter<OrderListBean> {

    private Context context;

    public OrderListAdapter(Context context, List<OrderListBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to reuse. The code inflates one, looks up its
        // child views once and keeps them in the tag, so later binds of a recycled row skip
        // findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_list_item, null);
            holder = new ViewHolder();
            holder.iv_order_picurl = (ImageView) convertView.findViewById(R.id.iv_order_picurl);
            holder.tv_merchantName = (TextView) convertView.findViewById(R.id.tv_merchantName);
            holder.tv_order_serviceName = (TextView) convertView.findViewById(R.id.tv_order_serviceName);
            holder.tv_orderCount = (TextView) convertView.findViewById(R.id.tv_orderCount);
            holder.tv_orderAmount = (TextView) convertView.findViewById(R.id.tv_orderAmount);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_action_type = (TextView) convertView.findViewById(R.id.tv_action_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below is written again on each bind, because a recycled holder still shows
        // the previous order's values.
        final OrderListBean orderListBean = list.get(position);
        ImageLoaderUtil.getImageLoader()
                .getImage(orderListBean.getPicUrl(), holder.iv_order_picurl, R.mipmap.order_ic_placeholder);
        holder.tv_merchantName.setText(orderListBean.getMerchantName());
        holder.tv_order_serviceName.setText(orderListBean.getServiceName());
        holder.tv_orderCount.setText("数量：" + orderListBean.getOrderCount());
        holder.tv_orderAmount.setText("价格：￥" + orderListBean.getOrderAmount());
        holder.tv_content.setText(orderListBean.getOrderShowType().getContent());
        // orderDate must be a string of epoch milliseconds, and Long.parseLong throws
        // NumberFormatException on anything that is not a whole number. The date uses the device's
        // default time zone, so "0" shows 1970-01-01 only where the zone offset is zero or
        // positive.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd = sdf.format(new Date(Long.parseLong(orderListBean.getOrderDate())));
        holder.tv_date.setText("下单日期 " + sd);
        // type : 1：订单确认，2：评价
        if (orderListBean.getOrderShowType().getButtonList() != null && orderListBean.getOrderShowType()
                .getButtonList().size() > 0) {
            LogHelper.d("", orderListBean.getOrderShowType().getButtonList().get(0).getType());
            holder.tv_action_type.setVisibility(View.VISIBLE);
            holder.tv_action_type.setText(orderListBean.getOrderShowType().getButtonList().get(0).getContent());
            // Drops any listener a recycled row kept from an earlier order. A button whose type is
            // neither "1" nor "2" therefore shows its text but does nothing when tapped.
            holder.tv_action_type.setOnClickListener(null);
            // 确认订单
            if (orderListBean.getOrderShowType().getButtonList().get(0).getType().equals("1")) {
                holder.tv_action_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the stored user id, or an empty string when none is saved.
                        String uid = PreferenceHelper.getString("uid", "");
                        SelfDataTool.getInstance()
                                .userOrderConfirm(true, context, orderListBean.getOrderNo(), uid, new VolleyCallBack<BaseResponse>() {
                                    @Override
                                    public void loadSucceed(BaseResponse result) {
                                        // Only retCode "000000" changes the list; any other code,
                                        // or a failed request, leaves the row as it is.
                                        if (result.getRetCode().equals("000000")) {
                                            // Removes this order's row, then redraws the
                                            // list.
                                            list.remove(orderListBean);
                                            notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void loadFailed(VolleyError error) {

                                    }
                                });
                    }
                });
                // 跳到评价详情
            } else if (orderListBean.getOrderShowType().getButtonList().get(0).getType().equals("2")) {
                holder.tv_action_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ServiceDetailsAct.class);
                        intent.putExtra("title", "订单评价");
                        // The cast expects the object saved under "config" to be a ConfigResult.
                        // The URL is the evaluation prefix followed by the order number and
                        // "&type=1": prefix "X" and order "42" give "X42&type=1".
                        ConfigResult configResult = (ConfigResult) PreferenceHelper.readObject(context, "config");
                        String url = configResult.getData().getUserEvaluatePrefix();
                        url = url + orderListBean.getOrderNo() + "&type=1";
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // With no buttons the action view is hidden. A listener left from an earlier binding
            // stays set but cannot be tapped while the view is gone.
            holder.tv_action_type.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused on every later
     * bind of that row.
     */
    class ViewHolder {

        ImageView iv_order_picurl;

        TextView tv_merchantName,

        tv_order_serviceName,

        tv_orderCount,

        tv_orderAmount,

        tv_content,

        tv_date,

        tv_action_type;
    }

}
