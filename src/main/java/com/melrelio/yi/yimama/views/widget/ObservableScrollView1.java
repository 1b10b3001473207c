/*
 * Reports three things to one Callbacks object: each new vertical scroll offset, and when a finger
 * goes down and when the gesture ends.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** 报告纵向滚动位置以及手指按下、抬起的 ScrollView（用于吸顶的标签栏）。 */
public class ObservableScrollView1 extends ScrollView {

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }

    private Callbacks callbacks;

    public ObservableScrollView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new vertical offset t is passed on; the horizontal and old values are dropped.
        if (callbacks != null) callbacks.onScrollChanged(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The callbacks are told before the scroll view handles the event, and super's result is
        // still returned, so scrolling and flinging work as usual.
        if (callbacks != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                callbacks.onDownMotionEvent();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // ACTION_CANCEL counts as an end too, so a gesture taken over by a parent still
                // gets its closing call.
                callbacks.onUpOrCancelMotionEvent();
            }
        }
        return super.onTouchEvent(ev);
    }
}
