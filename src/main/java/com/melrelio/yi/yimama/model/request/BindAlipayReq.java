/*
 * Body holding a user name, mobile phone, check code, and the current and new account names, all
 * as Strings. It extends BaseRequest's DataEntity, so an instance is passed to setData on the
 * enclosing request. Nothing is validated here, and any field that is never set stays null.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class BindAlipayReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        /**
         * userName : aaa
         * checkCode : 96427
         * newAccountName : aaa
         * currentAccountName : lll
         */

        private String userName;
        /**
         * Missing from the sample field list above; it stays null unless setMobilephone is called.
         */
        private String mobilephone;
        /**
         * Held as a String, so a code with leading zeros such as 01234 keeps them.
         */
        private String checkCode;
        private String newAccountName;
        private String currentAccountName;

        public String getCheckCode() {
            return checkCode;
        }

        public void setCheckCode(String checkCode) {
            this.checkCode = checkCode;
        }

        public String getCurrentAccountName() {
            return currentAccountName;
        }

        public void setCurrentAccountName(String currentAccountName) {
            this.currentAccountName = currentAccountName;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getNewAccountName() {
            return newAccountName;
        }

        public void setNewAccountName(String newAccountName) {
            this.newAccountName = newAccountName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
