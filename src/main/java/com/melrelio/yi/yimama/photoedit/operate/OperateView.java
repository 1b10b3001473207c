/*
 * Custom view that stretches a background bitmap over its bounds and draws its items over it in
 * add order, later ones on top. Touch handling keeps gesture state across events. ACTION_DOWN
 * picks the item and the mode: transform when a corner handle of the selected item is pressed,
 * drag otherwise. ACTION_MOVE applies the finger's motion to that item. ACTION_UP reports a tap on
 * text if the finger stayed within the touch slop. Selection is a flag on each item, and select
 * leaves at most one item selected.
 */
package com.melrelio.yi.yimama.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 款式设计编辑区：底图（衣服）上叠放文字和图片。按住对象可选中、拖动；拖选中对象的任一角绕中心缩放、旋转；
 * 按下文字时通知 MyListener1.onTextEdit，轻点文字时通知 MyListener.onClick。
 */
public class OperateView extends View {

    public interface MyListener {
        void onClick(TextObject textObject);
    }

    public interface MyListener1 {
        void onTextEdit();
    }

    private final Bitmap background;
    private final List<ImageObject> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, 8 dp.
     */
    private final float handle;
    /**
     * Finger travel in pixels beyond which a press counts as a move rather than a tap.
     */
    private final int slop;
    private boolean multiAdd, moved, transform;
    private MyListener listener;
    private MyListener1 listener1;
    private ImageObject touched;
    /**
     * Gesture state written on ACTION_DOWN. It holds the down point for the slop test and the last
     * point for incremental drags. It also holds the start angle, distance, scale and rotation
     * that transform moves are measured against.
     */
    private float downX, downY, lastX, lastY, startAngle, startDist, startScale, startRotation;

    public OperateView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        handle = 8 * getResources().getDisplayMetrics().density;
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.parseColor("#F571A0"));
        paint.setStrokeWidth(2);
    }

    /** With false, a new item replaces the ones already placed. */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void setOnListener(MyListener listener) {
        this.listener = listener;
    }

    public void setOnListener1(MyListener1 listener1) {
        this.listener1 = listener1;
    }

    /** Places the item on top and selects it. */
    public void addItem(ImageObject item) {
        if (!multiAdd) items.clear();
        items.add(item);
        select(item);
    }

    /** The selected text, or null. */
    public TextObject gettextObject() {
        for (ImageObject item : items) {
            // Returns the first match in add order.
            if (item.selected && item instanceof TextObject) return (TextObject) item;
        }
        return null;
    }

    public void setTextObjectunSelect() {
        for (ImageObject item : items) {
            if (item instanceof TextObject) item.selected = false;
        }
        invalidate();
    }

    public void setAllunSelect() {
        select(null);
    }

    /** Readies the view for the caller's snapshot: no selection frame or handles are drawn. */
    public void save() {
        setAllunSelect();
    }

    private void select(ImageObject item) {
        // Clears every other item's flag; passing null clears them all.
        for (ImageObject i : items) i.selected = i == item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is stretched to fill the view, not kept at its aspect ratio.
        canvas.drawBitmap(background, null, new RectF(0, 0, getWidth(), getHeight()), null);
        for (ImageObject item : items) item.draw(canvas, paint, handle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) break;
                // Once the finger leaves the slop circle around the down point, moved stays true
                // until the next down, which suppresses the tap on up.
                moved |= Math.hypot(x - downX, y - downY) > slop;
                if (transform) {
                    // Scale follows the ratio of the current to the starting finger distance from
                    // the item's centre, floored at 0.2. For example, starting at 100 px with
                    // scale 1, dragging to 150 px gives 1.5.
                    touched.scale = Math.max(0.2f, startScale * (float) Math.hypot(x - touched.x, y - touched.y) / startDist);
                    // Adds the change of the finger's angle around the centre since the down, so
                    // the item turns with the finger.
                    touched.rotation = startRotation + angle(x, y) - startAngle;
                } else {
                    // A drag moves by the change since the last event, not since the down.
                    touched.x += x - lastX;
                    touched.y += y - lastY;
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap means no move beyond the slop, no corner gesture, and a text item.
                if (!moved && !transform && touched instanceof TextObject && listener != null) {
                    listener.onClick((TextObject) touched);
                }
                touched = null;
                break;
        }
        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    /** A corner of the selected item starts scaling and rotating it; otherwise the topmost item under the finger is selected. */
    private void down(float x, float y) {
        downX = lastX = x;
        downY = lastY = y;
        moved = transform = false;
        touched = null;
        // Only a selected item shows handles, so only that item can be grabbed by a corner.
        for (ImageObject item : items) {
            if (item.selected && item.corner(x, y, handle) != 0) {
                touched = item;
                transform = true;
                startAngle = angle(x, y);
                // Clamped to 1 px so the later division by startDist is never by zero when the
                // press lands on the centre.
                startDist = (float) Math.max(1, Math.hypot(x - item.x, y - item.y));
                startScale = item.scale;
                startRotation = item.rotation;
            }
        }
        // Walks from the end because later items are drawn on top, so the visible item under the
        // finger is taken. The loop is skipped once a corner has set touched.
        for (int i = items.size() - 1; touched == null && i >= 0; i--) {
            if (items.get(i).contains(x, y)) touched = items.get(i);
        }
        // A press on empty space selects null, which clears the selection.
        select(touched);
        if (touched != null) {
            // Stops parent containers from taking over the gesture while an item is handled.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Fires on every press of a text item, before any move, unlike MyListener, which waits
            // for a tap.
            if (touched instanceof TextObject && listener1 != null) listener1.onTextEdit();
        }
    }

    private float angle(float x, float y) {
        // Angle in degrees of the point around the touched item's centre. Screen y grows downward,
        // so the angle grows clockwise, matching Matrix.postRotate.
        return (float) Math.toDegrees(Math.atan2(y - touched.y, x - touched.x));
    }
}
