/*
 * Builds and sends the network requests behind the account, order, payment and configuration
 * screens. Each public method copies its arguments into a new HashMap under fixed key names and
 * passes that map through RequestUtil.getParams. It then hands the result to the shared VolleyUtil
 * instance, together with a fixed endpoint, a reply class and the caller's VolleyCallBack, so
 * every reply reaches the caller only through that callback. Callers reach the methods through
 * getInstance. The class keeps no state besides that single instance, so its calls need no
 * particular order. Most calls are POSTs; feedBack and getOrderList use GET, and jsHttpAccess
 * picks the verb from its action argument.
 */
package com.mivatec.module.self.factory;

import android.content.Context;

import com.mivatec.base.BaseResponse;
import com.mivatec.module.self.domain.BecomeMivatecResult;
import com.mivatec.module.self.domain.BindPhoneResult;
import com.mivatec.module.self.domain.BindMivatecResult;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.module.self.domain.FeedBackResult;
import com.mivatec.module.self.domain.LoadingResult;
import com.mivatec.module.self.domain.LoginResult;
import com.mivatec.module.self.domain.LoginTypeResult;
import com.mivatec.module.self.domain.OrderListEntity;
import com.mivatec.module.self.domain.OrderResult;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.domain.RegisterResult;
import com.mivatec.module.self.domain.ResultCodeResult;
import com.mivatec.module.self.domain.UserInfoReult;
import com.mivatec.module.self.domain.UserOrderSummaryResult;
import com.mivatec.module.mivatec.domain.MerchantOrderListResult;
import com.mivatec.module.mivatec.domain.MerchantResult;
import com.mivatec.net.RequestUtil;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.net.VolleyUtil;
import com.mivatec.webview.domain.VchatPayResult;
import com.mivatec.wxapi.VChatID;
import com.mivatec.wxapi.VChatResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 我页面的网络数据请求
 *
 */

public class SelfDataTool {

    /**
     * The one shared instance, created on first use by getInstance. The constructor below is
     * private, so code outside this class cannot create another.
     */
    private static SelfDataTool instance;

    private SelfDataTool() {

    }

    /**
     * Creates the instance the first time it is asked for and returns the same object afterwards.
     * The outer null check skips the lock once the instance exists. The inner check runs while
     * holding the class lock, so two threads that both saw null do not each create their own
     * object.
     */
    public static SelfDataTool getInstance() {
        if (instance == null) {
            synchronized (SelfDataTool.class) {
                if (instance == null) {
                    instance = new SelfDataTool();
                }
            }
        }
        return instance;

    }

    /**
     * 手机用户注册
     * @param showProgress
     * @param registerType
     * @param passwd
     * @param telephone
     * @param messageId
     * @param checkCode
     * @param deviceType
     * @param channelId
     * @param encryptType
     * @param headimgurl
     * @param nickname
     * @param sex
     */
    public void mobileRegister(boolean showProgress,
                               Context context,
                               final String registerType,
                               final String passwd,
                               final String telephone,
                               final String messageId,
                               final String checkCode,
                               final String deviceType,
                               final String channelId,
                               final String encryptType,
                               final String headimgurl,
                               final String nickname,
                               final String sex,
                               VolleyCallBack<RegisterResult> mListener) {
        // All eleven fields go into the map even when a caller passes null, since HashMap accepts
        // null values. How a null value is then encoded is up to RequestUtil.getParams.
        // showProgress and context are not read here; they are only passed on to VolleyUtil.
        Map<String, String> map = new HashMap<>();
        map.put("registerType", registerType);
        map.put("passwd", passwd);
        map.put("telephone", telephone);
        map.put("messageId", messageId);
        map.put("checkCode", checkCode);
        map.put("deviceType", deviceType);
        map.put("channelId", channelId);
        map.put("encryptType", encryptType);
        map.put("headimgurl", headimgurl);
        map.put("nickname", nickname);
        map.put("sex", sex);
        // This uses the same endpoint as vChatRegister. The two are told apart only by the fields
        // sent, registerType among them. This one carries passwd instead of unionid and WeChat
        // profile data, and its reply is parsed as RegisterResult rather than BindPhoneResult.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/register.html",
                RequestUtil.getParams(map, false), RegisterResult.class, mListener);

    }

    /**
     * 第三方用户注册
     *
     */
    public void vChatRegister(boolean showProgress,
                              Context context,
                              final String registerType,
                              final String telephone, final String messageId, final String checkCode, final String deviceType,
                              final String channelId, final String encryptType, final String unionid, final String nickname,
                              final String headimgurl, final String city, final String country, final String province, final String sex,
                              VolleyCallBack<BindPhoneResult> mListener) {
        // Fourteen fields. Compared with mobileRegister there is no passwd. Identity comes from
        // unionid plus city, country and province, while nickname, headimgurl and sex are shared
        // with the phone form, and messageId with checkCode are still required.
        Map<String, String> map = new HashMap<>();
        map.put("registerType", registerType);
        map.put("telephone", telephone);
        map.put("messageId", messageId);
        map.put("checkCode", checkCode);
        map.put("deviceType", deviceType);
        map.put("channelId", channelId);
        map.put("encryptType", encryptType);
        map.put("unionid", unionid);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("city", city);
        map.put("country", country);
        map.put("province", province);
        map.put("sex", sex);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/register.html",
                RequestUtil.getParams(map, false), BindPhoneResult.class, mListener);
    }


    /**
     * 手机登录
     *
     */
    public void phoneLogin(boolean showProgress,
                           Context context,
                           final String loginType,
                           final String passwd,
                           final String telephone,
                           final String channelId,
                           final String encryptType,
                           final String deviceType,
                           VolleyCallBack<LoginResult> mListener) {

        // Both login methods post to the same login endpoint. They share loginType, channelId,
        // encryptType and deviceType, and differ only in sending passwd plus telephone here versus
        // unionid in weChatLogin.
        Map<String, String> map = new HashMap<>();
        map.put("loginType", loginType);
        map.put("passwd", passwd);
        map.put("telephone", telephone);
        map.put("channelId", channelId);
        map.put("encryptType", encryptType);
        map.put("deviceType", deviceType);

        // The reply is parsed as LoginResult. weChatLogin's reply from the same URL is parsed as
        // LoginTypeResult instead, so callers of the two get different types.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/login.html",
                RequestUtil.getParams(map, false), LoginResult.class, mListener);
    }

    /**
     * 微信登录
     *
     */
    public void weChatLogin(boolean showProgress,
                            Context context,
                            final String loginType,
                            final String unionid,
                            final String channelId,
                            final String encryptType,
                            final String deviceType,
                            VolleyCallBack<LoginTypeResult> mListener) {

        // Five fields, with no telephone or passwd. The only identifying value sent is unionid, so
        // a caller must already hold it, for example from getVChatInfo's reply.
        Map<String, String> map = new HashMap<>();
        map.put("loginType", loginType);
        map.put("unionid", unionid);
        map.put("channelId", channelId);
        map.put("encryptType", encryptType);
        map.put("deviceType", deviceType);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/login.html",
                RequestUtil.getParams(map, false), LoginTypeResult.class, mListener);
    }

    /**
     * 微信绑定帐号
     *
     * @param showProgress
     * @param bindType
     * @param telephone
     * @param passwd
     * @param deviceType
     * @param channelId
     * @param encryptType
     * @param unionid
     * @param nickname
     * @param headimgurl
     * @param city
     * @param country
     * @param province
     * @param sex
     */
    public void vChatBindPhone(boolean showProgress,
                               Context context,
                               final String bindType,
                               final String telephone,
                               final String passwd,
                               final String deviceType,
                               final String channelId,
                               final String encryptType,
                               final String unionid,
                               final String nickname,
                               final String headimgurl,
                               final String city,
                               final String country,
                               final String province,
                               final String sex,
                               VolleyCallBack<BindMivatecResult> mListener) {

        // Sends the same profile fields as vChatRegister (unionid, nickname, headimgurl, city,
        // country, province, sex). It pairs them with telephone and passwd instead of messageId
        // and checkCode, and uses bindType where the register call uses registerType.
        Map<String, String> map = new HashMap<>();
        map.put("bindType", bindType);
        map.put("telephone", telephone);
        map.put("passwd", passwd);
        map.put("deviceType", deviceType);
        map.put("channelId", channelId);
        map.put("encryptType", encryptType);
        map.put("unionid", unionid);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("city", city);
        map.put("country", country);
        map.put("province", province);
        map.put("sex", sex);
        // Posted to the bindaccount endpoint, which no other method here uses. The reply is parsed
        // as BindMivatecResult.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/bindaccount.html",
                RequestUtil.getParams(map, false), BindMivatecResult.class, mListener);
    }

    /**
     * 修改用户资料
     *
     * @param showProgress
     * @param uid
     * @param param
     * @param value
     */
    public void modifyUserInfo(boolean showProgress,
                               Context context,
                               final String uid,
                               final String param,
                               final String value,
                               VolleyCallBack<BaseResponse> mListener) {
        // Sends one field per call: param becomes the key and value becomes its value, alongside
        // uid. For example, uid "42", param "nickname" and value "abc" give the map {uid=42,
        // nickname=abc}. If param is "uid", the second put replaces the first, so only one uid
        // entry is sent and it holds value. Changing several fields takes one call each.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put(param, value);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/updateuser.html",
                RequestUtil.getParams(map, false), BaseResponse.class, mListener);
    }

    /**
     * 加入铺客
     *
     * @param showProgress
     * @param uid
     * @param merchantNickName
     * @param occupation
     */
    public void joinMivatec(boolean showProgress,
                            Context context,
                            final String uid,
                            final String merchantNickName,
                            final String occupation,
                            VolleyCallBack<RegisterResult> mListener) {
        // Posts to the same openmerchant endpoint as openMerchant, but with only uid,
        // merchantNickName and occupation. The reply is read as RegisterResult rather than
        // BecomeMivatecResult.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("merchantNickName", merchantNickName);
        map.put("occupation", occupation);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/openmerchant.html",
                RequestUtil.getParams(map, false), RegisterResult.class, mListener);
    }

    /**
     * 获取验证码
     *
     * @param showProgress
     * @param telephone
     * @param uuid
     */
    public void getCode(boolean showProgress,
                        Context context,
                        final String telephone,
                        final String uuid,
                        VolleyCallBack<ResultCodeResult> mListener) {
        // This is the only method that calls the sendcheckcode endpoint. It sends telephone and
        // uuid exactly as given. mobileRegister, vChatRegister and resetPwd each send a messageId
        // and checkCode pair, which this method does not.
        Map<String, String> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("uuid", uuid);
        VolleyUtil.getInstance().post(showProgress,
                context, "https://pay.shopapp.example/user-center-web/shopapp/user/sendcheckcode.html",
                RequestUtil.getParams(map, false), ResultCodeResult.class, mListener);
    }

    /**
     * 重置密码
     *
     * @param showProgress
     * @param telephone
     * @param encryptType
     * @param passwd
     * @param checkCode
     * @param messageId
     */
    public void resetPwd(boolean showProgress,
                         Context context,
                         final String telephone,
                         final String encryptType,
                         final String passwd,
                         final String checkCode,
                         final String messageId,
                         VolleyCallBack<BaseResponse> mListener) {
        // Uses the same telephone, messageId and checkCode fields as mobileRegister, plus passwd
        // and encryptType. There is no registerType and no profile field, and the reply only
        // carries what BaseResponse holds.
        Map<String, String> map = new HashMap<>();
        map.put("telephone", telephone);
        map.put("encryptType", encryptType);
        map.put("passwd", passwd);
        map.put("checkCode", checkCode);
        map.put("messageId", messageId);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/setpassword.html",
                RequestUtil.getParams(map, false), BaseResponse.class, mListener);
    }

    /**
     * 意见反馈(非标准url接口)
     */
    public void feedBack(boolean showProgress,
                         Context context,
                         final String detail,
                         final String digest,
                         final String merchantCode,
                         VolleyCallBack<FeedBackResult> mListener) {
        // One of two GET calls here, and it goes to a different host from the one the POST methods
        // use. The URL string already ends in "?". The parameters built by RequestUtil.getParams
        // are passed to VolleyUtil.get as a separate argument rather than joined to the string
        // here.
        Map<String, String> map = new HashMap<>();
        map.put("detail", detail);
        map.put("digest", digest);
        map.put("merchantCode", merchantCode);
        VolleyUtil.getInstance().get(showProgress, context, "https://m.shopapp.example/feedback/submit?",
                RequestUtil.getParams(map, false), FeedBackResult.class, mListener);
    }

    /**
     * 获取顾客历史订单(非标准url接口)
     *
     * @param showProgress
     * @param sysId
     * @param merchantCode
     * @param beginDate
     * @param endDate
     */
    public void getOrderList(boolean showProgress,
                             Context context,
                             final String sysId,
                             final String merchantCode,
                             final String beginDate,
                             final String endDate,
                             VolleyCallBack<OrderResult> mListener) {
        // Sends sysId, merchantCode and a beginDate-to-endDate range as a GET, and reads the reply
        // as OrderResult. The dates are not parsed or checked here; they go out as text exactly as
        // the caller passes them.
        Map<String, String> map = new HashMap<>();
        map.put("sysId", sysId);
        map.put("merchantCode", merchantCode);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        VolleyUtil.getInstance().get(showProgress, context, "https://m.shopapp.example/feedback/submit?",
                RequestUtil.getParams(map, false), OrderResult.class, mListener);
    }

    /**
     * 老板浮层信息
     *
     * @param showProgress
     * @param merchantCode
     */
    public void getLoadingData(boolean showProgress,
                               Context context,
                               final String merchantCode,
                               VolleyCallBack<LoadingResult> mListener) {
        // The only call in this class to the business-center path. merchantCode is the sole field
        // sent, and the reply is parsed as LoadingResult.
        Map<String, String> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/shopapp-business-center/shopapp/merchant/loading.html",
                RequestUtil.getParams(map, false), LoadingResult.class, mListener);
    }

    /**
     * 开通铺客
     *
     * @param showProgress
     * @param uid
     * @param headimgurl
     * @param merchantNickName
     * @param occupation
     * @param firstPic
     * @param selfSummary
     */

    public void openMerchant(boolean showProgress,
                             Context context,
                             final String uid,
                             final String headimgurl,
                             final String merchantNickName,
                             final String occupation,
                             final String firstPic,
                             final String selfSummary,
                             VolleyCallBack<BecomeMivatecResult> mListener) {
        // Shares the openmerchant endpoint with joinMivatec. It adds headimgurl, firstPic and
        // selfSummary to the uid, merchantNickName and occupation that joinMivatec sends.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("headimgurl", headimgurl);
        map.put("merchantNickName", merchantNickName);
        map.put("occupation", occupation);
        map.put("firstPic", firstPic);
        map.put("selfSummary", selfSummary);
        // All six fields are sent as plain strings, and the reply is parsed as
        // BecomeMivatecResult.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/openmerchant.html",
                RequestUtil.getParams(map, false), BecomeMivatecResult.class, mListener);
    }

    /**
     * js异步访问通用方法
     *
     * @param showProgress
     * @param action
     * @param url
     * @param params
     */
    public void jsHttpAccess(boolean showProgress,
                             Context context,
                             String action,
                             String url,
                             Map params,
                             VolleyCallBack<Object> mListener) {

        // The only method whose URL and parameters come from the caller, and the only one that
        // passes true to RequestUtil.getParams. The verb match is exact for two spellings each:
        // "post" or "POST" sends a POST, and "get" or "GET" sends a GET. Any other value, such as
        // "Post", "put" or null, matches neither branch. In that case no request is sent and this
        // method never calls mListener. Because the comparisons are written as
        // literal.equals(action), a null action yields false rather than an exception.
        if ("post".equals(action) || "POST".equals(action)) {
            // The reply is parsed as plain Object rather than a typed result, so the caller
            // receives whatever VolleyUtil produces for that class. params is a raw Map, so its
            // key and value types are not checked at compile time.
            VolleyUtil.getInstance().post(showProgress, context, url, RequestUtil.getParams(params, true),
                    Object.class, mListener);
        } else if ("get".equals(action) || "GET".equals(action)) {
            VolleyUtil.getInstance().get(showProgress, context, url, RequestUtil.getParams(params, true),
                    Object.class, mListener);
        }
    }

    /**
     * 顾客订单概览
     *
     * @param showProgress
     * @param uid
     */
    public void getUserOrderSummary(boolean showProgress,
                                    Context context,
                                    final String uid,
                                    VolleyCallBack<UserOrderSummaryResult> mListener) {
        // The customer summary is keyed by uid. The merchant version, getMerchantOrderSummary, is
        // keyed by merchantCode and goes to its own endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/userordersummary.html",
                RequestUtil.getParams(map, false), UserOrderSummaryResult.class, mListener);
    }

    /**
     * 顾客订单列表
     *
     * @param showProgress
     * @param uid
     * @param queryType
     * @param pageNo
     * @param pageSize
     */
    public void getUserOrderList(boolean showProgress,
                                 Context context,
                                 final String uid,
                                 final String queryType,
                                 final String pageNo,
                                 final String pageSize,
                                 VolleyCallBack<OrderListEntity> mListener) {
        // pageNo and pageSize are strings, so callers convert numbers themselves. Passing "2" and
        // "20" sends pageNo=2 and pageSize=20 as text. Nothing here checks that they are numeric
        // or in range. queryType is forwarded untouched as well.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("queryType", queryType);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/userorderlist.html",
                RequestUtil.getParams(map, false), OrderListEntity.class, mListener);
    }

    /**
     * 铺客订单概览
     *
     * @param showProgress
     * @param merchantCode
     */
    public void getMerchantOrderSummary(boolean showProgress,
                                        Context context,
                                        final String merchantCode,
                                        VolleyCallBack<MerchantResult> mListener) {
        // The reply is parsed as MerchantResult, a class from the mivatec domain package rather
        // than from self.domain like most reply types here.
        Map<String, String> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/merchantordersummary.html",
                RequestUtil.getParams(map, false), MerchantResult.class, mListener);
    }

    /**
     * 铺客订单列表
     *
     * @param showProgress
     * @param merchantCode
     * @param queryType
     * @param pageNo
     * @param pageSize
     */
    public void getMerchantOrderList(boolean showProgress,
                                     Context context,
                                     final String merchantCode,
                                     final String queryType,
                                     final String pageNo,
                                     final String pageSize,
                                     VolleyCallBack<MerchantOrderListResult> mListener) {
        // Mirrors getUserOrderList with merchantCode in place of uid. Its reply type,
        // MerchantOrderListResult, also comes from the mivatec domain package.
        Map<String, String> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        map.put("queryType", queryType);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/merchantorderlist.html",
                RequestUtil.getParams(map, false), MerchantOrderListResult.class, mListener);
    }

    /**
     * 获取配置
     *
     * @param showProgress
     */
    public void getConfig(boolean showProgress,
                          Context context,
                          VolleyCallBack<ConfigResult> mListener) {
        // Sends no fields: getParams receives null instead of a map, as it does in getVChatAppId
        // and getQiNiuToken. The reply is parsed as ConfigResult.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/url/config.html",
                RequestUtil.getParams(null, false), ConfigResult.class, mListener);

    }

    /**
     * 顾客订单完成操作
     *
     * @param showProgress
     * @param orderNo
     * @param uid
     */
    public void userOrderConfirm(boolean showProgress,
                                 Context context,
                                 final String orderNo,
                                 final String uid,
                                 VolleyCallBack<BaseResponse> mListener) {
        // The order is named by orderNo and the acting customer by uid. merchantOrderConfirm sends
        // the same orderNo with merchantCode to a separate endpoint, so customer and merchant
        // confirmations never share a request.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("uid", uid);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/userorderconfirm.html",
                RequestUtil.getParams(map, false), BaseResponse.class, mListener);
    }

    /**
     * 铺客订单完成操作
     *
     * @param showProgress
     * @param orderNo
     * @param merchantCode
     */
    public void merchantOrderConfirm(boolean showProgress,
                                     Context context,
                                     final String orderNo,
                                     final String merchantCode,
                                     VolleyCallBack<BaseResponse> mListener) {
        // Same shape as userOrderConfirm, with merchantCode in place of uid. The reply is read as
        // BaseResponse, so only its common fields are available to the caller.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("merchantCode", merchantCode);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/merchantorderconfirm.html",
                RequestUtil.getParams(map, false), BaseResponse.class, mListener);
    }

    /**
     * 铺客接单操作
     *
     * @param showProgress
     * @param orderNo
     * @param merchantCode
     */
    public void merchantOrderAccept(boolean showProgress,
                                    Context context,
                                    final String orderNo,
                                    final String merchantCode,
                                    VolleyCallBack<BaseResponse> mListener) {
        // Same two fields as merchantOrderConfirm, but sent to the accept endpoint. The payload is
        // identical, so choosing this method over that one only selects the action.
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("merchantCode", merchantCode);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/order/merchantorderaccept.html",
                RequestUtil.getParams(map, false), BaseResponse.class, mListener);
    }

    /**
     * 微信支付
     *
     * @param showProgress
     * @param payVersion
     * @param busiTypeId
     * @param merchantCode
     * @param transTypeId
     * @param orderNo
     * @param orderDate
     * @param orderAmount
     * @param bgRetUrl
     * @param tppCode
     * @param bankCode
     * @param productDesc
     * @param busiOrderNo
     * @param curId
     * @param orderChannel
     */
    public void vChatPay(boolean showProgress,
                         Context context,
                         final String payVersion,
                         final String busiTypeId,
                         final String merchantCode,
                         final String transTypeId,
                         final String orderNo,
                         final String orderDate,
                         final String orderAmount,
                         final String bgRetUrl,
                         final String tppCode,
                         final String bankCode,
                         final String productDesc,
                         final String busiOrderNo,
                         final String curId,
                         final String orderChannel,
                         VolleyCallBack<VchatPayResult> mListener) {
        // All fourteen payment fields are forwarded as strings, including orderAmount and
        // orderDate. Their formats are whatever the caller builds; nothing is computed, converted
        // or checked here.
        Map<String, String> map = new HashMap<>();
        map.put("payVersion", payVersion); //支付版本号
        map.put("busiTypeId", busiTypeId);
        map.put("merchantCode", merchantCode);
        map.put("transTypeId", transTypeId);
        map.put("orderNo", orderNo);
        map.put("orderDate", orderDate);
        map.put("orderAmount", orderAmount);
        map.put("bgRetUrl", bgRetUrl);
        map.put("tppCode", tppCode);
        map.put("bankCode", bankCode);
        map.put("productDesc", productDesc);
        map.put("busiOrderNo", busiOrderNo);
        map.put("curId", curId);
        map.put("orderChannel", orderChannel);
        // Goes to a payment-server path outside the user-center paths that most methods here use.
        // The reply class, VchatPayResult, comes from the webview domain package.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/shopappPayServer/MotoEbankPay.do",
                RequestUtil.getParams(map, false), VchatPayResult.class, mListener);
    }

    /**
     * 获取微信登录相关信息(微信uid ，access_token等)
     *
     * @param showProgress
     * @param code
     */
    public void getVChatInfo(boolean showProgress,
                             Context context,
                             String code, VolleyCallBack<VChatResponse> mListener) {
        // Forwards the single code value unchanged and reads the reply as VChatResponse. That
        // reply arrives only through mListener, so anything needing it must wait for the callback.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/common/wx/wx_login/android.html",
                RequestUtil.getParams(map, false), VChatResponse.class, mListener);
    }

    /**
     * 获取微信appId
     *
     * @param showProgress
     */
    public void getVChatAppId(boolean showProgress, Context context, VolleyCallBack<VChatID> mListener) {
        // Sends no fields and reads the reply as VChatID from the wxapi package. The value is not
        // cached here, so each call makes a new request.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/common/sp/third/android.html",
                RequestUtil.getParams(null, false), VChatID.class, mListener);
    }

    /**
     * 获取七牛上传资源(image,voice 等)所需的token
     *
     * @param showProgress
     */
    public void getQiNiuToken(boolean showProgress, Context context, VolleyCallBack<QiNiutokenRes> mListener) {
        // Sends no fields. The token arrives in QiNiutokenRes through the callback, so it is
        // available only after the request completes. Each call fetches a new one, because nothing
        // is stored on the instance.
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/common/qn/upload_token.html",
                RequestUtil.getParams(null, false), QiNiutokenRes.class, mListener);
    }

    /**
     * 获取用户信息
     *
     * @param showProgress
     * @param uid
     */
    public void getUserInfo(boolean showProgress,
                            Context context, String uid,
                            VolleyCallBack<UserInfoReult> mListener) {
        // Sends only uid, to the queryuser endpoint, and reads the reply as UserInfoReult.
        // modifyUserInfo also carries uid, but it posts to the updateuser endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        VolleyUtil.getInstance().post(showProgress, context, "https://pay.shopapp.example/user-center-web/shopapp/user/queryuser.html",
                RequestUtil.getParams(map, false), UserInfoReult.class, mListener);
    }


}
