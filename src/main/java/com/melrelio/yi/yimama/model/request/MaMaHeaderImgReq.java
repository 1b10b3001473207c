/*
 * Body with an xuid and a headerImg, both Strings, so the header image travels as text; both stay
 * null until their setters run.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class MaMaHeaderImgReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        private String xuid;
        private String headerImg;

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }
    }
}
