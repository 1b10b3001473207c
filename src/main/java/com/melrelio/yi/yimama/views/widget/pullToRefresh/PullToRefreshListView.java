/*
 * Supplies a ListView as the refreshable view and places the base's header and footer inside the
 * list, so the loading bars scroll as its first and last rows. The adapter, item-click and
 * empty-view calls go straight to that inner list.
 */
package com.melrelio.yi.yimama.views.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的 ListView。提示条是列表的头/尾，所以点击位置比数据下标大 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected void addLoadingViews() {
        // Both bars start at zero height, so nothing of them shows until their height is changed.
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // With isSelectable false, the bars can't be clicked or selected like data rows.
        refreshableView.addHeaderView(header, null, false);
        refreshableView.addFooterView(footer, null, false);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The empty view takes the list's place while the adapter is empty. */
    public void setEmptyView(View emptyView) {
        // A view with no parent is added beside the list with the same weighted height. A view
        // already in a layout stays where it is.
        if (emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        refreshableView.setEmptyView(emptyView);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
