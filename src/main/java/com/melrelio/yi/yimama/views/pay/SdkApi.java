/*
 * Static entry point that forwards each payment method to its handler. aliPay and coinPay pass
 * their arguments and SdkApiResult callback to Alipay.pay and CoinPay.pay. wechatPay takes no
 * callback: it gets a WechatPay instance for the trade and calls pay on it. No state is kept here.
 */
package com.melrelio.yi.yimama.views.pay;

import android.app.Activity;

public class SdkApi {
    /**
     * 支付宝支付
     */
    public static void aliPay(Activity activity,
                              String szName,
                              String szDescript,
                              String szPrice,
                              String szTradeNumber,
                              SdkApiResult objResult) {

        Alipay.pay(activity, szName, szDescript, szPrice, szTradeNumber, objResult);
    }

    public static void wechatPay(Activity activity, String szTradeNumber, String title, double totalFee) {
        WechatPay.getInstance(activity, szTradeNumber, title, totalFee).pay();
    }
    /**
     * 金币支付
     */
    public static void coinPay(Activity activity,
                               String payPwd,
                               String szTradeNumber,
                               SdkApiResult objResult) {

        CoinPay.pay(activity, payPwd, szTradeNumber, objResult);
    }
}
