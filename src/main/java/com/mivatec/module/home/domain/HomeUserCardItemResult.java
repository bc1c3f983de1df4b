/*
 * Response wrapper for the chosen name card list. Its data wraps the ChosenContentListEntityBean
 * entries that HomeFrg shows, appends to when paging, and caches for failed refreshes.
 */
package com.mivatec.module.home.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeUserCardItemResult extends BaseResponse {


    private ChosenNameCardDataEntity data;

    public void setData(ChosenNameCardDataEntity data) {
        this.data = data;
    }

    public ChosenNameCardDataEntity getData() {
        return data;
    }

    /**
     * HomeFrg treats an empty chosenContentList as the end of the pages.
     */
    public static class ChosenNameCardDataEntity implements Serializable{
        private List<ChosenContentListEntityBean> chosenContentList;

        public void setChosenContentList(List<ChosenContentListEntityBean> chosenContentList) {
            this.chosenContentList = chosenContentList;
        }

        public List<ChosenContentListEntityBean> getChosenContentList() {
            return chosenContentList;
        }

    }

}
