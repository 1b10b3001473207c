/*
 * Body with a single int cfId, unlike the long cfId in CF_SizeReq; it defaults to 0 if never set.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class DelCrowReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * cfId : 15
         */

        private int cfId;

        public int getCfId() {
            return cfId;
        }

        public void setCfId(int cfId) {
            this.cfId = cfId;
        }
    }
}
