package com.google.android.gms.ads;

/** Ad service stand-in: the callbacks of an ad load; onAdLoaded() is the loaded callback, never reached since no ad is served. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
