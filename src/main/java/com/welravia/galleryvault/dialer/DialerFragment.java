/*
 * Runs a phone dialer screen that also serves as the entry to a password-protected vault. The
 * keypad builds a number in numberField. The call key then does one of three things: it walks
 * through password setup on first run, opens AppDataActivity when the typed text equals the stored
 * password, or places a call. Every text change also goes through the contact adapter's filter
 * into runQuery, and NumberTextWatcher shows the first match above the keys. Calls leave through
 * placeCall or the contact listeners, which show a SIM picker on dual-SIM phones and otherwise
 * fire ACTION_CALL; along the way they share callInProgress, dialNumber and simNames. Speed dials
 * come from the tblspeeddial table and are reloaded whenever the setup activity returns with
 * request code 100.
 */
package com.welravia.galleryvault.dialer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.welravia.galleryvault.activity.AppDataActivity;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ContactListAdapter;
import com.welravia.galleryvault.helper.WelraViaPrefs;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvault.utils.ViewFinder;
import com.welravia.galleryvaultnew.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import jp.wasabeef.blurry.Blurry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the keypad's click and long-click listener and as the contact adapter's query provider,
 * so onClick, onLongClick and runQuery are called by the views and by the adapter's filter rather
 * than by this class itself.
 */
public class DialerFragment extends Fragment implements OnClickListener, OnLongClickListener, FilterQueryProvider {
    /**
     * Static so that the static detail listeners below can show and hide it; it always points to
     * the view from the most recent onCreateView.
     */
    public static RelativeLayout detailLayout;
    /**
     * These three are filled by fetchAdIds once the remote config fetch completes; being static,
     * they outlive this fragment instance.
     */
    public static String bannerId;
    public static String interId;
    public static String nativeId;
    RelativeLayout rootLayout;
    StickyListHeadersListView contactList;
    RelativeLayout listBackLayout;
    RelativeLayout headerLayout;
    RelativeLayout dialerLayout;
    RelativeLayout callAcceptLayout;
    RelativeLayout num0Layout;
    RelativeLayout num1Layout;
    RelativeLayout num2Layout;
    RelativeLayout num3Layout;
    RelativeLayout num4Layout;
    RelativeLayout num5Layout;
    RelativeLayout num6Layout;
    RelativeLayout num7Layout;
    RelativeLayout num8Layout;
    RelativeLayout num9Layout;
    RelativeLayout numHashLayout;
    RelativeLayout numStarLayout;
    TextView num0Text;
    TextView num1Text;
    TextView num2Text;
    TextView num3Text;
    TextView num4Text;
    TextView num5Text;
    TextView num6Text;
    TextView num7Text;
    TextView num8Text;
    TextView num9Text;
    TextView hashText;
    TextView plusText;
    TextView passwordLabel;
    TextView starText;
    EditText numberField;
    TextView contactNameText;
    TextView contactNumberText;
    TextView closeText;
    TextView digit1Text;
    TextView digit2Text;
    TextView digit3Text;
    TextView digit4Text;
    TextView digit5Text;
    TextView digit6Text;
    TextView digit7Text;
    TextView digit8Text;
    TextView digit9Text;
    ImageView moreImage;
    ImageView deleteImage;
    Typeface typeface;
    /**
     * Refreshed from the "pref" file on every text change, so a settings change takes effect on
     * the next keystroke.
     */
    Boolean formatEnabled;
    RelativeLayout mainLayout;
    ImageView callImage;
    View dialerView;
    ContactListAdapter adapter;
    View settingView;
    private Cursor contactsCursor;
    /**
     * Built once in onCreateView as 60 by 60 round letter avatars, used by showCallDialog for
     * contacts without a photo.
     */
    private TextDrawable.IBuilder avatarBuilder;
    /**
     * The same list is handed to the adapter; runQuery clears and refills it with one name per
     * cursor row in cursor order, using an empty string where a name is missing.
     */
    final List<String> currentContactsNames = new ArrayList<>();
    /**
     * Mirrors the key sequence typed on the keypad; digit keys rewrite the whole field from it, so
     * every path that clears the field also resets it.
     */
    String digits = "";

    /**
     * The column order is relied on elsewhere: ContactItemClickListener reads LOOKUP_KEY with
     * getString(1), and runQuery and FilterDoneListener use indices 2 and 3 for name and number,
     * so reordering breaks them.
     */
    final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE
    };

    // Show starred contacts first when listing all contacts
    private boolean starredFirst = false;
    /**
     * Raw numbers of the tapped contact, before dashes and spaces are stripped.
     */
    List<String> currentContactPhones = new ArrayList<>();
    /**
     * Two labels for the SIM picker, either "SIM n" plus the carrier name from the active
     * subscriptions or the plain defaults.
     */
    final String[] simNames = new String[2];
    /**
     * The number that placeCall and fallbackCall dial; it is set from the typed text or as a side
     * effect of lookupSpeedDial.
     */
    String dialNumber = "";
    /**
     * Read once in onCreateView from "instaUnlock", so toggling the setting needs a new view to
     * apply.
     */
    boolean instantlyUnlock;
    /**
     * Deduplicated numbers of the tapped contact; it backs NumberAdapter in the call dialog, and a
     * single entry triggers an immediate call.
     */
    final List<String> phoneNumbers = new ArrayList<String>();
    SharedPreferences prefs;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Blocks further contact taps while a call is being set up. It is released after a direct
     * call, by showCallDialog, by SIM picker dismissal and when READ_PHONE_STATE is missing.
     */
    boolean callInProgress = false;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public DialerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        dialerView = inflater.inflate(R.layout.dialer, parent, false);

        Animation blinkAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);

        // Remote config is allowed to reuse cached values for up to an hour between fetches.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
        remoteConfigSettings.setMinimumFetchIntervalInSeconds(3600l);
        FirebaseRemoteConfigSettings instance = remoteConfigSettings.build();
        remoteConfig.setConfigSettingsAsync(instance);
        // The listener is tied to the activity and runs on success or failure alike, so fetchAdIds
        // always reads whatever values are currently active.
        remoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>()
        {
            @Override
            public void onComplete(Task<Boolean> task) {
                fetchAdIds();
            }
        });
        // Get number field
        numberField = dialerView.findViewById(R.id.num);
        // Keep the layout unchanged when the keyboard shows
        Window window = getActivity().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        Typeface typeface1 = Typeface.createFromAsset(getActivity().getAssets(), "helvetica-neue-ultra-light.ttf");
        numberField.setTypeface(typeface);
        // Set the Numbers layout
        num0Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num0);
        num1Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num1);
        num2Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num2);
        num3Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num3);
        num4Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num4);
        num5Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num5);
        num6Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num6);
        num7Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num7);
        num8Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num8);
        num9Layout = (RelativeLayout) dialerView.findViewById(R.id.lout_num9);
        rootLayout = (RelativeLayout) dialerView.findViewById(R.id.lyout_main);
        dialerLayout = (RelativeLayout) dialerView.findViewById(R.id.lyout_dialer);
        detailLayout = (RelativeLayout) dialerView.findViewById(R.id.lyout_detail);
        headerLayout = (RelativeLayout) dialerView.findViewById(R.id.lyout_hd);
        listBackLayout = (RelativeLayout) dialerView.findViewById(R.id.lyout_list_back);
        callAcceptLayout = (RelativeLayout) dialerView.findViewById(R.id.lout_call_accept);
        RelativeLayout cancelLayout = (RelativeLayout) dialerView.findViewById(R.id.lout_cancel);
        numHashLayout = (RelativeLayout) dialerView.findViewById(R.id.lout_numphash);
        numStarLayout = (RelativeLayout) dialerView.findViewById(R.id.lout_numstar);
        callImage = (ImageView) dialerView.findViewById(R.id.img_call);
        settingView = dialerView.findViewById(R.id.view_setting);
        // Searched in the activity's window rather than dialerView; the result is handed to both
        // action sheets.
        mainLayout = (RelativeLayout) ViewFinder.find(getActivity().getWindow().getDecorView(), R.id.lout_main);
        // get elements
        digit1Text = (TextView) dialerView.findViewById(R.id.txt1);
        digit2Text = (TextView) dialerView.findViewById(R.id.txt2);
        digit3Text = (TextView) dialerView.findViewById(R.id.txt3);
        digit4Text = (TextView) dialerView.findViewById(R.id.txt4);
        digit5Text = (TextView) dialerView.findViewById(R.id.txt5);
        digit6Text = (TextView) dialerView.findViewById(R.id.txt6);
        digit7Text = (TextView) dialerView.findViewById(R.id.txt7);
        digit8Text = (TextView) dialerView.findViewById(R.id.txt8);
        digit9Text = (TextView) dialerView.findViewById(R.id.txt9);
        starText = (TextView) dialerView.findViewById(R.id.txt_numstar);

        contactNameText = (TextView) dialerView.findViewById(R.id.txt_contact_name);
        contactNumberText = (TextView) dialerView.findViewById(R.id.txt_contact_no);
        closeText = (TextView) dialerView.findViewById(R.id.txt_close);
        TextView headingText = (TextView) dialerView.findViewById(R.id.txt_hd_head);

        moreImage = (ImageView) dialerView.findViewById(R.id.img_more);
        deleteImage = (ImageView) dialerView.findViewById(R.id.img_delete);

        num0Text = (TextView) dialerView.findViewById(R.id.txt_num0);
        num1Text = (TextView) dialerView.findViewById(R.id.txt_num1);
        num2Text = (TextView) dialerView.findViewById(R.id.txt_num2);
        num3Text = (TextView) dialerView.findViewById(R.id.txt_num3);
        num4Text = (TextView) dialerView.findViewById(R.id.txt_num4);
        num5Text = (TextView) dialerView.findViewById(R.id.txt_num5);
        num6Text = (TextView) dialerView.findViewById(R.id.txt_num6);
        num7Text = (TextView) dialerView.findViewById(R.id.txt_num7);
        num8Text = (TextView) dialerView.findViewById(R.id.txt_num8);
        num9Text = (TextView) dialerView.findViewById(R.id.txt_num9);
        num0Text.setTypeface(typeface);
        num1Text.setTypeface(typeface);
        num2Text.setTypeface(typeface);
        num3Text.setTypeface(typeface);
        num4Text.setTypeface(typeface);
        num5Text.setTypeface(typeface);
        num6Text.setTypeface(typeface);
        num7Text.setTypeface(typeface);
        num8Text.setTypeface(typeface);
        num9Text.setTypeface(typeface);
        // Must run after dialerView is inflated, because it looks up the img_speed icons inside
        // it.
        loadSpeedDials();
        hashText = (TextView) dialerView.findViewById(R.id.txt_numhash);
        plusText = (TextView) dialerView.findViewById(R.id.txt_nump);

        passwordLabel = (TextView) dialerView.findViewById(R.id.lblpwd);

        digit1Text.setTypeface(typeface);
        digit2Text.setTypeface(typeface);
        digit3Text.setTypeface(typeface);
        digit4Text.setTypeface(typeface);
        digit5Text.setTypeface(typeface);
        digit6Text.setTypeface(typeface);
        digit7Text.setTypeface(typeface);
        digit8Text.setTypeface(typeface);
        digit9Text.setTypeface(typeface);
        starText.setTypeface(typeface);
        hashText.setTypeface(typeface);
        plusText.setTypeface(typeface);

        // A long press on delete wipes the field, digits and the match row in one go.
        deleteImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                numberField.setText("");
                digits = "";
                contactNameText.setText("");
                contactNumberText.setText("");
                return true;
            }
        });
        num0Layout.setOnClickListener(this);

        // A long press on 0 appends "+", the only way to type a plus here; returning true stops
        // the click from also adding a 0.
        num0Layout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                digits = digits + "+";
                numberField.setText(digits);
                numberField.setSelection(numberField.getText().length());
                return true;
            }
        });
        // Sizes the call button once after the first layout pass, since measured sizes are zero
        // before layout; small screens and a square button are left untouched.
        callAcceptLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        try {

                            // Removed first so the layout pass triggered by setLayoutParams does
                            // not run this again.
                            callAcceptLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int width = callAcceptLayout.getMeasuredWidth();
                            int height = callAcceptLayout.getMeasuredHeight();

                            int sizeLayoutMode = getResources().getConfiguration().screenLayout
                                    & Configuration.SCREENLAYOUT_SIZE_MASK;
                            if (sizeLayoutMode != Configuration.SCREENLAYOUT_SIZE_SMALL && (width != height)) {
                                float scale = getResources().getDisplayMetrics().density;
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                // Worked example: 1080 px at density 3.0 gives 360 dp, which falls
                                // in the 320–480 band, so the button becomes 540 by 126 px with 6
                                // px side margins. Below 320 dp the size is kept, but the
                                // background and icon still change.
                                int dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

                                if (dpWidth >= 320 && dpWidth < 480) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            (int) (180 * scale),
                                            (int) (42 * scale));
                                    layoutParams.setMargins((int) (scale * 2), 0,
                                            (int) (scale * 2), 0);
                                    callAcceptLayout.setLayoutParams(layoutParams);
                                } else if (dpWidth >= 480 && dpWidth < 600) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            (int) (230 * scale),
                                            (int) (52 * scale));
                                    layoutParams.setMargins((int) (scale * 4), 0,
                                            (int) (scale * 4), 0);
                                    callAcceptLayout.setLayoutParams(layoutParams);
                                } else if (dpWidth >= 600 && dpWidth < 720) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            (int) (280 * scale),
                                            (int) (62 * scale));
                                    layoutParams.setMargins((int) (scale * 8), 0,
                                            (int) (scale * 8), 0);
                                    callAcceptLayout.setLayoutParams(layoutParams);
                                } else if (dpWidth >= 720) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                            (int) (330 * scale),
                                            (int) (72 * scale));
                                    layoutParams.setMargins((int) (scale * 16), 0,
                                            (int) (scale * 16), 0);
                                    callAcceptLayout.setLayoutParams(layoutParams);
                                }
                                callAcceptLayout.setBackgroundResource(R.drawable.dialer_call);
                                callImage.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Errors are logged rather than thrown, for example when the fragment
                            // is no longer attached and getResources fails.
                            Log.i("onGlobalLayout", "" + e);
                        }
                    }

                });
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor prefsEditor = prefs.edit();

        instantlyUnlock = prefs.getBoolean("instaUnlock", false);
        // Apply the night mode setting
        BitmapUtils.applyNightMode(getActivity(), prefs.getBoolean("isNightMode", true));
        // A false "First_Time" means no password exists yet; the label and the instructions dialog
        // then put the call key into setup mode.
        boolean isFirstTime = WelraViaPrefs.getBoolean(getActivity(), "First_Time", false);

        if (!isFirstTime) {
            passwordLabel.setVisibility(View.VISIBLE);
            showPasswordDialog(false);
        } else {

            passwordLabel.setVisibility(View.GONE);


        }
        num1Layout.setOnClickListener(this);
        num2Layout.setOnClickListener(this);
        num3Layout.setOnClickListener(this);
        num4Layout.setOnClickListener(this);
        num5Layout.setOnClickListener(this);
        num6Layout.setOnClickListener(this);
        num7Layout.setOnClickListener(this);
        num8Layout.setOnClickListener(this);
        num9Layout.setOnClickListener(this);
        num1Layout.setOnLongClickListener(this);
        num2Layout.setOnLongClickListener(this);
        num3Layout.setOnLongClickListener(this);
        num4Layout.setOnLongClickListener(this);
        num5Layout.setOnLongClickListener(this);
        num6Layout.setOnLongClickListener(this);
        num7Layout.setOnLongClickListener(this);
        num8Layout.setOnLongClickListener(this);
        num9Layout.setOnLongClickListener(this);
        numHashLayout.setOnClickListener(this);
        numStarLayout.setOnClickListener(this);
        // Digit keys get both this fragment's click and long-click handlers, while hash, star and
        // the call key only get clicks.
        callAcceptLayout.setOnClickListener(this);


        // This registration is replaced at the later setOnClickListener call with
        // AddContactClickListener, because a view holds only one click listener.
        contactNameText.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        numberField.setOnClickListener(this);

        contactList = (StickyListHeadersListView) dialerView.findViewById(R.id.dialog_list);

        // Created while contactsCursor is still null; filter(null) then runs runQuery without a
        // filter, which loads every contact and fills the names list passed here.
        adapter = new ContactListAdapter(getActivity(), contactsCursor, contactList, currentContactsNames);
        adapter.setFilterQueryProvider(this);
        adapter.getFilter().filter(null);

        contactList.setAdapter(adapter);

        // Letter avatars are 60 by 60 and round; showCallDialog colors them with the first divider
        // color.
        TextDrawable.IConfigBuilder avatarConfig = TextDrawable.builder().beginConfig();
        avatarConfig.width(60);
        avatarConfig.height(60);
        avatarBuilder = avatarConfig.endConfig().round();

        contactList.setOnItemClickListener(new ContactItemClickListener());
        contactNameText.setOnClickListener(new AddContactClickListener());
        closeText.setOnClickListener(new CloseDetailClickListener());
        numberField.addTextChangedListener(new NumberTextWatcher());
        moreImage.setOnClickListener(new ShowMoreClickListener());
        detailLayout.setOnClickListener(new ShowDetailClickListener());
        // These three layouts get the theme background; applyLayoutTheme also colors the other
        // views directly.
        applyLayoutTheme(new RelativeLayout[]{rootLayout, listBackLayout, headerLayout});
        return dialerView;
    }

    /**
     * Reads the "pref" file, not the default preferences; a missing key yields "0", which
     * applyLayoutTheme parses as theme 0.
     */
    private String getPrefString(String key) {
        SharedPreferences prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }

    /**
     * Hides every slot first so that a removed speed dial does not keep a stale icon;
     * loadContactPhoto shows only the slots it fills.
     */
    private void hideSpeedIcons(){
        dialerView.findViewById(R.id.img_speed1).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed2).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed3).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed4).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed5).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed6).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed7).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed8).setVisibility(View.GONE);
        dialerView.findViewById(R.id.img_speed9).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Each digit key appends to digits and rewrites the field from it, which fires
        // NumberTextWatcher and refilters the list.
        if (v.getId() == R.id.lout_num0) {
            digits = digits + "0";
            numberField.setText(digits);
            // Keeps the cursor after the last character, so the delete key and further input act
            // at the end.
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num1) {
            digits = digits + "1";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num2) {
            digits = digits + "2";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num3) {
            digits = digits + "3";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num4) {
            digits = digits + "4";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num5) {
            digits = digits + "5";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num6) {
            digits = digits + "6";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num7) {
            digits = digits + "7";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num8) {
            digits = digits + "8";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_num9) {
            digits = digits + "9";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_numphash) {

            // Hash appends to the field's current text instead of rewriting it from digits; digits
            // still gains "#", so the next digit key rewrites the field from digits.
            digits = digits + "#";
            numberField.setText(numberField.getText().append("#"));
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.lout_numstar) {

            digits = digits + "*";
            numberField.setText(digits);
            numberField.setSelection(numberField.getText().length());
        } else if (v.getId() == R.id.num) {
            // Tapping the field only hides the soft keyboard; input comes from the keypad alone.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(numberField.getWindowToken(), 0);

        } else if (v.getId() == R.id.img_delete) {
            // Works from the field text rather than digits, so characters added by formatting
            // count too; for example "12-3" becomes "12-" and digits is reset to match.
            String s = numberField.getText().toString();
            if (s.length() > 0) {
                digits = s.substring(0, s.length() - 1);
                numberField.setText(s.substring(0, s.length() - 1));
                numberField.setSelection(numberField.getText().length());
            } else {
                // With an empty field, delete clears the match row instead.
                contactNameText.setText("");
                contactNumberText.setText("");
            }
        } else if (v.getId() == R.id.lout_call_accept) {
            // The call key doubles as the vault key: setup while no password exists, otherwise
            // password check, redial or call.
            boolean isFirstTime = WelraViaPrefs.getBoolean(getActivity(), "First_Time", false);
            if (!isFirstTime) {
                // The label text holds the setup state. The first step relies on the label's
                // starting text being exactly "Enter Password", and that step switches it to
                // "Confirm Password".
                if (passwordLabel.getText().equals("Enter Password")) {

                    if (numberField.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                        showPasswordDialog(false);
                    } else {
                        // The first entry is cleared without being kept; only the text typed at
                        // the confirm step is stored below.
                        numberField.getText().clear();
                        digits = "";
                        passwordLabel.setText("Confirm Password");
                        showPasswordDialog(true);

                    }


                } else if (passwordLabel.getText().equals("Confirm Password")) {
                    if (numberField.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Please Confirm Password", Toast.LENGTH_SHORT).show();
                        showPasswordDialog(true);

                    } else {

                        // Marks setup as done and stores the confirmed text, so later call-key
                        // presses take the password-check branch.
                        WelraViaPrefs.putBoolean(getActivity(), "First_Time", true);
                        WelraViaPrefs.putString(getActivity(), "password", numberField.getText().toString());
                        numberField.getText().clear();
                        digits = "";

                        passwordLabel.setVisibility(View.GONE);
                        startActivity(new Intent(getActivity(), AppDataActivity.class));


                    }


                }
            } else {
                // A missing password reads as "0".
                String password = WelraViaPrefs.getString(getActivity(), "password", "0");

                // The trimmed field text must equal the stored password exactly to open the vault,
                // and the field is cleared first so the password does not stay on screen.
                if (numberField.getText().toString().trim().equals(password)) {
                    numberField.getText().clear();
                    digits = "";
                    startActivity(new Intent(getActivity(), AppDataActivity.class));

                } else if (numberField.getText().toString().equalsIgnoreCase("")) {
                    // An empty field fills in the last outgoing number. Without READ_CALL_LOG the
                    // permission is requested with code 1 and the tap does nothing more, so the
                    // user must press again.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG}, 1);

                        return;
                    }
                    numberField.setText(CallLog.Calls.getLastOutgoingCall(getActivity().getApplicationContext()));


                } else {

                    // A single character is treated as a speed dial slot: "5" looks up dial_no '5'
                    // and sets dialNumber; an empty slot shows a toast and nothing is dialed.
                    if (numberField.getText().toString().length() == 1) {
                        boolean success = lookupSpeedDial(numberField.getText().toString());
                        if (!success) {
                            Toast.makeText(getActivity(), "Unable to call enter valid number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        placeCall();
                    } else {
                        // Anything longer is dialed as typed, including dashes from formatting,
                        // because placeCall passes it through Uri.encode into a tel: URI.
                        dialNumber = numberField.getText().toString();
                        placeCall();
                    }


                }

            }

        }

    }

    // Long click on a number key opens the speed dial setup when the key has no speed dial yet
    @Override
    public boolean onLongClick(View view) {
        // Built once but used only for keys without a speed dial. Request code 100 makes
        // onActivityResult reload the icons when the setup screen returns.
        Intent speedIntent = new Intent(getActivity(), DilerHolderMain.class);
        if (view.getId() == R.id.lout_num1) {
            // lookupSpeedDial also stores the slot's number in dialNumber, which
            // showProgressDialog then dials through placeCall.
            boolean result = lookupSpeedDial("1");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "1");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num2) {
            boolean result = lookupSpeedDial("2");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "2");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num3) {
            boolean result = lookupSpeedDial("3");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "3");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num4) {
            boolean result = lookupSpeedDial("4");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "4");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num5) {
            boolean result = lookupSpeedDial("5");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "5");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num6) {
            boolean result = lookupSpeedDial("6");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "6");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num7) {
            boolean result = lookupSpeedDial("7");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "7");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num8) {
            boolean result = lookupSpeedDial("8");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "8");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        } else if (view.getId() == R.id.lout_num9) {
            boolean result = lookupSpeedDial("9");
            if (result) {
                showProgressDialog();
            } else {
                speedIntent.putExtra("num", "9");
                speedIntent.putExtra("type", "add");
                startActivityForResult(speedIntent, 100);
            }
        }
        // Consumed, so the key's click does not also type its digit
        return true;
    }

    // Long press on a key with a speed dial: blurs the activity's content, then lifts the blur and calls it
    public void showProgressDialog() {
        // Blur radius 25 with sampling 2, the same settings the call dialog and SIM picker use.
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        blurComposer.onto(root);
        // lookupSpeedDial has set dialNumber; the SIM picker, if shown, lays its own blur
        Blurry.delete(root);
        placeCall();
    }

    // Queries contacts that have a phone number, filtered by the typed input
    @Override
    public Cursor runQuery(CharSequence filter) {
        // Without a filter, all contacts are sorted by display name with localized collation.
        String sel = null;
        String orderBy = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        String selectionArgs[] = null;
        // Match names by the letters of each typed digit, or the number itself
        if (filter != null && filter.length() != 0) {

            // Builds a case-sensitive GLOB pattern: each digit is replaced by the
            // R.array.textformat entry at that digit's index, "+" is kept, and any other character
            // c becomes the class [cC].
            String[] textFormat = getResources().getStringArray(R.array.textformat);
            StringBuilder findText = new StringBuilder();
            String filterText = filter.toString();
            for (int i = 0, to = filterText.length(); i < to; i++) {

                char c = filterText.charAt(i);

                // For example, filter "a1" produces "[aA]" followed by textformat[1].
                if (c >= '0' && c <= '9') {
                    findText.append(textFormat[c - '0']);
                } else if (c == '+') {
                    findText.append('+');
                } else {
                    findText.append("[");
                    findText.append(Character.toLowerCase(c));
                    findText.append(Character.toUpperCase(c));
                    findText.append("]");
                }
            }
            // The GLOB pattern is wrapped in "*" to match anywhere in the name; the raw text is
            // wrapped in "%" for a LIKE match anywhere in the number.
            selectionArgs = new String[]{"*" + findText + "*", "%" + filterText + "%"};
            // A row qualifies when its display name matches the pattern or its phone number
            // contains the typed text.
            sel = "(" + Contacts.HAS_PHONE_NUMBER + " = 1) AND (" + Contacts.DISPLAY_NAME + " GLOB ?) OR (" + Phone.NUMBER
                    + " LIKE ?)";

        }
        // Without a filter return all contacts, starred ones first if enabled
        else {
            selectionArgs = null;
            sel = Contacts.HAS_PHONE_NUMBER + " = 1";
            // When starredFirst is set, starred contacts sort ahead of the name order.
            orderBy = starredFirst ? "starred DESC, " + orderBy : orderBy;
        }

        // Populate contact Cursor
        contactsCursor = getActivity().getContentResolver().query(Phone.CONTENT_URI, CONTACT_PROJECTION, sel, selectionArgs, orderBy);
        // Walks the whole cursor so the names list has exactly one entry per row, in the same
        // order the adapter shows them.
        currentContactsNames.clear();
        while (contactsCursor.moveToNext()) {
            String name = contactsCursor.getString(contactsCursor.getColumnIndex(CONTACT_PROJECTION[2]));
            // Use an empty name when the contact has none
            if (name == null) {
                name = "";
            }
            // Add a contact/header to the lists
            currentContactsNames.add(name);
        }
        return contactsCursor;
    }

    // Whether phone number formatting is enabled
    private Boolean isFormatEnabled() {
        // The "formate" key in the "pref" file switches the number formatting in
        // NumberTextWatcher; it defaults to off.
        Activity activity = getActivity();
        SharedPreferences prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("formate", false);
    }

    // Find all phones belonging to the same contact
    private ArrayList<String> getContactPhones(String contactKey) {
        // Collects every Phone row that shares the lookup key. Duplicates are dropped by exact
        // string match, so "12-34" and "1234" both survive until the click handler normalizes
        // them.
        ArrayList<String> numList = new ArrayList<String>();
        String selection = Phone.LOOKUP_KEY + "=?";
        String orderBy = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        Cursor phonesCursor = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, selection,
                new String[]{contactKey}, orderBy);
        while (phonesCursor.moveToNext()) {
            if (!numList.contains(phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER))))
                numList.add(phonesCursor.getString(phonesCursor.getColumnIndex(Phone.NUMBER)));
        }
        phonesCursor.close();
        return numList;

    }


    // Calls a contact with a single number, or lists its numbers when it has several
    class ContactItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Ignores taps while an earlier tap is still being handled.
            if (callInProgress) return;
            callInProgress = true;
            TextView contactIdText = (TextView) view.findViewById(R.id.txt_id);
            TextView contactNameText = (TextView) view.findViewById(android.R.id.text1);
            currentContactPhones.clear();
            phoneNumbers.clear();

            // Per CONTACT_PROJECTION, column 1 of this row is the contact's LOOKUP_KEY.
            final Cursor contactRow = (Cursor) adapter.getItem(contactList.getPositionForView(view));

            // String.valueOf turns a null URI into the text "null"; showCallDialog checks for that
            // string to choose the letter avatar.
            String photoUri = String.valueOf(getContactPhotoUri(contactIdText.getText().toString()));
            if (photoUri.equals(""))
                photoUri = null;
            else
                photoUri = String.valueOf(getContactPhotoUri(contactIdText.getText().toString()));
            // Create a list of all the phones belonging to this contact
            currentContactPhones = getContactPhones(contactRow.getString(1));

            // Remove any duplicates
            for (int i = 0; i < currentContactPhones.size(); i++) {
                // Numbers are compared with dashes and spaces removed, so "12-34 56" and "123456"
                // collapse into one entry.
                String number = currentContactPhones.get(i).replace("-", "").trim();
                number = number.replace(" ","");
                if (!phoneNumbers.contains(number)) {
                    phoneNumbers.add(number);
                }
            }
            // If there is only a single phone number. Call it
            if (phoneNumbers.size() == 1) {

                NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
                try {
                    boolean isSimReady = networkHelper.isSim1Ready();
                    // A dual-SIM phone with SIM 1 ready gets the SIM picker; callInProgress then
                    // stays set until the picker is dismissed.
                    if (networkHelper.isDualSim() && isSimReady) {
                        try {
                            // Without READ_PHONE_STATE the tap is dropped and the guard is
                            // released so the next tap works.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                callInProgress = false;
                                return;
                            }
                            SubscriptionManager subscriptionManager = (SubscriptionManager) getActivity()
                                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                            List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                            if (subInfoList != null && subInfoList.size() > 0) {
                                for (int i = 0; i < subInfoList.size(); i++) {
                                    SubscriptionInfo subscriptionInfo = subInfoList.get(i);
                                    Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                                    Log.i("mobileNo", "" + subscriptionInfo.getNumber());
                                    // Each active subscription fills one of the two label slots; a
                                    // third subscription overflows the array, and the catch below
                                    // then falls back to the default labels.
                                    simNames[i] = "SIM " + (i + 1) + " " + subscriptionInfo.getCarrierName().toString();
                                }
                            }
                            showSimPicker(phoneNumbers.get(0));
                            return;
                        } catch (NoSuchMethodError ex) {
                            // Any error while reading subscriptions still shows the picker, using
                            // the plain "SIM 1" and "SIM 2" labels.
                            simNames[0] = "SIM 1";
                            simNames[1] = "SIM 2";
                            showSimPicker(phoneNumbers.get(0));
                            return;
                        } catch (Exception ex) {
                            simNames[0] = "SIM 1";
                            simNames[1] = "SIM 2";
                            showSimPicker(phoneNumbers.get(0));
                            return;
                        }
                    } else {
                        // Otherwise the number is called directly, but only if NetworkHelper
                        // reports a network.
                        if (networkHelper.isNetworkAvailable()) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + Uri.encode(phoneNumbers.get(0))));
                            startActivity(intent);
                        } else
                            Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                    }
                    callInProgress = false;
                } catch (Exception e) {
                    // If any of the SIM checks fails, the handler falls back to a direct call
                    // under the same network check.
                    Log.e("errrr", "" + e);
                    if (networkHelper.isNetworkAvailable()) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + Uri.encode(phoneNumbers.get(0))));
                        startActivity(intent);
                    } else
                        Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                    callInProgress = false;
                }
            }
            // If there are more than one number. Show call_dialog
            else {

                // Several numbers open the call dialog, titled with the name from the tapped row's
                // text1.
                showCallDialog(contactNameText.getText().toString(), photoUri);
            }
        }

    }

    // Show dialog with all phone numbers belonging to a single contact
    private void showCallDialog(String contactName, String photoUri) {

        // Releases the tap guard at once, since the dialog itself takes the next tap.
        callInProgress = false;
        Dialog callNumberDialog = new Dialog(getActivity());
        callNumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callNumberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        callNumberDialog.setContentView(R.layout.actioncall_dialog);
        callNumberDialog.setCanceledOnTouchOutside(true);
        callNumberDialog.setCancelable(true);

        ListView callNumbersList = (ListView) callNumberDialog.findViewById(R.id.list_phno);
        ImageView contactImage = (ImageView) callNumberDialog.findViewById(R.id.img);
        TextView nameText = (TextView) callNumberDialog.findViewById(R.id.name);
        nameText.setText(contactName);
        int themeColor = Integer.parseInt(getPrefString("dialer_theme"));
        String color = ThemeColors.dividerColor[0];
        // The "null" text set by the caller means no photo, so the first letter of the name is
        // drawn on the first divider color instead.
        if (photoUri.equalsIgnoreCase("null")) {

            contactImage.setImageDrawable(avatarBuilder.build(String.valueOf(contactName.charAt(0)), Color.parseColor(color)));

        } else {
            try {
                Uri uri = Uri.parse(photoUri);
                // Loads the full image from the content URI and crops it to a circle; if the file
                // is missing, the image view keeps its layout default.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                bitmap = makeCircularBitmap(bitmap);
                contactImage.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A showSms value of 0 makes every row show its SMS icon.
        NumberAdapter numberAdapter = new NumberAdapter(getActivity(), phoneNumbers, 0, color);
        callNumbersList.setAdapter(numberAdapter);
        // A row tap passes the dialog along so that onCallItemClick can dismiss it before calling.
        callNumbersList.setOnItemClickListener((parent, view, position, id) -> onCallItemClick(callNumberDialog, parent, view, position, id));
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        Activity activity = getActivity();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // Blurs the activity behind the dialog; onCallDialogDismissed removes the blur.
        blurComposer.onto(root);

        callNumberDialog.show();
        callNumberDialog.setOnDismissListener(dialog -> onCallDialogDismissed(dialog));
    }

    /**
     * Dialog for adding contact
     */
    private void showAddContactDialog() {
        // These labels are also the values handleAddContactChoice compares against, so changing
        // one means changing both.
        final String[] listItems = new String[]{"Create New Contact", "Add To Existing Contact"};

        ActionSheetDialog actionDialog = new ActionSheetDialog(getActivity(), listItems, mainLayout);
        actionDialog.isTitleShow(false);
        actionDialog.show();

        // A row tap goes to handleAddContactChoice together with the labels and the dialog to
        // dismiss.
        actionDialog.setOnOperItemClickL((parent, view, position, id) -> handleAddContactChoice(listItems, actionDialog, parent, view, position, id));

    }

    // Class for displaying different numbers belonging to a single contact
    public class NumberAdapter extends BaseAdapter {

        private final Context context;
        private final List<String> numbers;
        /**
         * A value of 0 shows the SMS icon on each row; any other value hides it but keeps its
         * space.
         */
        final int showSms;

        public NumberAdapter(Context context, List<String> numbers, int showSms, String color) {
            this.context = context;
            this.numbers = numbers;
            this.showSms = showSms;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (this.numbers == null) {
                return 0;
            }
            return this.numbers.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows expose no item; onCallItemClick reads the number from the row's own text view
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.phnolist_item, null);
            final NumberHolder holder = new NumberHolder();
            holder.smsImage = (ImageView) rowView.findViewById(R.id.img_msg);
            ImageView callImage = (ImageView) rowView.findViewById(R.id.img_call);
            holder.numberText = (TextView) rowView.findViewById(R.id.txt_ph);
            rowView.setTag(holder);
            // The row shows the number exactly as it is in the list, already stripped of dashes
            // and spaces by the click handler.
            String number = this.numbers.get(position);

            holder.numberText.setText(number);
            if (showSms == 0) {
                holder.smsImage.setVisibility(View.VISIBLE);
            } else {
                holder.smsImage.setVisibility(View.INVISIBLE);
            }

            // Each row's SMS click uses its own holder, so it sends to that row's number.
            holder.smsImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSms(holder, view);
                }
            });

            return rowView;
        }

        class NumberHolder {
            TextView numberText;
            ImageView smsImage;
        }

        private void sendSms(NumberHolder holder, View view) {
            // Uri.fromParts encodes the number into an sms: URI; ACTION_VIEW on that URI opens a
            // message composer for the number.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", holder.numberText.getText().toString(), null));
            startActivity(smsIntent);
        }

    }

    // Crop contact image from square to circle
    private Bitmap makeCircularBitmap(Bitmap bitmap) {

        // Worked example: a 100 by 80 bitmap gives a radius of 40, a 114 by 93 output, and a
        // circle centered at (54, 44).
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int halfOfH = h / 2;
        int halfOfW = w / 2;
        int radius = Math.min(halfOfH, halfOfW);
        // The output is padded by 14 and 13 px, and the image is drawn at a 4 px offset.
        Bitmap outputBitmap = Bitmap.createBitmap(w + 14, h + 13, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(outputBitmap);
        // Starts from fully transparent pixels, so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(halfOfW + 4, halfOfH + 4, radius, paint);

        // SRC_IN keeps the bitmap's pixels only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 4, 4, paint);

        // Clears the transfer mode so the outline is painted normally.
        paint.setXfermode(null);

        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.TRANSPARENT);

        paint.setStrokeWidth(1);

        canvas.drawCircle(halfOfW + 4, halfOfH + 4, radius, paint);

        return outputBitmap;
    }

    // Filters the contact list as the number is typed
    class NumberTextWatcher implements TextWatcher {
        /**
         * The "after" count from beforeTextChanged is 0 when a change only deletes, which lets
         * formatting be skipped on deletions.
         */
        private int afterLength;
        /**
         * formatNumber edits the Editable in place, which re-enters afterTextChanged; this flag
         * keeps the nested call from formatting again.
         */
        private boolean formatting;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // A change that inserts and removes nothing leaves the list unfiltered.
            if (start == 0 && before == 0 && count == 0) {
                adapter.getFilter().filter(null);
            } else if (s.length() <= 0) {
                adapter.getFilter().filter(null);
                moreImage.setVisibility(View.INVISIBLE);
            } else {
                // Dashes are stripped before filtering so that formatted input still matches
                // stored numbers and names; FilterDoneListener then updates the match row.
                adapter.getFilter().filter(s.toString().replace("-", "").trim(), new FilterDoneListener());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            afterLength = after;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Check if phone number format is enabled
            formatEnabled = isFormatEnabled();
            if (formatEnabled && !formatting) {
                // Format the number in US style
                formatting = true;
                // For example, after deleting the last character afterLength is 0 and the text is
                // left as is, so a dash can be deleted without being added back.
                if (afterLength != 0) {
                    PhoneNumberUtils.formatNumber(s, PhoneNumberUtils.getFormatTypeForLocale(Locale.US));
                }
                formatting = false;
            }
            // With instant unlock on, the stored password opens the vault without the call key
            if (instantlyUnlock && WelraViaPrefs.getBoolean(getActivity(), "First_Time", false)
                    && s.toString().trim().equals(WelraViaPrefs.getString(getActivity(), "password", "0"))) {
                // Clearing the field fires this watcher again with empty text, which hides the
                // delete icon; digits is reset so the next key starts fresh.
                numberField.getText().clear();
                digits = "";
                startActivity(new Intent(getActivity(), AppDataActivity.class));
            } else if (numberField.getText().toString().length() == 0) {

                // An empty field hides the delete icon, clears the match row and resets the name
                // color to the first text color.
                deleteImage.setVisibility(View.INVISIBLE);
                contactNameText.setText("");
                contactNameText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
                contactNumberText.setText("");

            }

            else if (deleteImage.getVisibility() == View.INVISIBLE) {
                // Shows the delete icon again as soon as there is text.
                deleteImage.setVisibility(View.VISIBLE);
            }
        }

        class FilterDoneListener implements Filter.FilterListener {

            @Override
            public void onFilterComplete(int count) {
                // The row above the keys shows the first match, or "Add Number" when none matches
                Cursor cursor = adapter.getCursor();
                if (count == 0 || cursor == null || !cursor.moveToFirst()) {
                    contactNameText.setText("Add Number");
                    contactNumberText.setText("");
                    moreImage.setVisibility(View.INVISIBLE);
                } else {
                    // Columns 2 and 3 of CONTACT_PROJECTION hold the display name and number of
                    // the first filtered row.
                    contactNameText.setText(cursor.getString(cursor.getColumnIndex(CONTACT_PROJECTION[2])));
                    contactNumberText.setText(cursor.getString(cursor.getColumnIndex(CONTACT_PROJECTION[3])));
                    moreImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Click listener for AddContact
    class AddContactClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // "Add Number" is the text FilterDoneListener shows when nothing matches, so tapping
            // the name row then offers to save the typed number.
            if (contactNameText.getText().toString().equalsIgnoreCase("Add Number")) {
                // Add to a contact
                showAddContactDialog();
            } else if (contactNumberText.getText().length() != 0) {
                // Place the shown number into the number field
                numberField.setText(contactNumberText.getText().toString());
            }
        }
    }

    // Click listener that hides the details layout
    static class ShowDetailClickListener implements OnClickListener {
        /**
         * Static because it only touches the static detailLayout.
         */
        @Override
        public void onClick(View v) {
            // Close details Layout on click
            detailLayout.setVisibility(View.GONE);
        }
    }

    // Click listener to expand details Layout
    static class ShowMoreClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Expand details Layout on click
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    // Click listener to close details Layout
    static class CloseDetailClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Hide details Layout on click
            detailLayout.setVisibility(View.GONE);
        }
    }

    public String getContactPhotoUri(String id) {
        String imageUri = null;
        // A null id, or an id with no contact row, returns null; a contact with only a full photo
        // returns that photo's URI.
        if (id != null) {
            String photoUri = null;
            String thumbUri;
            String where = ContactsContract.Contacts._ID + " = ?";
            String[] params = new String[]{id};
            final String[] projection = new String[]{
                    ContactsContract.Contacts.PHOTO_URI,
                    ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            };

            Cursor cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, where, params, null);

            // The _ID selection matches at most one row, so the loop reads one photo URI and its
            // thumbnail.
            while (cursor.moveToNext()) {
                photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                thumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                imageUri = thumbUri;
            }
            // Fall back to the full photo when there is no thumbnail
            if (imageUri == null) {
                // The thumbnail URI is preferred, and the full photo is used only when there is no
                // thumbnail.
                imageUri = photoUri;
            }
            cursor.close();
        }
        return imageUri;
    }

    /**
     * Shows the instructions for setting or confirming the password
     */
    private void showPasswordDialog(boolean isConfirm) {

        View promptsView = getActivity().getLayoutInflater().inflate(R.layout.set_pwd_dialog, null);
        // The translucent theme without a title bar shows the instructions over the dialer.
        Dialog passwordDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        final TextView titleTv = (TextView) promptsView.findViewById(R.id.tvTitle);
        final TextView messageText = (TextView) promptsView.findViewById(R.id.tvmsg);

        // The first step keeps the layout's own title and message; only the confirm step replaces
        // them.
        if (isConfirm) {
            titleTv.setText("Confirm Password");
            messageText.setText("Enter your password again and press Dialer Button to confirm and Enter into vault");
        }
        View button = promptsView.findViewById(R.id.button1);

        button.setOnClickListener(v -> {

            passwordDialog.dismiss();

        });
        passwordDialog.setContentView(promptsView);
        // Not cancelable, so only its button closes it and the user must read it before typing.
        passwordDialog.setCancelable(false);
        passwordDialog.show();
    }

    /*
     * Stores the ad unit ids from remote config
     * */
    private void fetchAdIds() {
        // Also writes the ids to the "MYDATA" file, so readers of that file get the last fetched
        // values.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MYDATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        bannerId = remoteConfig.getString("BANNER");
        interId = remoteConfig.getString("INTER");
        nativeId = remoteConfig.getString("NATIVE");
        Log.e("TAG1", "banner: " + bannerId);

        // Concatenating with "" stores a null id as the text "null" instead of dropping the key.
        editor.putString("banner", "" + bannerId);
        editor.putString("inter", "" + interId);
        editor.putString("native", "" + nativeId);
        // apply writes asynchronously; the static fields are already set before the write
        // finishes.
        editor.apply();
    }

    private Drawable getThemedMoreIcon() {
        Drawable moreIcon = getResources().getDrawable(R.drawable.ic_more_horiz_white_48dp);
        getPrefString("infotext_color");

        // MULTIPLY over the white icon yields the first icon color wherever the icon is opaque.
        moreIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ThemeColors.iconColors[0]), PorterDuff.Mode.MULTIPLY));
        return moreIcon;
    }

    private void applyLayoutTheme(RelativeLayout[] layouts) {
        // Parses the stored theme index; a missing key reads "0", so the default theme branch
        // runs.
        int themeColor = Integer.parseInt(getPrefString("dialer_theme"));
        if (themeColor == 0) {
            for (RelativeLayout layout : layouts) {
                layout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
            }
            closeText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
            // A translucent black backdrop for the details panel.
            detailLayout.setBackgroundColor(Color.parseColor("#50000000"));
            settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));

            moreImage.setImageResource(R.drawable.ic_more_horiz_black_48dp);
            dialerLayout.setBackgroundColor(Color.TRANSPARENT);
            numberField.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
            contactNameText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        }
        // Runs for every theme, so the icon set inside the branch is always replaced by the tinted
        // one.
        moreImage.setImageDrawable(getThemedMoreIcon());
    }

    private void loadSpeedDials() {
        hideSpeedIcons();
        CallScreenDatabase callScreenDatabase = new CallScreenDatabase(getActivity());
        callScreenDatabase.open();
        // Every stored speed dial row is read; each row maps a key from "1" to "9" to a number.
        Cursor cursor = callScreenDatabase.queryAll("tblspeeddial");
        Log.i("cursor.getCount()", "" + cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String dialNo = cursor.getString(cursor.getColumnIndex("dial_no"));

                // Picks the key's icon by dial_no; values outside "1" to "9" are skipped.
                switch (dialNo) {
                    case "1":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed1));
                        break;
                    case "2":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed2));
                        break;
                    case "3":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed3));
                        break;
                    case "4":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed4));
                        break;
                    case "5":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed5));
                        break;
                    case "6":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed6));
                        break;
                    case "7":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed7));
                        break;
                    case "8":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed8));
                        break;
                    case "9":
                        loadContactPhoto(cursor.getString(cursor.getColumnIndex("number")), (ImageView) dialerView.findViewById(R.id.img_speed9));
                        break;
                    default:
                        break;
                }
            }
        }

        // Closes both the cursor and the database after every load, including the empty case.
        cursor.close();
        callScreenDatabase.close();
    }

    private boolean lookupSpeedDial(String num) {
        CallScreenDatabase callScreenDatabase = new CallScreenDatabase(getActivity());
        callScreenDatabase.open();
        // sqlEscapeString quotes the key and doubles any quote inside it, so "5" gives the
        // selection dial_no='5'.
        Cursor cursor = callScreenDatabase.queryRows("tblspeeddial", "dial_no" + "=" + DatabaseUtils.sqlEscapeString(num));
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // The match is returned through dialNumber as well as the true result; every
                // branch closes the cursor and the database.
                dialNumber = cursor.getString(cursor.getColumnIndex("number"));
                cursor.close();
                callScreenDatabase.close();
                return true;
            } else {
                cursor.close();
                callScreenDatabase.close();
                return false;
            }
        } else {
            cursor.close();
            callScreenDatabase.close();
            return false;
        }
    }

    private void loadContactPhoto(String number, ImageView imageView) {
        try {
            // PhoneLookup finds the contact that owns this number; with no match, personId stays
            // empty and the icon stays hidden.
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor contactCursor = getActivity().getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID}, null, null, null);
            String personId = "";
            if (contactCursor.moveToFirst()) {
                contactCursor.moveToFirst();
                personId = contactCursor.getString(contactCursor.getColumnIndex(PhoneLookup._ID));
            }
            contactCursor.close();
            if (!personId.equals("")) {
                InputStream iStream = ContactsContract.Contacts
                        .openContactPhotoInputStream(
                                getActivity().getContentResolver(),
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                        Long.parseLong(personId)));
                Bitmap bitMap;
                // A contact without a photo gets the default contact icon, but the slot is still
                // shown.
                if (iStream != null) {
                    bitMap = BitmapFactory.decodeStream(iStream);
                    imageView.setImageBitmap(bitMap);
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.contacticon_dialer));
                }
                imageView.setVisibility(View.VISIBLE);

                if (iStream != null)
                    iStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void placeCall() {
        try {
            // Without CALL_PHONE the permission is requested with code 1 and nothing is dialed, so
            // the user must press again.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
            try {
                boolean isSimReady = networkHelper.isSim1Ready();
                // Same SIM choice as the contact tap: a dual-SIM phone with SIM 1 ready gets the
                // picker, and other phones call directly.
                if (networkHelper.isDualSim() && isSimReady) {
                    try {
                        SubscriptionManager subscriptionManager = (SubscriptionManager) getActivity()
                                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                        if (subInfoList != null && subInfoList.size() > 0) {
                            for (int i = 0; i < subInfoList.size(); i++) {
                                SubscriptionInfo subscriptionInfo = subInfoList.get(i);
                                Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                                Log.i("mobileNo", "" + subscriptionInfo.getNumber());
                                // A third subscription overflows the two-slot array, and the
                                // generic catch then resets both labels to their defaults.
                                simNames[i] = "SIM " + (i + 1) + " " + subscriptionInfo.getCarrierName().toString();
                            }
                        }
                        showSimPicker(dialNumber);
                    } catch (NoSuchMethodError ex) {
                        simNames[0] = "SIM 1";
                        simNames[1] = "SIM 2";
                        showSimPicker(dialNumber);
                    } catch (NoClassDefFoundError ex) {
                        simNames[0] = "SIM 1";
                        simNames[1] = "SIM 2";
                        showSimPicker(dialNumber);
                    } catch (Exception ex) {
                        simNames[0] = "SIM 1";
                        simNames[1] = "SIM 2";
                        showSimPicker(dialNumber);
                    }
                } else {
                    // A single-SIM path dials only when NetworkHelper reports a network; otherwise
                    // a toast explains why.
                    if (networkHelper.isNetworkAvailable()) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + Uri.encode(dialNumber)));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (NoSuchMethodError e) {
                // Errors from NetworkHelper's SIM checks fall back to a direct call under the same
                // network check.
                if (networkHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Uri.encode(dialNumber)));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            } catch (NoClassDefFoundError e) {
                if (networkHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Uri.encode(dialNumber)));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (networkHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Uri.encode(dialNumber)));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (NoSuchMethodError ex) {
            // Errors from the permission check or from getting NetworkHelper end in fallbackCall,
            // the last attempt.
            fallbackCall();
        } catch (NoClassDefFoundError ex) {
            fallbackCall();
        } catch (Exception ex) {
            fallbackCall();
        }
    }

    private void showSimPicker(final String number) {
        // Labels that were never filled fall back to the defaults; this tests the first slot only.
        if (simNames[0] == null) {
            simNames[0] = "SIM 1";
            simNames[1] = "SIM 2";
        }
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        Activity activity = getActivity();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // The blur is removed by onSimDialogDismissed however the picker closes.
        blurComposer.onto(root);
        ActionSheetDialog actionDialog = new ActionSheetDialog(getActivity(), simNames, mainLayout);
        actionDialog.isTitleShow(false);
        actionDialog.show();
        // The picked row's index becomes the SIM slot passed to callWithSim.
        actionDialog.setOnOperItemClickL((parent, view, position, id) -> onSimChoice(number, actionDialog, parent, view, position, id));
        actionDialog.setOnDismissListener(dialog -> onSimDialogDismissed(dialog));
    }

    private void callWithSim(int simSlot, String num) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The slot is the picker row index, 0 or 1, sent as an intent extra.
        intent.putExtra("com.android.phone.extra.slot", simSlot);
        intent.setData(Uri.parse("tel:" + Uri.encode(num)));
        // The permission is checked after the intent is built; if it is missing, the permission is
        // requested and the call is dropped.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);

            return;
        }
        startActivity(intent);
    }

    private void fallbackCall() {
        try {
            NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
            // Any failure here, including in the network check, ends in a toast instead of a
            // crash.
            if (networkHelper.isNetworkAvailable()) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Uri.encode(dialNumber)));
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Toast.makeText(getActivity(), "Unable to call right now try again", Toast.LENGTH_SHORT).show();
        }

    }

    private void onSimDialogDismissed(DialogInterface dialog) {
        // Runs on every way the picker closes, including after a choice, since onSimChoice
        // dismisses it; it releases the contact-tap guard and the blur.
        callInProgress = false;
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        Blurry.delete(root);
    }

    private void onSimChoice(String number, ActionSheetDialog actionDialog, AdapterView<?> parent, View view, int position, long id) {
        // The call is started before the picker is dismissed.
        callWithSim(position, number);
        actionDialog.dismiss();
    }

    private void handleAddContactChoice(String[] listItems, ActionSheetDialog actionDialog, AdapterView<?> parent, View view, int position, long id) {

        if (listItems[position].equalsIgnoreCase("Create New Contact")) {
            try {
                Intent contactIntent = new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI);
                // The typed number goes to the new contact with dashes removed. If no activity
                // handles ACTION_INSERT, startActivity throws and INSERT_OR_EDIT is tried instead.
                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, numberField.getText().toString().replace("-", "").trim());
                startActivity(contactIntent);
            } catch (Exception ex) {
                Intent contactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT, Contacts.CONTENT_URI);
                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, numberField.getText().toString().replace("-", "").trim());
                startActivity(contactIntent);
            }
        } else if (listItems[position].equalsIgnoreCase("Add To Existing Contact")) {
            // INSERT_OR_EDIT with the person item type lets the contacts app pick an existing
            // contact to add the number to.
            Intent contactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, numberField.getText().toString().replace("-", "").trim());
            contactIntent.setType("vnd.android.cursor.item/person");
            startActivity(contactIntent);
        }
        // The sheet is closed whichever label was picked.
        actionDialog.dismiss();
    }

    private void onCallDialogDismissed(DialogInterface dialog) {

        // Removes the blur that showCallDialog laid over the activity.
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        Blurry.delete(root);

    }
    private void onCallItemClick(Dialog callNumberDialog, AdapterView<?> parent, View view, int position, long id) {
        // The number comes from the tapped row's text view, because NumberAdapter.getItem returns
        // null.
        TextView numberTxt = (TextView) view.findViewById(R.id.txt_ph);

        // The dialog is dismissed first, so a missing permission below still leaves it closed.
        callNumberDialog.dismiss();
        try {

            NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
            boolean isSimReady = networkHelper.isSim1Ready();
            if (networkHelper.isDualSim() && isSimReady) {
                try {
                    // Without READ_PHONE_STATE the tap does nothing more.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    SubscriptionManager subscriptionManager = (SubscriptionManager) getActivity()
                            .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (subInfoList != null && subInfoList.size() > 0) {
                        for (int i = 0; i < subInfoList.size(); i++) {
                            SubscriptionInfo subscriptionInfo = subInfoList.get(i);
                            Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                            Log.i("mobileNo", "" + subscriptionInfo.getNumber());
                            simNames[i] = "SIM " + (i + 1) + " " + subscriptionInfo.getCarrierName().toString();
                        }
                    }
                    showSimPicker(numberTxt.getText().toString());
                } catch (Exception ex) {
                    simNames[0] = "SIM 1";
                    simNames[1] = "SIM 2";
                    showSimPicker(numberTxt.getText().toString());
                }
            } else {
                // Without a dual-SIM choice, or if the checks throw, the number is called
                // directly.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Uri.encode(numberTxt.getText().toString())));
                startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + Uri.encode(numberTxt.getText().toString())));
            startActivity(intent);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the speed dial setup started from onLongClick; icons are reloaded whatever
        // its result code.
        if (requestCode == 100) {
            loadSpeedDials();
        }
    }


}
