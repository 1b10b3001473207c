/*
 * Holds the user name and password of a login request as plain strings. Both are sent exactly as
 * set, with no change or check here.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class LoginReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String userName;
        private String password;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
