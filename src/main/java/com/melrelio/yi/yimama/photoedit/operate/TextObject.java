/*
 * Text item rendered into its own bitmap, so the parent's drawing, hit tests and handles treat it
 * as an image. setTypeface and setColor only change the paint. The bitmap keeps its old look until
 * commit redraws it, so callers call commit after them. The constructor hands the parent a null
 * bitmap and fills it with commit before returning.
 */
package com.melrelio.yi.yimama.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 编辑器里的一段文字：字体（OperateConstants 的代码，字体文件 assets/fonts/代码.ttf）和颜色改过后，
 * commit 把文字重新画成贴图。
 */
public class TextObject extends ImageObject {

    private final Context context;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TextObject(Context context, String text, float x, float y) {
        super(null, x, y);
        this.context = context;
        this.text = text;
        paint.setColor(Color.BLACK);
        // 20 sp, so the text follows the user's font size setting.
        paint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
        commit();
    }

    public void setTypeface(String code) {
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + code + ".ttf"));
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void commit() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The bitmap is the measured text plus a one-pixel margin on each side, from font top to
        // bottom.
        int w = (int) Math.ceil(paint.measureText(text)) + 2;
        int h = (int) Math.ceil(fm.bottom - fm.top) + 2;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // fm.top is negative, so 1 - fm.top places the baseline low enough that the tallest glyph
        // starts one pixel from the top.
        new Canvas(bitmap).drawText(text, 1, 1 - fm.top, paint);
    }
}
