/*
 * Body with an applyCashout amount and a payment password, both Strings. The amount travels as
 * text like 9.02, so no floating-point rounding happens here and the caller does the formatting.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CoinToRmbReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * applyCashout : 9.02
         * payPwd : 123456
         */

        private String applyCashout;
        private String payPwd;

        public void setApplyCashout(String applyCashout) {
            this.applyCashout = applyCashout;
        }

        public void setPayPwd(String payPwd) {
            this.payPwd = payPwd;
        }

        public String getApplyCashout() {
            return applyCashout;
        }

        public String getPayPwd() {
            return payPwd;
        }

    }
}
