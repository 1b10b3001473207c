package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for one forum (group) by its id tid.
 */
public class ForumReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private long tid;

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }
    }
}
