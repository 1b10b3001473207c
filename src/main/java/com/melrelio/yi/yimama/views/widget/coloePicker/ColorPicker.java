/*
 * Holds the hue, while each added bar holds its own pos, and getColor combines them every time it
 * is read, so no colour is stored. The add methods link a bar back to this picker; after that a
 * touch on the ring or on any bar calls changed, which redraws the picker and every added bar and
 * passes the new colour to the listener. colorWith lets a bar ask what colour a given pos would
 * give, for its gradient.
 */
package com.melrelio.yi.yimama.views.widget.coloePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色环：在色相环上点选色相，再由加入的 SV/透明度/饱和度/明度条调整；中心左半是旧颜色、右半是当前颜色。
 * 颜色每次改变都通知 OnColorChangedListener。
 */
public class ColorPicker extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * The hue stops are evenly spaced at 60 degrees from the 3 o'clock position going clockwise,
     * red repeated to close the ring, which matches the angle onTouchEvent reads.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;
    /**
     * The old colour starts as black until setOldCenterColor is called.
     */
    private int oldCenterColor = Color.BLACK;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private SaturationBar saturationBar;
    private ValueBar valueBar;
    private OnColorChangedListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSVBar(SVBar bar) {
        svBar = bar;
        attach(bar);
    }

    public void addOpacityBar(OpacityBar bar) {
        opacityBar = bar;
        attach(bar);
    }

    public void addSaturationBar(SaturationBar bar) {
        saturationBar = bar;
        attach(bar);
    }

    public void addValueBar(ValueBar bar) {
        valueBar = bar;
        attach(bar);
    }

    private void attach(ColorBar bar) {
        bar.picker = this;
        bar.invalidate();
    }

    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The hue from the ring, with the saturation, value and opacity of the added bars. */
    public int getColor() {
        // Without bars the colour is full saturation, value and opacity.
        float s = 1, v = 1;
        if (svBar != null) {
            // The SV bar goes from white to the pure hue to black: pos 0.25 gives s 0.5, v 1; pos
            // 0.5 gives s 1, v 1; pos 0.75 gives s 1, v 0.5.
            if (svBar.pos < 0.5f) s = svBar.pos * 2;
            else v = (1 - svBar.pos) * 2;
        }
        // The saturation and value bars scale what the SV bar gave, so with both an SV bar and a
        // value bar at 0.5 and SV pos 0.75, v is 0.25.
        if (saturationBar != null) s *= saturationBar.pos;
        if (valueBar != null) v *= valueBar.pos;
        // Opacity pos 0.5 gives alpha 128, since 127.5 rounds up.
        int alpha = opacityBar == null ? 255 : Math.round(opacityBar.pos * 255);
        return Color.HSVToColor(alpha, new float[]{hue, s, v});
    }

    /** The colour the picker would give if the bar were at p. */
    int colorWith(ColorBar bar, float p) {
        // The bar's pos is changed only while getColor runs and is then put back, so the stored
        // state is the same after the call.
        float old = bar.pos;
        bar.pos = p;
        int color = getColor();
        bar.pos = old;
        return color;
    }

    void changed() {
        invalidate();
        // Bars never added are null and skipped.
        for (ColorBar bar : new ColorBar[]{svBar, opacityBar, saturationBar, valueBar}) {
            if (bar != null) bar.invalidate();
        }
        if (listener != null) listener.onColorChanged(getColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the smaller side and the ring is r/5 wide, stroked at radius r - ring/2 so its
        // outer edge meets the view: for 200x200 the ring spans radii 80 to 100.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        float ring = r / 5;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, r - ring / 2, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        double a = Math.toRadians(hue);
        paint.setColor(Color.WHITE);
        // A white dot on the ring's middle line marks the chosen hue.
        canvas.drawCircle(cx + (float) Math.cos(a) * (r - ring / 2), cy + (float) Math.sin(a) * (r - ring / 2), ring / 2, paint);
        // The centre disc has radius r/2.
        RectF center = new RectF(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2);
        paint.setColor(oldCenterColor);
        // Angles run clockwise from 3 o'clock, so starting at 90 covers the left half and starting
        // at 270 the right half.
        canvas.drawArc(center, 90, 180, true, paint);
        paint.setColor(getColor());
        canvas.drawArc(center, 270, 180, true, paint);
    }

    /** Touching the ring picks the hue at the finger's angle. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The angle is taken for any point in the view, the centre included, and on every touch
        // event type, down, move and up alike.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // atan2 gives -180 to 180 degrees, so negative angles are moved into 0 to 360: straight
        // up, -90, becomes 270.
        hue = (float) (angle < 0 ? angle + 360 : angle);
        getParent().requestDisallowInterceptTouchEvent(true);
        changed();
        return true;
    }
}
