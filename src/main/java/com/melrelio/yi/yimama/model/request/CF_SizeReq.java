/*
 * Body keyed by a numeric cfId and a String code; cfId is a primitive long, so it defaults to 0
 * when never set, while code defaults to null.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CF_SizeReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * cfId : 14
         * code : CFSTUMQ2SKF1
         */

        private long cfId;
        private String code;

        public long getCfId() {
            return cfId;
        }

        public void setCfId(long cfId) {
            this.cfId = cfId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
