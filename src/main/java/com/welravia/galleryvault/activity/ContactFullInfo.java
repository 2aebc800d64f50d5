/*
 * Shows one contact's details and offers call, message, share, copy, email, WhatsApp, favourite,
 * block, edit, delete and location-share actions on it. The contact is found by the lookup key
 * passed in the starting intent. onCreate reads the contact's numbers, photo, type label, email
 * and WhatsApp entries from the contacts provider, fills the views and routes the action views to
 * the single onClick dispatcher. The deduplicated list in numbers is the state most actions share:
 * with more than one entry they open showNumberChooser, whose action code decides what the picked
 * number is used for, and otherwise they act on the first number or on the number text. Every
 * action sheet blurs the decor view before it shows, and its dismiss listener removes that blur.
 */
package com.welravia.galleryvault.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvault.utils.ViewFinder;
import com.welravia.galleryvaultnew.R;

import jp.wasabeef.blurry.Blurry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that is its own click listener: each action view registered in onCreate lands in
 * onClick, which branches on the view id.
 */
public class ContactFullInfo extends AppCompatActivity implements View.OnClickListener {

    View separator, separator2, separator8, separator4, separator5, separator10, separator6, separator7, separator9;
    ImageView backButton, callIcon, msgIcon;
    ImageView photoView;
    TextView nameText;
    String photoUri;
    RelativeLayout favLayout, callLayout, contentLayout, rootLayout, helperLayout,
            callcLayout, msgLayout, whatsappLayout,
            emailLayout, mailLayout, shareLocLayout, whatsappDetailLayout, blockLayout, backLayout;
    TextView numberText, typeText, sendMsgText, mailText, shareText, allContactsView, blockView, editView, deleteView, addToFavView, copyView, emailText;
    TextView callText, msgText, whatsappText, shareLocText, whatsappNumberText;
    String lookupKey, phoneType;
    ImageView simCallIcon;
    /**
     * Raw numbers as the provider stores them, with exact duplicates dropped; onCreate replaces
     * this list with the result of loadPhoneNumbers.
     */
    ArrayList<String> phoneNumbers = new ArrayList<>();
    Intent contactIntent;
    RelativeLayout mainLayout;
    /**
     * Row id of this contact's entry in the app's block table. A non-null value means the contact
     * counts as blocked. isBlocked sets it, and so does a successful block.
     */
    String blockedId;
    /**
     * Labels of the open number chooser. It is a copy of numbers, so a sheet position is also an
     * index into numbers.
     */
    String[] choiceLabels;
    /**
     * Two SIM labels for the SIM chooser. Subscription i fills slot i as "SIM i+1 carrier", and
     * the plain "SIM 1" and "SIM 2" are the fallback. A sheet position is passed on as the call
     * slot.
     */
    final String[] simNames = new String[2];
    /**
     * Normalised, distinct numbers: dashes and spaces are removed before the duplicate check, so
     * "555-0100" and "555 0100" become one entry "5550100". Its size decides whether an action
     * opens the chooser (more than one) or acts directly.
     */
    final List<String> numbers = new ArrayList<>();
    /**
     * WhatsApp numbers taken from the contact's WhatsApp profile rows with the "Message " prefix
     * stripped; its size picks chooser or direct chat for the WhatsApp buttons.
     */
    final List<String> whatsappStatuses = new ArrayList<>();
    ImageView favIcon;
    /**
     * The one GPS listener of share location: a later tap replaces its request, and onDestroy
     * removes it.
     */
    final LocationListener locListener = new EmptyLocationListener();

    /**
     * Builds the screen in a fixed order: views first, then intent data and provider queries, then
     * listeners and theme, and the SIM check last because it overrides the call icon that
     * applyTheme sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_full_info);
        // On API 21 and above the window draws its own status bar background, which is then set to
        // white.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        /*********************
         * Initializing Views
         **********************/
        TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
        builder.width(60);
        builder.height(60);
        TextDrawable.IBuilder avatarBuilder = builder.endConfig().round();
        nameText = (TextView) findViewById(R.id.name);
        numberText = (TextView) findViewById(R.id.num);
        typeText = (TextView) findViewById(R.id.type);
        photoView = (ImageView) findViewById(R.id.img);
        backButton = (ImageView) findViewById(R.id.back);
        ImageView callcImage = (ImageView) findViewById(R.id.img_callc);
        ImageView msgImage = (ImageView) findViewById(R.id.img_msg);
        ImageView wappImage = (ImageView) findViewById(R.id.img_wapp);
        simCallIcon = (ImageView) findViewById(R.id.img_call_sim1);
        addToFavView = (TextView) findViewById(R.id.addtofav);
        sendMsgText = (TextView) findViewById(R.id.sndmsg);
        shareText = (TextView) findViewById(R.id.sharecon);
        allContactsView = (TextView) findViewById(R.id.allcon);
        TextView notesView = (TextView) findViewById(R.id.notes);
        callText = (TextView) findViewById(R.id.txt_call);
        msgText = (TextView) findViewById(R.id.txt_msgc);
        whatsappText = (TextView) findViewById(R.id.txt_wapp);
        mailText = (TextView) findViewById(R.id.txt_mail);
        shareLocText = (TextView) findViewById(R.id.shareloc);
        blockView = (TextView) findViewById(R.id.block);
        deleteView = (TextView) findViewById(R.id.delete);
        editView = (TextView) findViewById(R.id.edit);
        // mainLayout is found through the window's decor view and is passed to every
        // ActionSheetDialog built here.
        mainLayout = (RelativeLayout) ViewFinder.find(getWindow().getDecorView(), R.id.lout_main);
        contentLayout = (RelativeLayout) findViewById(R.id.main);
        favLayout = (RelativeLayout) findViewById(R.id.lout_fav);
        callLayout = (RelativeLayout) findViewById(R.id.lyout_call);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_contact_full_info);
        helperLayout = (RelativeLayout) findViewById(R.id.lyout_helper);
        callcLayout = (RelativeLayout) findViewById(R.id.lyout_callc);
        msgLayout = (RelativeLayout) findViewById(R.id.lyout_msg);
        whatsappLayout = (RelativeLayout) findViewById(R.id.lyout_wapp);
        emailLayout = (RelativeLayout) findViewById(R.id.lyout_email);
        mailLayout = (RelativeLayout) findViewById(R.id.lyout_mail);
        shareLocLayout = (RelativeLayout) findViewById(R.id.lout_share_loc);
        whatsappDetailLayout = (RelativeLayout) findViewById(R.id.lyout_wapp_detail);
        blockLayout = (RelativeLayout) findViewById(R.id.lyout_block);
        backLayout = (RelativeLayout) findViewById(R.id.lyout_back);
        favIcon = (ImageView) findViewById(R.id.isfav);
        copyView = (TextView) findViewById(R.id.copy);
        emailText = (TextView) findViewById(R.id.txt_email);
        whatsappNumberText = (TextView) findViewById(R.id.txt_wapp_number);
        callIcon = (ImageView) findViewById(R.id.callc);
        msgIcon = (ImageView) findViewById(R.id.msgc);
        separator = findViewById(R.id.view_setting);
        separator2 = findViewById(R.id.view_setting2);
        separator8 = findViewById(R.id.view_setting8);
        separator4 = findViewById(R.id.view_setting4);
        separator5 = findViewById(R.id.view_setting5);
        separator10 = findViewById(R.id.view_setting10);
        separator6 = findViewById(R.id.view_setting6);
        separator7 = findViewById(R.id.view_setting7);
        separator9 = findViewById(R.id.view_setting9);

        /*****************
         * Getting Values from previous activity
         *****************/
        contactIntent = getIntent();
        nameText.setText(contactIntent.getStringExtra("name"));
        // The lookup key keys every provider query below and also the contact_id column of the
        // block table.
        lookupKey = contactIntent.getStringExtra("lookup");
        phoneNumbers = loadPhoneNumbers(lookupKey);
        phoneType = getPhoneTypeLabel(contactIntent.getStringExtra("lookup"));
        // getPhotoUri can return null, and String.valueOf turns that into the text "null". So a
        // contact with no photo leaves photoUri as the string "null", which the avatar branch
        // below tests for.
        if (String.valueOf(getPhotoUri(lookupKey)).equals("")) {
            photoUri = null;
        } else {
            photoUri = String.valueOf(getPhotoUri(lookupKey));
        }
        Boolean isFav = false;
        // The starred state is checked through the first raw number only.
        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            isFav = isStarredContact(getApplicationContext(), phoneNumbers.get(0));
        }
        // Each raw number loses its dashes and spaces before the duplicate check. For example, "+1
        // 555-0100" becomes "+15550100". The distinct results are joined with <br> so numberText
        // shows one number per line.
        if (phoneNumbers.size() != 0 && phoneNumbers != null) {
            for (int i = 0; i < phoneNumbers.size(); i++) {
                String number = phoneNumbers.get(i).replace("-", "").trim();
                number = number.replace(" ", "");
                if (!numbers.contains(number)) {
                    numbers.add(number);
                }
            }
            numberText.setText(Html.fromHtml(TextUtils.join("<br>", numbers.toArray())));
        } else {
            // With no numbers, numberText holds "No number", and the single-number actions read
            // that text as their number.
            numberText.setText("No number");
        }
        // A starred contact shows the star icon and hides the add-to-favourites row.
        if (isFav) {
            favIcon.setVisibility(View.VISIBLE);
            favLayout.setVisibility(View.GONE);
        }
        // isBlocked also fills blockedId, which the unblock branch of onClick later uses to delete
        // the row; only the label is changed here.
        if (isBlocked()) {
            blockView.setText("Unblock this Caller");
        }
        if (photoUri.equalsIgnoreCase("null")) {
            // The avatar letter is the first character of the name extra, drawn on
            // dividerColor[0].
            Drawable profileDrawable = avatarBuilder.build(String.valueOf(contactIntent.getStringExtra("name").charAt(0)), Color.parseColor(ThemeColors.dividerColor[0]));
            photoView.setImageDrawable(profileDrawable);
        } else {
            Bitmap newBit;
            try {
                // The full-size image is decoded from the URI and then cropped to a circle. If
                // loading fails, the view keeps its layout image.
                newBit = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(photoUri));
                Bitmap croppedBit = makeCircularBitmap(newBit);
                photoView.setImageBitmap(croppedBit);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The provider label is lowercased, so "Mobile" shows as "mobile". With no phone row the
        // text falls back to "mobile".
        if (phoneType != null) {
            typeText.setText(phoneType.toLowerCase());
        } else {
            typeText.setText("mobile");
        }
        /*******************
         * Setting onclick listener to view  Views
         ******************/
        callLayout.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        addToFavView.setOnClickListener(this);
        sendMsgText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        callcLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        shareLocLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        whatsappDetailLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        simCallIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        // applyTheme tints the separators and text and also sets callIcon to the single-SIM icon;
        // the SIM block below runs after it and may replace that icon.
        applyTheme(new View[]{separator, separator2, separator8, separator4, separator5, separator10, separator6, separator7, separator9},
                new TextView[]{allContactsView, editView, numberText, sendMsgText, shareText, copyView, addToFavView, whatsappText, msgText, callText,
                        mailText, shareLocText, emailText, blockView});

        // WhatsApp entries are matched by the display name shown in nameText, not by lookup key,
        // so they depend on the name extra.
        loadEmail(lookupKey);
        loadWhatsappStatuses(nameText.getText().toString());

        // A ready second SIM on a dual-SIM device shows two call buttons: simCallIcon (slot 0) and
        // callIcon with the second-SIM icon. Any exception from NetworkHelper falls back to the
        // single call button.
        try {
            NetworkHelper networkHelper = NetworkHelper.getInstance(this);
            String imeiSIM1 = networkHelper.getImei1();
            String imeiSIM2 = networkHelper.getImei2();

            boolean isSIM1Ready = networkHelper.isSim1Ready();
            boolean isSIM2Ready = networkHelper.isSim2Ready();

            boolean isDualSIM = networkHelper.isDualSim();

            Log.i("isDualSIM", " IME1 : " + imeiSIM1 +
                    "\n IME2 : " + imeiSIM2 +
                    "\n IS DUAL SIM : " + isDualSIM +
                    "\n IS SIM1 READY : " + isSIM1Ready +
                    "\n IS SIM2 READY : " + isSIM2Ready + "\n");
            if (isDualSIM && isSIM2Ready) {
                simCallIcon.setVisibility(View.VISIBLE);
                simCallIcon.setImageBitmap(getTintedIcon(R.drawable.ic_call_sim1));
                callIcon.setImageBitmap(getTintedIcon(R.drawable.ic_call_sim2));
            } else {
                simCallIcon.setVisibility(View.GONE);
                callIcon.setImageBitmap(getTintedIcon(R.drawable.callc));
            }

        } catch (Exception e) {
            simCallIcon.setVisibility(View.GONE);
            callIcon.setImageBitmap(getTintedIcon(R.drawable.callc));
        }
    }

    private void applyTheme(View[] viewsToTint, TextView[] textViews) {
        // The theme is read from the "pref" file, where a missing key gives "0". Every colour
        // below comes from index 0 of the ThemeColors arrays.
        int theme = Integer.parseInt(getPreference("dialer_theme"));
        nameText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        typeText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        ((TextView) findViewById(R.id.email_type)).setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        contentLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        helperLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));

        // Delete is the only text in the accent B colour; it is not in the textViews array, so the
        // loop at the end doesn't overwrite it.
        deleteView.setTextColor(Color.parseColor(ThemeColors.accentColorsB[0]));
        for (View view : viewsToTint) {
            view.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        }
        // backButton and callIcon are paired by index with their drawables and get icon-tinted
        // bitmaps.
        ImageView[] bitmapImages = {backButton, callIcon};
        int[] imgres = {R.drawable.backfinish, R.drawable.callc};
        for (int i = 0; i < bitmapImages.length; i++) {
            ImageView current = bitmapImages[i];
            current.setImageBitmap(getTintedIcon(imgres[i]));
        }
        // Every text view passed in gets the accent text colour.
        for (TextView view : textViews) {
            view.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        }
    }

    /**
     * Returns the stored string for the key from the private "pref" file, or "0" when it is
     * absent.
     */
    private String getPreference(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String theme = sharedPreferences.getString(key, "0");
        return theme;
    }

    /******************
     * OnClick Listener for Views
     ******************/
    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        // callc is the main call button. In dual-SIM mode it stands for the second SIM (slot 1,
        // needs SIM 2 ready), and otherwise for slot 0 (needs SIM 1 ready). Several numbers open
        // the chooser with action 0 and callLayout 0.
        if (v.getId() == R.id.callc) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for call", 0, 0);
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Without CALL_PHONE the tap only requests it, with request code 1 as
                    // everywhere in this class; no call is placed on this tap.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    NetworkHelper networkHelper = NetworkHelper.getInstance(getApplicationContext());

                    if (simCallIcon.getVisibility() == View.VISIBLE) {
                        boolean isSIM2Ready = networkHelper.isSim2Ready();
                        if (isSIM2Ready) {
                            // With at most one number, numberText holds just that number, so its
                            // text is the dial target.
                            placeCall(1, numberText.getText().toString());
                        } else {
                            Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        boolean isSIM1Ready = networkHelper.isSim1Ready();
                        if (isSIM1Ready) {
                            placeCall(0, numberText.getText().toString());
                        } else {
                            Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            }
        } else if (v.getId() == R.id.lyout_call) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for call", 0, 1);
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    NetworkHelper networkHelper = NetworkHelper.getInstance(getApplicationContext());
                    try {
                        boolean isSIM2Ready = networkHelper.isSim2Ready();
                        boolean isDualSIM = networkHelper.isDualSim();
                        if (isDualSIM && isSIM2Ready) {
                            try {
                                // Carrier names come from the active subscriptions. For example,
                                // subscription 0 on "Carrier A" becomes "SIM 1 Carrier A". If this
                                // throws, the chooser still opens with the plain labels.
                                SubscriptionManager sm = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
                                List<SubscriptionInfo> subInfoList = sm.getActiveSubscriptionInfoList();
                                if (subInfoList != null && subInfoList.size() > 0) {
                                    for (int subscriptionIndex = 0; subscriptionIndex < subInfoList.size(); subscriptionIndex++) {
                                        SubscriptionInfo subscriptionInfo = subInfoList.get(subscriptionIndex);
                                        Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                                        Log.i("mobileNo", "" + subscriptionInfo.getNumber());
                                        simNames[subscriptionIndex] = "SIM " + (subscriptionIndex + 1) + " " + subscriptionInfo.getCarrierName().toString();
                                    }
                                }
                                showSimChooser(numbers.get(0));
                            } catch (Exception e) {
                                simNames[0] = "SIM 1";
                                simNames[1] = "SIM 2";
                                showSimChooser(numbers.get(0));
                            }
                        } else {
                            boolean isSIM1Ready = networkHelper.isSim1Ready();
                            if (isSIM1Ready) {
                                placeCall(0, numbers.get(0));
                            } else {
                                Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("errrr", "" + e);
                        boolean isSIM1Ready = networkHelper.isSim1Ready();
                        if (isSIM1Ready) {
                            placeCall(0, numbers.get(0));
                        } else {
                            Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.img_call_sim1) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for call", 0, 1);
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    NetworkHelper networkHelper = NetworkHelper.getInstance(getApplicationContext());
                    boolean isSIM1Ready = networkHelper.isSim1Ready();
                    if (isSIM1Ready) {
                        placeCall(0, numberText.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (v.getId() == R.id.addtofav) {
            // Favourites work on the first normalised number. With none, the dialog gets null and
            // shows a toast instead.
            showAddFavouriteDialog(numbers.size() != 0 ? numbers.get(0) : null);

        } else if (v.getId() == R.id.sndmsg) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for message", 1, 0);
            } else {
                try {
                    // An "sms" URI built with Uri.fromParts opens the default messaging app
                    // addressed to the number; any launch failure becomes a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numberText.getText().toString(), null)));
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to send sms try again later!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (v.getId() == R.id.sharecon) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for share", 2, 0);
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                // The shared text is the name extra, a newline and the number text.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, contactIntent.getStringExtra("name") + "\n" + numberText.getText().toString());
                startActivity(Intent.createChooser(sharingIntent, "iCallScreen pro"));
            }

        } else if (v.getId() == R.id.main) {
            // taps on the main layout do nothing
        } else if (v.getId() == R.id.delete) {
            showDeleteDialog();
        } else if (v.getId() == R.id.edit) {
            try {
                Intent editIntent = new Intent(Intent.ACTION_EDIT);
                editIntent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(queryContactIdByNumber(numbers.get(0)))));
                startActivity(editIntent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Contact cant edit", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.msgc) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for message", 1, 0);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numberText.getText().toString(), null)));
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to send sms try again later!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.copy) {
            // Copying one number removes any spaces. With several numbers, the chooser copies the
            // picked entry as stored.
            if (numbers.size() > 1) {
                showNumberChooser("Select number for copy", 3, 0);
            } else {
                if (numbers.size() != 0 && numbers != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copy", numbers.get(0).replace(" ", ""));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Number copied", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Number not found", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.lyout_callc) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for call", 0, 1);
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {

                    NetworkHelper networkHelper = NetworkHelper.getInstance(getApplicationContext());
                    try {
                        boolean isSIM2Ready = networkHelper.isSim2Ready();
                        boolean isDualSIM = networkHelper.isDualSim();
                        if (isDualSIM && isSIM2Ready) {
                            try {
                                SubscriptionManager sm = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);

                                List<SubscriptionInfo> subInfoList = sm.getActiveSubscriptionInfoList();
                                if (subInfoList != null && subInfoList.size() > 0) {
                                    for (int subscriptionIndex = 0; subscriptionIndex < subInfoList.size(); subscriptionIndex++) {
                                        SubscriptionInfo subscriptionInfo = subInfoList.get(subscriptionIndex);
                                        Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                                        Log.i("mobileNo", "" + subscriptionInfo.getNumber());
                                        simNames[subscriptionIndex] = "SIM " + (subscriptionIndex + 1) + " " + subscriptionInfo.getCarrierName().toString();
                                    }
                                }
                                showSimChooser(numbers.get(0));


                            } catch (NoSuchMethodError e) {

                                simNames[0] = "SIM 1";
                                simNames[1] = "SIM 2";
                                showSimChooser(numbers.get(0));
                            } catch (Exception e) {
                                simNames[0] = "SIM 1";
                                simNames[1] = "SIM 2";
                                showSimChooser(numbers.get(0));
                            }
                        } else {

                            boolean isSIM1Ready = networkHelper.isSim1Ready();
                            if (isSIM1Ready) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + numbers.get(0)));
                                startActivity(callIntent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception e) {
                        Log.e("errrr", "" + e);
                        boolean isSIM1Ready = networkHelper.isSim1Ready();
                        if (isSIM1Ready) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + numbers.get(0)));
                            startActivity(callIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }


        } else if (v.getId() == R.id.lyout_msg) {
            if (numbers.size() > 1) {
                showNumberChooser("Select number for message", 1, 0);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numberText.getText().toString(), null)));
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to send sms try again later!", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (v.getId() == R.id.lyout_wapp) {
            // More than one WhatsApp entry opens the number chooser with action 4; otherwise the
            // chat opens for the text in whatsappNumberText.
            if (whatsappStatuses.size() > 1) {
                showNumberChooser("Select whatsapp number", 4, 0);
            } else {
                openWhatsappChat(whatsappNumberText.getText().toString());
            }
        } else if (v.getId() == R.id.lyout_mail) {
            // The address goes in EXTRA_EMAIL with a bare "mailto:" URI, so only mail apps are
            // offered. loadEmail disables this button when the contact has no email.
            Intent mIntent = new Intent(Intent.ACTION_SENDTO);
            mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
            mIntent.setData(Uri.parse("mailto:"));
            startActivity(Intent.createChooser(mIntent, "Select Your Email App:"));
        } else if (v.getId() == R.id.lyout_email) {
            Intent mIntent = new Intent(Intent.ACTION_SENDTO);
            mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
            mIntent.setData(Uri.parse("mailto:"));
            startActivity(Intent.createChooser(mIntent, "Select Your Email App:"));
        } else if (v.getId() == R.id.lout_share_loc) {
            // Sharing a location needs fine-location permission, and both the GPS and the network
            // providers must be enabled; if either is off, the GPS dialog opens.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Boolean isGPSEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Boolean isNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGPSEnabled == false || isNetworkEnabled == false) {
                    showGpsDialog();
                } else {
                    // Updates every 2000 ms or 10 m go to a listener that ignores them, until
                    // onDestroy removes it. The shared position is whatever the passive provider
                    // last knew; without one yet, nothing is shared.
                    locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locListener);

                    Location location = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (location == null) {
                        Toast.makeText(this, "Unable to send location try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The shared text is a maps query of latitude and longitude, for example
                    // "?q=12.5,77.6".
                    String msgs = "http://maps.google.com/?q=" + location.getLatitude() + "," + location.getLongitude();

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, msgs);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            }

        } else if (v.getId() == R.id.lyout_wapp_detail) {
            if (whatsappStatuses.size() > 1) {
                showNumberChooser("Select whatsapp number", 4, 0);
            } else {
                openWhatsappChat(whatsappNumberText.getText().toString());
            }
        } else if (v.getId() == R.id.lyout_block) {
            // The label is the block state: any text other than "Block this Caller" means blocked,
            // so this branch deletes the row whose id is blockedId.
            if (!blockView.getText().toString().equalsIgnoreCase("Block this Caller")) {
                //toggle to true state and delete from blocklist
                CallScreenDatabase sql = new CallScreenDatabase(getApplicationContext());
                sql.open();
                boolean deleted;

                // The where clause is built by joining blockedId into the text, so it matches one
                // row by its id.
                deleted = sql.deleteRowsIfAny("tblblock", "id = " + blockedId, null);
                sql.close();


                if (deleted == true) {
                    Toast.makeText(getApplicationContext(),
                            "Removed from blocklist", Toast.LENGTH_SHORT).show();
                    blockView.setText("Block this Caller");
                } else {
                    Toast.makeText(getApplicationContext(), "Remove failed!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For blocking, several numbers open the chooser with action 6, and a single
                // number goes to the block sheet trimmed. With no numbers nothing happens.
                if (numbers.size() > 1) {
                    showNumberChooser("Select number for block", 6, 0);
                } else {
                    if (numbers.size() != 0) {
                        showBlockDialog(numbers.get(0).trim());
                    }
                }
            }

        } else if (v.getId() == R.id.lyout_back) {
            // Leaves with the same slide-out animation as the back key.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /*******************
     * Onclick Listener of addTofav dialog
     **********************/
    private void showAddFavouriteDialog(final String number) {
        // Offers one item, "type   number". Before the sheet is shown, the window's root view is
        // blurred with radius 25 and sampling 2.
        if (number != null) {
            String[] favArray = new String[]{phoneType + "   " + number};
            Blurry.Composer blurComposer = Blurry.with(ContactFullInfo.this);
            blurComposer.radius(25);
            blurComposer.sampling(2);
            blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
            final ActionSheetDialog favouriteList = new ActionSheetDialog(this, favArray, mainLayout);
            favouriteList.title("Add to Favourites");
            favouriteList.isTitleShow(true);
            favouriteList.show();
            favouriteList.setOnOperItemClickL((parent, view, position, id) -> onFavouriteSelected(favArray, favouriteList, parent, view, position, id));
            favouriteList.setOnDismissListener(dialog -> restoreUiAfterFavDialog(dialog));
        } else {
            Toast.makeText(getApplicationContext(), "Number not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void onFavouriteSelected(String[] favArray, ActionSheetDialog favouriteList, AdapterView<?> parent, android.view.View view, int position, long id) {
        // The only item is the type and number text, so the check passes for it. Starring goes
        // through the lookup key, and then the screen closes through onBackPressed.
        if (!favArray[position].equalsIgnoreCase("Add to Favourites")) {

            ContentValues values = new ContentValues();

            String where = "lookup= ?";

            String[] arg0 = new String[]{
                    lookupKey
            };

            // CommonDataKinds.Phone.STARRED and Contacts.STARRED name the same "starred" column,
            // so this sets the flag on the Contacts rows that match the lookup key.
            values.put(CommonDataKinds.Phone.STARRED, 1);
            getContentResolver().update(Contacts.CONTENT_URI, values, where, arg0);

            favouriteList.dismiss();
            this.onBackPressed();
        }
    }

    /**
     * Blurry.delete is called on the same root view the blur was laid over before the dialog was
     * shown. Every dialog here ends this way on dismiss.
     */
    private void restoreUiAfterFavDialog(DialogInterface dialog) {
        Blurry.delete((ViewGroup) getWindow().getDecorView().getRootView());
    }

    private void showDeleteDialog() {
        // A single red "Delete Contact" item, with no title, shown over the same blur as the other
        // sheets.
        String[] deleteArray = new String[]{"Delete Contact"};
        Blurry.Composer blurComposer = Blurry.with(ContactFullInfo.this);
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
        final ActionSheetDialog deleteList = new ActionSheetDialog(this, deleteArray, mainLayout);
        deleteList.itemTextColor(Color.parseColor("#ff0000"));
        deleteList.isTitleShow(false);
        deleteList.show();
        deleteList.setOnOperItemClickL((parent, view, position, id) -> onDeleteSelected(deleteArray, deleteList, parent, view, position, id));
        deleteList.setOnDismissListener(dialog -> restoreUiAfterDeleteDialog(dialog));
    }

    private void onDeleteSelected(String[] deleteArray, ActionSheetDialog deleteList, AdapterView<?> parent, android.view.View view, int position, long id) {
        // After the delete, the sheet is dismissed and the activity finishes whatever happened.
        if (deleteArray[position].equalsIgnoreCase("Delete Contact")) {
            deleteContact(lookupKey);
        }
        deleteList.dismiss();
        this.finish();
    }

    private void restoreUiAfterDeleteDialog(DialogInterface dialog) {
        // Removes the blur laid over the root view in showDeleteDialog.
        Blurry.delete((ViewGroup) getWindow().getDecorView().getRootView());
    }

    private void showBlockDialog(final String number) {
        // The guard tests the numbers list, not the number argument; the sheet offers one red
        // "Block Contact" item.
        if (numbers != null) {
            String[] blockArray = new String[]{"Block Contact"};
            Blurry.Composer blurComposer = Blurry.with(ContactFullInfo.this);
            blurComposer.radius(25);
            blurComposer.sampling(2);
            blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
            final ActionSheetDialog blockList = new ActionSheetDialog(this, blockArray, mainLayout);
            blockList.itemTextColor(Color.parseColor("#ff0000"));
            blockList.title("You will not receive phone calls from people on the block list.");
            blockList.itemHeight(60.0F);
            blockList.isTitleShow(true);
            blockList.show();
            blockList.setOnOperItemClickL((parent, view, position, id) -> onBlockSelected(blockArray, number, blockList, parent, view, position, id));
            blockList.setOnDismissListener(new BlockDismissListener());
        } else {
            Toast.makeText(getApplicationContext(), "Number not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void onBlockSelected(String[] blockArray, String number, ActionSheetDialog blockList, AdapterView<?> parent, android.view.View view, int position, long id) {
        // The only item is "Block Contact", so any tap inserts a row with this contact's lookup
        // key and the number.
        if (!blockArray[position].equalsIgnoreCase("You will not receive phone calls from people on the block list.")) {
            ContentValues values = new ContentValues();
            values.put("contact_id", lookupKey);
            values.put("number", number);
            CallScreenDatabase sql = new CallScreenDatabase(getApplicationContext());
            sql.open();
            sql.insertRow("tblblock", values);


            // The new row's id is read back by number; if several rows share the number, the first
            // returned row's id goes into blockedId.
            Cursor blockCursor = sql.queryWithArgs("tblblock", "number=?",
                    new String[]{number});
            if (blockCursor.getCount() != 0 && blockCursor != null) {
                blockCursor.moveToFirst();
                blockedId = blockCursor.getString(blockCursor.getColumnIndex("id"));

            }
            blockCursor.close();
            sql.close();
            Toast.makeText(getApplicationContext(), "Number blocked", Toast.LENGTH_SHORT).show();
            // The label flips to the unblock text, which the next tap on the block row reads as
            // the blocked state.
            blockView.setText("Unblock this Caller");

            blockList.dismiss();
        }

    }

    class BlockDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Removes the blur laid over the root view in showBlockDialog.
            Blurry.delete((ViewGroup) ContactFullInfo.this.getWindow().getDecorView().getRootView());
        }
    }

    private void showSimChooser(String number) {
        // Fills in the plain labels when no subscription names were stored, and assumes that a set
        // first slot means both slots are set.
        if (simNames[0] == null) {
            simNames[0] = "SIM 1";
            simNames[1] = "SIM 2";
        }
        Blurry.Composer blurComposer = Blurry.with(ContactFullInfo.this);
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
        final ActionSheetDialog simList = new ActionSheetDialog(this, simNames, mainLayout);
        simList.isTitleShow(false);
        simList.show();
        simList.setOnOperItemClickL((parent, view, position, id) -> onSimSelected(number, simList, parent, view, position, id));
        simList.setOnDismissListener(new SimDismissListener());
    }

    private void onSimSelected(String number, ActionSheetDialog simList, AdapterView<?> parent, android.view.View view, int position, long id) {
        // The sheet position is the SIM slot: 0 for the first item, 1 for the second.
        placeCall(position, number);
        simList.dismiss();
    }

    class SimDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Removes the blur laid over the root view in showSimChooser.
            Blurry.delete((ViewGroup) ContactFullInfo.this.getWindow().getDecorView().getRootView());
        }
    }

    /**
     * Lists every normalised number. type picks the action (0 call, 1 SMS, 2 share, 3 copy, 4
     * WhatsApp, 6 block), and callLayout 0 marks a tap from the main call button.
     */
    private void showNumberChooser(final String title, final int type, final int callLayout) {
        if (numbers != null) {
            choiceLabels = new String[numbers.size()];
            choiceLabels = numbers.toArray(choiceLabels);

            Blurry.Composer blurComposer = Blurry.with(ContactFullInfo.this);
            blurComposer.radius(25);
            blurComposer.sampling(2);
            blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
            final ActionSheetDialog typeChooser = new ActionSheetDialog(this, choiceLabels, mainLayout);
            typeChooser.title(title);
            typeChooser.isTitleShow(true);
            typeChooser.show();
            typeChooser.setOnOperItemClickL((parent, view, position, id) -> onNumberActionSelected(title, type, callLayout, typeChooser, parent, view, position, id));
            typeChooser.setOnDismissListener(dialog -> restoreUiAfterNumberDialog(dialog));
        } else {
            Toast.makeText(getApplicationContext(), "Number not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void onNumberActionSelected(String title, int type, int callLayout, ActionSheetDialog typeChooser, AdapterView<?> parent, android.view.View view, int position, long id) {
        // Labels are numbers, so this check passes unless a number equals the title; position then
        // indexes numbers directly.
        if (!choiceLabels[position].equalsIgnoreCase(title)) {
            String number = numbers.get(position);
            switch (type) {
                case 0:
                    int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // From the main call button without dual-SIM mode, the call goes out on
                        // slot 0 when SIM 1 is ready. Every other call path goes to dialNumber,
                        // which may open the SIM chooser.
                        if (callLayout == 0) {
                            if (simCallIcon.getVisibility() != View.VISIBLE) {
                                NetworkHelper networkHelper = NetworkHelper.getInstance(getApplicationContext());
                                boolean isSIM1Ready = networkHelper.isSim1Ready();
                                if (isSIM1Ready) {
                                    placeCall(0, number);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                dialNumber(number);
                            }
                        } else {
                            dialNumber(number);
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                    break;
                case 1:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to send sms try again later!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, contactIntent.getStringExtra("name") + "\n" + number);
                    startActivity(Intent.createChooser(sharingIntent, "iCallScreen pro"));
                    break;
                case 3:
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copy", number);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Number copied", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    openWhatsappChat(number);
                    break;
                case 6:
                    // Blocking from the chooser opens a second sheet, the block sheet, for the
                    // picked number; the chooser is dismissed after it.
                    showBlockDialog(number);
                    break;

            }
            typeChooser.dismiss();
        }
    }

    private void restoreUiAfterNumberDialog(DialogInterface dialog) {
        // Removes the blur laid over the root view in showNumberChooser.
        Blurry.delete((ViewGroup) getWindow().getDecorView().getRootView());
    }

    private void placeCall(int simNo, String number) {
        //Open PhoneApp and calling through which sim
        Intent intent;
        // ACTION_CALL carries the slot under a plain extra key. The number is URI-encoded, so
        // "+15550100" becomes "tel:%2B15550100". The call starts only if CALL_PHONE is granted;
        // otherwise the permission is requested.
        intent = new Intent(Intent.ACTION_CALL);
        intent.putExtra("com.android.phone.extra.slot", simNo);
        intent.setData(Uri.parse("tel:" + Uri.encode(number)));
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    /**
     * Unregisters the location listener on every destroy, whether or not the share-location action
     * ever requested updates.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes with a slide-out animation. Starring a favourite also exits this way.
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private Bitmap makeCircularBitmap(Bitmap originalBit) {
        // The result is 14 wider and 13 taller than the source. A circle of radius min(w/2, h/2)
        // is drawn at (w/2 + 4, h/2 + 4), and SRC_IN keeps only the photo pixels inside it. For a
        // 100x80 photo: a 114x93 bitmap, centre (54, 44), radius 40, photo drawn at (4, 4).
        int padding = 4;
        int width = originalBit.getWidth();
        int height = originalBit.getHeight();
        int radiusY = height / 2;
        int radiusX = width / 2;
        int radius = Math.min(radiusY, radiusX);
        Bitmap output = Bitmap.createBitmap(width + 14, height + 13,
                Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Style.FILL);
        canvas.drawCircle(radiusX + padding, radiusY + padding, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originalBit, padding, padding, paint);
        paint.setXfermode(null);
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(1.0F);
        canvas.drawCircle(radiusX + padding, radiusY + padding, radius, paint);
        return output;
    }

    public String getPhoneTypeLabel(String lookup) {
        // Only the first phone row of the contact is read. Its TYPE code maps to the platform's
        // localised label, such as "Mobile" for a mobile number. With no rows the result is null.
        Cursor phoneCursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
                CommonDataKinds.Phone.LOOKUP_KEY + "=?", new String[]{lookup}, null);
        if (phoneCursor.moveToFirst()) {
            int phoneType = phoneCursor.getInt(
                    phoneCursor.getColumnIndexOrThrow(CommonDataKinds.Phone.TYPE));
            String phoneLabel = getResources().getString(CommonDataKinds.Phone.getTypeLabelResource(phoneType));
            phoneCursor.close();
            return phoneLabel;
        }
        phoneCursor.close();
        return null;
    }

    /**
     * Each icon is tinted with iconColors[0].
     */
    @SuppressWarnings("ResourceType")
    private Bitmap getTintedIcon(int id) {
        // The drawable is turned into a bitmap by BitmapUtils before it is tinted, so the
        // ImageView gets a plain bitmap.
        Drawable icon = getResources().getDrawable(id);
        Bitmap b = BitmapUtils.drawableToBitmap(icon);
        Bitmap tintedB = BitmapUtils.tintBitmap(b, Color.parseColor(ThemeColors.iconColors[0]));
        return tintedB;
    }

    /**
     * Reads every phone row of the contact, so the last row's values win; the full photo URI is
     * preferred, and the thumbnail is used only when that is null. A null lookup key returns null
     * without a query.
     */
    public String getPhotoUri(String lookup) {
        String photoUri = null, photoUri1 = null;
        if (lookup == null) return null;
        Cursor phoneCursor = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                new String[]{CommonDataKinds.Phone.PHOTO_URI, CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI},
                CommonDataKinds.Phone.LOOKUP_KEY + "=?",
                new String[]{lookup}, null);
        while (phoneCursor.moveToNext()) {
            photoUri = phoneCursor.getString(phoneCursor.getColumnIndex(CommonDataKinds.Phone.PHOTO_URI));
            photoUri1 = phoneCursor.getString(phoneCursor.getColumnIndex(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
        }
        String retUri = photoUri == null ? photoUri1 : photoUri;
        phoneCursor.close();
        return retUri;
    }

    /**
     * Opens the SIM chooser when a second SIM is ready on a dual-SIM device; otherwise it starts a
     * plain ACTION_CALL with the raw number. Any exception falls back to that plain call.
     */
    private void dialNumber(String serNumber) {
        try {
            NetworkHelper networkHelper = NetworkHelper.getInstance(getApplicationContext());

            boolean isSIM2Ready = networkHelper.isSim2Ready();
            boolean isDualSIM = networkHelper.isDualSim();
            if (isDualSIM && isSIM2Ready) {
                try {
                    // Reading subscriptions needs READ_PHONE_STATE; without it the method returns
                    // without calling or asking.
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }


                    SubscriptionManager sm = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);

                    List<SubscriptionInfo> subInfoList = sm.getActiveSubscriptionInfoList();
                    if (subInfoList != null && subInfoList.size() > 0) {
                        for (int subscriptionIndex = 0; subscriptionIndex < subInfoList.size(); subscriptionIndex++) {
                            SubscriptionInfo subscriptionInfo = subInfoList.get(subscriptionIndex);
                            Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                            Log.i("mobileNo", "" + subscriptionInfo.getNumber());
                            simNames[subscriptionIndex] = "SIM " + (subscriptionIndex + 1) + " " + subscriptionInfo.getCarrierName().toString();
                        }
                    }

                    showSimChooser(serNumber);


                } catch (Exception e) {
                    simNames[0] = "SIM 1";
                    simNames[1] = "SIM 2";
                    showSimChooser(serNumber);
                }
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + serNumber));
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        } catch (Exception e) {
            Log.e("errrr", "" + e);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + serNumber));
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            }

        }
    }

    /**
     * Looks up the block row by this contact's lookup key and keeps the first row's id in
     * blockedId. With no row, blockedId keeps its earlier value, which starts as null.
     */
    private Boolean isBlocked() {
        CallScreenDatabase sql = new CallScreenDatabase(getApplicationContext());
        sql.open();
        Cursor blockCursor = sql.queryWithArgs("tblblock", "contact_id=?", new String[]{lookupKey});
        if (blockCursor.moveToFirst()) {
            blockedId = blockCursor.getString(blockCursor.getColumnIndex("id"));
        }
        blockCursor.close();
        sql.close();
        return blockedId != null;
    }

    /**
     * Looks the number up through the PhoneLookup filter URI, also selecting rows whose NUMBER
     * equals it exactly. The first starred row returns true, and no match or any exception returns
     * false.
     */
    public static boolean isStarredContact(Context context, String contactNumber) {
        try {
            String[] projection = new String[]{CommonDataKinds.Phone.STARRED};
            Cursor phones = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumber)),
                    projection, PhoneLookup.NUMBER + "=?", new String[]{contactNumber}, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int i = phones.getInt(phones.getColumnIndex(CommonDataKinds.Phone.STARRED));
                    if (i == 1) {
                        System.out.println("OUTPUT: " + phones.getInt(0));
                        phones.close();
                        return true;
                    }
                    phones.moveToNext();
                }
                phones.close();
                return false;
            } else {
                phones.close();
                return false;
            }
        } catch (SQLiteException e) {
            Log.i("", "" + e);
            return false;
        } catch (Exception e) {
            Log.i("", "" + e);
            return false;
        }
    }

    /**
     * Reads the PhoneLookup _id of every matching row, and the last one wins. When nothing
     * matches, it returns "0" so the caller can still parse a long.
     */
    private String queryContactIdByNumber(String number) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cur = getContentResolver().query(uri, new String[]{CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone._ID}, null, null, null);
        String contactId = null;
        if (cur != null) {
            while (cur.moveToNext()) {
                contactId = cur.getString(cur.getColumnIndexOrThrow(CommonDataKinds.Phone._ID));
            }
            cur.close();
        }
        if (contactId == null) {
            contactId = "0";
        }
        return contactId;
    }

    /**
     * Deletes through the lookup URI built from the key, which removes the whole contact.
     * Exceptions only print their stack.
     */
    private void deleteContact(String id) {

        try {
            Context context = this;
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id);
            cr.delete(uri, null, null);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

    }

    /**
     * Shows only the first email row of the contact. With none, the email row is hidden, the mail
     * button is disabled and gets a dimmed icon, and its label changes colour.
     */
    private void loadEmail(String lookupKey) {

        ContentResolver cr = this.getContentResolver();

        Cursor emails = cr.query(CommonDataKinds.Email.CONTENT_URI, null,
                CommonDataKinds.Email.LOOKUP_KEY + " = ?", new String[]{lookupKey}, null);

        Log.e("EMAIL...", "" + emails.getCount());

        if (emails.getCount() > 0) {

            emails.moveToFirst();
            Log.e("emailIdOfContact...", emails.getString(
                    emails.getColumnIndex(CommonDataKinds.Email.DATA)));
            Log.e("emailType...", "" + emails.getInt(
                    emails.getColumnIndex(CommonDataKinds.Email.TYPE)));

            emailText.setText(emails.getString(emails.getColumnIndex(CommonDataKinds.Email.DATA)));

            emailLayout.setVisibility(View.VISIBLE);
            mailLayout.setEnabled(true);
        } else {
            emailLayout.setVisibility(View.GONE);
            mailLayout.setEnabled(false);
            final ImageView imgMail = (ImageView) findViewById(R.id.img_mail);
            imgMail.setImageResource(R.drawable.ic_desable_mail);
            mailText.setTextColor(Color.parseColor(ThemeColors.accentColorBrown[0]));
        }
        emails.close();

    }

    /*************
     * Get all the distinct numbers of the contact with this lookup key
     *************/
    private ArrayList<String> loadPhoneNumbers(String key) {

        // Rows come sorted by display name, and duplicates are dropped by exact string. So
        // "555-0100" and "5550100" both stay here; onCreate collapses them after normalising.
        ArrayList<String> allNumbers = new ArrayList<>();

        ContentResolver contentResolver = this.getContentResolver();
        final Cursor cursor = contentResolver.query(CommonDataKinds.Phone.CONTENT_URI, null,
                CommonDataKinds.Phone.LOOKUP_KEY + "=?",
                new String[]{key}, CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        while (cursor.moveToNext()) {
            Boolean isContained = allNumbers.contains(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
            if (!isContained) {
                allNumbers.add(cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
            }

        }
        cursor.close();
        return allNumbers;
    }

    /**
     * Finds the WhatsApp raw contacts whose primary display name equals the name, then reads DATA3
     * of their WhatsApp profile rows. The list is cleared first, so a second call rebuilds it.
     */
    public void loadWhatsappStatuses(String displayName) {

        whatsappStatuses.clear();
        Uri rawContactUri = RawContacts.CONTENT_URI;

        ContentResolver contentResolver = this.getContentResolver();


        Cursor rawContactCursor = contentResolver.query(
                rawContactUri,
                new String[]{RawContacts._ID},
                RawContacts.ACCOUNT_TYPE + "= ?" + " AND " + RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
                new String[]{"com.whatsapp", displayName},
                null);


        while (rawContactCursor.moveToNext()) {
            String contactId = rawContactCursor.getString(rawContactCursor.getColumnIndex(RawContacts._ID));

            Cursor whatsapp_data_cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.DATA3},
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ? ",
                    new String[]{"vnd.android.cursor.item/vnd.com.whatsapp.profile", contactId}, null);
            while (whatsapp_data_cursor.moveToNext()) {
                String status = whatsapp_data_cursor.getString(0);
                if (!TextUtils.isEmpty(status)) {
                    // Only texts starting with "Message " become entries, and every "Message " in
                    // them is removed: "Message +15550100" gives "+15550100". Any other non-empty
                    // text still shows the detail row.
                    if (status.startsWith("Message ")) {
                        whatsappStatuses.add(status.replace("Message ", ""));
                    }
                    whatsappNumberText.setText(Html.fromHtml(TextUtils.join("<br>", whatsappStatuses.toArray())));
                    whatsappDetailLayout.setVisibility(View.VISIBLE);
                    Log.e("whatsapp", String.format("%s - %s", displayName, status));
                }
            }
            whatsapp_data_cursor.close();
        }
        rawContactCursor.close();

        // With no entries, the WhatsApp button is disabled, gets the dimmed icon, and its label
        // changes colour.
        if (whatsappStatuses.size() == 0) {
            whatsappLayout.setEnabled(false);
            final ImageView imgWapp = (ImageView) findViewById(R.id.img_wapp);
            imgWapp.setImageResource(R.drawable.ic_des_wapp);
            whatsappText.setTextColor(Color.parseColor(ThemeColors.accentColorBrown[0]));
        }
    }

    /**
     * When the app is installed, an smsto intent aimed at its package opens a chat with the
     * number. Otherwise a toast shows and the store listing opens.
     */
    private void openWhatsappChat(String number) {
        if (isWhatsappInstalled()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.setPackage("com.whatsapp");
            intent.putExtra("sms_body", "The text goes here");
            intent.putExtra("chat", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
            Toast.makeText(this, "WhatsApp not Installed",
                    Toast.LENGTH_SHORT).show();
            startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is what makes
     * this return false.
     */
    private boolean isWhatsappInstalled() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /********************
     * Asking for If GPS is On
     *******************/
    public void showGpsDialog() {
        // Shown when either the GPS or the network location provider is off.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

// Setting Dialog Title
        alertDialog.setTitle("GPS Not Enabled");
// Setting Dialog Message
        alertDialog.setMessage("Do you wants to turn On GPS");

        // On pressing Yes, open the location settings
        alertDialog.setPositiveButton("Yes", new LocationSettingsListener());

// on pressing cancel button
        alertDialog.setNegativeButton("No", new CancelClickListener());

// Showing Alert Message
        alertDialog.show();
    }

    /**
     * Every callback is empty, so the updates that are requested never change the shared position.
     */
    static class EmptyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Cancelling closes the dialog and nothing else happens.
     */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Opens the system location settings; this screen stays open underneath.
     */
    class LocationSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ContactFullInfo.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Passes every menu item straight to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
