package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of the follow list of tid (a user or a crowdfund).
 */
public class ListFollowReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private long tid;

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }
    }
}
