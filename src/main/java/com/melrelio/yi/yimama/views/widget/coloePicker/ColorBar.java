/*
 * A colour bar stays blank and ignores touches until a ColorPicker's add method sets its picker.
 * onDraw asks the picker what colour it would give with this bar at 0, 0.5 and 1 and draws that
 * gradient under a thumb at pos. A touch moves pos to the finger, clamped to the track, then
 * picker.changed redraws every part and tells the listener.
 */
package com.melrelio.yi.yimama.views.widget.coloePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色条的共同部分：横条上画出本条从 0 到 1 时 ColorPicker 会得到的颜色，拖动圆点改变位置 pos，
 * ColorPicker 按各条的 pos 算出颜色。
 */
class ColorBar extends View {

    ColorPicker picker;
    float pos;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ColorBar(Context context, AttributeSet attrs, float pos) {
        super(context, attrs);
        this.pos = pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picker == null) return;
        // r, half the height, is both the thumb radius and the track's inset at each end, so the
        // thumb at pos 0 or 1 stays inside the view.
        float r = getHeight() / 2f, w = getWidth() - 2 * r;
        // Only three stops are used, so the drawn gradient is straight lines between them.
        paint.setShader(new LinearGradient(r, 0, r + w, 0, new int[]{picker.colorWith(this, 0),
                picker.colorWith(this, 0.5f), picker.colorWith(this, 1)}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(r, r / 2, r + w, r * 1.5f, paint);
        paint.setShader(null);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(r + pos * w, r, r, paint);
        // The alpha is forced to full so the thumb shows the colour even at low opacity.
        paint.setColor(picker.getColor() | 0xff000000);
        canvas.drawCircle(r + pos * w, r, r * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picker == null) return false;
        float r = getHeight() / 2f;
        // With height 40 and width 240, r is 20 and the track 200px: x 120 gives pos 0.5, and x
        // beyond either end clamps to 0 or 1.
        pos = Math.max(0, Math.min(1, (event.getX() - r) / (getWidth() - 2 * r)));
        // Keeps a parent such as a scroll view from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        picker.changed();
        return true;
    }
}
