package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of diary records; with userId, only that user's records.
 */
public class RecordInfoReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
