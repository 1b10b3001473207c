package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of design products, of one gender ("0" girl, "1" boy) or of one designer.
 */
public class DgProductReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private String gender;
        private long designerId;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public long getDesignerId() {
            return designerId;
        }

        public void setDesignerId(long designerId) {
            this.designerId = designerId;
        }
    }
}
