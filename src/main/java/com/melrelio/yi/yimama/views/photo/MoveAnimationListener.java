/*
 * Callback receiving an x and y position for a move animation step.
 */
package com.melrelio.yi.yimama.views.photo;

public interface MoveAnimationListener {
    void onMove(float x, float y);
}
