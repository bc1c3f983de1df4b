/*
 * Only one platform key is defined; there are no other platforms here.
 */
package com.mivatec.utils;

/**
 * Names of the third-party platforms a LeanCloud user can sign in with.
 */
public class ThirdPartyUserAuth {

    public static final String SNS_WEIXIN = "weixin";
}
