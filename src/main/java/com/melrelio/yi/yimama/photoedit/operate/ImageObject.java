/*
 * Draws a bitmap placed by its centre, scale and rotation, and tests touches against that same
 * transform. matrix() builds the transform and corners() maps the bitmap's edges through it. draw,
 * contains and corner all derive from these two, so what is drawn and what is touched stay in
 * step. Fields are package-private so OperateView and OperateUtils set position, scale, rotation
 * and selection directly.
 */
package com.melrelio.yi.yimama.photoedit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 编辑器里的一张贴图：位图按中心点 (x, y)、缩放 scale、旋转角 rotation（度，顺时针）画出；
 * 选中时画边框和四个角的操作点（OperateConstants.LEFTTOP…LEFTBOTTOM）。
 */
public class ImageObject {

    protected Bitmap bitmap;
    float x, y, scale = 1, rotation;
    boolean selected;

    ImageObject(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    private Matrix matrix() {
        Matrix m = new Matrix();
        // The order matters. Moving the bitmap's centre to the origin first makes scale and
        // rotation pivot on the centre, and the last translate puts that centre at (x, y). For
        // example, a 100x50 bitmap at (200, 300) with scale 1 and rotation 0 covers x 150 to 250
        // and y 275 to 325.
        m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postScale(scale, scale);
        m.postRotate(rotation);
        m.postTranslate(x, y);
        return m;
    }

    /** The four corners on screen, clockwise from the top left (corner code i + 1 at index 2i). */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix().mapPoints(p);
        return p;
    }

    void draw(Canvas canvas, Paint paint, float handle) {
        canvas.drawBitmap(bitmap, matrix(), null);
        if (!selected) return;
        float[] p = corners();
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last corner back to the first, so the frame closes.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            canvas.drawCircle(p[i], p[i + 1], handle, paint);
        }
    }

    boolean contains(float px, float py) {
        Matrix inverse = new Matrix();
        // The touch is mapped back into unrotated bitmap coordinates, so a plain rectangle test
        // works at any rotation and scale.
        matrix().invert(inverse);
        float[] p = {px, py};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    /** The OperateConstants code of the corner handle at the point, or 0. */
    int corner(float px, float py, float handle) {
        float[] p = corners();
        for (int i = 0; i < 4; i++) {
            // The grab radius is twice the drawn handle radius in screen pixels. Corner index i
            // from 0 to 3 maps to code LEFTTOP + i.
            if (Math.hypot(px - p[2 * i], py - p[2 * i + 1]) <= handle * 2) return OperateConstants.LEFTTOP + i;
        }
        return 0;
    }
}
