package com.google.android.gms.ads;

/** Ad service stand-in: why an ad load failed. */
public final class LoadAdError {
    static final int NO_FILL = 3;
    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }
}
