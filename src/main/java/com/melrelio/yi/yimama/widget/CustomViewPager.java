/*
 * Sizes the pager to one child, so that inside a ScrollView it gets a real height instead of
 * ViewPager's zero for an unspecified spec. setPosition asks for a new layout so the height
 * follows the chosen child.
 */
package com.melrelio.yi.yimama.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** 放在 ScrollView 里的 ViewPager：高度取 setPosition 指定的那一页的内容高度。 */
public class CustomViewPager extends ViewPager {

    private int position;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is an index among the current children. If no child is there, the parent's height
        // spec is used unchanged.
        View child = getChildAt(position);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
