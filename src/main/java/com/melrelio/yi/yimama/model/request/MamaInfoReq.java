/*
 * Body with a long userId and an xuid String; userId defaults to 0 and xuid to null, so a caller
 * can fill either one or both.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class MamaInfoReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        private long userId;
        private String xuid;

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
