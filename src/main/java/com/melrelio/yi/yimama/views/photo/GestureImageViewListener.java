/*
 * Callbacks reporting a gesture image view's position, its scale and touch coordinates.
 */
package com.melrelio.yi.yimama.views.photo;

public interface GestureImageViewListener {

    public void onPosition(final float x, final float y);

    public void onScale(final float scale);

    public void onTouch(final float x, final float y);
}
