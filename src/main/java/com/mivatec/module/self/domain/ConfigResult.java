/*
 * Response wrapper carrying a ConfigBena; OrderListAdapter reads one from preferences under
 * "config".
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

public class ConfigResult extends BaseResponse {

    private ConfigBena data;

    public void setData(ConfigBena data) {
        this.data = data;
    }

    public ConfigBena getData() {
        return data;
    }
}
