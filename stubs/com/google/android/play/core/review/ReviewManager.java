package com.google.android.play.core.review;

import android.app.Activity;

import f.e.b.d.a.e.e_2;

/** Store review stand-in: asks the store for a review flow and launches it. */
public interface ReviewManager {
    e_2<ReviewInfo> requestReviewFlow();

    e_2<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
