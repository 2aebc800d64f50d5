package com.welravia.galleryvault;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import e.r.a;
import e.r.b;

public class MyApp extends b {


    /**
     * The base context is attached through super first; only then is this application passed to
     * a.l.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.l(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The callback passed to MobileAds.a only writes a log line, and logs it at error level.
        MobileAds.a(MyApp.this, initializationStatus ->
                Log.e("Mobile Ads :", "Mobile Ads initialize complete!"));


    }
}
