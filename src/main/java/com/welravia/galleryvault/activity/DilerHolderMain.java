/*
 * Hosts a dialer screen with a five-tab footer (favourites, recent calls, contacts, keypad,
 * settings) that swaps a fragment into content_frame and recolours tab icons and labels from
 * ThemeColors and the saved icon colour. onCreate sets up ads, a first-launch instruction dialog,
 * a remote config fetch whose ad unit IDs go into static fields and SharedPreferences, the
 * background service and a DCIM folder, then opens the keypad tab. A launch carrying type "add"
 * instead runs a contact pick, stores the chosen number as a speed dial and finishes. selectedTab
 * records the open tab so a repeat tap does nothing.
 */
package com.welravia.galleryvault.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvault.dialer.ContactListFragment;
import com.welravia.galleryvault.dialer.DialerFragment;
import com.welravia.galleryvault.dialer.FavoritesFragment;
import com.welravia.galleryvault.dialer.RecentCallsFragment;
import com.welravia.galleryvault.dialer.SettingsFragment;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.WelraViaPrefs;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.service.BgService;
import com.welravia.galleryvaultnew.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import f.d.a.a.d_2;

import java.io.File;

public class DilerHolderMain extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static views assigned in onCreate and read by applyTheme; each new instance of the activity
     * overwrites them, so static readers always see the most recently created one.
     */
    static FrameLayout contentFrame;
    static RelativeLayout mainFooter;
    /**
     * The view_setting view: applyTheme tints it with dividerColors[0]; it is shown for
     * favourites, recent and contacts and hidden for keypad and settings.
     */
    public static View settingView;
    /**
     * Used as the context for the permission toasts in onClick; it is assigned only on a normal
     * launch, not on the "add" launch in onCreate.
     */
    public static DilerHolderMain instance;

    /**
     * Ad unit IDs filled in by loadRemoteConfig once the remote config fetch completes; they are
     * null until then.
     */
    public static String bannerAdId;

    public static String interstitialAdId;

    public static String nativeAdId;

    ImageView contactsIcon;

    ImageView favoritesIcon;

    ImageView keypadIcon;
    ImageView recentIcon;
    ImageView settingsIcon;

    RelativeLayout contactsTab;

    RelativeLayout favoritesTab;
    RelativeLayout keypadTab;
    RelativeLayout recentTab;
    RelativeLayout settingsTab;

    TextView contactsText;
    TextView favoritesText;
    TextView keypadText;
    TextView recentText;
    TextView settingsText;

    /**
     * Replaced with a new DialerFragment each time the keypad tab is opened, including by
     * showDefaultTab.
     */
    DialerFragment dialerFragment;

    /**
     * The viewNightMode overlay, assigned in onCreate; setNightModeVisibility needs it to be
     * non-null.
     */
    View nightModeView;

    FirebaseRemoteConfig remoteConfig;

    /**
     * Open-tab code: 1 settings, 2 keypad, 3 contacts, 4 recent, 5 favourites. It starts at 1 and
     * showDefaultTab moves it to 2. On the "add" launch it stays 1, so a tap on settings is
     * ignored there.
     */
    int selectedTab = 1;

    /**
     * Records the open tab's name under the key "activity" in the "pref" file; apply writes
     * asynchronously.
     */
    private void saveActivity(String str) {
        getSharedPreferences("pref", 0).edit().putString("activity", str).apply();
    }

    /**
     * Paints each unselected tab with the default look: the icon is tinted with tabColors[0] and
     * the label uses the same colour. The three arrays are parallel and must be at least as long
     * as imageViewArr, which sets the loop count. Unlike applyTheme, it ignores the saved icon
     * colour.
     */
    private void setTabStyles(ImageView[] imageViewArr, TextView[] textViewArr, int[] tabIcons) {
        for (int i = 0; i < imageViewArr.length; i++) {
            imageViewArr[i].setImageDrawable(tintIcon(0, tabIcons[i]));
            textViewArr[i].setTextColor(Color.parseColor(ThemeColors.tabColors[0]));
        }
    }

    /**
     * Returns at once when all five checked permissions are granted (checkSelfPermission returns 0
     * for granted). Otherwise it requests six permissions, adding SEND_SMS to the five checked,
     * under request code 1.
     */
    private void ensurePermissions() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE")) {
            requestPermissionList(new String[]{"android.permission.CALL_PHONE", "android.permission.SEND_SMS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.ACCESS_FINE_LOCATION"});
        } else {
            requestPermissionList(new String[]{"android.permission.CALL_PHONE", "android.permission.SEND_SMS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.ACCESS_FINE_LOCATION"});
        }
    }

    /**
     * Runs from the fetchAndActivate completion listener, which fires whether the fetch succeeded
     * or failed, so the values come from whatever config is active at that moment. Each ID goes
     * both into a static field for in-process readers and into the "MYDATA" preferences under
     * banner, inter and native.
     */
    private void loadRemoteConfig() {
        SharedPreferences.Editor edit = getApplicationContext().getSharedPreferences("MYDATA", 0).edit();
        bannerAdId = remoteConfig.getString("BANNER");
        interstitialAdId = remoteConfig.getString("INTER");
        nativeAdId = remoteConfig.getString("NATIVE");
        Log.e("TAG0", "banner: " + bannerAdId);

        edit.putString("banner", "" + bannerAdId);
        edit.putString("inter", "" + interstitialAdId);
        edit.putString("native", "" + nativeAdId);
        edit.apply();
    }

    /**
     * i indexes ThemeColors.tabColors. applyTheme passes 0 for the default theme and 13 for a
     * custom icon colour. MULTIPLY blends the icon with that colour rather than replacing it.
     */
    private Drawable tintIcon(int i, int drawableResId) {
        Drawable drawableIcon = getResources().getDrawable(drawableResId);
        drawableIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ThemeColors.tabColors[i]), PorterDuff.Mode.MULTIPLY));
        return drawableIcon;
    }

    /**
     * Reads the saved footer colour under "icon_color" in "pref". "0" is both the default and the
     * marker for the built-in theme; any other value is later passed to Color.parseColor as a
     * colour string.
     */
    private String getIconColor() {
        return getSharedPreferences("pref", 0).getString("icon_color", "0");
    }

    /**
     * Scans the running services for one whose class name equals BgService's. Since Android 8,
     * getRunningServices lists only the caller's own services, which still covers BgService.
     */
    private boolean isServiceRunning() {
        for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager) getApplicationContext().getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (BgService.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * ensurePermissions sends all its runtime permission requests through here with request code
     * 1; onClick requests directly with code 2.
     */
    private void requestPermissionList(String[] strArr) {
        ActivityCompat.requestPermissions(this, strArr, 1);
    }

    /**
     * Called from onCreate only on the first launch, as guarded by the showInfo flag.
     */
    private void showInfoDialog() {
        LovelyInfoDialog dialog = new LovelyInfoDialog(this);
        dialog.setTopColorRes(R.color.darkBlueGrey);
        dialog.setIcon(R.drawable.info);
        dialog.setNotShowAgainOptionEnabled(0);
        dialog.setNotShowAgainOptionChecked(true);
        dialog.setTitle("Instruction");
        dialog.setMessage(R.string.info_message);
        dialog.show();
    }

    /**
     * Colours the footer, content frame and settingView from index 0 of the theme arrays, then
     * styles each given tab, rereading the icon colour for every tab. Example: with icon_color
     * "#FF5722", each icon is tinted with tabColors[13] and each label is set to #FF5722; with
     * "0", both use tabColors[0]. A malformed saved colour makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public void applyTheme(ImageView[] imageViewArr, TextView[] textViewArr, int[] tabIcons) {
        mainFooter.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        contentFrame.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        for (int i = 0; i < imageViewArr.length; i++) {
            String icon_color = getIconColor();
            if (icon_color.equalsIgnoreCase("0")) {
                imageViewArr[i].setImageDrawable(tintIcon(0, tabIcons[i]));
                textViewArr[i].setTextColor(Color.parseColor(ThemeColors.tabColors[0]));
            } else {
                imageViewArr[i].setImageDrawable(tintIcon(13, tabIcons[i]));
                textViewArr[i].setTextColor(Color.parseColor(icon_color));
            }
        }
    }

    /**
     * Code 1 handles the return from the overlay settings screen: only when drawing over other
     * apps is now allowed does it go on to request the runtime permissions. Code 100 is the
     * contact pick started in onCreate on the "add" launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                ensurePermissions();
            }
        } else if (requestCode == 100) {
            // Speed dial setup: store the picked number under the digit the keypad sent in "num".
            Cursor cursor = resultCode == RESULT_OK && data != null ? getContentResolver().query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null) : null;
            // Nothing is saved when the pick was cancelled or returned no row. The activity still
            // finishes below, and because setResult is not called, the caller then gets
            // RESULT_CANCELED.
            if (cursor != null && cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                // "num" comes from the Intent that launched this activity, not from the pick
                // result, so the launching keypad decides which digit gets the number.
                values.put("dial_no", getIntent().getStringExtra("num"));
                values.put("number", cursor.getString(0));
                // The database is opened and closed around this single insert into tblspeeddial.
                CallScreenDatabase db = new CallScreenDatabase(this);
                db.open();
                db.insertRow("tblspeeddial", values);
                db.close();
                setResult(RESULT_OK);
            }
            if (cursor != null) {
                cursor.close();
            }
            // The "add" launch never shows the tabs, so it finishes as soon as the pick is
            // handled, whatever the outcome.
            finish();
        }
    }

    /**
     * While DialerFragment.detailLayout is shown, back only hides it; otherwise it shows the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        // A static field on DialerFragment; it stays null until a DialerFragment sets it, and the
        // null check covers that case.
        RelativeLayout relativeLayout = DialerFragment.detailLayout;

        // While the keypad overlay is shown, back only hides it
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            DialerFragment.detailLayout.setVisibility(View.GONE);
            return;
        }
        d_2.c().h(true).k(5).b(3).a(true).i(true).g(this);
    }

    /**
     * The favourites, recent, contacts and keypad tabs each need READ_CONTACTS and CALL_PHONE.
     * Without both, the tap requests them under code 2 and shows a toast instead of switching.
     * Each switch is skipped when selectedTab already names that tab, so a repeat tap does not
     * recreate the fragment.
     */
    @Override
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void onClick(View view) {
        if (view.getId() == R.id.fav_main) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0) {
                if (this.selectedTab != 5) {
                    // Any exception is swallowed. Because selectedTab is set last, a failure
                    // partway through keeps the previous code and can leave the footer partly
                    // restyled.
                    try {
                        this.favoritesIcon.setImageResource(R.drawable.favorites_selected);
                        this.favoritesText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
                        ImageView[] imageViewArr = {this.recentIcon, this.contactsIcon, this.keypadIcon, this.settingsIcon};
                        TextView[] textViewArr = {this.recentText, this.contactsText, this.keypadText, this.settingsText};
                        int[] tabIcons = {R.drawable.recent, R.drawable.contacts, R.drawable.kypad, R.drawable.ic_settings};
                        setTabStyles(imageViewArr, textViewArr, tabIcons);
                        // Favourites, recent and contacts show settingView; keypad and settings
                        // hide it.
                        settingView.setVisibility(View.VISIBLE);
                        saveActivity("favorites");
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, new FavoritesFragment()).commit();
                        this.selectedTab = 5;
                    } catch (Exception unused) {
                    }
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE", "android.permission.READ_CONTACTS"}, 2);
                Toast.makeText(instance, "Grant Permission", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.rec_main) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0) {
                if (this.selectedTab != 4) {
                    try {
                        this.recentIcon.setImageResource(R.drawable.recent_selected);
                        this.recentText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
                        ImageView[] imageViewArr2 = {this.favoritesIcon, this.contactsIcon, this.keypadIcon, this.settingsIcon};
                        TextView[] textViewArr2 = {this.favoritesText, this.contactsText, this.keypadText, this.settingsText};
                        int[] tabIcons = {R.drawable.favorites, R.drawable.contacts, R.drawable.kypad, R.drawable.ic_settings};
                        setTabStyles(imageViewArr2, textViewArr2, tabIcons);
                        settingView.setVisibility(View.VISIBLE);
                        saveActivity("recent");
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, new RecentCallsFragment()).commit();
                        this.selectedTab = 4;
                    } catch (Exception unused) {
                    }
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE", "android.permission.READ_CONTACTS"}, 2);
                Toast.makeText(instance, "Grant Permission", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.con_main) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0) {
                if (this.selectedTab != 3) {
                    try {
                        this.contactsIcon.setImageResource(R.drawable.contacts_selected);
                        this.contactsText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
                        ImageView[] imageViewArr3 = {this.favoritesIcon, this.recentIcon, this.keypadIcon, this.settingsIcon};
                        TextView[] textViewArr3 = {this.favoritesText, this.recentText, this.keypadText, this.settingsText};
                        int[] tabIcons = {R.drawable.favorites, R.drawable.recent, R.drawable.kypad, R.drawable.ic_settings};
                        setTabStyles(imageViewArr3, textViewArr3, tabIcons);
                        settingView.setVisibility(View.VISIBLE);
                        saveActivity("contacts");
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, new ContactListFragment()).commit();
                        this.selectedTab = 3;
                    } catch (Exception unused) {
                    }
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE", "android.permission.READ_CONTACTS"}, 2);
                Toast.makeText(instance, "Grant Permission", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.pad_main) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0) {
                if (this.selectedTab != 2) {
                    try {
                        this.keypadIcon.setImageResource(R.drawable.kypad_selected);
                        this.keypadText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
                        ImageView[] imageViewArr4 = {this.favoritesIcon, this.recentIcon, this.contactsIcon, this.settingsIcon};
                        TextView[] textViewArr4 = {this.favoritesText, this.recentText, this.contactsText, this.settingsText};
                        int[] tabIcons = {R.drawable.favorites, R.drawable.recent, R.drawable.contacts, R.drawable.ic_settings};
                        setTabStyles(imageViewArr4, textViewArr4, tabIcons);
                        settingView.setVisibility(View.GONE);
                        saveActivity("keypad");
                        // The fresh DialerFragment is kept in dialerFragment, so the field matches
                        // the fragment now in content_frame.
                        this.dialerFragment = new DialerFragment();
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, this.dialerFragment).commit();
                        this.selectedTab = 2;
                    } catch (Exception unused) {
                    }
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE", "android.permission.READ_CONTACTS"}, 2);
                Toast.makeText(instance, "Grant Permission", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.setting_main && this.selectedTab != 1) {
            try {
                this.settingsIcon.setImageResource(R.drawable.ic_settings_selected);
                this.settingsText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
                ImageView[] imageViewArr5 = {this.favoritesIcon, this.recentIcon, this.contactsIcon, this.keypadIcon};
                TextView[] textViewArr5 = {this.favoritesText, this.recentText, this.contactsText, this.keypadText};
                int[] tabIcons = {R.drawable.favorites, R.drawable.recent, R.drawable.contacts, R.drawable.kypad};
                setTabStyles(imageViewArr5, textViewArr5, tabIcons);
                settingView.setVisibility(View.GONE);
                saveActivity("setting");
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
                this.selectedTab = 1;
            } catch (Exception unused) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_diler_holder_main);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // The initialisation result is not used; the callback is empty.
        MobileAds.initialize(this, status -> {});

        // The flag is set before the dialog is shown, so the instruction dialog appears only on
        // the first launch, even if it is dismissed at once.
        if (!WelraViaPrefs.getBoolean(this, "showInfo", false)) {
            WelraViaPrefs.putBoolean(this, "showInfo", true);
            showInfoDialog();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Values are fetched from the server at most once per hour (3600 s); within that window,
        // fetchAndActivate uses cached values.
        builder.setMinimumFetchIntervalInSeconds(3600L);
        remoteConfig.setConfigSettingsAsync(builder.build());
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                DilerHolderMain.this.loadRemoteConfig();
            }
        });
        // Starts BgService only when it is not already listed as running, using the scan in
        // isServiceRunning.
        if (!isServiceRunning()) {

            startService(new Intent(getApplicationContext(), BgService.class));
        }


        // Creates DCIM/mydialer in public external storage. mkdir makes only a single level, and
        // its result is not checked.
        File file = new File(Environment.getExternalStoragePublicDirectory("DCIM") + "/mydialer");
        if (!file.exists()) {
            file.mkdir();
        }
        this.nightModeView = findViewById(R.id.viewNightMode);
        // nightModeView is assigned here, before anything can call setNightModeVisibility.
        BitmapUtils.applyNightMode(this.nightModeView);
        // These static views must be set before applyTheme below, which colours them.
        mainFooter = findViewById(R.id.main_footer);
        contentFrame = findViewById(R.id.content_frame);
        settingView = findViewById(R.id.view_setting);
        this.favoritesIcon = findViewById(R.id.fav);
        this.recentIcon = findViewById(R.id.rec);
        this.contactsIcon = findViewById(R.id.con);
        this.keypadIcon = findViewById(R.id.pad);
        this.settingsIcon = findViewById(R.id.img_setting);
        this.favoritesText = findViewById(R.id.txt_fav);
        this.recentText = findViewById(R.id.txt_rec);
        this.contactsText = findViewById(R.id.txt_con);
        this.keypadText = findViewById(R.id.txt_pad);
        this.settingsText = findViewById(R.id.txt_setting);
        this.favoritesTab = findViewById(R.id.fav_main);
        this.recentTab = findViewById(R.id.rec_main);
        this.contactsTab = findViewById(R.id.con_main);
        this.keypadTab = findViewById(R.id.pad_main);
        this.settingsTab = findViewById(R.id.setting_main);
        this.favoritesTab.setOnClickListener(this);
        this.recentTab.setOnClickListener(this);
        this.contactsTab.setOnClickListener(this);
        this.keypadTab.setOnClickListener(this);
        this.settingsTab.setOnClickListener(this);
        // The keypad is left out here because showDefaultTab styles it as selected. On a normal
        // launch, showDefaultTab's setTabStyles then repaints these four tabs with tabColors[0].
        applyTheme(new ImageView[]{this.favoritesIcon, this.recentIcon, this.contactsIcon, this.settingsIcon}, new TextView[]{this.favoritesText, this.recentText, this.contactsText, this.settingsText}, new int[]{R.drawable.favorites, R.drawable.recent, R.drawable.contacts, R.drawable.ic_settings});
        // Started by a long press on a free keypad key: pick the number for that speed dial, and
        // leave the keypad that started it the owner of instance and DialerFragment's statics.
        if ("add".equals(getIntent().getStringExtra("type"))) {
            // The result arrives in onActivityResult under code 100, and instance and the tabs are
            // left untouched on this path.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 100);
        } else {
            instance = this;
            showDefaultTab();
        }

        // lyout_tutorial is hidden on every launch, on both the normal and the "add" path.
        findViewById(R.id.lyout_tutorial).setVisibility(View.GONE);
    }

    /**
     * Opens the keypad as the default tab: it puts a new DialerFragment into content_frame, marks
     * the keypad selected in accentTextColors[0], hides settingView, resets the other four tabs
     * and sets selectedTab to 2. As in onClick, errors are swallowed.
     */
    public void showDefaultTab() {
        try {
            this.dialerFragment = new DialerFragment();
            getFragmentManager().beginTransaction().replace(R.id.content_frame, this.dialerFragment).commit();
            this.keypadIcon.setImageResource(R.drawable.kypad_selected);
            this.keypadText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
            saveActivity("keypad");
            settingView.setVisibility(View.GONE);
            ImageView[] imageViewArr = {this.favoritesIcon, this.recentIcon, this.contactsIcon, this.settingsIcon};
            TextView[] textViewArr = {this.favoritesText, this.recentText, this.contactsText, this.settingsText};
            int[] tabIcons = {R.drawable.favorites, R.drawable.recent, R.drawable.contacts, R.drawable.ic_settings};
            setTabStyles(imageViewArr, textViewArr, tabIcons);
            this.selectedTab = 2;
        } catch (Exception unused) {
        }
    }

    /**
     * visibility is a View visibility constant: 0 (VISIBLE) fades in and any other value fades
     * out. Visibility changes at once; only the alpha is animated.
     */
    public void setNightModeVisibility(int visibility) {
        this.nightModeView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.nightModeView.animate().alpha(1.0f);
        } else {
            this.nightModeView.animate().alpha(0.0f);
        }
    }
}
