package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for GalleryFinal's ImageLoader (the library is on no registry): the app supplies it to
 * show a local image file in the picker's cells.
 */
public interface ImageLoader {
    void displayImage(String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
