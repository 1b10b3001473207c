package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request naming one user by id tid (their profile, or following them).
 */
public class UserInfoReq extends BaseRequest {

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
