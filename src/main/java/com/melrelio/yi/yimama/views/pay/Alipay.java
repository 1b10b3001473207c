package com.melrelio.yi.yimama.views.pay;

import android.app.Activity;

import com.payservice.Billing;

/**
 * 支付宝支付: hands the order to the payment service and reports its answer to objResult; an
 * unpaid order is a failure.
 */
public class Alipay {

    public static void pay(Activity activity, String szName, String szDescript, String szPrice,
                           String szTradeNumber, SdkApiResult objResult) {
        if (Billing.pay(szTradeNumber, szName, szPrice)) {
            objResult.onSuccess();
        } else {
            objResult.onFailure("支付宝支付未完成");
        }
    }
}
