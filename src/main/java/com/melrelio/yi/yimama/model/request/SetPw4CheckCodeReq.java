package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a check code sent to phone, for a purpose type ("PP" pay password, "BCA" bind
 * account).
 */
public class SetPw4CheckCodeReq extends BaseRequest {

    public static class DataEntity extends FastLoginCodeReq.DataEntity {
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
