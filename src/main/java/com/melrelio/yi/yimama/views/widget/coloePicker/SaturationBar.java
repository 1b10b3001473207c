package com.melrelio.yi.yimama.views.widget.coloePicker;

import android.content.Context;
import android.util.AttributeSet;

/** 饱和度条：从灰到纯色。 */
public class SaturationBar extends ColorBar {

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
    }
}
