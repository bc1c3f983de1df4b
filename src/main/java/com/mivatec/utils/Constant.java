/*
 * Holds app-wide constants: three receiver name strings under the com.mivatec prefix, a default
 * head image URL, and two request codes that must stay distinct so camera and gallery results can
 * be told apart.
 */
package com.mivatec.utils;

/**
 * @class Constant
 * <p/>
 * 常量保存类
 */

public class Constant {

    public static final String RECEIVER_HOME_PAGE_URI = "com.mivatec.updata.homepage.ui";
    public static final String RECEIVER_USERMAIN_PAGE_URI = "com.mivatec.updata.usermain.ui";
    public static final String RECEIVER_DIARY_LIST_UPDATE = "com.mivatec.updata.diary.ui";

    public static final String DEFAULT_HEAD_IMAGE_URL = "http://ac-APP_ID.clouddn.com/OFtXhmugPP5ek5Vcd35nsWnLMOX38tUGXbvAm6Fb.jpg";


    /**
     * 打开相机的requeseCode
     */
    public static final int OPEN_CAMERA_CODE = 100;
    /**
     * 打开图库的requesCode
     */
    public static final int OPEN_PIC_CODE = 101;

}
