package com.welravia.galleryvault.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdHelper {
    /**
     * Adds an AdView to placeHolder using the unit id stored under "banner" in the "MYDATA"
     * preferences. A missing key yields an empty id.
     */
    public static void showBannerAd(Activity activity, LinearLayout placeHolder) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("MYDATA", 0);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(sharedPreferences.getString("banner", ""));
        placeHolder.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
        loadAd(adView, activity);
    }

    private static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Screen width in dp. For example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private static void loadAd(AdView adView, Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set just before loading, after the view is already attached to placeHolder.
        adView.setAdSize(getAdSize(activity));
        adView.loadAd(adRequest);
    }
}
