/*
 * Shows the details of one or more call-log entries for a single number and offers actions on that
 * number: calling through either SIM slot, messaging, sharing, copying, favouriting, blocking and
 * sharing the current location. When call-log access is granted, onCreate reads the call ids and
 * contact extras from the launching intent and queries the call log for those ids. It then fills
 * the views with time, type and duration lines, looks up the contact photo, star state and block
 * state, themes the views, and decides from the dual-SIM state whether to show a second call
 * button. The click listeners set in onCreate all point at onClick, which branches on view id, and
 * the action-sheet dialogs call back into onBlockOptionClick, onFavouriteOptionClick and
 * onSimOptionClick. Fields carry state between these steps: blockedId links a found or inserted
 * block row to the unblock action, callSim1Button's visibility tells onClick which slot to dial,
 * and simNames feeds the SIM menu.
 */
package com.welravia.galleryvault.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.welravia.galleryvault.helper.ContactRecord;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvault.utils.ViewFinder;
import com.welravia.galleryvaultnew.R;

import jp.wasabeef.blurry.Blurry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own OnClickListener, so one onClick method handles every tappable view and
 * tells them apart by view id.
 */
public class RecentFullInfo
        extends AppCompatActivity
        implements View.OnClickListener {
    ImageView backButton;
    ImageView callButton;
    ImageView callSim1Button;
    ImageView contactImage;
    ImageView favIcon;
    ImageView messageButton;

    RelativeLayout addToLayout;
    RelativeLayout backLayout;
    RelativeLayout blockLayout;
    RelativeLayout callLayout;
    RelativeLayout createLayout;
    RelativeLayout favLayout;
    RelativeLayout helperLayout;
    RelativeLayout mainLayout;
    RelativeLayout msgLayout;
    RelativeLayout rootLayout;
    RelativeLayout shareContactLayout;
    RelativeLayout shareLocLayout;
    RelativeLayout whatsappLayout;

    TextView addToFavText;
    TextView addToText;
    TextView allContactsText;
    TextView blockText;
    TextView callText;
    TextView copyText;
    TextView createText;
    TextView dayText;
    TextView ioText;
    TextView msgText;
    TextView nameText;
    TextView numberText;
    TextView secText;
    TextView shareLocText;
    TextView shareText;
    TextView smsText;
    TextView timeText;
    TextView typeText;
    TextView whatsappText;


    /**
     * Row id of this number in the tblblock table. isBlocked or onBlockOptionClick sets it, and
     * the unblock branch of onClick deletes by it.
     */
    String blockedId;
    boolean dualSim;
    /**
     * Divider views that applyTheme paints with the divider color; the arrays passed to it list 10
     * before 9 and 11 before 8, which has no effect because every divider gets the same color.
     */
    View settingView,
            settingView1,
            settingView2,
            settingView3,
            settingView4,
            settingView5,
            settingView6,
            settingView7,
            settingView8,
            settingView9,
            settingView10,
            settingView11;
    /**
     * Carrier-labelled SIM names shown in the SIM menu, filled from the active subscriptions in
     * onCreate or with plain defaults.
     */
    final String[] simNames;
    boolean sim1Ready;
    boolean sim2Ready;
    final String[] callLogProjection;
    /**
     * Call-log rows for the ids in the "id" extra, in the query's newest-first order.
     */
    final ArrayList<ContactRecord> callRecords;
    /**
     * Whole calendar days from the call's date to today, as counted by daysBetween; 0 and 1 pick
     * the "Today" and "Yesterday" labels.
     */
    long callDays;
    Long callTime;
    ArrayList timeList;
    ArrayList callDuration;
    NetworkHelper simInfo;
    String callType;
    /**
     * Holds the status of the last record the onCreate loop visits; because the query sorts by
     * date descending, that is the oldest call. showFavouriteDialog puts it in its option text.
     */
    String callStatus;
    /**
     * Loop counter shared by the call-record loop and the subscription loop in onCreate; each loop
     * resets it to 0 first.
     */
    int index;
    String imei2;
    Intent intent;
    ParseException parseError;
    Date d1;
    String dayLabel;
    /**
     * Holds today's date as a "dd-MM-yyyy" string while onCreate computes callDays, and is later
     * overwritten with the value from getImei1.
     */
    String imei1;
    /**
     * Names gathered by loadWhatsAppStatus; it is cleared on each call, and an empty list disables
     * the chat action.
     */
    final List<String> whatsappNames;
    // The one GPS listener of share location: a later tap replaces its request, and onDestroy
    // removes it.
    final LocationListener locationListener = new NoOpLocationListener();

    /**
     * callLogProjection holds the call log columns onCreate queries, and its order must match the
     * positional reads there. simNames always has exactly two slots, one per SIM entry in the call
     * menu.
     */
    public RecentFullInfo() {
        callStatus = null;
        simNames = new String[2];
        String[] arrayOfString = new String[9];
        arrayOfString[0] = "_id";
        arrayOfString[1] = "number";
        arrayOfString[2] = "date";
        arrayOfString[3] = "duration";
        arrayOfString[4] = "type";
        arrayOfString[5] = "name";
        arrayOfString[6] = "numbertype";
        arrayOfString[7] = "numberlabel";
        arrayOfString[8] = "photo_id";
        callLogProjection = arrayOfString;
        // Both lists start empty; onCreate and loadWhatsAppStatus append to them.
        whatsappNames = new ArrayList();
        callRecords = new ArrayList();
    }

    /**
     * Counts day boundaries rather than 24-hour spans: both dates are cut to midnight and the
     * earlier one is stepped one day at a time. From 10 May 22:00 to 12 May 01:00 gives midnights
     * 10 and 12 May, two steps, so 2. If from is on or after to's day, the loop never runs and the
     * result is 0.
     */
    public static long daysBetween(Date from, Date to) {
        Calendar calendar1 = startOfDay(from);
        Calendar calendar2 = startOfDay(to);
        long l;
        for (l = 0L;
             calendar1.before(calendar2);
             l += 1L) {
            // Calendar.add moves by a calendar day, so days with a daylight-saving change still
            // count as one step.
            calendar1.add(Calendar.DATE, 1);
        }
        return l;
    }

    /**
     * Turns a drawable resource into a bitmap and tints it with the first theme icon color, so
     * icons follow the theme whatever their own colors are.
     */
    private Bitmap getTintedIcon(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        return BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(drawable), Color.parseColor(ThemeColors.iconColors[0]));
    }

    /**
     * Reads a string from the "pref" preferences file, with "0" when the key is missing.
     */
    private String getPref(String key) {
        return getSharedPreferences("pref", 0).getString(key, "0");
    }

    /**
     * Looks the number up through PhoneLookup and reports whether any matching contact has starred
     * == 1. It returns true at the first such row and false on an empty cursor, when no row is
     * starred, or when any exception is thrown, since the catch only logs.
     */
    public static boolean isStarred(Context context, String number) {
        try {
            String[] projection = new String[1];
            projection[0] = "starred";
            Cursor cursor =
                    context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), projection, null, null, null);
            // moveToFirst returns false on an empty cursor, which skips the loop and falls through
            // to close and return false.
            if (cursor.moveToFirst())
                for (; ; ) {
                    if (cursor.isAfterLast()) {
                        break;
                    }
                    int i = cursor.getInt(cursor.getColumnIndex("starred"));
                    if (i == 1) {
                        // Column 0 is "starred", the only column in the projection, so this prints
                        // the value that was just tested.
                        System.out.println("OUTPUT: " + cursor.getInt(0));
                        cursor.close();
                        return true;
                    }
                    cursor.moveToNext();
                }
            cursor.close();
        } catch (Exception e) {
            Log.i("err", "" + e);
        }
        return false;
    }

    /**
     * Works in two steps: a PhoneLookup query by number gives the contact's lookup key, and a
     * Phone query on that key gives its photo URIs. It returns null when the number matches no
     * contact, when no photo URI can be resolved, or when the image can't be opened. Any other
     * exception is logged and also ends in null.
     */
    private Bitmap loadContactPhoto(String number) {
        try {
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor lookupCursor =
                    getContentResolver().query(lookupUri, new String[]{"display_name", "lookup"}, null, null, null);
            String lookupKey;
            // Only the first matching contact's lookup key is used, even if several contacts share
            // the number.
            if (lookupCursor.moveToFirst()) {
                lookupCursor.moveToFirst();
                lookupKey = lookupCursor.getString(lookupCursor.getColumnIndex("lookup"));
            } else {
                lookupKey = "";
            }
            lookupCursor.close();
            // An empty key means no contact matched, so the second query is skipped.
            if (lookupKey.equals("")) {
                return null;
            }
            Cursor photoCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"photo_uri", "photo_thumb_uri"}, "lookup=?", new String[]{lookupKey}, null);
            String photoUri = null;
            String thumbUri = null;
            // Every phone row of the contact is read and the last one wins; rows of one contact
            // normally carry the same photo.
            while (photoCursor.moveToNext()) {
                photoUri = photoCursor.getString(photoCursor.getColumnIndex("photo_uri"));
                thumbUri = photoCursor.getString(photoCursor.getColumnIndex("photo_thumb_uri"));
            }
            // The full-size photo is preferred, and the thumbnail is used only when no full-size
            // URI is stored.
            if (photoUri == null) {
                photoUri = thumbUri;
            }
            photoCursor.close();
            // When both columns were null, photoUri is still null here, and the resulting
            // exception is caught by the outer catch, which returns null.
            if (photoUri.equalsIgnoreCase("null")) {
                return null;
            }
            try {
                // Decodes the full image through the content resolver, so a large photo becomes a
                // full-size bitmap before makeCircular runs.
                return MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(photoUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            Log.i("", "" + e);
        }
        return null;
    }

    // draws the bitmap into a circle on a slightly larger transparent canvas
    private Bitmap makeCircular(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int halfOfH = h / 2;
        int halfOfW = w / 2;
        int radius = Math.min(halfOfH, halfOfW);
        Bitmap outputBitmap = Bitmap.createBitmap(w + 14, h + 13, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        float centerX = halfOfW + 4;
        float centerY = halfOfH + 4;
        canvas.drawCircle(centerX, centerY, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the filled circle already has alpha, which
        // is what clips the image to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 4.0F, 4.0F, paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        // The outline stroke uses color 0, which is fully transparent, so the second drawCircle
        // adds no visible ring.
        paint.setColor(0);
        paint.setStrokeWidth(1.0F);
        canvas.drawCircle(centerX, centerY, radius, paint);
        return outputBitmap;
    }

    /**
     * Returns a new Calendar in the default time zone set to local midnight of the given date;
     * daysBetween relies on this so that the time of day doesn't change the count.
     */
    public static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Shown by the share-location branch when the gps or network provider is off. "Yes" opens the
     * system location settings, and "No" only cancels the dialog.
     */
    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS Not Enabled");
        builder.setMessage("Do you wants to turn On GPS");
        builder.setPositiveButton("Yes", new OpenLocationSettingsListener());
        builder.setNegativeButton("No", new CancelClickListener());
        builder.show();
    }

    /**
     * Applies the current theme colors: the fixed detail texts and backgrounds come from the first
     * theme entries, every view in separators gets the divider color, and every view in textViews
     * gets the accent text color. The three header icons are re-tinted through getTintedIcon.
     */
    private void applyTheme(View[] separators, TextView[] textViews) {
        this.nameText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.typeText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.dayText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.timeText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.ioText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.secText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.mainLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        this.rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        // Color 0 makes the helper layout's background fully transparent.
        this.helperLayout.setBackgroundColor(0);
        for (View view : separators) {
            view.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        }
        // The drawable array and the ImageView array are parallel: the icon at index i is applied
        // to the view at index i, so both must keep the same order and length.
        int[] arrayOfInt = new int[3];
        arrayOfInt[0] = R.drawable.backfinish;
        arrayOfInt[1] = R.drawable.callc;
        arrayOfInt[2] = R.drawable.msgc;
        ImageView[] arrayOfImageView = new ImageView[3];
        arrayOfImageView[0] = this.backButton;
        arrayOfImageView[1] = this.callButton;
        arrayOfImageView[2] = this.messageButton;
        for (int i = 0; i < 3; i++) {
            arrayOfImageView[i].setImageBitmap(getTintedIcon(arrayOfInt[i]));
        }
        for (TextView textView : textViews) {
            textView.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the com.whatsapp package isn't installed,
     * and that case is reported as false.
     */
    private boolean isWhatsAppInstalled() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Blurs the window's root view, then shows a one-item action sheet whose item is the call
     * status and the number joined by three spaces, for example "Missed   5551234". The item
     * handler stars the contact, and OverlayDismissListener removes the blur when the sheet
     * closes.
     */
    private void showFavouriteDialog() {
        String[] options = {callStatus + "   " + intent.getStringExtra("num")};
        Blurry.Composer blurComposer = Blurry.with(this);
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
        ActionSheetDialog dialog = new ActionSheetDialog(this, options, mainLayout);
        dialog.title("Add to Favourites");
        dialog.isTitleShow(true);
        dialog.show();
        // The lambda passes the same options array and dialog on to onFavouriteOptionClick, so the
        // handler can read the tapped item's text and dismiss the sheet.
        dialog.setOnOperItemClickL((parent, view, position, id) -> onFavouriteOptionClick(options, dialog, parent, view, position, id));
        dialog.setOnDismissListener(new OverlayDismissListener());
    }

    /**
     * Uses the same blur-and-action-sheet pattern as the favourites dialog, with one red "Block
     * Contact" item and the block-list note as its title. The number is captured for the item
     * handler, and BlurDismissListener removes the blur when the sheet closes.
     */
    private void showBlockDialog(String number) {
        String[] options = {"Block Contact"};
        Blurry.Composer blurComposer = Blurry.with(this);
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());
        ActionSheetDialog dialog = new ActionSheetDialog(this, options, mainLayout);
        // Only the item text is colored red; the title keeps the sheet's default style.
        dialog.itemTextColor(Color.parseColor("#ff0000"));
        dialog.title("You will not receive phone calls from people on the block list.");
        dialog.itemHeight(60.0F);
        dialog.isTitleShow(true);
        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onBlockOptionClick(options, number, dialog, parent, view, position, id));
        dialog.setOnDismissListener(new BlurDismissListener());
    }

    /**
     * names points at the simNames array itself, so the default names written here stay for later
     * calls and for any carrier names that onCreate fills in.
     */
    private void showSimMenu(String number) {
        String[] names = simNames;
        if (names[0] == null) {
            names[0] = "SIM 1";
            names[1] = "SIM 2";
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this, simNames, mainLayout);
        dialog.isTitleShow(false);
        dialog.show();
        // The tapped row's position, 0 or 1, becomes the slot passed to placeCall, so the menu
        // order must match the slot order.
        dialog.setOnOperItemClickL((parent, view, position, id) -> onSimOptionClick(number, dialog, parent, view, position, id));
    }

    /**
     * Opens a chat with the number when the com.whatsapp package is present. Otherwise it shows a
     * toast and opens that package's page through a market: URI.
     */
    private void openWhatsApp(String number) {
        if (isWhatsAppInstalled()) {
            // A SENDTO intent with an smsto: URI, restricted to that package, asks that app
            // instead of the default SMS app to open a conversation with the number.
            Intent chatIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
            chatIntent.setPackage("com.whatsapp");
            chatIntent.putExtra("sms_body", "The text goes here");
            chatIntent.putExtra("chat", true);
            startActivity(chatIntent);
            return;
        }
        // Starting this intent needs an app that handles market: URIs.
        Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp"));
        Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        startActivity(marketIntent);
    }

    /**
     * Scans every row of tblblock and compares each stored number with PhoneNumberUtils.compare,
     * which tolerates formatting differences. On the first match it records the row id in
     * blockedId and returns TRUE; when there is no match, or the cursor is null or empty, it
     * returns FALSE and leaves blockedId unchanged.
     */
    private Boolean isBlocked(String number) {
        CallScreenDatabase database = new CallScreenDatabase(getApplicationContext());
        database.open();
        Cursor localCursor = database.queryAll("tblblock");
        if (localCursor != null && localCursor.getCount() > 0) {
            while (localCursor.moveToNext()) {
                String id = localCursor.getString(localCursor.getColumnIndex("id"));
                if (PhoneNumberUtils.compare(localCursor.getString(localCursor.getColumnIndex("number")), number)) {
                    // Setting blockedId here lets the unblock branch of onClick delete this exact
                    // row later.
                    blockedId = id;
                    localCursor.close();
                    database.close();
                    return Boolean.TRUE;
                }
            }
        }
        if (localCursor != null) {
            localCursor.close();
        }
        database.close();
        return Boolean.FALSE;
    }

    /**
     * Returns the contacts _id of the last PhoneLookup row that matches the number, or "0" when
     * nothing matches or the cursor is null. The block row stores this value, and the favourites
     * update uses it to select a contact.
     */
    private String lookupContactName(String number) {
        Cursor localCursor = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{"display_name", "_id"}, null, null, null);
        String contactId = null;
        if (localCursor != null) {
            while (localCursor.moveToNext()) {
                contactId = localCursor.getString(localCursor.getColumnIndexOrThrow("_id"));
            }
            localCursor.close();
        }
        // "0" acts as the stored value for "no contact"; an update with _id = 0 matches no row in
        // the contacts table.
        return contactId == null ? "0" : contactId;
    }

    /**
     * Builds a CALL intent for the encoded number with the slot index as an extra. Without
     * CALL_PHONE it only requests the permission and returns, so the user has to tap again once it
     * is granted.
     */
    private void placeCall(int slot, String number) {
        Intent callIntent = new Intent("android.intent.action.CALL");
        // The slot extra is a hint read by phone apps that honor it; 0 is the first SIM and 1 the
        // second, as onClick and the SIM menu pass them.
        callIntent.putExtra("com.android.phone.extra.slot", slot);
        callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Inserts a tblblock row with the contact id and number, then reads back the row's id so that
     * the unblock action can delete it. It finishes by switching the label, which turns the next
     * tap on the block layout into an unblock.
     */
    void onBlockOptionClick(String[] options, String number, ActionSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        if (options[position].equalsIgnoreCase("You will not receive phone calls from people on the block list.")) {
            return;
        }
        ContentValues values = new ContentValues();
        // lookupContactName returns "0" for a number with no contact, so unknown callers are
        // stored with contact_id "0".
        values.put("contact_id", lookupContactName(number));
        values.put("number", number);
        CallScreenDatabase database = new CallScreenDatabase(getApplicationContext());
        database.open();
        database.insertRow("tblblock", values);
        // If the number already has several rows, moveToFirst takes the first one the query
        // returns as blockedId.
        Cursor localCursor = database.queryWithArgs("tblblock", "number=?", new String[]{number});
        // The null check runs after getCount, so a null cursor throws at getCount before the check
        // is reached.
        if ((localCursor.getCount() != 0) && (localCursor != null)) {
            localCursor.moveToFirst();
            this.blockedId = localCursor.getString(localCursor.getColumnIndex("id"));
        }
        localCursor.close();
        database.close();
        Toast.makeText(getApplicationContext(), "Number blocked", Toast.LENGTH_SHORT).show();
        // onClick compares this label with "Block this Caller" to choose between blocking and
        // unblocking, so the two strings have to stay in step.
        this.blockText.setText("Unblock this Caller");
        dialog.dismiss();
    }

    /**
     * The row position doubles as the SIM slot; the sheet is dismissed after the call intent is
     * sent.
     */
    void onSimOptionClick(String number, ActionSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        placeCall(position, number);
        dialog.dismiss();
    }

    /**
     * The tapped option's text is compared with the dialog title "Add to Favourites"; every other
     * text, which covers the status-and-number item, stars the contact.
     */
    void onFavouriteOptionClick(String[] options, ActionSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        if (!options[position].equalsIgnoreCase("Add to Favourites")) {
            ContentValues values = new ContentValues();
            // The contact is looked up again from the "num" extra, which still has any dashes and
            // spaces, rather than from the cleaned number shown in numberText.
            String[] selectionArgs = {lookupContactName(intent.getStringExtra("num"))};
            values.put("starred", Integer.valueOf(1));
            // This updates the contact behind this number, the one isStarred reads back, and not
            // other contacts of the same name. Afterwards the screen is closed.
            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id= ?", selectionArgs);
            dialog.dismiss();
            onBackPressed();
        }
    }

    /**
     * Finds the com.whatsapp raw contacts whose display name equals the given name, then reads the
     * data3 field of each one's profile data rows. Entries starting with "Message " are stored
     * without that prefix. If no entry qualifies, the chat layout is disabled and its icon and
     * label switch to the inactive look; nothing here enables it again.
     */
    public void loadWhatsAppStatus(String displayName) {
        // Clearing first keeps repeated calls from adding the same entries twice.
        whatsappNames.clear();
        // Matching is on the exact display name rather than the number, so a contact with a
        // different name in that account is not found.
        Cursor localCursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, "account_type= ? AND display_name = ?", new String[]{"com.whatsapp", displayName}, null);
        for (; ; ) {
            if (!localCursor.moveToNext()) {
                break;
            }
            String rawContactId = localCursor.getString(localCursor.getColumnIndex("_id"));
            // One data query runs per raw contact, and each data cursor is closed before the next
            // raw contact is read.
            Cursor dataCursor = getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI, new String[]{"data3"}, "mimetype = ? AND raw_contact_id = ? ", new String[]{"vnd.android.cursor.item/vnd.com.whatsapp.profile", rawContactId}, null);
            while (dataCursor.moveToNext()) {
                String entry = dataCursor.getString(0);
                if (!TextUtils.isEmpty(entry)) {
                    // Non-empty entries that lack the prefix are still logged but don't count
                    // toward enabling the chat action.
                    if (entry.startsWith("Message ")) {
                        whatsappNames.add(entry.replace("Message ", ""));
                    }
                    Log.e("whatsapp", String.format("%s - %s", displayName, entry));
                }
            }
            dataCursor.close();
        }
        localCursor.close();
        // When onCreate calls this without call-log permission, nameText still holds the layout's
        // initial text, and the lookup uses that.
        if (whatsappNames.size() == 0) {
            this.whatsappLayout.setEnabled(false);
            ((ImageView) findViewById(R.id.img_wapp)).setImageResource(R.drawable.ic_des_wapp);
            this.whatsappText.setTextColor(Color.parseColor(ThemeColors.accentColorBrown[0]));
        }
    }

    /**
     * Stops the GPS updates that the share-location branch may have requested, so the listener
     * doesn't outlive the activity.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService("location")).removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * Finishes and plays the slide-back animation; onFavouriteOptionClick also uses this to close
     * the screen after starring.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Dispatches on the clicked view's id. Call, message, share, copy, add or create contact,
     * WhatsApp, block and location actions each start an intent, change local data or show a
     * dialog, and the numeric actions read the number from numberText.
     */
    @Override
    public void onClick(View view) {
        // In dual-SIM mode the main call icon carries the second SIM's image, so a visible
        // callSim1Button means this button dials slot 1; otherwise it dials slot 0.
        if (view.getId() == R.id.callc) {
            if (callSim1Button.getVisibility() == View.VISIBLE) {
                if (NetworkHelper.getInstance(getApplicationContext()).isSim2Ready()) {
                    placeCall(1, numberText.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            } else if (NetworkHelper.getInstance(getApplicationContext()).isSim1Ready()) {
                placeCall(0, numberText.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.img_call_sim1) {
            // This branch checks CALL_PHONE itself before checking the SIM; placeCall would check
            // it again.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
            } else if (NetworkHelper.getInstance(getApplicationContext()).isSim1Ready()) {
                placeCall(0, numberText.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.addtofav) {
            showFavouriteDialog();
        } else if (view.getId() == R.id.sndmsg) {
            // An sms: URI with a VIEW action opens the default messaging app for the number; msgc
            // and lyout_msg start the same intent.
            startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", numberText.getText().toString(), null)));
        } else if (view.getId() == R.id.sharecon) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            // The shared text is the "name" and "num" extras on two lines, taken as passed in
            // rather than from the cleaned numberText.
            shareIntent.putExtra("android.intent.extra.TEXT", intent.getStringExtra("name") + "\n" + intent.getStringExtra("num"));
            startActivity(Intent.createChooser(shareIntent, "iCallScreen pro"));
        } else if (view.getId() == R.id.lyout_rec_back) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (view.getId() == R.id.lout_addto) {
            // INSERT_OR_EDIT with the person item type lets the user pick an existing contact or
            // create one, prefilled with the number through the "phone" extra.
            Intent editIntent = new Intent("android.intent.action.INSERT_OR_EDIT");
            editIntent.putExtra("phone", intent.getStringExtra("num"));
            editIntent.setType("vnd.android.cursor.item/person");
            startActivity(editIntent);
        } else if (view.getId() == R.id.lout_create) {
            // INSERT on the contacts URI goes directly to a new-contact form with the number
            // prefilled.
            Intent insertIntent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
            insertIntent.putExtra("phone", intent.getStringExtra("num"));
            startActivity(insertIntent);
        } else if (view.getId() == R.id.msgc) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", numberText.getText().toString(), null)));
        } else if (view.getId() == R.id.copy) {
            ((ClipboardManager) getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText("copy", intent.getStringExtra("num").replace(" ", "")));
            // The copied text is the raw "num" extra with spaces removed; unlike numberText,
            // dashes are kept.
            Toast.makeText(getApplicationContext(), "Number copied", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.lyout_callc) {
            // Unlike the callc icon, this layout opens the SIM menu in dual-SIM mode, and the user
            // picks the slot there.
            if (callSim1Button.getVisibility() == View.VISIBLE) {
                if (NetworkHelper.getInstance(getApplicationContext()).isSim2Ready()) {
                    showSimMenu(numberText.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            } else if (NetworkHelper.getInstance(getApplicationContext()).isSim1Ready()) {
                placeCall(0, numberText.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.lyout_msg) {
            // The try catches any exception thrown by startActivity, for example when no app
            // handles the sms: URI, and shows a toast instead.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", numberText.getText().toString(), null)));
            } catch (Exception e) {
                Toast.makeText(this, "Unable to send sms try again later!", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.lyout_wapp) {
            openWhatsApp(numberText.getText().toString());
        } else if (view.getId() == R.id.lyout_block) {
            // The label decides the direction: "Block this Caller" opens the block dialog; any
            // other text deletes the row named by blockedId.
            if (blockText.getText().toString().equalsIgnoreCase("Block this Caller")) {
                showBlockDialog(intent.getStringExtra("num").trim());
                return;
            }
            CallScreenDatabase database = new CallScreenDatabase(getApplicationContext());
            database.open();
            // The where clause is built from blockedId; if neither isBlocked nor
            // onBlockOptionClick has set it, the clause reads "id = null".
            Boolean removed = database.deleteRowsIfAny("tblblock", "id = " + blockedId, null);
            database.close();
            // The label returns to "Block this Caller" only when the database helper reports a
            // removal; otherwise the label stays and a failure toast is shown.
            if (removed) {
                Toast.makeText(getApplicationContext(), "Removed from blocklist", Toast.LENGTH_SHORT).show();
                blockText.setText("Block this Caller");
                return;
            }
            Toast.makeText(getApplicationContext(), "Remove failed!", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.lout_share_loc) {
            // Without fine-location permission this only requests it; the user has to tap again
            // after granting.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                return;
            }
            LocationManager locationManager = (LocationManager) getSystemService("location");
            Boolean gpsEnabled = locationManager.isProviderEnabled("gps");
            Boolean networkEnabled = locationManager.isProviderEnabled("network");
            // Both the gps and the network provider must be enabled; if either is off, the GPS
            // settings dialog is shown.
            if (gpsEnabled && networkEnabled) {
                // Requests GPS updates at most every 2000 ms or 10 m through the shared listener.
                // Nothing is done with the updates; the request keeps GPS active, and onDestroy
                // removes it.
                locationManager.requestLocationUpdates("gps", 2000L, 10.0F, locationListener);
                try {
                    // The passive provider returns the last fix any app obtained, which may be
                    // stale. When there is none, the getLatitude call throws and the catch shows
                    // the toast.
                    Location lastKnownLocation = locationManager.getLastKnownLocation("passive");
                    // The shared text is a maps query built from latitude and longitude, separated
                    // by a comma.
                    String mapLink = "http://maps.google.com/?q=" + lastKnownLocation.getLatitude() + ","
                            + lastKnownLocation.getLongitude();
                    Intent locationIntent = new Intent("android.intent.action.SEND");
                    locationIntent.setType("text/plain");
                    locationIntent.putExtra("android.intent.extra.SUBJECT", "Here is my location");
                    locationIntent.putExtra("android.intent.extra.TEXT", mapLink);
                    startActivity(Intent.createChooser(locationIntent, "Share via"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to send location try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            showGpsDialog();
        }
    }

    /**
     * Order matters here: views are bound, the intent is stored and the call-log permission is
     * checked. With permission, it loads records, labels the day, fills time, type and duration
     * lines, sets the number, block state and photo, and attaches listeners. Then either the early
     * themed branch or the final section themes the views and sets up the call buttons from the
     * SIM state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_full_info);
        // Status-bar coloring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary1));
        }
        // Configures a round 60x60 letter avatar used when the contact has no photo.
        TextDrawable.IConfigBuilder avatarConfig = TextDrawable.builder().beginConfig();
        avatarConfig.width(60);
        avatarConfig.height(60);
        TextDrawable.IBuilder avatarBuilder = avatarConfig.endConfig().round();
        mainLayout = ((RelativeLayout) ViewFinder.find(getWindow().getDecorView(), R.id.lout_main));
        favLayout = (RelativeLayout) findViewById(R.id.lout_fav);
        shareContactLayout = (RelativeLayout) findViewById(R.id.lout_sharecon);
        createLayout = (RelativeLayout) findViewById(R.id.lout_create);
        addToLayout = (RelativeLayout) findViewById(R.id.lout_addto);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_recent_full_info);
        helperLayout = (RelativeLayout) findViewById(R.id.lyout_helper);
        callLayout = (RelativeLayout) findViewById(R.id.lyout_callc);
        msgLayout = (RelativeLayout) findViewById(R.id.lyout_msg);
        whatsappLayout = (RelativeLayout) findViewById(R.id.lyout_wapp);
        shareLocLayout = (RelativeLayout) findViewById(R.id.lout_share_loc);
        blockLayout = (RelativeLayout) findViewById(R.id.lyout_block);
        backLayout = (RelativeLayout) findViewById(R.id.lyout_rec_back);
        nameText = (TextView) findViewById(R.id.name);
        numberText = (TextView) findViewById(R.id.num);
        typeText = (TextView) findViewById(R.id.type);
        contactImage = (ImageView) findViewById(R.id.img);
        copyText = (TextView) findViewById(R.id.copy);
        blockText = (TextView) findViewById(R.id.block);
        allContactsText = (TextView) findViewById(R.id.allcon);
        createText = (TextView) findViewById(R.id.craete);
        addToText = (TextView) findViewById(R.id.addto);
        callText = (TextView) findViewById(R.id.txt_call);
        msgText = (TextView) findViewById(R.id.txt_msgc);
        whatsappText = (TextView) findViewById(R.id.txt_wapp);
        shareLocText = (TextView) findViewById(R.id.shareloc);
        favIcon = (ImageView) findViewById(R.id.isfav);
        backButton = (ImageView) findViewById(R.id.back);
        callSim1Button = (ImageView) findViewById(R.id.img_call_sim1);
        addToFavText = (TextView) findViewById(R.id.addtofav);
        smsText = (TextView) findViewById(R.id.sndmsg);
        shareText = (TextView) findViewById(R.id.sharecon);
        callButton = (ImageView) findViewById(R.id.callc);
        messageButton = (ImageView) findViewById(R.id.msgc);
        dayText = (TextView) findViewById(R.id.day);
        timeText = (TextView) findViewById(R.id.time);
        ioText = (TextView) findViewById(R.id.io);
        secText = (TextView) findViewById(R.id.sec);
        settingView = findViewById(R.id.view_setting);
        settingView1 = findViewById(R.id.view_setting1);
        settingView2 = findViewById(R.id.view_setting2);
        settingView3 = findViewById(R.id.view_setting3);
        settingView4 = findViewById(R.id.view_setting4);
        settingView5 = findViewById(R.id.view_setting5);
        settingView6 = findViewById(R.id.view_setting6);
        settingView7 = findViewById(R.id.view_setting7);
        settingView10 = findViewById(R.id.view_setting10);
        settingView9 = findViewById(R.id.view_setting9);
        settingView11 = findViewById(R.id.view_setting11);
        settingView8 = findViewById(R.id.view_setting8);
        // The launching intent's extras ("id", "num", "name", "day", "day1", "contact_type") drive
        // the whole screen, and onClick reads them later through this field.
        this.intent = getIntent();
        // Without READ_CALL_LOG it only requests the permission. The data block below is skipped,
        // no click listeners are attached, and execution drops to the final theming section.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CALL_LOG") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CALL_LOG"}, 1);
        } else {
            // The "id" extra is a comma-separated list of call-log ids. For "12, 15" the trimmed
            // ids are ["12", "15"] and the placeholders "?,?", which gives the selection "_id
            // in(?,?)" with the ids as bound arguments.
            String idExtra = this.intent.getStringExtra("id");
            String[] callIds = idExtra.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < callIds.length; i++) {
                callIds[i] = callIds[i].trim();
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            // The projection order defines the positional getString indexes below, so both must
            // change together.
            Cursor localCursor =
                    getContentResolver().query(CallLog.Calls.CONTENT_URI, this.callLogProjection, "_id in(" + placeholders + ")", callIds, "date DESC");
            if ((localCursor != null) && (localCursor.getCount() != 0)) {
                while (localCursor.moveToNext()) {
                    ArrayList<ContactRecord> localArrayList1 = this.callRecords;
                    String str2 = localCursor.getString(0);
                    String str3 = localCursor.getString(1);
                    String str4 = localCursor.getString(2);
                    String str5 = localCursor.getString(3);
                    String str6 = localCursor.getString(4);
                    String str7 = localCursor.getString(5);
                    String str8 = localCursor.getString(6);
                    String str9 = localCursor.getString(7);
                    String str10 = localCursor.getString(8);
                    localArrayList1.add(new ContactRecord(str2, str3, str4, str5, str6, str7, str8, str9, str10));
                }
            }
            if (localCursor != null) {
                localCursor.close();
            }
            // A starred contact shows the star icon and hides the add-to-favourites row.
            if (isStarred(getApplicationContext(), intent.getStringExtra("num"))) {
                favIcon.setVisibility(View.VISIBLE);
                favLayout.setVisibility(View.GONE);
            }
            dayLabel = intent.getStringExtra("day");
            Calendar localCalendar = Calendar.getInstance();
            // Today is formatted as "dd-MM-yyyy" and parsed back with the same format, so d1
            // becomes today's local midnight and matches the expected format of the "day" extra.
            imei1 = new SimpleDateFormat("dd-MM-yyyy").format(localCalendar.getTime());
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date fallbackDate = new Date();
            Date localDate = new Date();
            // stays false when a date can't be parsed; then the dual-SIM setup is skipped
            boolean datesParsed = true;
            try {
                this.d1 = format.parse(imei1);
                try {
                    Date callDate = format.parse(dayLabel);
                    // For a "day" extra two calendar days before today, callDays is 2, and the
                    // label comes from the "day1" extra.
                    callDays = daysBetween(callDate, d1);
                } catch (ParseException e) {
                    parseError = e;
                    e.printStackTrace();
                    // If "day" can't be parsed, the count runs from now to today's midnight, which
                    // is 0, so the label becomes "Today" and datesParsed is set to false.
                    callDays = daysBetween(localDate, d1);
                    datesParsed = false;
                }
            } catch (ParseException e) {
                d1 = fallbackDate;
                parseError = e;
                e.printStackTrace();
                callDays = daysBetween(localDate, d1);
                datesParsed = false;
            }
            // Only 0 and 1 are relabelled; every larger count shows the "day1" extra as given.
            if (callDays == 0L) {
                dayLabel = "Today";
            } else if (callDays == 1L) {
                dayLabel = "Yesterday";
            } else {
                dayLabel = intent.getStringExtra("day1");
            }
            dayText.setText(dayLabel);
            timeList = new ArrayList();
            ArrayList callTypes = new ArrayList();
            callDuration = new ArrayList();
            index = 0;
            // Builds three parallel lists, one entry per record, so that line i of the time, type
            // and duration views describes the same call.
            while (index < this.callRecords.size()) {
                // The value returned by getName is parsed as epoch milliseconds; a non-numeric
                // value throws NumberFormatException and ends onCreate.
                callTime = Long.parseLong(callRecords.get(index).getName());
                // "hh:mm a" gives a 12-hour time with AM/PM, for example 03:07 PM.
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                timeList.add("" + timeFormat.format(new Date(callTime)));
                callType = callRecords.get(index).getType();
                // Call type "1" is shown as Incoming, "2" as Outgoing, "3" as Missed Call, and any
                // other value as Unknown.
                if (callType.equals("1")) {
                    callTypes.add("Incoming");
                    callStatus = "Incoming";
                } else if (callType.equals("2")) {
                    callTypes.add("Outgoing");
                    callStatus = "Outgoing";
                } else if (callType.equals("3")) {
                    callTypes.add("Missed Call");
                    callStatus = "Missed";
                } else {
                    callTypes.add("Unknown");
                    callStatus = "Unknown";
                }
                // The value returned by getNumber is shown as the duration, with " seconds"
                // appended.
                callDuration.add(callRecords.get(index).getNumber() + " seconds");
                index += 1;
            }
            // The entries are joined with <br> and rendered through Html.fromHtml, so each call
            // appears on its own line in a single TextView.
            timeText.setText(Html.fromHtml(TextUtils.join("<br>", timeList.toArray())));
            ioText.setText(Html.fromHtml(TextUtils.join("<br>", callTypes.toArray())));
            secText.setText(Html.fromHtml(TextUtils.join("<br>", callDuration.toArray())));
            nameText.setText(intent.getStringExtra("name"));
            // An unknown caller can't be favourited or shared as a contact, so those rows are
            // hidden and the create and add-to-contact rows are shown.
            if (intent.getStringExtra("contact_type").equalsIgnoreCase("unknown")) {
                favLayout.setVisibility(View.GONE);
                shareContactLayout.setVisibility(View.GONE);
                createLayout.setVisibility(View.VISIBLE);
                addToLayout.setVisibility(View.VISIBLE);
            }
            if (intent.getStringExtra("num") != null) {
                // Dashes and spaces are removed before display, so the block check and the photo
                // lookup run on the cleaned number.
                String number = intent.getStringExtra("num").replace("-", "").replace(" ", "");
                numberText.setText(number);
                if (isBlocked(number).booleanValue()) {
                    blockText.setText("Unblock this Caller");
                }
            } else {
                // With no number, the placeholder text "No number" is what the photo lookup and
                // the numeric actions later read.
                numberText.setText("No number");
                blockText.setVisibility(View.VISIBLE);
            }
            // The photo lookup uses the cleaned number; without a photo the avatar shows the first
            // character of the "name" extra, so that extra must not be empty.
            Bitmap photo = loadContactPhoto(numberText.getText().toString());
            if (photo != null) {
                contactImage.setImageBitmap(makeCircular(photo));
            } else {
                contactImage.setImageDrawable(avatarBuilder.build(String.valueOf(intent.getStringExtra("name").charAt(0)),
                        Color.parseColor(ThemeColors.dividerColor[0])));
            }
            // The click listeners are attached only in this branch, where the call-log permission
            // was already granted.
            callButton.setOnClickListener(this);
            messageButton.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            smsText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
            copyText.setOnClickListener(this);
            whatsappLayout.setOnClickListener(this);
            msgLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);
            backLayout.setOnClickListener(this);
            callSim1Button.setOnClickListener(this);
            blockLayout.setOnClickListener(this);
            shareLocLayout.setOnClickListener(this);
            addToLayout.setOnClickListener(this);
            createLayout.setOnClickListener(this);
            // When a date failed to parse, the views are themed, SIM state is read and logged, and
            // callSim1Button is shown directly with the single-SIM call icon; the dual-SIM check
            // and SIM naming of the final section are not run.
            if (!datesParsed) {
                applyTheme(new View[]{settingView, settingView1, settingView2, settingView3, settingView4, settingView5, settingView6, settingView7, settingView10, settingView9, settingView11, settingView8}, new TextView[]{allContactsText, numberText, smsText, shareText, copyText, addToFavText, createText, addToText, msgText, whatsappText, callText, blockText, shareLocText});
                loadWhatsAppStatus(nameText.getText().toString());
                simInfo = NetworkHelper.getInstance(this);
                imei1 = simInfo.getImei1();
                imei2 = simInfo.getImei2();
                sim1Ready = simInfo.isSim1Ready();
                sim2Ready = simInfo.isSim2Ready();
                dualSim = simInfo.isDualSim();
                Log.i("isDualSIM", " IME1 : " + imei1 + "\n IME2 : " + imei2 + "\n IS DUAL SIM : " + dualSim
                        + "\n IS SIM1 READY : " + sim1Ready + "\n IS SIM2 READY : " + sim2Ready + "\n");
                callSim1Button.setVisibility(View.VISIBLE);
                callButton.setImageBitmap(getTintedIcon(R.drawable.callc));
                return;
            }
        }
        // This final section runs when the permission was missing or when both dates parsed; it
        // repeats the theming and WhatsApp check, then decides on the two-button layout.
        applyTheme(new View[]{settingView, settingView1, settingView2, settingView3, settingView4, settingView5, settingView6, settingView7, settingView10, settingView9, settingView11, settingView8}, new TextView[]{allContactsText, numberText, smsText, shareText, copyText, addToFavText, createText, addToText, msgText, whatsappText, callText, blockText, shareLocText});
        loadWhatsAppStatus(nameText.getText().toString());
        try {
            simInfo = NetworkHelper.getInstance(this);
            imei1 = simInfo.getImei1();
            imei2 = simInfo.getImei2();
            sim1Ready = simInfo.isSim1Ready();
            sim2Ready = simInfo.isSim2Ready();
            dualSim = simInfo.isDualSim();
            Log.i("isDualSIM", " IME1 : " + imei1 + "\n IME2 : " + imei2 + "\n IS DUAL SIM : " + dualSim
                    + "\n IS SIM1 READY : " + sim1Ready + "\n IS SIM2 READY : " + sim2Ready + "\n");
            // callSim1Button is shown only when the device reports dual SIM and the second SIM is
            // ready. The onClick handlers use this visibility to pick slot 1 or a SIM menu.
            if (!dualSim || !sim2Ready) {
                callSim1Button.setVisibility(View.GONE);
                callButton.setImageBitmap(getTintedIcon(R.drawable.callc));
                return;
            }
            // In dual-SIM mode the left button gets the SIM 1 icon and the main call button the
            // SIM 2 icon, matching the slots onClick dials.
            callSim1Button.setVisibility(View.VISIBLE);
            callSim1Button.setImageBitmap(getTintedIcon(R.drawable.ic_call_sim1));
            callButton.setImageBitmap(getTintedIcon(R.drawable.ic_call_sim2));
            try {
                // Active subscriptions give carrier names for the SIM menu, for example "SIM 1 "
                // followed by the carrier name. A third subscription would index past the two-slot
                // array, and the Exception catch then resets both names to the defaults.
                List<SubscriptionInfo> subscriptions = ((SubscriptionManager) getSystemService("telephony_subscription_service"))
                        .getActiveSubscriptionInfoList();
                if ((subscriptions != null) && (subscriptions.size() > 0)) {
                    index = 0;
                    while (index < subscriptions.size()) {
                        SubscriptionInfo info = subscriptions.get(index);
                        Log.i("carrierName", "" + info.getCarrierName().toString());
                        Log.i("mobileNo", "" + info.getNumber());
                        simNames[index] = "SIM " + (index + 1) + " " + info.getCarrierName().toString();
                        index += 1;
                    }
                }
            } catch (Exception e) {
                String[] names = simNames;
                names[0] = "SIM 1";
                names[1] = "SIM 2";
            } catch (NoClassDefFoundError e) {
                String[] names = simNames;
                names[0] = "SIM 1";
                names[1] = "SIM 2";
            } catch (NoSuchMethodError e) {
                String[] names = simNames;
                names[0] = "SIM 1";
                names[1] = "SIM 2";
            }
        } catch (Exception e) {
            callSim1Button.setVisibility(View.GONE);
            callButton.setImageBitmap(getTintedIcon(R.drawable.callc));
        }
    }

    /**
     * The toolbar home item logs the "recent_cntct" preference and closes the screen like the back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.i("recent_cntct", getPref("recent_cntct") + "");
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs Blurry.delete on the same root view that was passed to the composer's onto(...) before the
     * block dialog was shown.
     */
    class BlurDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Blurry.delete((ViewGroup) RecentFullInfo.this.getWindow().getDecorView().getRootView());
        }
    }

    /**
     * The "No" button of the GPS dialog only cancels the dialog and takes no other action.
     */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * The "Yes" button of the GPS dialog opens the system location-source settings so that the
     * user can turn on the providers.
     */
    class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RecentFullInfo.this.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    /**
     * The listener's callbacks do nothing, so location updates are received and dropped; it exists
     * so that GPS updates can be requested in onClick and removed in onDestroy.
     */
    static class NoOpLocationListener
            implements LocationListener {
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
     * Runs Blurry.delete on the same root view that was passed to the composer's onto(...) before the
     * favourites dialog was shown.
     */
    class OverlayDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Blurry.delete((ViewGroup) RecentFullInfo.this.getWindow().getDecorView().getRootView());
        }
    }
}
