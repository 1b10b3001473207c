/*
 * Body with one cate value held as a String, though the sample shows 0; it is null until setCate
 * is called.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class RankNoticeReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * cate : 0
         */

        private String cate;

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }
    }
}
