/*
 * Builds a DecimalFormat pattern for the requested number of decimals and formats the trimmed
 * amount through BigDecimal with half-up rounding.
 */
package com.melrelio.yi.yimama.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats an amount with thousands commas and a fixed number of decimals: "1234.5", 2 gives
 * "1,234.50".
 */
public class moneyComma {

    public static String insertComma(String money, int decimals) {
        if (money == null || money.trim().length() == 0) {
            return "";
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        for (int i = 0; i < decimals; i++) {
            // Only the first extra digit adds the point: 0 decimals gives "#,##0", 2 gives
            // "#,##0.00", and a negative count adds nothing.
            pattern.append(i == 0 ? ".0" : "0");
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        format.setRoundingMode(RoundingMode.HALF_UP);
        // A non-numeric string makes BigDecimal throw NumberFormatException. "1234.565" with 2
        // decimals gives "1,234.57".
        return format.format(new BigDecimal(money.trim()));
    }
}
