/*
 * Shows one order entry in a row built from order_list_item_layout. createView inflates that row
 * and stores its image and text views, and showData reads the entity at the given position and
 * writes its fields into them. Because showData uses the stored views, createView has to be called
 * first on the same holder. The row carries the buyer nickname and phone, both titles, the sum and
 * a formatted creation time.
 */
package com.mivatec.order.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatec.R;
import com.mivatec.http.ImageWorker;
import com.mivatec.order.entity.OrderListItemEntity;
import com.mivatec.widget.adapter.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderNoPayListViewHolder implements BaseListAdapter.ViewHolderBase<OrderListItemEntity> {
    // 商品图标
    private SimpleDraweeView mOrderIcon;
    // 下单人
    private TextView mOrderName;
    // 下单人联系方式
    private TextView mPhoneNum;
    // 商品名字
    private TextView mTitle;
    private TextView mTitleEn;
    // 总价格
    private TextView mPrice;
    // 下单时间
    private TextView mTime;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating without a parent means the row is not attached to any container here; it is
        // returned to the caller.
        View v = inflater.inflate(R.layout.order_list_item_layout, null);

        mOrderIcon = (SimpleDraweeView) v.findViewById(R.id.order_item_icon);
        mOrderName = (TextView) v.findViewById(R.id.order_item_name);
        mTitle = (TextView) v.findViewById(R.id.order_item_title);
        mTitleEn = (TextView) v.findViewById(R.id.order_item_title_en);
        mPrice = (TextView) v.findViewById(R.id.order_item_price);
        mTime = (TextView) v.findViewById(R.id.order_item_time);
        mPhoneNum = (TextView) v.findViewById(R.id.order_item_phone);
        return v;
    }

    @Override
    public void showData(int position, ArrayList<OrderListItemEntity> itemData) {
        initImageDisplayConfiger();
        // IndexOutOfBoundsException is thrown when position is outside itemData.
        OrderListItemEntity entity = itemData.get(position);

        // With a null or empty URL no load is started, and the image view stays as it was.
        if(!TextUtils.isEmpty(entity.icon_url)){
            ImageWorker.imageLoader(mOrderIcon, ImageWorker.ResizeOptionsEnum.GRID_ITEM_IMAGE,entity.icon_url);
        }
        mOrderName.setText(entity.buyer_nickname);
        mTitle.setText(entity.title);
        mTitleEn.setText(entity.title_en);
        mPhoneNum.setText(entity.buyer_phone);
        mPrice.setText(entity.sum);
        mTime.setText(timeFormat(entity.create_time));
    }

    private void initImageDisplayConfiger() {

    }

    /**
     * Parses time as epoch milliseconds and formats it in the default time zone; for example "0"
     * yields "1970-01-01 00:00" under UTC. A null or non-numeric input makes Long.parseLong throw
     * NumberFormatException.
     */
    private String timeFormat(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = sdf.format(new Date(Long.parseLong(time)));
        return result;
    }
}
