/*
 * Main screen with four tiles (audio, video, image, file). Each tile opens its activity only when
 * both storage permissions are granted; otherwise it asks for them. onCreate also sets up the
 * toolbar and night-mode view, starts the ads SDK, requests an in-app review that is launched when
 * ready, shows an instruction dialog, and loads a native ad into adContainer. The options menu can
 * switch to the phone screen, and back presses go to a separate builder chain.
 */
package com.welravia.galleryvault.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvaultnew.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import f.d.a.a.d_2;

public class AppDataActivity  extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Holds the native ad. It is filled by populateNativeAd and made visible only in onAdLoaded.
     */
    FrameLayout adContainer;
    /**
     * Holds the last successful review info, set just before the review flow is launched.
     */
    ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_data1);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary1));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu's menu and the home item
        // reach it.
        setSupportActionBar(toolbar);


        findViewById(R.id.imgaudio).setOnClickListener(this);
        findViewById(R.id.imgvideo).setOnClickListener(this);
        findViewById(R.id.imgimage).setOnClickListener(this);
        findViewById(R.id.imgfile).setOnClickListener(this);

        BitmapUtils.setupNightMode(findViewById(R.id.viewNightMode));

        // The application class already initializes the ads SDK at startup; this call repeats it
        // with a callback that does nothing.
        MobileAds.initialize(this, initializationStatus -> {
        });

        ReviewManager manager = ReviewManagerFactory.create(this);
        // The review request is asynchronous; onReviewInfoReady runs when it completes, whether it
        // succeeded or not.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task->onReviewInfoReady(manager,task));



        showInstructionDialog();
        // adContainer is looked up before loadNativeAd, whose callbacks write into it.
        adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        loadNativeAd();

    }



    private void onReviewInfoReady(ReviewManager manager, Task<ReviewInfo> task) {
        // The review flow is launched only when the task succeeded, using its result as the review
        // info.
        if(task.isSuccessful()) {
             reviewInfo = task.getResult();
             manager.launchReviewFlow(AppDataActivity.this, reviewInfo);

        }
    }

    /**
     * Inflates a new ad view for each loaded ad, fills it, and replaces whatever the container
     * held before.
     */
    private void populateNativeAd(NativeAd unifiedNativeAd){
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        bindNativeAdView(unifiedNativeAd, nativeAdView);
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
    }

    private void bindNativeAdView(NativeAd unifiedNativeAd, NativeAdView nativeAdView) {
        // Set the media view.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));

        // Each asset view is registered with the ad view before the ad is attached at the end of
        // this method.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));

        ((TextView) nativeAdView.findViewById(R.id.ad_headline)).setText(unifiedNativeAd.getHeadline());

        // Without a call to action its view is INVISIBLE and keeps its space. Without an icon the
        // icon view is GONE and frees its space.
        if (unifiedNativeAd.getCallToAction() == null) {
            nativeAdView.findViewById(R.id.ad_call_to_action).setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.findViewById(R.id.ad_call_to_action).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.findViewById(R.id.ad_call_to_action))
                    .setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon()==null) {
            nativeAdView.findViewById(R.id.ad_app_icon).setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.findViewById(R.id.ad_app_icon))
                    .setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            nativeAdView.findViewById(R.id.ad_app_icon).setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view is registered and filled.
        nativeAdView.setNativeAd(unifiedNativeAd);

    }
    private void loadNativeAd(){
        // The ad unit ID is read from the "native" entry of the "MYDATA" preferences.
        SharedPreferences sp1 = getSharedPreferences("MYDATA", MODE_PRIVATE);
        String nativeAd = sp1.getString("native","");
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, nativeAd);
        adLoaderBuilder.forNativeAd(unifiedNativeAd -> populateNativeAd(unifiedNativeAd));
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On failure nothing here changes the view, so the container keeps the visibility
                // it had.
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded() {
                // The container is made visible only once an ad has loaded.
                adContainer.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

        };
        adLoaderBuilder.withAdListener(adListener);
        AdLoader adLoader = adLoaderBuilder.build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Built and shown on every onCreate, with the not-show-again option enabled and already
     * checked.
     */
    private void showInstructionDialog() {
        LovelyInfoDialog dialog = new LovelyInfoDialog(this);
        dialog.setTopColorRes(R.color.darkBlueGrey);
        dialog.setIcon(R.drawable.info);

        dialog.setNotShowAgainOptionEnabled(0);
        dialog.setNotShowAgainOptionChecked(true);
        dialog.setTitle("Instruction");
        dialog.setMessage(R.string.inst_message);
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        // The four cases differ only in the activity they open. If either storage permission is
        // missing, both are requested with request code 2 and nothing is started at that point.
        switch (v.getId())
        {
            case R.id.imgaudio:
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(this, AudioActivity.class));

                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                }
                break;
            case R.id.imgvideo:
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                    startActivity(new Intent(this, VideoActivity.class));
                } else {
                    ActivityCompat.requestPermissions(
                           this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                }
                break;
            case R.id.imgimage:
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, ImageActivity.class));
                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                }
                break;
            case R.id.imgfile:
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        &&  ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, FileActivity.class));
                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the activity_main menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home calls onBackPressed and reports the item as not handled. The phone item opens
        // DilerHolderMain and finishes this screen, so back from there does not return here.
        if (id == android.R.id.home) {
            onBackPressed();
            return false;
        } else if (id == R.id.menu_phone) {
            startActivity(new Intent(this, DilerHolderMain.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The default back handling in super is not called; the chain below gets this activity in
        // its final call.
        d_2.c()
                .h(true)
                .k(5)
                .b(3)
                .a(true)
                .i(true)
                .g(this);
    }
}
