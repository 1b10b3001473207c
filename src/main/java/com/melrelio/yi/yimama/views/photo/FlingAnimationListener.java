/*
 * Receives each per-update offset of a fling from FlingAnimation and a notice when it stops.
 */
package com.melrelio.yi.yimama.views.photo;

public interface FlingAnimationListener {
    void onMove(float deltaX, float deltaY);
    void onComplete();
}
