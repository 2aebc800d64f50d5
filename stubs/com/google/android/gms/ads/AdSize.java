package com.google.android.gms.ads;

import android.content.Context;

/** Ad service stand-in: the size asked for a banner, a width in dp. */
public final class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // No height is computed, unlike the SDK.
        return new AdSize(width);
    }
}
