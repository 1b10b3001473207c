package com.payservice;

/**
 * Stand-in for the payment services behind the app's Alipay and WeChat Pay (their SDKs are on no
 * registry): no payment can be made here, so every order is answered unpaid.
 */
public final class Billing {
    /** Hands over an order; answers whether it was paid. */
    public static boolean pay(String tradeNumber, String subject, String amount) {
        return false;
    }
}
