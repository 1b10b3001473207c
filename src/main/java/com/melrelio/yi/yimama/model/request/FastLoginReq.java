/*
 * Holds the phone number and the check code the user typed for a fast login.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class FastLoginReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String phone;
        /**
         * Kept as a string, so leading zeros in the code are preserved.
         */
        private String checkCode;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCheckCode() {
            return checkCode;
        }

        public void setCheckCode(String checkCode) {
            this.checkCode = checkCode;
        }
    }
}
