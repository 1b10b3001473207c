/*
 * Names one material by its numeric id. An unset id is sent as 0, because a long field cannot be
 * null.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for one material by id.
 */
public class MaterialReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
