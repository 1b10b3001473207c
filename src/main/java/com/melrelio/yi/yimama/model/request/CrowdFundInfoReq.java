/*
 * Body holding a single cfNum String, such as the sample CFTESTAABOB2Y4, which stays null until
 * setCfNum is called.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CrowdFundInfoReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * cfNum : CFTESTAABOB2Y4
         */

        private String cfNum;

        public String getCfNum() {
            return cfNum;
        }

        public void setCfNum(String cfNum) {
            this.cfNum = cfNum;
        }
    }
}
