/*
 * Request parameters for updating a name card, sent to the namecard/update path named in the
 * annotation. NameCardParamBuilder copies the plain text fields straight across and packs
 * description, video, images and urls into JSON strings.
 */
package com.mivatec.businesscard.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = DefaultURLBuilder.class, url = "namecard/update", host = "http://m.server.example/", sign = "")
public class NameCardParam implements ParamEntity {
    public String nickname;
    public String wechat;
    public String wechat_nickname;
    public String profession;
    public String tel;
    public String mobilePhoneNumber;
    public String description;
    public String backgroundImage;
    public String images;
    public String urls;
    public String video;
    public String urls_name;
    public String avatar;
    public String isReturnData;
}
