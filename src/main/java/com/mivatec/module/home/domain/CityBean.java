/*
 * A city's display name and code, filled from JSON by field name; Serializable so it can be
 * written to a Bundle or a stream.
 */
package com.mivatec.module.home.domain;

import java.io.Serializable;

/**
 * 城市（citylist.html 的 data.cityList[]）
 */
public class CityBean implements Serializable {
    private String name;
    private String code;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
