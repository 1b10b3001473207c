package com.melrelio.yi.yimama.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount field to a number with at most two decimals, no larger than max.
 */
public class EditInputFilter implements InputFilter {

    private final double max;

    public EditInputFilter(double max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        // a rejected edit keeps the text it would have replaced
        if (!result.matches("\\d+(\\.\\d{0,2})?") || Double.parseDouble(result) > max) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
