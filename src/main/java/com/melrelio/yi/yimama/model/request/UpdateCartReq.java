/*
 * Names a cart line and the new amount for it; the entity only holds the two values.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that sets the amount of the cart line cid.
 */
public class UpdateCartReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        /**
         * A boxed Long, so it stays null until set, unlike amount, which starts at 0.
         */
        private Long cid;
        private int amount;

        public Long getCid() {
            return cid;
        }

        public void setCid(Long cid) {
            this.cid = cid;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
