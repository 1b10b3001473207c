/*
 * Body with one addressCode String, such as 4401 in the sample; as a String, any leading zeros in
 * a code are preserved.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CitiesReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * addressCode : 4401
         */

        private String addressCode;

        public String getAddressCode() {
            return addressCode;
        }

        public void setAddressCode(String addressCode) {
            this.addressCode = addressCode;
        }
    }
}
