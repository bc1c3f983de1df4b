/*
 * Parses an order-list reply into the IOrderEntity passed to the constructor. parser first reads
 * the header through the superclass. Only on success does it turn each element of the data array
 * into an OrderListItemEntity, through parserOrderList and parserOrderItem, and store the list on
 * the entity. setRequestParma also forwards to that entity, so it must be non-null before either
 * call.
 */
package com.mivatec.order.responser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.order.entity.IOrderEntity;
import com.mivatec.order.entity.OrderListItemEntity;

import java.util.ArrayList;

public class OrderResponser extends AbstractResponser {
    public IOrderEntity entity;

    public IOrderEntity getEntity() {
        return entity;
    }

    public OrderResponser(IOrderEntity entity) {
        this.entity = entity;
    }


    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }

    @Override
    public void setRequestParma(ParamEntity parma) {
        entity.setRequest(parma);
    }

    @Override
    public void parser(String result) {
        JSONObject jo = super.parseHeader(result);
        // isSuccess is an inherited flag, read only after parseHeader has handled the raw result.
        if (isSuccess) {
            JSONArray dataJo = jo.getJSONArray("data");
            // A missing or empty data array skips parsing, so setOrderItemEntity is not called for
            // that reply.
            if (dataJo != null && dataJo.size() > 0) {
                parserOrderList(dataJo, entity);
            }
        }
    }

    private void parserOrderList(JSONArray jos, IOrderEntity orderEntity) {
        ArrayList<OrderListItemEntity> list = new ArrayList<>();

        // Builds one item per array element, in array order: a three-element array yields a
        // three-item list.
        for (int i = 0; i < jos.size(); i++) {
            JSONObject orderJo = jos.getJSONObject(i);
            OrderListItemEntity entity = parserOrderItem(orderJo);
            list.add(entity);
        }

        orderEntity.setOrderItemEntity(list);
    }

    /**
     * JSON keys read by parserOrderItem; they are instance fields, not static ones.
     */
    public final String THUMB = "thumb";
    public final String PROVIDER_NAME = "provider_name";
    public final String STATUS = "status";
    public final String COUNT = "count";
    public final String BUYER_PHONE = "buyer_phone";
    public final String BUYER_NICKNAME = "buyer_nickname";
    public final String TITLE = "title";
    public final String TITLE_EN = "title_en";
    public final String OPENID = "openid";
    public final String PROVIDER = "provider";
    public final String SUM = "sum";
    public final String CREATE_TIME = "create_time";
    public final String OBJECT_ID = "objectId";
    public final String DETAIL_URL = "detail_url";

    private OrderListItemEntity parserOrderItem(JSONObject jo) {
        OrderListItemEntity entity = new OrderListItemEntity();
        // Fastjson's getString returns null for an absent key, so missing fields stay null; the
        // thumb key fills icon_url.
        entity.icon_url = jo.getString(THUMB);
        entity.provider_name = jo.getString(PROVIDER_NAME);
        entity.status = jo.getString(STATUS);
        entity.count = jo.getString(COUNT);
        entity.buyer_phone = jo.getString(BUYER_PHONE);
        entity.buyer_nickname = jo.getString(BUYER_NICKNAME);
        entity.title = jo.getString(TITLE);
        entity.title_en = jo.getString(TITLE_EN);
        entity.openid = jo.getString(OPENID);
        entity.provider = jo.getString(PROVIDER);
        entity.sum = jo.getString(SUM);
        entity.create_time = jo.getString(CREATE_TIME);
        entity.objectId = jo.getString(OBJECT_ID);
        entity.detail_url = jo.getString(DETAIL_URL);
        return entity;
    }
}
