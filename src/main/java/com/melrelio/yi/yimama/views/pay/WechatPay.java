package com.melrelio.yi.yimama.views.pay;

import android.app.Activity;

import com.melrelio.yi.yimama.utils.ToastUtils;
import com.payservice.Billing;

/**
 * 微信支付 of one order: hands it to the payment service. The caller takes no callback, so an
 * unpaid answer is shown to the user as a toast.
 */
public class WechatPay {
    private final Activity activity;
    private final String tradeNumber;
    private final String title;
    private final double totalFee;

    private WechatPay(Activity activity, String tradeNumber, String title, double totalFee) {
        this.activity = activity;
        this.tradeNumber = tradeNumber;
        this.title = title;
        this.totalFee = totalFee;
    }

    public static WechatPay getInstance(Activity activity, String tradeNumber, String title, double totalFee) {
        return new WechatPay(activity, tradeNumber, title, totalFee);
    }

    public void pay() {
        if (!Billing.pay(tradeNumber, title, String.valueOf(totalFee))) {
            ToastUtils.ToastMakeText(activity, "微信支付未完成");
        }
    }
}
