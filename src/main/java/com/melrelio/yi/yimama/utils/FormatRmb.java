package com.melrelio.yi.yimama.utils;

import java.text.NumberFormat;

/**
 * 金额格式化工具
 */
public class FormatRmb {


    /**
     * 用来格式化输出金额
     *
     * @param mAmount 金额,以分为单位
     * @return 按当前地区货币格式输出的金额, 包含金额符号
     */
    public static String formatRmb(double mAmount) {
        // Input is in fen: 12345 becomes 123.45, then gets the currency symbol of the device
        // locale.
        double amount = mAmount/100;
        // 货币
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        String result = currencyFormat.format(amount);
        return result;
    }
}
