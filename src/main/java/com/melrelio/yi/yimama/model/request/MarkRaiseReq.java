/*
 * Body with tid, xtype and xcate, as in the sample values tid 24, xtype 1 and xcate 0. tid is a
 * boxed Long, so it stays null if unset. The int fields default to 0, which equals the sample's
 * xcate.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class MarkRaiseReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * tid : 24
         * xtype : 1
         * xcate : 0
         */

        private Long tid;
        private int xtype;
        private int xcate;

        public Long getTid() {
            return tid;
        }

        public void setTid(Long tid) {
            this.tid = tid;
        }

        public int getXcate() {
            return xcate;
        }

        public void setXcate(int xcate) {
            this.xcate = xcate;
        }

        public int getXtype() {
            return xtype;
        }

        public void setXtype(int xtype) {
            this.xtype = xtype;
        }

    }
}
