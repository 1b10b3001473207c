/*
 * Builds a row of tab titles for a ViewPager and keeps the selected one marked. setViewPager makes
 * one equally weighted TextView per page from the pager's adapter titles, and a tap on a tab sets
 * that page. A page listener on the pager calls select, which stores the index in current, colours
 * that tab and scrolls it toward the middle. onDraw then draws a 2dp underline under the tab at
 * current.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** ViewPager 上方的标签栏：每页一个标题（取自适配器的 getPageTitle），点击翻页，当前页标题变色并带下划线。 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED = Color.parseColor("#F571A0");
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float density;
    private int current;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width, so a few weighted tabs share
        // it evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView skips onDraw unless this flag is cleared, and the underline is
        // drawn there.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(SELECTED);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        tabs.removeAllViews();
        // The pager must already have an adapter; it is read here for the count and titles.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The pager's current page is marked right away, without waiting for a page change.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED : Color.parseColor("#333333"));
        }
        View tab = tabs.getChildAt(position);
        // Aims to centre the tab: with left 400, tab width 100 and strip width 300 it scrolls to
        // 300. The scroll view keeps the offset within its scroll range.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            // The line is drawn in content coordinates, so it moves with the scrolled tabs; it is
            // 2dp tall on the bottom edge, as wide as the tab.
            canvas.drawRect(tab.getLeft(), getHeight() - 2 * density, tab.getRight(), getHeight(), paint);
        }
    }
}
