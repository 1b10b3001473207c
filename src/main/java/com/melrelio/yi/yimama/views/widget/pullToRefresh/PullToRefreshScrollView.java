/*
 * Hands the pull-to-refresh base a plain ScrollView built in code. The attrs are not passed to
 * that ScrollView, and all other behaviour comes from PullToRefreshBase.
 */
package com.melrelio.yi.yimama.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 可下拉刷新/上拉加载的 ScrollView；布局里写在标签内的子 View 放进 ScrollView。 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }
}
