package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad service stand-in: there is no ad network here, so initialising sets nothing up and only
 * reports completion to the listener.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /** Status handed to the listener: no ad adapter is ready. */
    public static final class InitializationStatus {
    }

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(InitializationStatus status);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once; the SDK calls back after initialising adapters.
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
