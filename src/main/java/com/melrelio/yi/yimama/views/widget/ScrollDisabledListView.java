/*
 * Adds nothing to ListViewInScrollView; it measures to the full height of all its rows.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.util.AttributeSet;

/** 不自己滚动的 ListView（全高，随外层 ScrollView 滚动），与 ListViewInScrollView 相同。 */
public class ScrollDisabledListView extends ListViewInScrollView {

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
