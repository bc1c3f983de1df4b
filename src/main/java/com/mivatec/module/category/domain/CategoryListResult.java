/*
 * Response wrapper whose data holds one category's card list; Gson leaves data or the list null
 * when the body omits them, so readers check both.
 */
package com.mivatec.module.category.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 某分类下的名片列表（classifynamecard.html）结果
 */
public class CategoryListResult extends BaseResponse {

    private CategoryListDataEntity data;

    public void setData(CategoryListDataEntity data) {
        this.data = data;
    }

    public CategoryListDataEntity getData() {
        return data;
    }

    /**
     * Serializable like the outer result, so the whole object can be serialized.
     */
    public static class CategoryListDataEntity implements Serializable {
        private List<CategoryListBean> classifyContentList;

        public void setClassifyContentList(List<CategoryListBean> classifyContentList) {
            this.classifyContentList = classifyContentList;
        }

        public List<CategoryListBean> getClassifyContentList() {
            return classifyContentList;
        }
    }
}
