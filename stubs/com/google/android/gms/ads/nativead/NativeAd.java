package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/** Ad service stand-in: a native ad's assets (a() call to action, b() headline, c() icon); none is ever served. */
public abstract class NativeAd {
    public abstract String a();

    public abstract String b();

    public abstract Image c();

    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
