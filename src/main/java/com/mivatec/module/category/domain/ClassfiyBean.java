/*
 * One service category, filled by Gson from JSON keys that match the field names; Serializable so
 * it can be stored along with the list result that contains it.
 */
package com.mivatec.module.category.domain;

import java.io.Serializable;

/**
 * 服务分类（classify.html 的 data.classifyList[]），随结果缓存在 "typedata"
 */
public class ClassfiyBean implements Serializable {
    /** 图标地址 */
    private String icon;
    private String englishName;
    /** 中文名，也作为分类列表请求的 category 参数 */
    private String name;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
