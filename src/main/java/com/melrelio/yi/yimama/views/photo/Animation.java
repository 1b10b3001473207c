package com.melrelio.yi.yimama.views.photo;

/**
 * deltaTime is the milliseconds elapsed since the previous update.
 */
public interface Animation {

    /* Updates state of animation. Returns true while the animation should continue */
    boolean update(GestureImageView view, long deltaTime);
}
