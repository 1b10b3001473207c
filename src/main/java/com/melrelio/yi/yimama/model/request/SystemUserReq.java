package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for the system (customer service) user of a type, e.g. 4.
 */
public class SystemUserReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
