/*
 * Copies a ServerEntity.ProjectInfo into a ProjectParam for the project update request. Images
 * travel as a JSONArray, and the four price parts are packed into one JSON string under the
 * price_* keys.
 */
package com.mivatec.businesscard.param;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivatec.server.entity.ServerEntity;

import java.util.List;

public class NameCardProjectBuilder {
    public final String PRICE_TYPE="price_type";
    public final String PRICE_VALUE="price_value";
    public final String PRICE_EARNEST="price_earnest";
    public final String PRICE_BANLANCE="price_banlance";
    public ProjectParam initProjectParam(ProjectParam param,ServerEntity.ProjectInfo projectInfo){
        param.pId=projectInfo.pId;
        param.notes=projectInfo.notes;
        param.title=projectInfo.title;
        param.description=projectInfo.description;
        param.images=initImageUrl(projectInfo.images);
        param.price=initPrice(projectInfo.priceType,projectInfo.priceValue,projectInfo.priceEarnest,projectInfo.priceBanlance);
        return param;

    }

    /**
     * Unlike the helpers in NameCardParamBuilder, this always returns a JSON string, even when
     * every price part is null or empty.
     */
    public String initPrice(String priceType,String priceValue,String priceEarnest,String priceBanlance){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put(PRICE_TYPE,priceType);
        jsonObject.put(PRICE_VALUE,priceValue);
        jsonObject.put(PRICE_EARNEST,priceEarnest);
        jsonObject.put(PRICE_BANLANCE,priceBanlance);
        return jsonObject.toString();
    }

    /**
     * Returns null, not an empty array, when the list is null or empty, so ProjectParam.images
     * stays null for a project without images.
     */
    public  JSONArray initImageUrl(List imageList) {
        JSONArray jsonArray=null;
        if (imageList != null && imageList.size() > 0) {
             jsonArray = new JSONArray(imageList);
        }
        return jsonArray;
    }
}
