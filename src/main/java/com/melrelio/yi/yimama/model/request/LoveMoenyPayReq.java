/*
 * Body pairing a payment password with a payment number, both Strings; these are the same fields
 * as CoinPayReq in reverse order, and both stay null until set.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class LoveMoenyPayReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * payPwd : 123456
         * paymentNum : 8
         */

        private String payPwd;
        private String paymentNum;

        public String getPayPwd() {
            return payPwd;
        }

        public void setPayPwd(String payPwd) {
            this.payPwd = payPwd;
        }

        public String getPaymentNum() {
            return paymentNum;
        }

        public void setPaymentNum(String paymentNum) {
            this.paymentNum = paymentNum;
        }
    }
}
