/*
 * Extends BaseResponse with one amount, lmAmount, held as a double that reads 0.0 until set.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class ImAccountRes extends BaseResponse {
    private double lmAmount;

    public void setLmAmount(double lmAmount) {
        this.lmAmount = lmAmount;
    }

    public double getLmAmount() {
        return lmAmount;
    }
}
