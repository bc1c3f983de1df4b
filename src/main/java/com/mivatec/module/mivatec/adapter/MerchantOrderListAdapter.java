/*
 * Binds each merchant order to a reused list row and lets its first action button change the
 * order. getView fills the row from the entity's fields and from its orderShowType, whose first
 * button entry decides the click action. Confirm and accept call SelfDataTool with the order
 * number and the merchantCode stored in preferences, and drop the row on success. Evaluate opens
 * ServiceDetailsAct on a URL built from the cached "config" object. The list is edited in place by
 * those callbacks, so any holder of the same list sees the removal.
 */
package com.mivatec.module.mivatec.adapter;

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
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.mivatec.domain.MerchantOrderListEntity;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.webview.ServiceDetailsAct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description: 商家中心订单列表
 */
public class MerchantOrderListAdapter extends CustomAdapter<MerchantOrderListEntity> {

    /**
     * Kept for inflating rows, starting activities and passing to SelfDataTool requests.
     */
    private Context context;

    public MerchantOrderListAdapter(Context context, List<MerchantOrderListEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its child views looked up once and cached in its tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_business_list_item, null);
            holder = new ViewHolder();
            holder.iv_order_picurl = (ImageView) convertView.findViewById(R.id.iv_order_picurl);
            holder.tv_merchantName = (TextView) convertView.findViewById(R.id.tv_merchantName);
            holder.tv_order_serviceName = (TextView) convertView.findViewById(R.id.tv_order_serviceName);
            holder.tv_orderCount = (TextView) convertView.findViewById(R.id.tv_orderCount);
            holder.tv_orderAmount = (TextView) convertView.findViewById(R.id.tv_orderAmount);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_action_type_0 = (TextView) convertView.findViewById(R.id.tv_action_type_0);
            holder.tv_action_type_1 = (TextView) convertView.findViewById(R.id.tv_action_type_1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MerchantOrderListEntity orderListBean = list.get(position);
        ImageLoaderUtil.getImageLoader().displayImage(orderListBean.getPicUrl(), holder.iv_order_picurl);
        holder.tv_merchantName.setText(orderListBean.getUserName());
        holder.tv_order_serviceName.setText(orderListBean.getServiceName());
        holder.tv_orderCount.setText("数量：" + orderListBean.getOrderCount());
        holder.tv_orderAmount.setText("价格：￥" + orderListBean.getOrderAmount());
        // orderShowType is dereferenced with no null check, so every entity must carry it.
        holder.tv_content.setText(orderListBean.getOrderShowType().getContent());
        // orderDate must be epoch milliseconds as a decimal string; a non-numeric value makes
        // Long.parseLong throw. For example "86400000" prints as 1970-01-02 when the device is in
        // UTC, since the format uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sd = sdf.format(new Date(Long.parseLong(orderListBean.getOrderDate())));
        holder.tv_date.setText("下单日期 " + sd);
        // Only button 0 can get a click action. Its type picks confirm ("2"), evaluate ("3") or
        // accept ("0"). Any other type shows the label with no click action.
        holder.tv_action_type_1.setVisibility(View.GONE);
        // A null or empty button list takes the else branch below, which hides both action views.
        if (orderListBean.getOrderShowType().getButtonList() != null && orderListBean.getOrderShowType().getButtonList().size() > 0) {
            holder.tv_action_type_0.setVisibility(View.VISIBLE);
            holder.tv_action_type_0.setText(orderListBean.getOrderShowType().getButtonList().get(0).getContent());
            // Clears any listener left from a recycled row, so a type matching none of the
            // branches below has no stale action.
            holder.tv_action_type_0.setOnClickListener(null);
            // 0 - 接单 2 - 确认订单 3 - 订单评价
            // 确认订单
            if (orderListBean.getOrderShowType().getButtonList().get(0).getType().equals("2")) {
                holder.tv_action_type_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than at bind time, so the code saved when the
                        // button is tapped is the one used.
                        String merchantCode = PreferenceHelper.getString("merchantCode", "");
                        // Confirms the order for the merchant code saved in preferences. On
                        // retCode "000000" the row of this order is removed locally instead of
                        // reloading the list.
                        SelfDataTool.getInstance().merchantOrderConfirm(true, context, orderListBean.getOrderNo(), merchantCode, new VolleyCallBack<BaseResponse>() {
                            @Override
                            public void loadSucceed(BaseResponse result) {
                                if (result.getRetCode().equals("000000")) {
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
                // 评价
            } else if (orderListBean.getOrderShowType().getButtonList().get(0).getType().equals("3")) {
                holder.tv_action_type_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The review page is shown in ServiceDetailsAct, which receives a title
                        // and a url extra.
                        Intent intent = new Intent(context, ServiceDetailsAct.class);
                        intent.putExtra("title", "订单评价");
                        // Needs a ConfigResult saved earlier under "config"; readObject is cast
                        // with no null check.
                        ConfigResult configResult = (ConfigResult) PreferenceHelper.readObject(context, "config");
                        String url = configResult.getData().getUserEvaluatePrefix();
                        // The order number and a fixed type parameter are appended, so a prefix P
                        // and order "123" give P + "123&type=0".
                        url += orderListBean.getOrderNo() + "&type=0";
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
                // 接单
            } else if (orderListBean.getOrderShowType().getButtonList().get(0).getType().equals("0")) {
                holder.tv_action_type_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String merchantCode = PreferenceHelper.getString("merchantCode", "");
                        SelfDataTool.getInstance().merchantOrderAccept(true, context, orderListBean.getOrderNo(), merchantCode, new VolleyCallBack<BaseResponse>() {
                            @Override
                            public void loadSucceed(BaseResponse result) {
                                // As with confirm, only retCode "000000" removes the row.
                                if (result.getRetCode().equals("000000")) {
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
            }

            // The second view is shown only when there are exactly two entries, and it gets a
            // label but no listener. With three or more entries it stays hidden.
            if (orderListBean.getOrderShowType().getButtonList().size() == 2) {
                holder.tv_action_type_1.setVisibility(View.VISIBLE);
                holder.tv_action_type_1.setText(orderListBean.getOrderShowType().getButtonList().get(1).getContent());
            }
        } else {
            // With no buttons, the first action view is hidden as well.
            holder.tv_action_type_0.setVisibility(View.GONE);
        }
        // The row returned is the same view that was passed in whenever Android supplied one to
        // recycle.
        return convertView;
    }

    /**
     * Caches the looked-up child views of one row so recycling skips findViewById.
     */
    class ViewHolder {
        ImageView iv_order_picurl;
        TextView tv_merchantName;
        TextView tv_order_serviceName;
        TextView tv_orderCount;
        TextView tv_orderAmount;
        TextView tv_content;
        TextView tv_date;
        TextView tv_action_type_0;
        TextView tv_action_type_1;
    }

}
