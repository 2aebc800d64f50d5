package com.baoyz.swipemenulistview;

/** Small swipe-menu list piece written from its callers: fills the menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
