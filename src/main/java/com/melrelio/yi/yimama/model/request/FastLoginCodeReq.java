/*
 * Holds the single phone number of a fast-login code request. The phone is sent as given, with no
 * format check.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class FastLoginCodeReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
