package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Base of the paged list requests: the page asked for (pageNo) and how many rows a page holds
 * (pageSize).
 */
public class PageReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private int pageNo;
        private int pageSize;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
