/*
 * Adds nothing to TimeTextView; it counts down and shows the same text.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.util.AttributeSet;

/** 订单列表里的倒计时文字，与 TimeTextView 相同。 */
public class TimeTextView1 extends TimeTextView {

    public TimeTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
