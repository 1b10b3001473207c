package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

import java.util.List;

/**
 * Request for a page of crowdfunds: by status codes (cfSta) and/or a search keyword.
 */
public class CrowdFundReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private String keyword;
        private List<String> cfSta;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<String> getCfSta() {
            return cfSta;
        }

        public void setCfSta(List<String> cfSta) {
            this.cfSta = cfSta;
        }
    }
}
