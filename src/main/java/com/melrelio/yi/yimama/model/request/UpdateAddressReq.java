package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that changes the delivery address deliveryId: AddAddressReq plus that id.
 */
public class UpdateAddressReq extends BaseRequest {

    public static class DataEntity extends AddAddressReq.DataEntity {
        private String deliveryId;

        public String getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(String deliveryId) {
            this.deliveryId = deliveryId;
        }
    }
}
