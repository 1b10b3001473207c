/*
 * Single-method callback that implementers use to react to onNetChange calls.
 */
package com.melrelio.yi.yimama.utils;

public interface EventHandler {
    void onNetChange();
}
