package com.melrelio.yi.yimama.views.widget.coloePicker;

import android.content.Context;
import android.util.AttributeSet;

/** 明度条：从黑到原色。 */
public class ValueBar extends ColorBar {

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
    }
}
