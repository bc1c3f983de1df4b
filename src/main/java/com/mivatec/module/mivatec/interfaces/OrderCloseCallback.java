package com.mivatec.module.mivatec.interfaces;

/**
 * 商家订单列表空页面的操作回调，由 OrderBusinessListAct 设置给三个订单页
 */
public interface OrderCloseCallback {
    /** 关闭订单列表 */
    void orderColse();

    /** 分享名片 */
    void orderShare();

    /** 打开厅客学堂 */
    void orderStudy();

    /** 联系厅客小编 */
    void orderCall();
}
