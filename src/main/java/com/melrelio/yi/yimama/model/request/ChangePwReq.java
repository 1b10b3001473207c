/*
 * Body holding the old and new payment passwords as Strings, so a code like 012345 keeps its
 * leading zero; both stay null until set.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class ChangePwReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * newPayPwd : 123456
         * oldPayPwd : 666666
         */

        private String newPayPwd;
        private String oldPayPwd;

        public String getNewPayPwd() {
            return newPayPwd;
        }

        public void setNewPayPwd(String newPayPwd) {
            this.newPayPwd = newPayPwd;
        }

        public String getOldPayPwd() {
            return oldPayPwd;
        }

        public void setOldPayPwd(String oldPayPwd) {
            this.oldPayPwd = oldPayPwd;
        }
    }
}
