/*
 * Names a city by its province and city codes, so the server can return the areas under it.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for the areas of a city (given with its province).
 */
public class AreasReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String provCode;
        /**
         * Both codes are plain strings with no format check here. They correspond to the provCode
         * and cityCode fields of AddAddressReq.
         */
        private String cityCode;

        public String getProvCode() {
            return provCode;
        }

        public void setProvCode(String provCode) {
            this.provCode = provCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
