/*
 * Body with a long tid and an int xcate, as in the sample tid 1 and xcate 1; both are primitives,
 * so unset values are 0 rather than null.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class ZanRAISReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * xcate : 1
         * tid : 1
         */

        private long tid;
        private int xcate;

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        public int getXcate() {
            return xcate;
        }

        public void setXcate(int xcate) {
            this.xcate = xcate;
        }

    }
}
