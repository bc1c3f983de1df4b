/*
 * Response wrapper for the city list request, whose data holds a list of CityBean entries;
 * HomeDataTool.getCityList passes this class to VolleyUtil.post as the result type.
 */
package com.mivatec.module.home.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表
 *
 */
public class CityResult extends BaseResponse {
        private CityDataEntity data;

       public void setData(CityDataEntity data) {
            this.data = data;
        }
        public CityDataEntity getData() {
            return data;
        }

        /**
         * Holds only the city list, which stays null until setCityList is called.
         */
        public static class CityDataEntity implements Serializable{

            private List<CityBean> cityList;
            public void setCityList(List<CityBean> cityList) {
                this.cityList = cityList;
            }
            public List<CityBean> getCityList() {
                return cityList;
            }
        }

}
