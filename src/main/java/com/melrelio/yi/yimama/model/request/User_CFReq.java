package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of a user's crowdfunds: the user given by userId, or by token for the logged-
 * in user.
 */
public class User_CFReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
