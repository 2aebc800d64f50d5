/*
 * Shows the device's contacts in a searchable list with sticky headers, plus a row for the user's
 * own number, and starts calls from that list. Text typed in the search box reaches onTextChanged,
 * which runs the adapter's filter; the filter calls runQuery, which queries the phone data,
 * refills displayNames (the list the adapter shares) and returns the new cursor. Tapping a contact
 * opens ContactFullInfo, or, when the "directcall" setting is on, gathers the contact's numbers
 * and calls directly, through a SIM picker on dual-SIM devices or a dialog when there are several
 * numbers. Each dialog blurs the window root while it shows, and its dismiss handler removes the
 * blur. clickBusy blocks repeated taps while a call flow is open, and settings are read from the
 * "pref" SharedPreferences file.
 */
package com.welravia.galleryvault.dialer;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.welravia.galleryvault.activity.ContactFullInfo;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.helper.Alphabethelper;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ContactListAdapter;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvaultnew.R;

import jp.wasabeef.blurry.Blurry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the text watcher for the search box, the filter query provider for the contact adapter,
 * and the listener for the letter side bar, so all three feed the same cursor and list state.
 */
public class ContactListFragment extends Fragment implements TextWatcher, FilterQueryProvider, Alphabethelper.OnTouchingLetterChangedListener {

    StickyListHeadersListView contactList;
    EditText searchEdit;
    ImageView addImage;
    ImageView clearImage,myNameImage,searchIcon;
    RelativeLayout searchGradientLayout,contactToolbar,myNumberLayout,rootLayout,searchLayout,helperLayout;
    TextView cancelText,myNumberTitleText,myNumberText,myNameText,titleText,noContactsText;
    private ContactListAdapter cursorAdapter;
    /**
     * When true, runQuery orders filtered results by contact count and last contact time before
     * the name; initViews sets it to false.
     */
    private boolean sortByFrequency;
    private boolean starredFirst;
    /**
     * Controls the start of the search pattern: when false, runQuery puts a leading "*" on the
     * GLOB so a match can start anywhere in the name, not just at its first letter.
     */
    private boolean matchPrefixOnly;
    /**
     * Holds the cursor most recently returned by runQuery; refreshList and initViews pass it to
     * each new ContactListAdapter.
     */
    private Cursor cursor;
    /**
     * Column order matters: runQuery reads the display name as index 2, and the click listener
     * reads the lookup key as index 1 from the adapter's cursor.
     */
    final String[] projection = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
    };
    /**
     * Set by loadOwnNumber to the photo URI of the last contact row that matched the user's
     * number.
     */
    String photoUri;
    /**
     * Builds round 60x60 letter avatars; it is configured in initViews and must exist before any
     * dialog or profile row draws initials.
     */
    private TextDrawable.IBuilder avatarGenerator;
    Alphabethelper sideBar;
    /**
     * Raw numbers of the tapped contact from getPhoneNumbers, before spaces and dashes are
     * removed.
     */
    ArrayList<String> phoneNumbers = new ArrayList<String>();
    /**
     * Names shown in the SIM picker, one per slot; the picker position becomes the slot index
     * passed to callNumber, so entry 0 calls through slot 0.
     */
    final String[] simNames = new String[2];
    /**
     * Normalized, de-duplicated numbers of the tapped contact; its size picks between the
     * single-number call path and the multi-number dialog, and the dialog lists exactly this list.
     */
    final ArrayList<String> callNumbers = new ArrayList<String>();
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the fragment whose view was created last.
     */
    private static ContactListFragment instance;
    /**
     * The same list object goes to every ContactListAdapter this class builds; runQuery clears and
     * refills it in place instead of replacing it, in the same order as the cursor rows.
     */
    final List<String> displayNames = new ArrayList<String>();
    /**
     * True while a tap on a contact is being handled; taps that arrive while it is true are
     * ignored. Every branch that finishes or hands off to a dialog sets it back to false.
     */
    Boolean clickBusy =false;
    View rootView,settingView;

    /**
     * Places a call through the given SIM slot. If CALL_PHONE is not granted, it only requests the
     * permission (request code 1) and does not call, so the user has to tap again after granting.
     */
    private void callNumber(int slot, String number) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The slot index rides along as an intent extra under this key; position 0 of the SIM
        // picker arrives here as 0.
        callIntent.putExtra("com.android.phone.extra.slot", slot);
        callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));

        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        else
        {
            startActivity(callIntent);
        }
    }

    /**
     * Create circular bitmap.
     * @param bitmap Bitmap.
     * @return circular bitmap.
     */
    private Bitmap makeCircular(Bitmap bitmap) {
        // The output is 14 pixels wider and 13 taller than the input, and the circle and bitmap
        // are both shifted by 4. For a 100x80 bitmap: output 114x93, circle centre (54,44), radius
        // min(40,50)=40.
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        int r = Math.min(inHeight/2,inWidth/2);
        Bitmap output = Bitmap.createBitmap(inWidth+14, inHeight+13,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(inWidth/2+4, inHeight/2+4, r, paint);
        // SRC_IN keeps only the bitmap pixels that fall inside the circle just drawn, which crops
        // the photo to a disc; the mode is cleared afterwards so the outline pass draws normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 4, 4, paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(1.0f);

        canvas.drawCircle(inWidth/2+4, inHeight/2+4, r, paint);
        return output;
    }

    /**
     * Apply Theme colors in activity.
     */
    private void applyTheme()
    {
        // Every colour comes from entry 0 of the matching ThemeColors array, so changing the theme
        // means changing what sits at index 0.
        rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        contactToolbar.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        myNumberLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        searchLayout.setBackgroundColor(Color.parseColor(ThemeColors.searchBarColors[0]));
        // Also colours a view held in a static field of DilerHolderMain, so that field has to be
        // set before this fragment's views are created.
        DilerHolderMain.settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        settingView.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        helperLayout.setBackgroundColor(Color.TRANSPARENT);
        titleText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        myNumberTitleText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        myNameText.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        clearImage.setImageResource(R.drawable.ic_cancel_black_48dp);
        searchIcon.setImageResource(R.drawable.ic_search_black_48dp);
        searchEdit.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        searchEdit.setHintTextColor(Color.parseColor(ThemeColors.searchHintColors[0]));
        myNumberText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        cancelText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        // Turns the add icon into a bitmap and tints it with the icon colour, so it follows the
        // theme rather than the drawable's own colour.
        Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.add)),
                Color.parseColor(ThemeColors.iconColors[0]));
        addImage.setImageBitmap(bitmap);
    }

    /**
     * Show dialog to call multiple numbers.
     * @param name name text.
     * @param photo profile pic uri.
     */
    private void showCallDialog(String name, String photo) {

        // Cleared at once, because the dialog now takes over; further taps on the list are handled
        // while the dialog is open.
        clickBusy = false;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.actioncall_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ListView listView = (ListView) dialog.findViewById(R.id.list_phno);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        TextView nameText = (TextView) dialog.findViewById(R.id.name);
        nameText.setText(name);
        int dialerTheme = Integer.parseInt(getStringSetting("dialer_theme"));
        String rectcolor =ThemeColors.dividerColor[0];
        // The click listener turns a missing photo into the text "null" through String.valueOf, so
        // this test is how the letter avatar case is chosen. The avatar uses the name's first
        // character, so the name must not be empty.
        if (photo.equalsIgnoreCase("null")) {
            Drawable drawable = avatarGenerator.build(String.valueOf(name.charAt(0)), Color.parseColor(rectcolor));
            img.setImageDrawable(drawable);
        } else {
            try {
                // If the photo cannot be read, the exception is printed and the image view keeps
                // its layout default.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.parse(photo));
                img.setImageBitmap(makeCircular(bitmap));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The 0 makes each row show the SMS icon; the rows display the numbers already gathered in
        // callNumbers.
        PhoneListAdapter adapter = new PhoneListAdapter(getActivity(), callNumbers, 0, rectcolor);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onPhoneItemSelected(dialog, parent, view, position, id));
        // These blur calls on the decor root are matched by Blurry.delete on the same root in
        // onCallDialogDismiss.
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
        dialog.show();
        dialog.setOnDismissListener(dialogInterface -> onCallDialogDismiss(dialogInterface));

    }

    private void showSimPicker(String number) {
        // Generic names are filled in only the first time; names written by an earlier
        // subscription lookup stay for later calls.
        if (simNames[0] == null) {
            simNames[0] = "SIM 1";
            simNames[1] = "SIM 2";
        }
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
        // The sheet's items are simNames, so its positions line up with SIM slots.
        ActionSheetDialog actionDialog = new ActionSheetDialog(getActivity(), simNames, rootLayout);
        actionDialog.isTitleShow(false);
        actionDialog.show();
        // Tapping a SIM calls the number through that slot and closes the sheet, which in turn
        // runs the dismiss handler below.
        actionDialog.setOnOperItemClickL((parent, view, position, id) -> callFromSimPicker(number, actionDialog, parent, view, position, id));

        // Dismissing the picker clears clickBusy and calls Blurry.delete on the same root the blur
        // was given above.
        actionDialog.setOnDismissListener(dialogInterface -> onSimPickerDismiss(dialogInterface));
    }

    private void saveSetting(String key, String value) {
        SharedPreferences sharedpreferences;
        // Every setting in this class lives in the private "pref" file, so saveSetting,
        // getBooleanSetting and getStringSetting all read and write the same store.
        sharedpreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Lets other classes reach the fragment, for example to call refreshList or
     * showAddNumberDialog.
     */
    public static ContactListFragment getInstance()
    {
        return instance;
    }

    /**
     * Collects every phone number stored under one contact lookup key, in query order, dropping
     * exact duplicates. "555-1234" and "5551234" both stay here because the text differs; they are
     * only merged after normalization in the click listener.
     */
    private ArrayList<String> getPhoneNumbers(String lookup) {
        ArrayList<String> numbers = new ArrayList<String>();

        ContentResolver cr = getActivity().getContentResolver();
        Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=?",
                new String[]{lookup},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        // The contains check keeps the first occurrence of each number and skips later identical
        // rows.
        while (phoneCursor.moveToNext()) {
            if (!numbers.contains(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {
                numbers.add(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            }
        }
        phoneCursor.close();
        return numbers;
    }

    private Boolean getBooleanSetting(String key, boolean defaultValue) {
        SharedPreferences sharedpreferences;
        sharedpreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(key, defaultValue);
    }

    private String getStringSetting(String key) {
        SharedPreferences sharedpreferences;
        sharedpreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key comes back as "0", which initViews treats as "no number saved yet".
        return sharedpreferences.getString(key, "0");
    }

    private void callFromSimPicker(String number, ActionSheetDialog actionDialog, AdapterView<?> parent, View view, int position, long id) {
        // The picker position is used directly as the slot number.
        callNumber(position, number);
        actionDialog.dismiss();
    }

    private void onSimPickerDismiss(DialogInterface dialogInterface) {
        // Allows taps again and removes the blur that showSimPicker put on the window root.
        clickBusy = false;
        Blurry.delete((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
    }

    private void saveNewProfile(EditText fname, EditText lname, EditText num, String key, Dialog dialog, View view) {
        // Fields are checked in order first name, last name, number; the first empty one gets
        // focus and a toast, and nothing is saved until all three hold text.
        if (fname.getText().toString().length() == 0) {
            fname.requestFocus();
            Toast.makeText(getActivity(), "Please enter firstname.", Toast.LENGTH_SHORT).show();
        } else if (lname.getText().toString().length() == 0) {
            lname.requestFocus();
            Toast.makeText(getActivity(), "Please enter lastname.", Toast.LENGTH_SHORT).show();
        }  else if (num.getText().toString().length() == 0) {
            num.requestFocus();
            Toast.makeText(getActivity(), "Please enter mobile number.", Toast.LENGTH_SHORT).show();
        } else {
            // Saves the number under the given key, which is "mynum" when the dialog was opened
            // from the profile row; initViews reads that key on the next start.
            saveSetting("" + key, num.getText().toString());
            saveSetting("myfname", fname.getText().toString());
            saveSetting("mylname", lname.getText().toString());
            myNumberText.setText(num.getText().toString());
            myNameText.setText(fname.getText().toString() + " " + lname.getText().toString());

            // Initials are the first letters of the two names, for example "Ana" and "Li" give
            // "AL"; the checks above make sure both names are non-empty.
            Drawable drawable = avatarGenerator.build("" + fname.getText().toString().charAt(0) + lname.getText().toString().charAt(0),
                    Color.parseColor(ThemeColors.dividerColor[0]));
            myNameImage.setImageDrawable(drawable);
            dialog.dismiss();
        }
    }

    private void onAddDialogDismiss(DialogInterface dialogInterface) {
        Blurry.delete((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
    }

    /**
     * The number is read from the tapped row's txt_ph text, because PhoneListAdapter.getItem
     * returns null. The routing then mirrors the single-number path in ContactItemClickListener.
     */
    private void onPhoneItemSelected(Dialog dialog,AdapterView<?> parent, View view, int position, long id) {
        // The row's layout is the same one PhoneListAdapter inflates, so txt_ph holds the number
        // as it was listed.
        TextView phText = (TextView) view.findViewById(R.id.txt_ph);
        dialog.dismiss();
        NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
        try {
            boolean isNetworkConnected = networkHelper.isNetworkAvailable();

            // A dual-SIM device with network gets the SIM picker; otherwise the call goes out
            // through an ACTION_CALL intent with no slot chosen.
            if (networkHelper.isDualSim() && isNetworkConnected) {
                try {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) getActivity().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    // Each active subscription renames one picker entry, for example "SIM 1 "
                    // followed by its carrier name. A third subscription would index past the
                    // two-entry array, and that exception ends in the catch below.
                    if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                            SubscriptionInfo sInfo = subscriptionInfoList.get(i);
                            Log.i("carrierName", "" + sInfo.getCarrierName().toString());
                            Log.i("mobileNo", "" + sInfo.getNumber());
                            simNames[i] = "SIM " + (i + 1) + " " + sInfo.getCarrierName().toString();
                        }
                    }
                    showSimPicker(phText.getText().toString());
                } catch (Exception e) {
                    // Any failure in the lookup, including a missing phone-state permission, falls
                    // back to generic names and still shows the picker.
                    simNames[0] = "SIM 1";
                    simNames[1] = "SIM 2";
                    showSimPicker(phText.getText().toString());
                }
            } else {
                // This branch does not consult the CALL_PHONE permission here; it only checks that
                // a network is available first.
                if (networkHelper.isNetworkAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Uri.encode(phText.getText().toString())));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // If anything in the routing throws, the number is dialled without a SIM choice, or a
            // toast is shown when there is no network.
            if (networkHelper.isNetworkAvailable()) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Uri.encode(phText.getText().toString())));
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void onCallDialogDismiss(DialogInterface dialogInterface) {
        // Matches the blur that showCallDialog applied to the window root.
        Blurry.delete((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
    }

    /**
     * Must run after rootView is inflated, because every lookup below searches it, and before the
     * fragment receives text or filter callbacks, because those use the views and adapter set up
     * here.
     */
    private void initViews() {
        contactList = (StickyListHeadersListView) rootView.findViewById(R.id.list);
        searchEdit = (EditText) rootView.findViewById(R.id.search);
        addImage = (ImageView) rootView.findViewById(R.id.add);
        clearImage = (ImageView) rootView.findViewById(R.id.img_clear);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_ic);
        myNameImage = (ImageView) rootView.findViewById(R.id.img_myname);
        searchGradientLayout = (RelativeLayout)rootView.findViewById(R.id.lout_search_gra);
        myNumberLayout = (RelativeLayout)rootView.findViewById(R.id.mynum_main);
        rootLayout = (RelativeLayout)rootView.findViewById(R.id.activityRoot);
        contactToolbar = (RelativeLayout)rootView.findViewById(R.id.lyout_cntct_toolbar);
        searchLayout = (RelativeLayout)rootView.findViewById(R.id.lyout_search_main);
        helperLayout = (RelativeLayout)rootView.findViewById(R.id.lyout_helper);
        cancelText = (TextView) rootView.findViewById(R.id.txt_cancel);
        myNumberTitleText = (TextView)rootView.findViewById(R.id.mynum_title);
        titleText = (TextView)rootView.findViewById(R.id.allcon);
        myNumberText = (TextView) rootView.findViewById(R.id.mynum);
        myNameText = (TextView) rootView.findViewById(R.id.txt_myname);
        noContactsText = (TextView)rootView.findViewById(R.id.nocontacts);
        settingView =  rootView.findViewById(R.id.view_setting);
        searchEdit.addTextChangedListener(this);
        // The avatar builder is ready before any code below draws the profile initials.
        TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();

        builder.width(60);
        builder.height(60);
        avatarGenerator = builder.endConfig().round();
        contactList.setOnItemClickListener(new ContactItemClickListener());
        contactList.setOnTouchListener(new HideKeyboardTouchListener());
        matchPrefixOnly = false;
        sortByFrequency = false;
        // Calling filter(null) makes the filter run runQuery with no constraint, which loads the
        // whole list and sets the no-contacts text.
        cursorAdapter = new ContactListAdapter(getActivity(), cursor, contactList, displayNames);
        cursorAdapter.setFilterQueryProvider(this);
        cursorAdapter.getFilter().filter(null);
        contactList.setAdapter(cursorAdapter);
        searchEdit.clearFocus();
        searchGradientLayout.setOnClickListener(new SearchClickListener());

        // "0" is the default for a missing key, so a device without a saved number tries the
        // phone's own line number instead.
        if (getStringSetting("mynum").equalsIgnoreCase("0")) {
            loadOwnNumber();
        } else {
            myNumberText.setText(getStringSetting("mynum"));

            myNameText.setText(getStringSetting("myfname") + " " + getStringSetting("mylname"));

            // The stored names were saved by saveNewProfile, which only saves non-empty names, so
            // both have a first character.
            Drawable drawable = avatarGenerator.build("" + getStringSetting("myfname").charAt(0) + getStringSetting("mylname").charAt(0),
                    Color.parseColor(ThemeColors.dividerColor[0]));
            myNameImage.setImageDrawable(drawable);

        }
        addImage.setOnClickListener(new AddContactClickListener());
        clearImage.setOnClickListener(new ClearSearchClickListener());
        cancelText.setOnClickListener(new CancelSearchClickListener());
        searchEdit.setOnFocusChangeListener(new SearchFocusListener());
        myNumberLayout.setOnClickListener(new MyNumberClickListener());
        // The fast-scroll calls run in this order, so the last one decides the final state.
        boolean directcall = getBooleanSetting("directcall", false);
        contactList.setFastScrollEnabled(false);

        contactList.setFastScrollEnabled(!directcall);
        contactList.setDrawingListUnderStickyHeader(true);
        contactList.setAreHeadersSticky(true);
        contactList.setStickyHeaderTopOffset(-20);
        contactList.setFastScrollEnabled(false);
        contactList.setFastScrollAlwaysVisible(false);

        // The side bar reports letters through onTouchingLetterChanged.
        sideBar = (Alphabethelper) rootView.findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);
        applyTheme();
    }

    /**
     * On letter change listener, change the listview according to selected letter
     * @param letter letter from bar
     */
    @Override
    public void onTouchingLetterChanged(String letter) {

        // Only the first character of the reported letter is used to look up a position.
        int position = ContactListFragment.this.cursorAdapter.findPositionForLetter(""+letter.charAt(0));

        // A result of -1 means no contact starts with that letter, so the list stays where it is.
        if (position != -1) {

            contactList.setSelection(position);

        }
    }

    public void refreshList() {
        try {
            // Builds a fresh adapter on the current cursor and reloads through the filter, the
            // same steps initViews uses.
            cursorAdapter = new ContactListAdapter(getActivity(), cursor, contactList, displayNames);
            cursorAdapter.setFilterQueryProvider(this);
            cursorAdapter.getFilter().filter(null);
            contactList.setAdapter(cursorAdapter);
        } catch (NullPointerException e) {
        }

    }

    /**
     * The key says where the number is saved; the profile row passes "mynum".
     */
    public void showAddNumberDialog(String key) {
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        // This blur call is matched by Blurry.delete in onAddDialogDismiss.
        blurComposer.onto((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
        final Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.dialog_addprofile);
        dialog.setTitle("Enter mobile number and name");
        final Button doneButton = (Button) dialog.findViewById(R.id.btn_done);
        final EditText fnameEdit = (EditText) dialog.findViewById(R.id.edit_fname);
        final EditText lnameEdit = (EditText) dialog.findViewById(R.id.edit_lname);
        final EditText numberEdit = (EditText) dialog.findViewById(R.id.edit_number);
        // Fields are prefilled from storage only when the name row shows something other than "My
        // Name".
        if (!myNameText.getText().toString().equalsIgnoreCase("My Name")) {
            numberEdit.setText(getStringSetting("mynum"));
            fnameEdit.setText(getStringSetting("myfname"));
            lnameEdit.setText(getStringSetting("mylname"));
        }

        // Only edits to the number field re-check the button; changes to the name fields alone do
        // not enable it.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when all three fields have text, the same rule
                // saveNewProfile checks again on save.
                if (fnameEdit.getText().toString().length() > 0 && lnameEdit.getText().toString().length() > 0
                         && numberEdit.getText().toString().length() > 0) {
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Covers the prefilled case, where no text change will happen to enable the button.
        if (fnameEdit.getText().toString().length() > 0 && lnameEdit.getText().toString().length() > 0
                 && numberEdit.getText().toString().length() > 0) {
            doneButton.setEnabled(true);
        }
        doneButton.setOnClickListener(view -> saveNewProfile(fnameEdit, lnameEdit, numberEdit, key, dialog, view));

        // Removing the blur in the dismiss handler means the blur goes away however the dialog
        // closes.
        dialog.setOnDismissListener(dialogInterface -> onAddDialogDismiss(dialogInterface));
        dialog.show();

    }

    public void loadOwnNumber() {
        try {

            ContentResolver resolver = getActivity().getContentResolver();
            TelephonyManager telephonyManager =(TelephonyManager)  getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // This number comes from the telephony service. If it is null, the length check throws
            // inside the try and is only logged, so the views keep their layout text.
            String myNumber = telephonyManager.getLine1Number();
            Log.e("number",""+myNumber);
            // An empty line number shows the add prompt and an "MN" avatar.
            if(myNumber.length() == 0){
                myNumberText.setText("Add your number");
                Drawable drawable = avatarGenerator.build("MN", Color.parseColor(ThemeColors.dividerColor[0]));
                myNameImage.setImageDrawable(drawable);
            }else {
                myNumberText.setText(myNumber);
                // Looks up contacts whose number matches the device number, ordered by display
                // name.
                Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(myNumber)), new String[]{
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID,
                        ContactsContract.PhoneLookup.PHOTO_URI
                }, null, null, ContactsContract.PhoneLookup.DISPLAY_NAME);
                // Each matching contact row overwrites the name and photo, so the last row wins. A
                // contact without a photo keeps the image shown before.
                while (cursor.moveToNext()) {
                    myNameText.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
                    photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
                    if (photoUri != null) {
                        myNameImage.setImageURI(Uri.parse(photoUri));
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("ex",""+e);
        }

    }

    /**
     * Returns the thumbnail URI of the contact with this id, or the full photo URI when there is
     * no thumbnail, or null when there is neither or the id is null.
     */
    public String getPhotoUri(String id) {
        String photoUri = null;
        String thumbnail = null;
        if (id != null) {
            ContentResolver cr = getActivity().getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{
                            ContactsContract.Contacts.PHOTO_URI,
                            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI},
                    ContactsContract.Contacts._ID + " = ?",
                    new String[]{id},
                    null);

            // If more than one row comes back, the values from the last row are the ones returned.
            while (cur.moveToNext()) {
                photoUri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                thumbnail = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
            }

            if (thumbnail == null) {
                thumbnail = photoUri;
            }

            cur.close();

        }

        return thumbnail;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.contact_list_fragment,container,false);
        // The layout is not resized or panned when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initViews();
        // Set after initViews, so getInstance never hands out a fragment whose views are not set
        // up.
        instance = this;
        return rootView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A change that reports start, before and count all zero changes no text, such as setting
        // "" on an already empty box, and is skipped. Clearing "abc" gives before=3, count=0, so
        // it still filters and reloads the full list.
        if (!(start == 0 && before == 0 && count == 0)) {
            cursorAdapter.getFilter().filter(s);
            contactList.setSelection(0);
        }

        // The clear button shows only while the box holds text.
        if (searchEdit.getText().toString().length() > 0) {
            clearImage.setVisibility(View.VISIBLE);
        } else {
            clearImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public Cursor runQuery(CharSequence constraint) {

        // Defaults to true, which limits results to rows whose contact has a phone number.
        boolean showPhoneOnly = getBooleanSetting("onlynumber", true);
        // An empty or null constraint loads every row; filter(null) in initViews and refreshList
        // lands here.
        if (constraint == null || constraint.length() == 0) {
            if (showPhoneOnly) {
                cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1",
                        null,
                        starredFirst ? ContactsContract.CommonDataKinds.Phone.STARRED + " DESC," + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC" : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            } else {

                cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection,
                        "",
                        null,
                        starredFirst ? ContactsContract.CommonDataKinds.Phone.STARRED + " DESC," + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC" : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            }

            displayNames.clear();
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(2);
                displayNames.add((displayName != null) ? displayName : "");
            }

            // Only the unfiltered query updates the no-contacts text. A search with no hits leaves
            // it unchanged. runQuery runs on the filter's thread, so the view changes on the UI
            // thread.
            final boolean noContacts = displayNames.size() == 0;
            getActivity().runOnUiThread(() -> {
                if (noContacts) {
                    noContactsText.setVisibility(View.VISIBLE);
                } else {
                    noContactsText.setVisibility(View.GONE);
                }
            });

            return cursor;
        }
        // Digits expand to their keypad letters, other characters match case-insensitively
        String[] textformat = getResources().getStringArray(R.array.textformat);
        StringBuilder stringBuilder = new StringBuilder();
        String constraintstr = constraint.toString();
        int count = constraintstr.length();
        // For input "ab": "[aA][bB]". A '+' is copied as-is, and each digit is replaced by the
        // textformat entry at that digit's index.
        for (int i = 0; i < count; i++) {
            char c = constraintstr.charAt(i);
            if (c >= '0' && c <= '9') {
                stringBuilder.append(textformat[Integer.parseInt(String.valueOf(c))]);
            } else if (c == '+')
                stringBuilder.append(c);
            else {
                stringBuilder.append('[');
                stringBuilder.append(Character.toLowerCase(c));
                stringBuilder.append(Character.toUpperCase(c));
                stringBuilder.append(']');
            }
        }
        // With matchPrefixOnly false, "ab" becomes "*[aA][bB]*", matching "Gabe" as well as
        // "Abby"; with it true, the pattern is "[aA][bB]*" and only names starting with "ab"
        // match.
        String globPattern = ((matchPrefixOnly) ? "" : "*") + stringBuilder + "*";
        // GLOB is case-sensitive, which is why every letter is expanded into a bracket of both
        // cases.
        String selection = showPhoneOnly ? ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1" + " AND " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " GLOB ?"
                : ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " GLOB ?";
        String[] selectionArgs = showPhoneOnly ? new String[]{globPattern} : new String[]{globPattern};

        // With both flags set the order reads: starred DESC, times contacted DESC, last time
        // contacted DESC, then the localized name order.
        final StringBuilder sortOrder = new StringBuilder();
        if (starredFirst) {
            sortOrder.append(ContactsContract.CommonDataKinds.Phone.STARRED).append(" DESC,");
        }
        if (sortByFrequency) {

            sortOrder.append(ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED).append(" DESC,")
                    .append(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED).append(" DESC, ");
        }
        sortOrder.append(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder.toString());
        // displayNames is rebuilt to match the filtered cursor row by row; a null name becomes ""
        // so indexes still line up.
        displayNames.clear();

        while (cursor.moveToNext()) {
            String displayName = cursor.getString(2);
            displayNames.add((displayName != null) ? displayName : "");
        }

        return cursor;
    }

    /**
     * Hides the keyboard on any touch of the list.
     */
    class HideKeyboardTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

            // Returning false leaves the event to the list, so scrolling and item clicks still
            // work.
            return false;
        }
    }

    /**
     * Handles a tap on a contact: opens the details screen, or with "directcall" set, calls the
     * contact's number or shows a choice of numbers.
     */
    class ContactItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView idText = (TextView) view.findViewById(R.id.txt_id);
            TextView nameText = (TextView) view.findViewById(android.R.id.text1);
            // Read on every tap, so changing the setting takes effect on the next tap.
            Boolean directcall = getBooleanSetting("directcall", false);
            // The cursor is moved to the tapped row. Its column 1 is the lookup key, because the
            // adapter's cursors come from runQuery with this class's projection.
            Cursor items = (Cursor) cursorAdapter.getItem(contactList.getPositionForView(view));
            if (!clickBusy) {
                clickBusy = true;
                if (directcall) {
                    phoneNumbers.clear();
                    callNumbers.clear();
                    // The lists are cleared before the lookup so numbers from the previously
                    // tapped contact do not carry over.
                    phoneNumbers = getPhoneNumbers(items.getString(1));
                    // getPhotoUri can return null, and String.valueOf(null) gives "null", which
                    // showCallDialog reads as "no photo". Only an empty URI string becomes null
                    // here.
                    String imageUri = String.valueOf(getPhotoUri(idText.getText().toString())).equals("") ? null : String.valueOf(getPhotoUri(idText.getText().toString()));

                    for (int i = 0; i < phoneNumbers.size(); i++) {
                        // Dashes and spaces are removed, so "555-123 4567" becomes "5551234567".
                        String number = phoneNumbers.get(i).replace("-", "").trim();

                        try {
                            number = number.replace(" ", "");
                        } catch (NullPointerException e) {
                            Log.i("", "" + e);
                        }
                        // Numbers that differ only in spacing or dashes merge here, so such a
                        // contact takes the single-number path.
                        if (!callNumbers.contains(number)) {
                            callNumbers.add(number);
                        }
                    }

                    // One distinct number is called at once; two or more open the choice dialog.
                    if (callNumbers.size() == 1) {
                        NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
                        try {
                            boolean isNetworkConnected = networkHelper.isNetworkAvailable();
                            if (networkHelper.isDualSim() && isNetworkConnected) {
                                try {

                                    // Without the phone-state permission the tap ends quietly and
                                    // clickBusy is cleared so the next tap is handled.
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                        clickBusy = false;
                                        return;
                                    }
                                    SubscriptionManager subscriptionManager = (SubscriptionManager) getActivity().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                                    if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                                            SubscriptionInfo sInfo = subscriptionInfoList.get(i);
                                            Log.i("carrierName", "" + sInfo.getCarrierName().toString());
                                            Log.i("mobileNo", "" + sInfo.getNumber());
                                            // Each active subscription names one picker entry;
                                            // more than two would index past the array and fall
                                            // into the Exception catch below.
                                            simNames[i] = "SIM " + (i + 1) + " " + sInfo.getCarrierName().toString();
                                        }
                                    }
                                    showSimPicker(callNumbers.get(0));
                                } catch (NoSuchMethodError e) {
                                    simNames[0] = "SIM 1";
                                    simNames[1] = "SIM 2";
                                    showSimPicker(callNumbers.get(0));
                                } catch (Exception e) {
                                    simNames[0] = "SIM 1";
                                    simNames[1] = "SIM 2";
                                    showSimPicker(callNumbers.get(0));
                                }

                            }
                            else
                            {
                                // Without dual SIM the number is dialled with no slot choice, or a
                                // toast is shown when there is no network; clickBusy is cleared
                                // either way.
                                if (networkHelper.isNetworkAvailable()) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + Uri.encode(callNumbers.get(0))));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                                }
                                clickBusy = false;
                            }
                        } catch (Exception e) {
                            Log.e("errrr",""+e);
                            if (networkHelper.isNetworkAvailable()) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + Uri.encode(callNumbers.get(0))));
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                            }
                            clickBusy = false;
                        }
                    } else {
                        // clickBusy is cleared inside showCallDialog.
                        showCallDialog(nameText.getText().toString(), imageUri);
                    }


                } else {
                    // The non-direct path passes the id, name and lookup key to the details
                    // screen.
                    clickBusy = false;
                    Intent intent = new Intent(getActivity(), ContactFullInfo.class);
                    intent.putExtra("id", idText.getText().toString());
                    intent.putExtra("name", nameText.getText().toString());
                    intent.putExtra("lookup", items.getString(1));
                    // The activity starts in a new task, and the slide animation runs as it opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }

    /**
     * Tapping the search area focuses the box and forces the keyboard open; when the box already
     * has focus nothing happens.
     */
    class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!searchEdit.hasFocus()) {
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(searchEdit.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);

            }
        }
    }

    /**
     * Opens the system screen for a new contact; if no app handles ACTION_INSERT on contacts, it
     * tries ACTION_INSERT_OR_EDIT with the contact item type.
     */
    class AddContactClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(
                        Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                startActivity(intent);
            } catch (Exception e) {
                Log.i("", "" + e);
            }


        }
    }

    class ClearSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Setting "" fires onTextChanged, which reloads the full list and hides this button.
            searchEdit.setText("");
        }
    }

    class CancelSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clears the query, hides the keyboard and drops focus, which makes
            // SearchFocusListener bring back the normal title and add button.
            searchEdit.setText("");

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

            searchEdit.clearFocus();
        }
    }

    class SearchFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // While searching, the add button gives way to the cancel text and the title reads
            // "Search"; losing focus reverses this.
            if (hasFocus) {
                clearImage.setVisibility(View.INVISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.GONE);
                titleText.setText("Search");
            } else {
                clearImage.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                addImage.setVisibility(View.VISIBLE);
                titleText.setText("Contacts");

            }
        }
    }

    /**
     * Opens the profile dialog and saves the number under "mynum", the key initViews reads at
     * start.
     */
    class MyNumberClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showAddNumberDialog("mynum");
        }
    }

    /**
     * Shows one row per number for the multi-number call dialog, with an SMS icon that opens a
     * message to that row's number.
     */
    public class PhoneListAdapter extends BaseAdapter {


        /**
         * 0 shows the SMS icon in each row; any other value hides it.
         */
        final int showMessageIcon;
        private final List<String> numbers;
        private final Context context;


        public PhoneListAdapter(Context context, List<String> numbers, int showMessageIcon, String rectcolor) {
            this.context = context;
            this.numbers = numbers;
            this.showMessageIcon = showMessageIcon;

        }


        /**
         * Sends to the number shown in the row's text, through the "sms" scheme.
         */
        private void sendSms(ViewHolder holder, View view) {

            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", holder.phoneText.getText().toString(), null));

            startActivity(smsIntent);
        }

        @Override
        public int getCount() {
            // A null list gives no rows.
            if (numbers != null)
                return numbers.size();
            else return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns no item, so click handlers take the number from the row view.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        class ViewHolder {
            ImageView messageIcon;
            TextView phoneText;

        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call; the recycled view passed in is not reused.
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;

            rowView = inflater.inflate(R.layout.phnolist_item, null);
            final ViewHolder holder = new ViewHolder();

            holder.messageIcon = (ImageView) rowView.findViewById(R.id.img_msg);
            ImageView callIcon = (ImageView) rowView.findViewById(R.id.img_call);
            holder.phoneText = (TextView) rowView.findViewById(R.id.txt_ph);
            rowView.setTag(holder);


            String number = numbers.get(position);
            holder.phoneText.setText(number);
            if (showMessageIcon == 0)
                holder.messageIcon.setVisibility(android.view.View.VISIBLE);
            else
                holder.messageIcon.setVisibility(android.view.View.INVISIBLE);

            // Each row's icon gets its own listener bound to that row's holder, so it texts the
            // number on that row.
            holder.messageIcon.setOnClickListener(view1 -> sendSms(holder, view1));


            return rowView;
        }

    }

}
