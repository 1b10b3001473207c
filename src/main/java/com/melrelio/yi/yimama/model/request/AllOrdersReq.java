package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of the user's orders, filtered by order status (orderSta, the tab's label id).
 */
public class AllOrdersReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private String orderSta;

        public String getOrderSta() {
            return orderSta;
        }

        public void setOrderSta(String orderSta) {
            this.orderSta = orderSta;
        }
    }
}
