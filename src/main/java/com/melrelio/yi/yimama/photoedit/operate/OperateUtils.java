package com.melrelio.yi.yimama.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/** 为编辑区建文字、图片对象，以及把选来的图片缩到能放进编辑区。 */
public class OperateUtils {

    private final Activity activity;

    public OperateUtils(Activity activity) {
        this.activity = activity;
    }

    /** A text item for the view; quadrant 5 centres it on (x, y), any other value on the view. Null for empty text. */
    public TextObject getTextObject(String text, OperateView view, int quadrant, int x, int y) {
        if (text == null || text.isEmpty()) return null;
        return place(new TextObject(activity, text, 0, 0), view, quadrant, x, y);
    }

    /** An image item for the view, placed like getTextObject. */
    public ImageObject getImageObject(Bitmap bitmap, OperateView view, int quadrant, int x, int y) {
        return place(new ImageObject(bitmap, 0, 0), view, quadrant, x, y);
    }

    private static <T extends ImageObject> T place(T item, OperateView view, int quadrant, int x, int y) {
        item.x = quadrant == 5 ? x : view.getWidth() / 2f;
        item.y = quadrant == 5 ? y : view.getHeight() / 2f;
        return item;
    }

    /** Shrinks the bitmap, keeping its shape, so it fits inside the view; smaller ones are kept. */
    public Bitmap compressionFiller(Bitmap bitmap, View view) {
        float ratio = Math.min((float) view.getWidth() / bitmap.getWidth(), (float) view.getHeight() / bitmap.getHeight());
        if (ratio >= 1 || ratio <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }
}
