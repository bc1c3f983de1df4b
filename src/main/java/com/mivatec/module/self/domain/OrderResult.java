package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

/**
 * 顾客历史订单（SelfDataTool.getOrderList）结果；除 retCode/retMsg 外调用方不读取任何字段
 */
public class OrderResult extends BaseResponse {
}
