/*
 * Payment outcome callback: CoinPay calls onSuccess on success and onFailure with the server's
 * message otherwise.
 */
package com.melrelio.yi.yimama.views.pay;

public interface SdkApiResult {
    /**
     * 调用成功时的方法
     */
    void onSuccess();

    /**
     * 调用失败时的方法
     */
    void onFailure(String err);
}
