/*
 * Builds the settings screen. Its incoming and outgoing switches are backed by boolean
 * preferences, and four canned reply texts are written the first time the screen runs. All state
 * lives in the private "pref" SharedPreferences file and passes through the small get and put
 * helpers, and each switch change is stored at once with apply. Taps on the menu rows all reach
 * onClick, which dispatches on view id: share opens a text share sheet, rate and update open this
 * app's store page with a web fallback, more opens a publisher search, like opens a fixed web
 * page, and the dialer row switches to DilerHolderMain.
 */
package com.welravia.galleryvault.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welravia.galleryvaultnew.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout changeAnimLayout;
    RelativeLayout changeBgLayout;
    RelativeLayout blockListLayout;
    RelativeLayout callbackLayout;
    RelativeLayout dialerLayout;
    RelativeLayout editMsgLayout;
    RelativeLayout checkUpdateLayout;
    SwitchButton incomingSwitch;
    RelativeLayout likeLayout;
    RelativeLayout moreLayout;
    SwitchButton outgoingSwitch;
    RelativeLayout privacyLayout;
    RelativeLayout rateLayout;
    RelativeLayout recordingListLayout;
    RelativeLayout ringtoneLayout;
    RelativeLayout shareLayout;
    RelativeLayout starListLayout;
    /**
     * Reused by the dialer and like rows; it holds the last intent started from either of them.
     */
    Intent intent;

    /**
     * Writes one boolean to the private "pref" file (mode 0). apply writes to disk in the
     * background but updates the in-memory copy at once, so a read right after sees the new value.
     */
    private void putBooleanPref(String key, Boolean value) {
        SharedPreferences.Editor edit = getSharedPreferences("pref", 0).edit();
        edit.putBoolean(key, value.booleanValue());
        edit.apply();
    }

    /**
     * Same file and commit style as putBooleanPref; used for the canned replies and the "setmsg"
     * flag.
     */
    private void putStringPref(String key, String value) {
        SharedPreferences.Editor edit = getSharedPreferences("pref", 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * If any of the five permissions is not granted (0 means granted), all five are requested
     * together with code 1. The same list is requested whether or not a rationale should be shown
     * for CALL_PHONE. When all five are already granted, nothing is requested.
     */
    private void requestAppPermissions() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE")) {
                requestPermissionList(new String[]{"android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.BLUETOOTH", "android.permission.RECORD_AUDIO"});
                return;
            }
            requestPermissionList(new String[]{"android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.BLUETOOTH", "android.permission.RECORD_AUDIO"});
        }
    }

    /**
     * The default is returned only when the key is absent; both switches pass true.
     */
    private Boolean getBooleanPref(String key, Boolean defaultValue) {
        return Boolean.valueOf(getSharedPreferences("pref", 0).getBoolean(key, defaultValue.booleanValue()));
    }

    /**
     * Returns "0" until onCreate has seeded the replies and stored "yes" under this key.
     */
    private String getSetMsg() {
        return getSharedPreferences("pref", 0).getString("setmsg", "0");
    }

    /**
     * Request code 1 is used for the combined request; the grant results go to the inherited
     * onRequestPermissionsResult.
     */
    private void requestPermissionList(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * On a fresh install both keys are absent, so both switches start on.
     */
    private void loadSwitchStates() {
        this.incomingSwitch.setChecked(getBooleanPref("incoming_call", Boolean.valueOf(true)).booleanValue());
        this.outgoingSwitch.setChecked(getBooleanPref("outgoing_call", Boolean.valueOf(true)).booleanValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result with code 1 runs the permission check again.
        if (requestCode == 1) {
            requestAppPermissions();
        }
    }

    @Override
    public void onClick(View view) {
        String packageName = getPackageName();
        switch (view.getId()) {
            // Builds the share text from app_name and a store link carrying this package id; for
            // an app name X the text starts "New Free X on GOOGLE PLAY Download Now X" and ends
            // with the link. The subject is the app name alone.
            case R.id.lyout_Share /*2131296745*/:
                String string = getResources().getString(R.string.app_name);
                StringBuilder sb = new StringBuilder();
                sb.append("New Free ");
                sb.append(string);
                sb.append(" on GOOGLE PLAY Download Now ");
                sb.append(string);
                sb.append(" https://play.google.com/store/apps/details?id=");
                sb.append(packageName);
                String shareText = sb.toString();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, string);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(shareIntent);
                return;
            // Tries the store app's market: scheme first. ActivityNotFoundException means no app
            // handles that scheme, so the same details page is opened over http instead. A
            // NullPointerException only shows a retry toast.
            case R.id.lyout_checkforupdate /*2131296746*/:
                try {
                    StringBuilder marketUrl = new StringBuilder();
                    marketUrl.append("market://details?id=");
                    marketUrl.append(packageName);
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUrl.toString())));
                    return;
                } catch (ActivityNotFoundException e) {
                    StringBuilder webUrl = new StringBuilder();
                    webUrl.append("http://play.google.com/store/apps/details?id=");
                    webUrl.append(packageName);
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl.toString())));
                    return;
                } catch (NullPointerException e) {
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Opens the dialer screen and finishes this one so Back does not return here; the
            // transition is overridden after both calls so the new screen slides in from the
            // right.
            case R.id.lyout_dialer /*2131296749*/:
                this.intent = new Intent(this, DilerHolderMain.class);
                startActivity(this.intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            // Hands a fixed page address to whichever app handles VIEW for it.
            case R.id.lyout_like /*2131296752*/:
                this.intent = new Intent("android.intent.action.VIEW");
                this.intent.setData(Uri.parse("https://www.facebook.com/ExampleAppPage/"));
                startActivity(this.intent);
                return;
            // Publisher search in the store app, falling back to the web store page when the
            // market: scheme has no handler.
            case R.id.lyout_more /*2131296755*/:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Example+Studio")));
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio")));
                    return;
                }
            // Same market-then-web sequence as the update row, opening this app's details page.
            case R.id.lyout_rate /*2131296758*/:
                try {
                    StringBuilder marketUrl = new StringBuilder();
                    marketUrl.append("market://details?id=");
                    marketUrl.append(packageName);
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUrl.toString())));
                    return;
                } catch (ActivityNotFoundException e) {
                    StringBuilder webUrl = new StringBuilder();
                    webUrl.append("http://play.google.com/store/apps/details?id=");
                    webUrl.append(packageName);
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl.toString())));
                    return;
                } catch (NullPointerException e) {
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Rows that have this listener but no case here, such as the recording list, block
            // list or privacy rows, do nothing when tapped.
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // setStatusBarColor exists only from API 21, hence the version check before colouring the
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary1));
        }
        this.incomingSwitch = (SwitchButton) findViewById(R.id.switch_incoming);
        this.outgoingSwitch = (SwitchButton) findViewById(R.id.switch_outgoing);
        RadioButton radioButton = (RadioButton) findViewById(R.id.rdrbtn_all);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.rdrbtn_selected);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.lyout_all);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.lyout_add);
        RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.lyout_selected);
        RelativeLayout relativeLayout4 = (RelativeLayout) findViewById(R.id.lyout_contact);
        this.recordingListLayout = (RelativeLayout) findViewById(R.id.lyout_recordinglist);
        this.starListLayout = (RelativeLayout) findViewById(R.id.lyout_starlist);
        this.changeBgLayout = (RelativeLayout) findViewById(R.id.lyout_changebg);
        this.ringtoneLayout = (RelativeLayout) findViewById(R.id.lyout_ringtone);
        this.changeAnimLayout = (RelativeLayout) findViewById(R.id.lyout_changeanim);
        this.blockListLayout = (RelativeLayout) findViewById(R.id.lyout_blocklist);
        this.editMsgLayout = (RelativeLayout) findViewById(R.id.lyout_editmsg);
        this.dialerLayout = (RelativeLayout) findViewById(R.id.lyout_dialer);
        this.shareLayout = (RelativeLayout) findViewById(R.id.lyout_Share);
        this.rateLayout = (RelativeLayout) findViewById(R.id.lyout_rate);
        this.likeLayout = (RelativeLayout) findViewById(R.id.lyout_like);
        this.moreLayout = (RelativeLayout) findViewById(R.id.lyout_more);
        this.checkUpdateLayout = (RelativeLayout) findViewById(R.id.lyout_checkforupdate);
        this.privacyLayout = (RelativeLayout) findViewById(R.id.lyout_privacy);
        this.callbackLayout = (RelativeLayout) findViewById(R.id.lyout_callback);
        RelativeLayout relativeLayout5 = (RelativeLayout) findViewById(R.id.lyout_other);
        // Switch states are loaded before the listeners are attached, so setting them here does
        // not write the same values back through putBooleanPref.
        loadSwitchStates();
        // Seeds the reply texts under keys "1" to "4" once. "setmsg" is written last with "yes"
        // and compared case-insensitively, so later launches keep whatever is stored under those
        // keys.
        if (!getSetMsg().equalsIgnoreCase("yes")) {
            putStringPref("1", "I am unable to answer the phone at the moment.");
            putStringPref("2", "I will contact you as soon as possible.");
            putStringPref("3", "Sorry, I am in a meeting right now.");
            putStringPref("4", "Please send me an SMS. I cannot take your call at this moment.");
            putStringPref("setmsg", "yes");
        }
        // From here on, every toggle is persisted immediately by the listener classes below.
        this.incomingSwitch.setOnCheckedChangeListener(new IncomingCallListener());
        this.outgoingSwitch.setOnCheckedChangeListener(new OutgoingCallListener());
        this.recordingListLayout.setOnClickListener(this);
        this.starListLayout.setOnClickListener(this);
        this.changeBgLayout.setOnClickListener(this);
        this.ringtoneLayout.setOnClickListener(this);
        this.changeAnimLayout.setOnClickListener(this);
        this.blockListLayout.setOnClickListener(this);
        this.editMsgLayout.setOnClickListener(this);
        this.dialerLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.rateLayout.setOnClickListener(this);
        this.likeLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.checkUpdateLayout.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.callbackLayout.setOnClickListener(this);
    }

    /**
     * Stores each toggle of the incoming switch under "incoming_call", the key loadSwitchStates
     * reads back.
     */
    class IncomingCallListener implements CompoundButton.OnCheckedChangeListener {
        IncomingCallListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            putBooleanPref("incoming_call", Boolean.valueOf(isChecked));
        }
    }

    /**
     * Stores each toggle of the outgoing switch under "outgoing_call", the key loadSwitchStates
     * reads back.
     */
    class OutgoingCallListener implements CompoundButton.OnCheckedChangeListener {
        OutgoingCallListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            putBooleanPref("outgoing_call", Boolean.valueOf(isChecked));
        }
    }
}
