/*
 * Callback for each zoom step, with its scale and focus point, and for the zoom's end.
 */
package com.melrelio.yi.yimama.views.photo;

public interface ZoomAnimationListener {

    void onZoom(float scale, float focusX, float focusY);

    void onComplete();
}
