package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request naming one delivery address (to delete it or make it the default).
 */
public class DeleteAddressReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String deliveryId;

        public String getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(String deliveryId) {
            this.deliveryId = deliveryId;
        }
    }
}
