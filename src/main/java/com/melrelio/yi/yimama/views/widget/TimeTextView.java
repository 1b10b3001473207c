/*
 * Counts down remaining time in whole seconds. setTimes turns {days, hours, minutes, seconds} into
 * a total and shows it; run shows the value, takes a second off and posts itself again one second
 * later. Detaching from the window removes the posted tick.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：setTimes 给出剩余的 {天, 时, 分, 秒}，run 开始每秒减一并显示，到 0 时显示“已结束”。
 */
public class TimeTextView extends TextView implements Runnable {

    private long seconds;
    private boolean running;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long[] times) {
        // For {1, 2, 3, 4}: ((1*24+2)*60+3)*60+4 = 93784 seconds.
        seconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
        show();
    }

    public boolean isRun() {
        return running;
    }

    /** Shows the time left and ticks again one second later, until nothing is left. */
    @Override
    public void run() {
        // Clearing any pending tick first means calling run again restarts the count instead of
        // adding a second timer.
        removeCallbacks(this);
        // The count is shown before the decrement, so 1 second is still shown for a full tick, and
        // the next run shows the end text and stops.
        running = seconds > 0;
        show();
        if (running) {
            seconds--;
            postDelayed(this, 1000);
        }
    }

    private void show() {
        if (seconds <= 0) {
            setText("已结束");
        } else {
            // 93784 seconds shows as 1天02时03分04秒.
            setText(String.format("%d天%02d时%02d分%02d秒", seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
        running = false;
    }
}
