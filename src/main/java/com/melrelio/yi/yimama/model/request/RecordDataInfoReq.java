/*
 * Body with one public xuid String, readable and writable directly or through its accessors.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class RecordDataInfoReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        public String xuid;

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }
    }
}
