package com.melrelio.yi.yimama.views.widget.coloePicker;

import android.content.Context;
import android.util.AttributeSet;

/** 透明度条：从全透明到不透明。 */
public class OpacityBar extends ColorBar {

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
    }
}
