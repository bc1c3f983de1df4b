/*
 * One order row as shown in the lists. Every field is a String, including count, sum and
 * create_time, and detail_url is the page opened when the row is tapped.
 */
package com.mivatec.order.entity;

public class OrderListItemEntity{
    public String objectId;
    public String title;
    public String title_en;
    public String buyer_nickname;
    public String count;
    public String icon_url;
    public String sum;
    public String buyer_phone;
    public String status;
    public String detail_url;
    public String provider;
    public String provider_name;
    public String create_time;
    public String openid;
}
