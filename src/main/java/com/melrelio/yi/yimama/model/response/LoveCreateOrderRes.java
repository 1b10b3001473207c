/*
 * Extends BaseResponse with a single paymentNum string, which is null until setPaymentNum is
 * called.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class LoveCreateOrderRes extends BaseResponse {
    private String paymentNum;

    public String getPaymentNum() {
        return paymentNum;
    }

    public void setPaymentNum(String paymentNum) {
        this.paymentNum = paymentNum;
    }
}
