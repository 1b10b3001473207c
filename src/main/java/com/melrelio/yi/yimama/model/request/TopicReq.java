/*
 * Body with a long id and a boxed Short xtype. id defaults to 0, while xtype stays null unless
 * set. Callers pass a Short, such as (short) 1 for the sample value.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class TopicReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * xtype : 1
         * id : 1
         */

        private long id;
        private Short xtype;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public Short getXtype() {
            return xtype;
        }

        public void setXtype(Short xtype) {
            this.xtype = xtype;
        }

    }
}
