/*
 * Names one order by its string id. ConfirmRecipientReq reuses this class unchanged, so a field
 * added here also goes into those requests.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request naming one order by orderId.
 */
public class OrderDetailReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
