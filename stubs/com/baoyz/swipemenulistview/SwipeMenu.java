package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** Small swipe-menu list piece written from its callers: the items of one row's menu, in order. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
