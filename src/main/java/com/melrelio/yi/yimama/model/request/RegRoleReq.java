package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that sets the role the user picked at registration.
 */
public class RegRoleReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String userType;

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
