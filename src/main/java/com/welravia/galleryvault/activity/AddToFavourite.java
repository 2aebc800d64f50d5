/*
 * Lists the phone's contacts that are not yet starred, lets the user narrow the list by typing,
 * and stars a contact the user taps. Typing reaches onTextChanged, which passes the text through
 * the adapter's filter to runQuery. runQuery queries the contacts provider, refills the names list
 * and returns the cursor the adapter shows. A row tap collects that contact's numbers by lookup
 * key and opens a blurred action sheet with the first number; picking its entry sets STARRED for
 * the contact and closes the screen. Sidebar letters jump the list through the adapter's letter
 * positions.
 */
package com.welravia.galleryvault.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.welravia.galleryvault.helper.Alphabethelper;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ContactListAdapter;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvaultnew.R;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddToFavourite  extends AppCompatActivity implements TextWatcher,
        FilterQueryProvider, Alphabethelper.OnTouchingLetterChangedListener{
    /**
     * Holds the cursor from the most recent runQuery; each query replaces it, and the adapter
     * takes the returned cursor as its own.
     */
    private Cursor cursor;
    RelativeLayout rootLayout, searchMainLayout, listLayout;
    RelativeLayout mainLayout, backLayout, searchLayout, searchGradientLayout, helperLayout;
    StickyListHeadersListView contactList;
    ImageView searchIcon, clearButton,backButton;
    /**
     * Column order matters: runQuery reads index 2 as DISPLAY_NAME, and the row click reads index
     * 1 as LOOKUP_KEY and index 4 as TYPE.
     */
    final String[] projection = {Phone._ID, Phone.LOOKUP_KEY, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE};
    /**
     * Display names in the same order as the current cursor rows. It is handed to the adapter in
     * onCreate and cleared and refilled on every runQuery, with null names stored as "".
     */
    final List<String> names = new ArrayList<String>();
    /**
     * When false, the search pattern gets a leading "*", so the typed text may match anywhere in
     * the name instead of only at its start.
     */
    private boolean prefixMatch;
    /**
     * When true, rows are sorted by contact frequency and recency before the name; onCreate sets
     * it false.
     */
    private boolean sortByFrequency;
    Alphabethelper sideBar;
    TextView allContactsLabel,cancelText;
    View settingView,settingView1;
    EditText searchEdit;
    private ContactListAdapter adapter;
    /**
     * Raw numbers for the tapped contact, in the order the provider returns them, replaced on each
     * row click.
     */
    ArrayList<String> phoneNumbers = new ArrayList<>();
    /**
     * The tapped contact's numbers with dashes and spaces removed and duplicates dropped; the
     * dialog uses the first one.
     */
    final ArrayList<String> uniqueNumbers = new ArrayList<>();
    /**
     * Holds the type label of the tapped row, such as "Mobile", and is shown in front of the
     * number in the dialog.
     */
    String contactType;

    private void showAddFavouriteDialog(String number,String lookupKey) {
        if(phoneNumbers!=null) {
            // The sheet has one entry: the type label, three spaces, then the number, e.g. "Mobile
            // 5551234".
            String[] toAction = new String[]{contactType + "   " + number};

            Blurry.Composer blurComposer = Blurry.with(this);
            blurComposer.radius(25);
            blurComposer.sampling(2);
            // The decor root view handed to Blurry.with here is handed to Blurry.delete again when the
            // dialog is dismissed.
            blurComposer.onto((ViewGroup) getWindow().getDecorView().getRootView());


            // The sheet is built with listLayout as its third argument and titled "Add to
            // Favourites".
            final ActionSheetDialog addFavourite = new ActionSheetDialog(this,
                    toAction,listLayout);
            addFavourite.title("Add to Favourites");
            addFavourite.isTitleShow(true);

            addFavourite.show();
            // The item listener is attached after show(); the tapped position indexes into
            // toAction, which has one entry.
            addFavourite.setOnOperItemClickL((parent, view, position, id) ->
                    addContactToFavourites(toAction,lookupKey,addFavourite,parent,view,position,id));
            // Dismissing the sheet by any route removes the blur that was drawn over the decor
            // view.
            addFavourite.setOnDismissListener(dialogInterface ->
                    onDialogDismiss(dialogInterface));

        }else
            Toast.makeText(getApplicationContext(),"Number not found",Toast.LENGTH_LONG).show();

    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        Blurry.delete((ViewGroup) getWindow().getDecorView().getRootView());
    }

    private void addContactToFavourites(String[] action,
            String lookupKey,
            ActionSheetDialog addFavourite,
            AdapterView adapterView,
            View view,
            int position,
            long id) {
        // The provider is updated only when the tapped entry's text is not "Add to Favourites";
        // the entries built in showAddFavouriteDialog hold the type and number.
        if(!action[position].equalsIgnoreCase("Add to Favourites")){

            ContentValues values = new ContentValues();

            // The contact is matched by its lookup key, so the update targets the contact behind
            // the tapped phone row, not a single number.
            String selection = Phone.LOOKUP_KEY + "= ?";
            String[] selectionArgs = {lookupKey};

            values.put(Phone.STARRED, 1);
            getContentResolver()
            .update(
                        ContactsContract.Contacts.CONTENT_URI, values,selection,selectionArgs);

            // The sheet is dismissed before leaving, so its dismiss listener removes the blur;
            // onBackPressed then finishes with the slide animation.
            addFavourite.dismiss();
            onBackPressed();

        }
    }

    /**
     * Returns each NUMBER stored under the lookup key, skipping exact duplicates. Numbers that
     * differ only in formatting, such as "555-1234" and "555 1234", both stay here and are merged
     * later by the row click.
     */
    private ArrayList<String> getPhoneNumbers(String lookupKey) {
        ArrayList<String> listo = new ArrayList<>();
        Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.LOOKUP_KEY + "=?", new String[]{lookupKey}, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        while (phones.moveToNext()) {
            if (!listo.contains(phones.getString(phones.getColumnIndex(Phone.NUMBER)))) {
                listo.add(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
            }
        }
        // The cursor is closed here because only the collected strings leave this method.
        phones.close();
        return listo;
    }
    @Override
    public void onTouchingLetterChanged(String s) {
        // An empty letter is ignored; otherwise only the first character is looked up, and -1 from
        // the adapter means no section for that letter, so the list does not move.
        if(s.length()!=0) {
            int position = adapter.findPositionForLetter("" + s.charAt(0));
            if (position != -1) contactList.setSelection(position);
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes first, then overrides the transition so the screen slides out to the right; the
        // default back handling in super is not called.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the last query's cursor, which the adapter holds.
        adapter.changeCursor(null);
    }

    /**
     * Views are looked up before the adapter is built, and applyTheme runs last because it colours
     * those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_to_favourite);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(8192);
            window.setStatusBarColor(-1);
        }

        getWindow().setSoftInputMode(48);

        contactList = (StickyListHeadersListView) findViewById(R.id.list);
        searchEdit = (EditText) findViewById(R.id.search);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        searchIcon = (ImageView) findViewById(R.id.search_ic);

        backButton = (ImageView) findViewById(R.id.back);

        final RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.lyout_tool_bar);
        searchGradientLayout = (RelativeLayout) findViewById(R.id.lout_search_gra);
        final RelativeLayout myNumMainLayout = (RelativeLayout) findViewById(R.id.mynum_main);
        final RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.lout_main);
        backLayout = (RelativeLayout) findViewById(R.id.lyout_back);
        listLayout = (RelativeLayout) findViewById(R.id.lyout_list);
        searchLayout = (RelativeLayout) findViewById(R.id.lout_search);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main);
        this.searchMainLayout = (RelativeLayout) findViewById(R.id.lout_search_main);
        this.rootLayout = (RelativeLayout) findViewById(R.id.activity_add_to_favourite);
        this.helperLayout = (RelativeLayout) findViewById(R.id.lyout_helper);
        cancelText = findViewById(R.id.txt_cancel);


        final TextView myNumLabel = (TextView) findViewById(R.id.mynum_title);
        allContactsLabel = (TextView) findViewById(R.id.allcon);
        final TextView mynum = (TextView) findViewById(R.id.mynum);
        settingView = findViewById(R.id.view_setting);
        settingView1 = findViewById(R.id.view_setting1);
        // Focus moves to settingView and off the search field, so the field does not start
        // focused.
        settingView.requestFocus();
        searchEdit.clearFocus();
        searchEdit.addTextChangedListener(this);
        contactList.setOnItemClickListener(new ContactItemClickListener());
        contactList.setOnTouchListener(new TouchHideKeyboardListener());

        prefixMatch = false;
        sortByFrequency = false;
         // The adapter starts with a null cursor; filter(null) then runs runQuery with no
         // constraint, which loads the full unstarred list.
         adapter = new ContactListAdapter(this, this.cursor, this.contactList,
        this.names);
        adapter.setFilterQueryProvider(this);
        adapter.getFilter().filter(null);
        contactList.setAdapter(adapter);
        searchEdit.clearFocus();
        searchGradientLayout.setOnClickListener(new SearchBarClickListener());
        clearButton.setOnClickListener(new ClearSearchTextListener());
        cancelText.setOnClickListener(new ClearSearchKeyboardListener());
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener());
        backLayout.setOnClickListener(new BackClickListener());
        contactList.setDrawingListUnderStickyHeader(true);
        contactList.setAreHeadersSticky(true);
        // A negative offset draws the sticky header 20 pixels above the list's top edge.
        contactList.setStickyHeaderTopOffset(-20);
        contactList.setFastScrollEnabled(false);
        contactList.setFastScrollAlwaysVisible(false);
        // The sidebar reports touched letters back to onTouchingLetterChanged.
        sideBar = (Alphabethelper) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);
        applyTheme();
    }

    /**
     * Uses entry 0 of each ThemeColors array. The back icon is turned into a bitmap and tinted
     * with the icon colour, and the helper bar is made fully transparent.
     */
    private void  applyTheme(){
        rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        mainLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        searchMainLayout.setBackgroundColor(Color.parseColor(ThemeColors.searchBarColors[0]));
        settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        settingView1.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        searchLayout.setBackgroundResource(ThemeColors.searchBoxIcons[0]);
        searchEdit.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        searchEdit.setHintTextColor(Color.parseColor(ThemeColors.searchHintColors[0]));
        searchEdit.setBackgroundResource(ThemeColors.searchBoxIcons[0]);
        clearButton.setImageResource(R.drawable.ic_cancel_black_48dp);
        helperLayout.setBackgroundColor(0x00000000);
        searchIcon.setImageResource(R.drawable.ic_search_black_48dp);
        Drawable drawableBack = getResources().getDrawable(R.drawable.backfinish);
        backButton.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(drawableBack), Color.parseColor(ThemeColors.iconColors[0])));
        allContactsLabel.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        cancelText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes through onBackPressed, which finishes the activity; the result from super is
        // still returned.
        if(id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
@Override
public void afterTextChanged(Editable s) {
    }
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The filter runs only when start, before or count is nonzero, and the list jumps back to
        // the top after each new filter.
        if(start!=0||before!=0||count!=0) {
        this.adapter.getFilter().filter(s);
        this.contactList.setSelection(0);
        }
        // The clear button follows the field's text: visible when the field has text, invisible
        // when it is empty.
        if(searchEdit.getText().toString().length()>0){
        this.clearButton.setVisibility(View.VISIBLE);
        }else{
        this.clearButton.setVisibility(View.INVISIBLE);
        }
        }
@Override
public Cursor runQuery(CharSequence constraint) {
        // When the "onlynumber" preference is set, both branches also require HAS_PHONE_NUMBER =
        // 1.
        boolean onlyNumber = isOnlyNumberEnabled();
        if(constraint != null && constraint.length() != 0) {
        String[] textFormat = this.getResources().getStringArray(R.array.textformat);
        StringBuilder query = new StringBuilder();
        String value = constraint.toString();
        int length = value.length();

        // Digits map to their textformat entry, '+' stays, other characters match either case.
        for(int i = 0; i < length; ++i) {
            int ch = value.charAt(i);
            if(ch >= 48 && ch <= 57) {
                query.append(textFormat[ch - 48]);
            } else if(ch == 43) {
                query.append((char)ch);
            } else {
                query.append("[");
                query.append(Character.toLowerCase((char)ch));
                query.append(Character.toUpperCase((char)ch));
                query.append("]");
            }
        }

        String globPrefix = this.prefixMatch?"":"*";
        String selectString;
        if(onlyNumber){
             selectString = "(" + Phone.HAS_PHONE_NUMBER + " = 1) AND " + Phone.DISPLAY_NAME + " GLOB ? AND (starred=0)";
        }else{
            selectString = "(" + Phone.DISPLAY_NAME + " GLOB ?) AND (starred=0)";
        }


        // The text is passed as a bound GLOB argument, not pasted into the selection string; the
        // trailing "*" lets the name continue after the match.
        String[] args = new String[]{globPrefix + query + "*"};
        StringBuilder sortOrder3 = new StringBuilder();
        // With frequency sorting on, the order is "times_contacted DESC,last_time_contacted DESC,
        // display_name". Otherwise it is the display name alone, without the localized collation
        // used when the search is empty.
        if(this.sortByFrequency) {
            sortOrder3.append("times_contacted");
            sortOrder3.append(" DESC,");
            sortOrder3.append("last_time_contacted");
            sortOrder3.append(" DESC, ");
        }

        sortOrder3.append(Phone.DISPLAY_NAME);
        this.cursor = this.getContentResolver().query(Phone.CONTENT_URI, projection, selectString, args, sortOrder3.toString());
        this.names.clear();

            // Walks the whole cursor to fill names, leaving it positioned after the last row when
            // it is returned.
            while(this.cursor.moveToNext()) {
                String name = this.cursor.getString(2);
                if(name == null) {
                    name = "";
                }

                this.names.add(name);
            }

            return this.cursor;
        } else {
            // With an empty or null constraint there is no GLOB; all unstarred rows are returned,
            // sorted by name with localized collation.
            if(onlyNumber){
                this.cursor = this.getContentResolver().query(Phone.CONTENT_URI, projection, Phone.HAS_PHONE_NUMBER +" = 1 AND (starred=0) ", null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            }else{
                this.cursor = this.getContentResolver().query(Phone.CONTENT_URI, projection, "(starred=0)",null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
            }

            this.names.clear();

            while(this.cursor.moveToNext()) {
                String name = this.cursor.getString(2);
                if(name == null) {
                    name = "";
                }

                this.names.add(name);
            }

            return this.cursor;
        }
    }

    /**
     * Reads the "onlynumber" flag from the "pref" preferences, defaulting to false when it was
     * never saved.
     */
    private Boolean isOnlyNumberEnabled() {
        SharedPreferences sharedPref = getSharedPreferences("pref", 0);
        return sharedPref.getBoolean("onlynumber", false);
    }

    class ContactItemClickListener implements AdapterView.OnItemClickListener {
        public ContactItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is taken from the tapped view, not from the position argument, and the
            // adapter row is read as a cursor.
            final Cursor contact = (Cursor)adapter.getItem(AddToFavourite.this.contactList.getPositionForView(view));
            contactType = contact.getString(4);
            // The stored TYPE integer is mapped to its platform label resource and then to text.
            contactType = getResources().getString(Phone.getTypeLabelResource(Integer.parseInt(contactType)));
            if (contactType == null) contactType = "mobile";
            phoneNumbers.clear();
            uniqueNumbers.clear();

            phoneNumbers = getPhoneNumbers(contact.getString(1));
            for (int i = 0; i < phoneNumbers.size(); i++) {
                // Numbers are compared after removing dashes and spaces. Example: "555-1234" and "
                // 555 1234" both become "5551234", so only one is kept.
                String number = phoneNumbers.get(i).replace("-", "").trim().replace(" ", "");
                if (!uniqueNumbers.contains(number)) {
                    uniqueNumbers.add(number);
                }

            }
            // The dialog gets the first normalized number and the contact's lookup key, which the
            // star update later matches on.
            showAddFavouriteDialog(uniqueNumbers.get(0),contact.getString(1));
        }

    }

    class TouchHideKeyboardListener implements View.OnTouchListener {
        public TouchHideKeyboardListener() {
        }

        /**
         * Returns false so the list still scrolls and handles clicks after the keyboard is hidden.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ((InputMethodManager)AddToFavourite.this.getSystemService("input_method")).hideSoftInputFromWindow(AddToFavourite.this.searchEdit.getWindowToken(), 0);
            return false;
        }
    }

    class SearchBarClickListener implements View.OnClickListener {
        SearchBarClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Only acts when the field lacks focus: it takes focus and then toggles the soft
            // keyboard for it.
            if(!AddToFavourite.this.searchEdit.hasFocus()) {
                AddToFavourite.this.searchEdit.requestFocus();
                ((InputMethodManager)AddToFavourite.this.getSystemService("input_method")).toggleSoftInputFromWindow(AddToFavourite.this.searchEdit.getApplicationWindowToken(), 2, 0);
            }

        }
    }

    class ClearSearchTextListener implements View.OnClickListener {
        ClearSearchTextListener() {
        }

        @Override
        public void onClick(View v) {
            // Clearing the text triggers onTextChanged, which refilters to the full list and hides
            // the clear button.
            AddToFavourite.this.searchEdit.setText("");
        }
    }

    class SearchFocusChangeListener implements View.OnFocusChangeListener {
        SearchFocusChangeListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // With focus the clear button is hidden but keeps its space, and Cancel appears.
            // Without focus both are GONE; typing can show the clear button again through
            // onTextChanged.
            if(hasFocus) {
                    AddToFavourite.this.clearButton.setVisibility(View.INVISIBLE);
                AddToFavourite.this.cancelText.setVisibility(View.VISIBLE);
            } else {
                AddToFavourite.this.clearButton.setVisibility(View.GONE);
                AddToFavourite.this.cancelText.setVisibility(View.GONE);
            }

        }
    }

    class ClearSearchKeyboardListener implements View.OnClickListener {
        ClearSearchKeyboardListener() {
        }

        @Override
        public void onClick(View v) {
            // The text is cleared before focus is dropped, so the list refilters in full and the
            // focus listener then hides both Cancel and the clear button.
            AddToFavourite.this.searchEdit.setText("");
            InputMethodManager imm = (InputMethodManager)AddToFavourite.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(AddToFavourite.this.searchEdit.getWindowToken(), 0);
            AddToFavourite.this.searchEdit.clearFocus();
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            AddToFavourite.this.onBackPressed();
        }
    }
}
