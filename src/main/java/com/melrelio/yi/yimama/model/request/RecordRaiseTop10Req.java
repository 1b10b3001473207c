/*
 * Body with one public int tid, such as the sample value 1, reachable directly or through the
 * accessors; it is 0 when unset.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class RecordRaiseTop10Req extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * tid : 1
         */

        public int tid;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }
    }
}
