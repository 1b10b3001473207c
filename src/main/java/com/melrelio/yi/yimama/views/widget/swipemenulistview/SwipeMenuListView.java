/*
 * Wraps the caller's adapter so each row is a Row frame that holds the adapter's view plus a
 * creator-built menu hidden past the right edge. ACTION_DOWN records the pressed row. A mostly
 * horizontal drag past the slop becomes a swipe that moves content and menu together, and on
 * release the row snaps fully open or shut. At most one row stays open: opened is cleared when
 * another row is pressed, a menu button is clicked or the open Row is rebound. Measuring lets the
 * list grow to all rows inside a scrolling parent.
 */
package com.melrelio.yi.yimama.views.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可左滑出菜单的 ListView：每行右侧藏着 SwipeMenuCreator 建出的菜单，向左滑开，点菜单项回调
 * onMenuItemClick(行位置, 菜单, 菜单项下标) 后收起。放在 ScrollView 里时高度撑开到全部行。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    /**
     * Touch slop in pixels; a drag shorter than this never starts a swipe.
     */
    private final int slop;
    /**
     * downX and downY are the ACTION_DOWN point. startOffset is the pressed row's translation at
     * that moment, so dragging an open row carries on from where it sits.
     */
    private float downX, downY, startOffset;
    private boolean swiping;
    /**
     * touched is the Row under the current gesture, or null over a header, a footer or empty
     * space. opened is the Row left showing its menu.
     */
    private Row touched, opened;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter() therefore returns the Wrapper; getWrappedAdapter gives back the caller's
        // adapter.
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With an unspecified height, as a ScrollView gives, ListView sizes itself to one row.
            // AT_MOST with a huge limit makes it add up all row heights. The shift by 2 keeps the
            // size within the 30 bits a MeasureSpec leaves beside its mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(ev)) {
                    // slide clamps to the range from -menuWidth to 0. For example, with menuWidth
                    // 200, an open row at -200 dragged right 50 px moves to -150.
                    touched.slide(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps to the nearer end. With menuWidth 200, a release at -120 opens to -200
                    // and a release at -80 closes to 0.
                    touched.slide(touched.offset() < -touched.menuWidth / 2f ? -touched.menuWidth : 0);
                    opened = touched.offset() < 0 ? touched : null;
                    // The list gets a cancel instead of the real up event, so the swipe is not
                    // also taken as a row click or a fling.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A press on another row closes the open one. */
    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // pointToPosition gives -1 when no row is under the point. The index is then negative,
        // getChildAt returns null and no row counts as touched.
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touched = child instanceof Row ? (Row) child : null;
        if (opened != null && opened != touched) {
            opened.slide(0);
            opened = null;
        }
        startOffset = touched == null ? 0 : touched.offset();
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // A swipe needs a Row with a non-empty menu and a drag wider than the slop and wider than
        // it is tall. Once set, swiping stays true until the next down, up or cancel.
        if (touched != null && touched.menuWidth > 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    /** A row: the adapter's view, with its menu placed just beyond the right edge. */
    private class Row extends FrameLayout {
        final LinearLayout menuView;
        View content;
        int position, menuWidth;

        /**
         * The content is added first and the menu on top, aligned to the end. menuWidth sums the
         * item widths, which equals the menu's own width because each button has a fixed width.
         */
        Row(Context context, View content, final SwipeMenu menu) {
            super(context);
            this.content = content;
            addView(content);
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackgroundDrawable(item.background);
                button.setScaleType(ImageView.ScaleType.CENTER);
                if (item.icon != 0) button.setImageResource(item.icon);
                final int index = i;
                // position is read at click time, so a recycled Row reports the position it was
                // last bound to.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slide(0);
                        opened = null;
                        if (listener != null) listener.onMenuItemClick(position, menu, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            // Shifts the menu by menuWidth past the right edge at start; without this it would
            // cover the content.
            slide(0);
        }

        float offset() {
            return content.getTranslationX();
        }

        void slide(float x) {
            // The menu always sits menuWidth to the right of the content's shift. At x =
            // -menuWidth its translation is 0, so it lands flush with the right edge.
            x = Math.max(-menuWidth, Math.min(0, x));
            content.setTranslationX(x);
            menuView.setTranslationX(menuWidth + x);
        }
    }

    /** Wraps each row of the caller's adapter in a Row carrying a menu from the creator. */
    private class Wrapper implements WrapperListAdapter {
        private final ListAdapter adapter;

        Wrapper(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                // The old content goes back to the caller's adapter as its convertView. If a
                // different view comes back, it replaces the content at index 0 so it stays under
                // the menu.
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.removeView(row.content);
                    row.addView(content, 0);
                    row.content = content;
                }
                // Closes a recycled row that scrolled away while open.
                row.slide(0);
            } else {
                // The creator runs only for a new Row. Recycled Rows keep the menu they were built
                // with, whatever position they now show.
                SwipeMenu menu = new SwipeMenu();
                if (creator != null) creator.create(menu);
                row = new Row(getContext(), adapter.getView(position, null, parent), menu);
            }
            // This Row now shows another position, so it no longer counts as the open one.
            if (row == opened) opened = null;
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the caller's adapter, so its notifyDataSetChanged reaches the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through. ListView recycles only within one type, so a Row's old
            // content matches what the caller's adapter expects as convertView.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
