package com.google.android.play.core.review;

/** Store review stand-in: the store's handle for one review flow; never handed out, since no review is available. */
public abstract class ReviewInfo {
}
