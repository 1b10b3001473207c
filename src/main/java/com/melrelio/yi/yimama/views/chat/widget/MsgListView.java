/*
 * Adds pull-to-refresh to a ListView through top padding. A downward drag at the top of the list
 * grows the padding, and a release past a threshold calls onRefresh and holds the padding until
 * stopRefresh. The hint text is painted into that gap. The touch start is recorded in
 * onInterceptTouchEvent and reset on every release, so each pull needs a fresh down. An optional
 * footer row calls onLoadMore when clicked.
 */
package com.melrelio.yi.yimama.views.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 聊天消息列表：在顶部下拉过一定距离后松手即刷新（IXListViewListener.onRefresh，stopRefresh 结束），
 * setPullLoadEnable(true) 时底部有“加载更多”，点它调用 onLoadMore。
 */
public class MsgListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int full;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IXListViewListener listener;
    private TextView footer;
    private float downY = -1;
    private boolean refreshing;

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is both the threshold and the height of the held gap: 50 dp in pixels, for example
        // 100 px at density 2. The hint text is a third of it.
        full = (int) (50 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(full / 3f);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        // Enabling twice keeps a single footer. Disabling removes it, so a later enable builds a
        // new one.
        if (enable && footer == null) {
            footer = new TextView(getContext());
            footer.setText("加载更多");
            footer.setGravity(Gravity.CENTER);
            footer.setHeight(full);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onLoadMore();
                }
            });
            addFooterView(footer);
        } else if (!enable && footer != null) {
            removeFooterView(footer);
            footer = null;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // Callers end a refresh here. Until then moves are not captured and the gap stays at full
        // height.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A pull happens only when no refresh is running, a down was seen, the list cannot
                // scroll further up and the finger is below its start. The padding is half the
                // drag, so a 250 px drag opens 125 px.
                if (!refreshing && downY >= 0 && !canScrollVertically(-1) && ev.getY() > downY) {
                    setPadding(getPaddingLeft(), (int) (ev.getY() - downY) / 2, getPaddingRight(), getPaddingBottom());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (!refreshing && getPaddingTop() > 0) {
                    // Only a real lift past the threshold refreshes. A cancel or a short pull
                    // snaps the padding back to zero.
                    if (getPaddingTop() >= full && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setPadding(getPaddingLeft(), full, getPaddingRight(), getPaddingBottom());
                        if (listener != null) listener.onRefresh();
                    } else {
                        stopRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Writes the pull state into the space opened above the list. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = getPaddingTop();
        if (top > 0) {
            // The text is drawn after the children so it sits on top; it is centred across the
            // width and around the middle of the gap.
            String text = refreshing ? "正在刷新..." : top >= full ? "松开刷新" : "下拉刷新";
            canvas.drawText(text, getWidth() / 2f, top / 2f + paint.getTextSize() / 3, paint);
        }
    }
}
