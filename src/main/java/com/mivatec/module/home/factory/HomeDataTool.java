/*
 * Sends the home and category screen requests. Each public method copies its arguments into a
 * string map under fixed keys and posts it through the shared VolleyUtil instance to one fixed
 * endpoint. The map is passed through RequestUtil first, and the response is parsed into the given
 * result class. The result or error goes to the caller's VolleyCallBack, so nothing is returned
 * directly. needDialog and context pass through to VolleyUtil unchanged, and no state is kept
 * between calls.
 */
package com.mivatec.module.home.factory;

import android.content.Context;

import com.mivatec.module.category.domain.CategoryListResult;
import com.mivatec.module.category.domain.ClassifyListResult;
import com.mivatec.module.home.domain.CityResult;
import com.mivatec.module.home.domain.HomeBannerResult;
import com.mivatec.module.home.domain.HomeUserCardItemResult;
import com.mivatec.module.home.domain.SplashResult;
import com.mivatec.net.RequestUtil;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.net.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页数据获取
 *
 */
public class HomeDataTool {
    /**
     * 单实例
     */
    private static HomeDataTool instance;

    /**
     * 私有化
     */
    private HomeDataTool() {
    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static HomeDataTool getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (HomeDataTool.class) {
                if (instance == null) {
                    instance = new HomeDataTool();
                }
            }
        }
        return instance;
    }

    /**
     * 获取闪屏数据
     */
    public void getFlashingScreen(boolean needDialog, Context context,
                                  String uid, String loginIndex, String deviceType,
                                  VolleyCallBack<SplashResult> callBack) {
        // A fresh map is built for each call, so parameters from one request never carry into
        // another; null arguments are stored as null values, since HashMap allows them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("loginIndex", loginIndex);
        params.put("deviceType", deviceType);//设备类型
        // Unlike the other methods, this one builds the request body with
        // RequestUtil.getSplashParams instead of getParams(params, false).
        VolleyUtil
                .getInstance()
                .post(needDialog, context,
                        "https://pay.service.example/user-center-web/app/user/flashingscreen.html",
                        RequestUtil.getSplashParams(params),
                        SplashResult.class, callBack);

    }


    /**
     * 获取选择城市列表
     *
     * @param needDialog  显示dialog
     * @param deviceType  设备类型
     * @param cityCode    城市编码
     * @param cityName    城市名称
     */

    public void getCityList(boolean needDialog, Context context,
                            String deviceType, String cityCode, String cityName,
                            VolleyCallBack<CityResult> callBack) {
        // cityCode and cityName are sent together with the device type, and the response is parsed
        // as CityResult.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", deviceType);//设备类型
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        VolleyUtil
                .getInstance()
                .post(needDialog, context,
                        "https://pay.service.example/app-business-center/app/merchant/query/citylist.html",
                        RequestUtil.getParams(params, false),
                        CityResult.class, callBack);
    }

    /**
     * 获取首页banner广告
     *
     * @param needDialog 显示dialog
     * @param deviceType 设备类型
     * @param cityCode   城市编码
     * @param cityName   城市名称
     * @param pageName   页面名称
     */
    public void getHomeBannerList(boolean needDialog, Context context,
                                  String deviceType, String cityCode, String cityName, String pageName,
                                  VolleyCallBack<HomeBannerResult> callBack) {
        // pageName is sent as given; HomeFrg passes "0" for both it and deviceType.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", deviceType);//设备类型
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        params.put("pageName", pageName);
        VolleyUtil
                .getInstance()
                .post(needDialog, context,
                        "https://pay.service.example/app-business-center/app/merchant/query/chosenbanner.html",
                        RequestUtil.getParams(params, false),
                        HomeBannerResult.class, callBack);
    }

    /**
     * 获取精选用户名片列表
     *
     * @param deviceType 设备类型
     * @param cityCode   城市编码
     * @param cityName   城市名称
     * @param pageNo     页码
     * @param pageSize   每页条数
     */
    public void getHomeChosenNameCardList(boolean needDialog, Context context,
                                          String deviceType, String cityCode, String cityName, String pageNo, String pageSize,
                                          VolleyCallBack<HomeUserCardItemResult> callBack) {
        // pageNo and pageSize are strings. HomeFrg sends "0" for a refresh and its page counter
        // plus one for a load-more, with pageSize always "10".
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", deviceType);//设备类型
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        VolleyUtil
                .getInstance()
                .post(needDialog, context,
                        "https://pay.service.example/app-business-center/app/merchant/query/chosennamecard.html",
                        RequestUtil.getParams(params, false),
                        HomeUserCardItemResult.class, callBack);
    }
    /**
     * 分类列表
     */
    public void getClassify(boolean needDialog, Context context,
                            String deviceType,
                            VolleyCallBack<ClassifyListResult> callBack) {
        // Only the device type is sent, and the response is parsed as ClassifyListResult.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", deviceType);//设备类型
        VolleyUtil
                .getInstance()
                .post(needDialog, context,
                        "https://pay.service.example/app-business-center/app/merchant/query/classify.html",
                        RequestUtil.getParams(params, false),
                        ClassifyListResult.class, callBack);
    }

    /**
     * 根据分类获取更多列表
     */
    public void getClassifyMoreInfo(boolean needDialog, Context context,
                            String category,String pageNo, String pageSize,
                            String deviceType,
                            VolleyCallBack<CategoryListResult> callBack) {
        // Uses the same paging keys as the chosen card list, but filters by category and parses
        // the response as CategoryListResult.
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", category);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("deviceType", deviceType);//设备类型
        VolleyUtil
                .getInstance()
                .post(needDialog, context,
                        "https://pay.service.example/app-business-center/app/merchant/query/classifynamecard.html",
                        RequestUtil.getParams(params, false),
                        CategoryListResult.class, callBack);
    }

}
