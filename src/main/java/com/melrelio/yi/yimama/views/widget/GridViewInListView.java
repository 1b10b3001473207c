/*
 * Adds nothing to GridViewInScrollView; it measures to the full height of all its rows.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.util.AttributeSet;

/** 放在列表或滚动页里的全高 GridView，与 GridViewInScrollView 相同。 */
public class GridViewInListView extends GridViewInScrollView {

    public GridViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
