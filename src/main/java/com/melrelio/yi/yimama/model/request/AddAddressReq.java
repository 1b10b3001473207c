/*
 * Holds the body of an add-address request: recipient name, postcode, phone, street detail, and
 * the province, city and area codes. Every field is a plain string set by the caller before
 * posting. None of them is checked here.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that adds a delivery address. The region is given by province, city and area codes.
 */
public class AddAddressReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String userName;
        private String postCode;
        /**
         * The JSON key follows this spelling through the getter name. Renaming the field or its
         * accessors changes the key the server receives.
         */
        private String mobliePhone;
        private String addressDetail;
        /**
         * The three codes are sent exactly as given. Nothing here checks that the city lies in the
         * province or the area in the city.
         */
        private String provCode;
        private String cityCode;
        private String areaCode;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getMobliePhone() {
            return mobliePhone;
        }

        public void setMobliePhone(String mobliePhone) {
            this.mobliePhone = mobliePhone;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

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

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
    }
}
