/*
 * Holds the one token sent in a heartbeat request. The token is passed as given and is not checked
 * here.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class HeartBeatReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
