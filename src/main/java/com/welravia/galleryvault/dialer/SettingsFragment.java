/*
 * Settings screen for the dialer: its rows open store pages, share a text message, open a privacy
 * page and toggle two switches. Night mode lives in the static BitmapUtils.nightModeEnabled, is
 * saved under "isNightMode" and is mirrored onto this fragment's overlay and onto the one in
 * DilerHolderMain.instance. Instant unlock is saved under "instaUnlock". Tapping a switch's row
 * only flips that switch, and the switch's own change callback then does the saving, so each
 * setting is written in one place. onCreateView sets both switches before attaching listeners, so
 * restoring their states writes nothing.
 */
package com.welravia.galleryvault.dialer;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.helper.BannerAdHelper;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvaultnew.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    RelativeLayout privacyLayout;
    RelativeLayout rateLayout;
    RelativeLayout shareLayout;
    RelativeLayout moreLayout;
    RelativeLayout likeLayout;
    RelativeLayout checkUpdateLayout;

    RelativeLayout instantLayout;

    RelativeLayout nightModeLayout;
    /**
     * Records the switch most recently flipped by a row tap; it is only ever assigned.
     */
    SwitchButton currentSwitch;
    SwitchButton nightModeSwitch;
    SwitchButton instantSwitch;
    View nightModeView;
    View rootView;
    /**
     * One editor, created in onCreateView, is reused for every write; edits stay pending until
     * commit().
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * The value a row tap just applied to its switch.
     */
    boolean toggledChecked = false;

    public void likeOnFacebook(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            getResources().getString(R.string.fbPageId);
        } catch (PackageManager.NameNotFoundException e) {
            getResources().getString(R.string.fbPageId);
        }
    }

    /**
     * Alpha animates to 1 when shown and to 0 otherwise, so a later VISIBLE call fades the overlay
     * back in from transparent.
     */
    public void setNightModeVisibility(int visibility) {
        nightModeView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            nightModeView.animate().alpha(1.0f);
        } else {
            nightModeView.animate().alpha(0.0f);
        }
    }

    /**
     * Fires for user touches on a switch and for the setChecked calls made in onClick. The night
     * branch requires DilerHolderMain.instance to be non-null, and its value is committed by the
     * final commit().
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switchButtonnight:
                BitmapUtils.nightModeEnabled = isChecked;
                editor.putBoolean("isNightMode", isChecked);
                if (isChecked) {
                    setNightModeVisibility(View.VISIBLE);
                    DilerHolderMain.instance.setNightModeVisibility(View.VISIBLE);
                } else {
                    setNightModeVisibility(View.GONE);
                    DilerHolderMain.instance.setNightModeVisibility(View.GONE);
                }
                break;
            case R.id.switchButtoninstant:
                editor.putBoolean("instaUnlock", isChecked);
                editor.commit();
                break;
        }
        editor.commit();
    }

    /**
     * The rate and update rows try a market: link first and fall back to the web store URL when no
     * app handles it, shown by ActivityNotFoundException. The share row sends plain text through
     * whichever app the user picks.
     */
    @Override
    public void onClick(View v) {
        String applicationName = getActivity().getPackageName();
        switch (v.getId()) {
            case R.id.lyout_rate:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + applicationName)));
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + applicationName)));
                    return;
                } catch (NullPointerException e) {
                    Toast.makeText(getActivity(), "Please try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.lyout_like:
                likeOnFacebook(getActivity());
                return;
            case R.id.lyout_Share:
                String appName = getResources().getString(R.string.app_name);
                String shareMsg = "New Free " + appName + " on GOOGLE PLAY Download Now " + appName + " https://play.google.com/store/apps/details?id=" + applicationName;
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", appName);
                shareIntent.putExtra("android.intent.extra.TEXT", shareMsg);
                startActivity(shareIntent);
                return;
            case R.id.lyout_checkforupdate:
                String packageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    return;
                } catch (NullPointerException e) {
                    Toast.makeText(getActivity(), "Please try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.lyout_more:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Sample+Apps")));
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
                    return;
                }
            case R.id.lyout_nightmode:
                // The new state comes from the static flag rather than from the switch. The two
                // agree because onCreateView sets the switch from the flag, and every change goes
                // through onCheckedChanged, which updates the flag.
                SwitchButton switchButton = currentSwitch = nightModeSwitch;
                toggledChecked = !BitmapUtils.nightModeEnabled;
                switchButton.setChecked(toggledChecked);
                return;
            case R.id.lyout_privacy:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy")));

                    return;
                } catch (NullPointerException e) {
                    e.fillInStackTrace();
                    return;
                }
            case R.id.lyout_instant:
                // Here the new state comes from the switch itself, e.g. an unchecked switch
                // becomes checked, which saves true through onCheckedChanged.
                toggledChecked = !(currentSwitch = instantSwitch).isChecked();
                currentSwitch.setChecked(toggledChecked);
                return;
            default:
        }
    }

    /**
     * Creates the preferences editor before anything can fire onCheckedChanged, and fills the
     * bottom ad area. The switches get their saved states before their listeners are attached, so
     * restoring them doesn't re-save values or toggle the night overlays.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialer_settings, container, false);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.editor = this.preferences.edit();
        this.shareLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_Share);
        this.rateLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_rate);
        this.likeLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_like);
        this.moreLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_more);
        this.checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_checkforupdate);
        this.privacyLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_privacy);
        this.nightModeLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_nightmode);
        this.nightModeSwitch = rootView.findViewById(R.id.switchButtonnight);
        this.nightModeView = rootView.findViewById(R.id.viewNightMode);
        this.instantLayout = (RelativeLayout) rootView.findViewById(R.id.lyout_instant);
        this.instantSwitch = rootView.findViewById(R.id.switchButtoninstant);
        LinearLayout adsLayout = rootView.findViewById(R.id.linear_ads_bottom);
        BannerAdHelper.showBannerAd(getActivity(), adsLayout);
        this.shareLayout.setOnClickListener(this);
        this.rateLayout.setOnClickListener(this);
        this.likeLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.checkUpdateLayout.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.nightModeLayout.setOnClickListener(this);
        this.nightModeSwitch.setChecked(BitmapUtils.nightModeEnabled);
        this.nightModeSwitch.setOnCheckedChangeListener(this);
        this.instantLayout.setOnClickListener(this);
        this.instantSwitch.setChecked(this.preferences.getBoolean("instaUnlock", false));
        this.instantSwitch.setOnCheckedChangeListener(this);
        return rootView;
    }
}
