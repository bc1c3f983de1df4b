/*
 * Base for response parsers: parseHeader turns a body into a fastjson JSONObject and sets
 * isSuccess, retCode/retMessage and errorCode/errorMessage from its envelope fields. Subclasses
 * supply the body parsing, error descriptions and the request parameters. The public fields hold
 * the outcome of the last parseHeader call.
 */
package com.pay.com.pengsdk.sdk.http.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;

/**
 * 描述: 返回包抽象类
 */
public abstract class AbstractResponser {

    private final String RET = "ret";
    private final String SUCCESS = "SUCCESS";
    protected final String DATA = "data";

    private final String RET_MSG = "retMsg";
    private final String RET_CODE = "retCode";
    private final String ERR_MSG = "errMsg";
    private final String ERR_CODE = "errCode";

    public int errorCode;
    public String errorMessage;

    public int retCode;
    public String retMessage;
    /**
     * Starts true and stays true until parseHeader runs, which resets it before checking the body.
     */
    public boolean isSuccess = true;

    /*
     * 解析
     */
    public abstract void parser(String httpResult);

    /**
     * responder返回对某些特殊错误编码的处理
     *
     * @param code
     * @return
     */
    public abstract String getErrorDesc(int code);

    public abstract void setRequestParma(ParamEntity paramEntity);

    /*
     * 解析头部
     */
    protected JSONObject parseHeader(String result) {
        JSONObject dataObject = null;
        // An empty or unparsable body is a failure.
        isSuccess = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                dataObject = JSON.parseObject(result);
                isSuccess = isSuccess(dataObject);
            } catch (JSONException e) {
                // Parse errors are only printed; the method then returns null with isSuccess
                // false.
                e.printStackTrace();
            }
        }
        return dataObject;
    }

    /**
     * 判断服务端返回结点是否成功
     *
     * @param dataObject 工程包内容
     * @return
     */
    public boolean isSuccess(JSONObject dataObject) {
        // A "ret" of "SUCCESS" with retCode 0 is success, and fastjson reads a missing retCode as
        // 0; ret SUCCESS with retCode 5 returns false with errorCode 5. Any other ret fills the
        // error fields from errCode and errMsg.
        String ret = dataObject.getString(RET);
        // 获取ret标签以及里面的值，错误
        if (SUCCESS.equals(ret)) {
            // 判断得到的retCode是否是0
            retCode = dataObject.getIntValue(RET_CODE);
            retMessage = dataObject.getString(RET_MSG);
            if (retCode == 0) {
                return true;
            }
            errorCode = dataObject.getIntValue(RET_CODE);
            errorMessage = dataObject.getString(RET_MSG);

        } else {
            errorCode = dataObject.getIntValue(ERR_CODE);
            errorMessage = dataObject.getString(ERR_MSG);
        }

        return false;
    }

}
