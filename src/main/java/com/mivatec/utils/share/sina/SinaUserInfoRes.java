package com.mivatec.utils.share.sina;

/**
 * 新浪微博 users/show 接口的解析结果（目前没有读取的字段）
 */
public class SinaUserInfoRes {
}
