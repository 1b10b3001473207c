package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that creates a payment order for the trade tradeId.
 */
public class LoveCreateOrderReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String tradeId;

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }
    }
}
