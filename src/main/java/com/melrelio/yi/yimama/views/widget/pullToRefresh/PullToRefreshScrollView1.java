/*
 * Works like the plain scroll version but builds an ObservableScrollView. It is created with null
 * attributes, so no XML attribute reaches it; the rest comes from PullToRefreshBase.
 */
package com.melrelio.yi.yimama.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.melrelio.yi.yimama.views.widget.ObservableScrollView;

/** 可下拉刷新的 ObservableScrollView，调用方可监听其滚动位置。 */
public class PullToRefreshScrollView1 extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context) {
        return new ObservableScrollView(context, null);
    }
}
