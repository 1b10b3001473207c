/*
 * Body pairing a payment number with a payment password, both Strings; the sample number 02604661
 * starts with 0, which a numeric type would drop.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CoinPayReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * paymentNum : 02604661
         * payPwd : 123456
         */

        private String paymentNum;
        private String payPwd;

        public String getPaymentNum() {
            return paymentNum;
        }

        public void setPaymentNum(String paymentNum) {
            this.paymentNum = paymentNum;
        }

        public String getPayPwd() {
            return payPwd;
        }

        public void setPayPwd(String payPwd) {
            this.payPwd = payPwd;
        }
    }
}
