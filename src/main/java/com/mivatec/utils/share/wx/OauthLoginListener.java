/*
 * Receives the code string delivered by a WeChat authorization login.
 */
package com.mivatec.utils.share.wx;

/**
 * 执行微信授权登录回调函数
 *
 */
public interface OauthLoginListener {

    void oauthLogin(String code);
}
