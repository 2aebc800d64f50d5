package com.welravia.galleryvault;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApp extends MultiDexApplication {


    /**
     * The base context is attached through super first; only then is this application passed to
     * MultiDex.install.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The callback passed to MobileAds.initialize only writes a log line, and logs it at error level.
        MobileAds.initialize(MyApp.this, initializationStatus ->
                Log.e("Mobile Ads :", "Mobile Ads initialize complete!"));


    }
}
