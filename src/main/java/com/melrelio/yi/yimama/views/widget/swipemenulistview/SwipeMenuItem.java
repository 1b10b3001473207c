/*
 * Holds one menu button's background, width in pixels and icon resource id. The context is unused,
 * and an icon of 0 leaves the button without an image.
 */
package com.melrelio.yi.yimama.views.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 侧滑菜单里的一个按钮：背景、宽度（像素）和图标。 */
public class SwipeMenuItem {

    Drawable background;
    int width;
    int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
