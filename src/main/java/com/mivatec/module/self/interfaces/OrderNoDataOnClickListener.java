/*
 * Single-method callback for a click on an order view without data.
 */
package com.mivatec.module.self.interfaces;

/**
 * @类描述 当前页面没有数据的点击时间的接口
 */

public interface OrderNoDataOnClickListener {
    void OnClick();
}
