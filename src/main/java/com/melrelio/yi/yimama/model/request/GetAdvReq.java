/*
 * Body with one int advType, such as the sample value 1; it is 0 if setAdvType is never called.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class GetAdvReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * advType : 1
         */

        private int advType;

        public int getAdvType() {
            return advType;
        }

        public void setAdvType(int advType) {
            this.advType = advType;
        }

    }
}
