package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that removes one cart line by its id.
 */
public class DelCartReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
