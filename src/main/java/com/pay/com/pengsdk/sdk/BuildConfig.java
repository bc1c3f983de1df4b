package com.pay.com.pengsdk.sdk;

/**
 * APP编译配置文件
 *
 */
public class BuildConfig {

    public final static boolean DEBUG = Boolean.parseBoolean(null);

}
