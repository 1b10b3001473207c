package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在可滚动容器里的 GridView：高度撑开到全部行，自己不再滚动。 */
public class GridViewInScrollView extends GridView {

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the grid measure every row. The value is
        // shifted by 2 because a measure spec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
