package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that sets the pay password with the phone's check code: FastLoginReq's phone and
 * checkCode plus payPwd.
 */
public class SetPwReq extends BaseRequest {

    public static class DataEntity extends FastLoginReq.DataEntity {
        private String payPwd;

        public String getPayPwd() {
            return payPwd;
        }

        public void setPayPwd(String payPwd) {
            this.payPwd = payPwd;
        }
    }
}
