/*
 * Wraps the category list; every level, the nested data class and its beans included, implements
 * Serializable, which caching the whole result needs, since Java serialization fails on any member
 * that is not serializable.
 */
package com.mivatec.module.category.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 服务分类列表（classify.html）结果，整份缓存在 "typedata"
 */
public class ClassifyListResult extends BaseResponse {

    private ClassifyDataEntity data;

    public void setData(ClassifyDataEntity data) {
        this.data = data;
    }

    public ClassifyDataEntity getData() {
        return data;
    }

    public static class ClassifyDataEntity implements Serializable {
        private List<ClassfiyBean> classifyList;

        public void setClassifyList(List<ClassfiyBean> classifyList) {
            this.classifyList = classifyList;
        }

        public List<ClassfiyBean> getClassifyList() {
            return classifyList;
        }
    }
}
