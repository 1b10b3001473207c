/*
 * Body carrying one xuid String, which stays null until setXuid is called.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class FeedbackInfoReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        private String xuid;

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }
    }
}
