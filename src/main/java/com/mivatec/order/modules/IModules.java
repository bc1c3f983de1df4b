/*
 * Contract for starting a network call and receiving its parsed order response or HTTP failure.
 */
package com.mivatec.order.modules;

import com.lidroid.xutils.exception.HttpException;
import com.mivatec.order.responser.OrderResponser;

public interface IModules {
    void startNetWork();
    void onSuccess(OrderResponser responser);
    void onFailure(HttpException error, String msg);
}
