/*
 * Collects a row's menu items in the order they are added, which becomes their left-to-right
 * order.
 */
package com.melrelio.yi.yimama.views.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** 一行的侧滑菜单：若干菜单项，从左到右排在行的右侧。 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
