/*
 * Makes a small red rounded counter and lays it over the top-end corner of a target view. The
 * constructor puts a FrameLayout in the target's place in its parent, then adds the target to fill
 * it and the badge above it. The badge stays hidden until show, and increment changes the number
 * it shows.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 角标：红底白字的数字，贴在目标 View 的右上角（把目标包进一个 FrameLayout），show 之前隐藏。 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        // Sizes are in dp scaled to pixels: at density 2 the corner radius is 16px and the minimum
        // width 32px.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setVisibility(GONE);

        // The target must already sit in a ViewGroup parent when the badge is built.
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index and the target's layout params are read before removal, so the container takes
        // the target's exact slot and size.
        int index = parent.indexOfChild(target);
        FrameLayout container = new FrameLayout(context);
        parent.removeView(target);
        parent.addView(container, index, target.getLayoutParams());
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Adds to the number shown. */
    public void increment(int offset) {
        // Text that does not parse as an integer, such as the empty starting text, counts as 0:
        // increment(2) on "" gives "2", and on "3" gives "5". A negative offset subtracts.
        int n;
        try {
            n = Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            n = 0;
        }
        setText(String.valueOf(n + offset));
    }
}
