/*
 * Shared page contract: a listener interface with onPageHidden, set through setPageStateListener.
 */
package com.pay.com.pengsdk.sdk.common.io;

/**
 * 描述：抽取Activity和Fragment相同性质的部分
 */
public interface Page {


    /**
     * 声明一个接口，用于时间点监听并回调实体
     */
    interface PageStateListener {
        void onPageHidden();
    }

    /**
     * 添加监听事件监听
     *
     * @param listener
     */
    void setPageStateListener(PageStateListener listener);


}
