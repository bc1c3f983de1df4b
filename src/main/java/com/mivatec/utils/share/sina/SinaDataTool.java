/*
 * Fetches a Sina Weibo user profile. A lazily created singleton forwards the caller's parameters
 * to the users/show endpoint through VolleyUtil, which parses the reply into SinaUserInfoRes and
 * reports through the callback.
 */
package com.mivatec.utils.share.sina;

import android.content.Context;

import com.mivatec.net.VolleyCallBack;
import com.mivatec.net.VolleyUtil;

import java.util.Map;

public class SinaDataTool {
    private SinaDataTool(){

    }
    private static SinaDataTool selfTool = null;
    public static SinaDataTool getInstance(){
        if (selfTool == null){
            synchronized (SinaDataTool.class){
                if (selfTool == null){
                    selfTool = new SinaDataTool();
                }
            }
        }
        return selfTool;
    }
    
    public void  getSinaUserInfo(Context ctx,
                                  Map<String,String> params,
                                  VolleyCallBack<SinaUserInfoRes> callBack){
        VolleyUtil volleyUtil = VolleyUtil.getInstance();
        // The caller's map supplies all request parameters; this method adds none.
        volleyUtil.getSinaData(false,ctx, "https://api.weibo.com/2/users/show.json",
                params,SinaUserInfoRes.class,callBack);
    }
}
