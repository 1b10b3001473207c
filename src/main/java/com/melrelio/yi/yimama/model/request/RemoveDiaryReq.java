/*
 * Body holding one xuid String; it is public here, so it can be set directly or through setXuid.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class RemoveDiaryReq extends BaseRequest {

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
