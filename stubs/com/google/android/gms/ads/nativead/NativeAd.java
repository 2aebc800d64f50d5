package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Ad service stand-in: a native ad's assets (call to action, headline, icon); none is ever served. */
public abstract class NativeAd {
    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract Image getIcon();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
