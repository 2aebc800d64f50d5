package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import f.e.b.d.a.e.e_2;

/** Store review stand-in: makes a review manager whose store answers that no review is available. */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public e_2<ReviewInfo> requestReviewFlow() {
                return new e_2<>(false, null);
            }

            @Override
            public e_2<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new e_2<>(true, null);
            }
        };
    }
}
