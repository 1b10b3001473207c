package com.melrelio.yi.yimama.views.widget.coloePicker;

import android.content.Context;
import android.util.AttributeSet;

/** 饱和度与明度条：从白经纯色到黑（0.5 为纯色）。 */
public class SVBar extends ColorBar {

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0.5f);
    }
}
