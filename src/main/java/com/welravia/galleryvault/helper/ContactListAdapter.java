package com.welravia.galleryvault.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.welravia.galleryvault.activity.ContactFullInfo;
import com.welravia.galleryvault.adapter.GroupedCursorAdapter;
import com.welravia.galleryvault.dialer.ContactListFragment;
import com.welravia.galleryvaultnew.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Contact adapter with sticky letter headers. Cursor column 0 is read as the id, column 1 as the
 * lookup key and column 2 as the display name.
 */
public class ContactListAdapter extends GroupedCursorAdapter implements SectionIndexer, StickyListHeadersAdapter {

    final StickyListHeadersListView listView;
    final String sectionLetters;
    private final AlphabetIndexer alphabetIndexer;
    private final LayoutInflater inflater;
    final Context context;
    Cursor cursor;
    /**
     * "0" means no own number is known. The profile dialog prefills its fields only when this
     * differs from "0".
     */
    String myNumber = "0";
    ContactViewHolder itemHolder;
    HeaderViewHolder headerHolder;
    List<String> headerLabels;
    String firstName, lastName;
    /**
     * Built in getHeaderView for position 0 and reused by the profile dialog, so that header must
     * be bound before the dialog opens.
     */
    private TextDrawable.IBuilder letterTileGenerator;

    public ContactListAdapter(Context context, Cursor c,
                              StickyListHeadersListView listView, List<String> headerLabels) {
        super(context, c, "lookup");
        inflater = LayoutInflater.from(context);
        sectionLetters = context.getString(R.string.alphabet_section);
        this.listView = listView;
        this.headerLabels = headerLabels;
        // Created without a cursor; swapCursor supplies one. Column 2 is indexed against the
        // letters of R.string.alphabet_section.
        alphabetIndexer = new AlphabetIndexer(null, 2, sectionLetters);
        this.context = context;

    }

    private void saveSetting(String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("pref", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private Boolean isDirectCallEnabled() {
        SharedPreferences sharedPref = context.getSharedPreferences("pref", 0);
        return sharedPref.getBoolean("directcall", false);
    }

    /**
     * A missing key reads as "0", which getHeaderView treats as "not set" for "mynum".
     */
    private String getSetting(String keyName) {
        SharedPreferences sharedPref = context.getSharedPreferences("pref", 0);
        return sharedPref.getString(keyName, "0");
    }

    private void openContactDetail(final Cursor cursor, Context context, View v) {
        // Repositions the cursor to the row holding the clicked view, because the cursor captured
        // at bind time may have moved since.
        cursor.moveToPosition(listView.getPositionForView(v));
        Intent intent = new Intent(context, ContactFullInfo.class);
        intent.putExtra("id", cursor.getString(0));
        String name = cursor.getString(2);
        if (name == null)
            name = "";
        intent.putExtra("name", name);
        intent.putExtra("lookup", cursor.getString(1));
        // The context must be an Activity, since it is cast for startActivity and the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }


    /**
     * Recolours whichever row itemHolder points at, so bindView must set itemHolder first.
     */
    private void applyItemColors() {
        itemHolder.nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        itemHolder.settingView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        Drawable drawable = context.getResources().getDrawable(R.drawable.info);
        Bitmap icon = BitmapUtils.drawableToBitmap(drawable);
        itemHolder.infoIcon.setImageBitmap(BitmapUtils.tintBitmap(icon, Color.parseColor(ThemeColors.iconColors[0])));
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        // The zero-sized rows from newView carry no tag, so itemHolder is null for them and
        // nothing is bound.
        itemHolder = (ContactViewHolder) view.getTag();
        // Kept for findPositionForLetter, which walks this cursor.
        this.cursor = cursor;
        if (itemHolder != null) {
            String name = cursor.getString(2);
            if (name == null) {
                name = "";
            }
            itemHolder.nameView.setText(name);
            itemHolder.idView.setText(cursor.getString(0));
            applyItemColors();
            Boolean directcall = isDirectCallEnabled();
            Log.i("direct","" + directcall);
            // The info icon is shown only when "directcall" is true in "pref".
            if (directcall) {
                itemHolder.infoIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.infoIcon.setVisibility(View.GONE);

            }
            // The listener captures this bind's cursor, and openContactDetail repositions it from
            // the clicked view.
            itemHolder.infoIcon.setOnClickListener(v -> {
                openContactDetail(cursor, context, v);
            });


        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the upper-cased first character of the name: "alice" gives 'A', which
        // is 65. A null or empty name gives 0.
        int returnValue = 0;
        char c;
        try {
            getCursor().moveToPosition(position);
            String name = getCursor().getString(2);
            String fletter = name.toUpperCase();
            c = fletter.subSequence(0, 1).charAt(0);
            returnValue = c;
        } catch (NullPointerException | IndexOutOfBoundsException npe) {

        }
        return returnValue;
    }

    /**
     * Returns the first row whose name starts with letter, ignoring case. "#" always maps to 0 and
     * no match gives -1. It walks the cursor last seen by bindView.
     */
    public int findPositionForLetter(String letter) {
        int returnValue = -1;
        if (letter.equals("#")) {
            returnValue = 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                String name;
                cursor.moveToPosition(i);
                name = cursor.getString(2);
                if (name == null)
                    name = "";
                String fletter = name.toUpperCase();
                if (!fletter.isEmpty() && ((fletter.charAt(0)) + "").equalsIgnoreCase(letter)) {
                    returnValue = i;
                    break;
                }
            }
        }
        return returnValue;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 when there is no cursor or when the indexer throws.
        try {
            if (getCursor() == null)
                return 0;
            return alphabetIndexer.getSectionForPosition(position);
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return alphabetIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        if (isSameGroupAsPrevious(cursor)) {
            // Rows of an already shown group collapse to an empty zero-sized view
            View view = new View(context);
            view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
            return view;
        }
        // Inflated with no parent, so layout_* attributes on the item's root are not applied.
        View v = LayoutInflater.from(context).inflate(
                R.layout.contact_list_item, null);
        v.setTag(new ContactViewHolder(v));
        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v;
        // The cursor is positioned first so that the name read below belongs to this header's row.
        getCursor().moveToPosition(position);
        // headerHolder ends up pointing at the holder of this header; the profile listener set at
        // position 0 keeps that holder, and the profile dialog writes through it.
        if (convertView == null) {
            final HeaderViewHolder holder = new HeaderViewHolder();
            v = inflater.inflate(R.layout.header, parent, false);
            holder.letterView = (TextView) v.findViewById(R.id.text1);
            holder.myNameView = (TextView) v.findViewById(R.id.txt_myname);
            holder.myNumberView = (TextView) v.findViewById(R.id.mynum);
            holder.avatarView = (ImageView) v.findViewById(R.id.img_myname);
            holder.stickyBackground = (RelativeLayout) v.findViewById(R.id.lyout_sticky_back);
            holder.myNumberContainer = (RelativeLayout) v.findViewById(R.id.mynum_main);
            v.setTag(holder);
            headerHolder = holder;
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
            v = convertView;
        }
        String name;
        String fletter = "";
        try {

            name = getCursor().getString(2);
            fletter = name.toUpperCase();
            // Only the first character, upper-cased, is shown. A null or empty name leaves a reused
            // view's previous letter in place.
            char c = fletter.subSequence(0, 1).charAt(0);
            fletter = "" + c;
            if (fletter != null) {
                headerHolder.letterView.setText(fletter);
            }

        } catch (NullPointerException | IndexOutOfBoundsException ignored) {
        }

        // The own-profile block appears only in the header at position 0.
        if (position == 0) {
            TextDrawable.IConfigBuilder avatarConfig = TextDrawable.builder().beginConfig();
            avatarConfig.width(60);
            avatarConfig.height(60);

            letterTileGenerator = avatarConfig.endConfig().round();

            // The block is filled only when it isn't already visible, so a reused header keeps its
            // earlier content without requerying.
            if (headerHolder.myNumberContainer.getVisibility() != View.VISIBLE) {
                headerHolder.myNumberContainer.setVisibility(View.VISIBLE);
                headerHolder.myNumberContainer.setBackgroundColor(Color
                        .parseColor(ThemeColors.backgroundColors[0]));
                String savedNumber = getSetting("mynum");
                // "0" means no saved profile, so the device's line number is looked up among
                // contacts. Otherwise the saved name and number are used.
                if (savedNumber.equalsIgnoreCase("0")) {
                    headerHolder.avatarView.setImageDrawable(letterTileGenerator
                            .build("MN", Color
                                    .parseColor(ThemeColors.dividerColor[0])));
                    try {
                        ContentResolver contentResolver = context
                                .getContentResolver();
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        // getLine1Number may return null or throw without permission. Both cases
                        // land in the catch below, which shows the "MN" tile.
                        String lineNumber = telephonyManager.getLine1Number();
                        Log.e("number", "" + lineNumber);
                        String mynamestr = "";
                        int phoneNumberLength = lineNumber.length();
                        if (phoneNumberLength == 0) {
                            headerHolder.myNumberView.setText("Add your number");
                            headerHolder.avatarView.setImageDrawable(letterTileGenerator
                                    .build("MN", Color
                                            .parseColor(ThemeColors.dividerColor[0])));
                        } else {
                            headerHolder.myNumberView.setText(lineNumber);
                            myNumber = lineNumber + "";
                            // Looks the number up in contacts, with results sorted by display
                            // name.
                            Uri lookupUri = Uri
                                    .withAppendedPath(
                                            PhoneLookup.CONTENT_FILTER_URI,
                                            Uri.encode(lineNumber));
                            String[] lookupProjection = {
                                    PhoneLookup.DISPLAY_NAME,

                                    PhoneLookup._ID,
                                    PhoneLookup.PHOTO_URI};
                            Cursor cursor = contentResolver.query(lookupUri,
                                    lookupProjection, null, null,
                                    PhoneLookup.DISPLAY_NAME);
                            int count = cursor.getCount();
                            if (count > 0) {
                                // When several contacts match, the last row's name and photo win.
                                while (cursor.moveToNext()) {
                                    mynamestr = cursor.getString(cursor
                                            .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                                    headerHolder.myNameView.setText(mynamestr);
                                    String image_uri = cursor.getString(cursor
                                            .getColumnIndex(PhoneLookup.PHOTO_URI));

                                    if (image_uri != null) {
                                        headerHolder.avatarView.setImageURI(Uri
                                                .parse(image_uri));
                                    } else {
                                        // With no photo, the tile uses the first letter of the
                                        // matched name. An empty name throws here and is handled
                                        // by the catch.
                                        String shownName = headerHolder.myNameView
                                                .getText().toString();
                                        String avatarText = (shownName.charAt(0) + "")
                                                .toUpperCase();

                                        headerHolder.avatarView
                                                .setImageDrawable(letterTileGenerator
                                                        .build(avatarText, Color
                                                                .parseColor(ThemeColors.dividerColor[0])));

                                    }
                                }
                            } else {
                                headerHolder.avatarView.setImageDrawable(letterTileGenerator
                                        .build("MN", Color
                                                .parseColor(ThemeColors.dividerColor[0])));

                            }
                            cursor.close();
                        }
                    } catch (Exception ex) {
                        Log.e("ex", "" + ex);
                        headerHolder.avatarView.setImageDrawable(letterTileGenerator
                                .build("MN", Color
                                        .parseColor(ThemeColors.dividerColor[0])));

                    }
                } else {
                    headerHolder.myNumberView.setText(getSetting("mynum"));
                    myNumber = getSetting("mynum") + "";
                    firstName = getSetting("myfname");
                    lastName = getSetting("mylname");
                    headerHolder.myNameView.setText(getSetting("myfname") + " " + getSetting("mylname"));
                    String first = getSetting("myfname");
                    String last = getSetting("mylname");
                    // Initials from the saved names: "ann" and "lee" give "AL". A missing name
                    // reads as "0".
                    String initials = (first.charAt(0) + "")
                            + (last.charAt(0) + "");
                    String avatarText = initials.toUpperCase();

                    headerHolder.avatarView.setImageDrawable(letterTileGenerator
                            .build(avatarText, Color
                                    .parseColor(ThemeColors.dividerColor[0])));
                }
                headerHolder.myNumberContainer
                        .setOnClickListener(new ProfileEditClickListener());
            }
        } else {
            // Every header other than position 0 hides the block, including a reused view that
            // showed it.
            headerHolder.myNumberContainer.setVisibility(View.GONE);
        }
        // Header colours follow "dialer_theme": values 0 to 6 have their own colours and anything
        // else uses the default. The stored value must parse as an int, and a missing key reads as
        // "0".
        switch (Integer.parseInt(getSetting("dialer_theme"))) {
            case 0:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#000000"));
                headerHolder.stickyBackground
                        .setBackgroundColor(Color
                                .parseColor(ThemeColors.accentColorBrown[0]));
                break;
            case 1:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#000000"));
                headerHolder.stickyBackground.setBackgroundColor(Color
                        .parseColor("#ffffff"));
                break;
            case 2:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#000000"));
                headerHolder.stickyBackground.setBackgroundColor(Color
                        .parseColor("#BEA54A"));
                break;
            case 3:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#ffffff"));
                headerHolder.stickyBackground.setBackgroundColor(Color
                        .parseColor("#50B1DD"));
                break;
            case 4:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#ffffff"));
                headerHolder.stickyBackground
                        .setBackgroundColor(Color
                                .parseColor("#B72743"));
                break;
            case 5:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#ffffff"));
                headerHolder.stickyBackground
                        .setBackgroundColor(Color
                                .parseColor("#613D37"));
                break;
            case 6:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#ffffff"));
                headerHolder.stickyBackground
                        .setBackgroundColor(Color
                                .parseColor("#CF5E00"));
                break;
            default:
                headerHolder.letterView.setTextColor(Color
                        .parseColor("#000000"));
                headerHolder.stickyBackground
                        .setBackgroundColor(Color
                                .parseColor("#f2f2f2"));
                break;
        }

        return v;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Keeps the indexer on the same cursor the adapter shows.
        alphabetIndexer.setCursor(cursor);
        return super.swapCursor(cursor);
    }

    /**
     * Views of one contact row, stored as the row's tag.
     */
    static class ContactViewHolder {
        public final TextView nameView;
        public final TextView idView;
        final View settingView;
        public final ImageView infoIcon;

        public ContactViewHolder(View view) {
            nameView = (TextView) view.findViewById(android.R.id.text1);
            idView = (TextView) view.findViewById(R.id.txt_id);
            settingView = view.findViewById(R.id.view_setting);
            infoIcon = (ImageView) view.findViewById(R.id.img_info);
        }
    }

    /**
     * Views of one sticky header. The my-number fields are used only at position 0.
     */
    static class HeaderViewHolder {
        TextView letterView;
        TextView myNameView;
        TextView myNumberView;
        RelativeLayout myNumberContainer;
        ImageView avatarView;
        RelativeLayout stickyBackground;
    }

    /**
     * Opens the personal-details dialog. Saving writes "mynum", "myfname" and "mylname" to "pref"
     * and updates the header.
     */
    class ProfileEditClickListener implements View.OnClickListener {
        // The position-0 header this listener was set on; headerHolder moves on to later headers.
        final HeaderViewHolder headerHolder = ContactListAdapter.this.headerHolder;

        @Override
        public void onClick(View v) {
            final Dialog myNumberDialog = new Dialog(context);
            myNumberDialog.setContentView(R.layout.dialog_addprofile);
            myNumberDialog.setTitle("Personal Details");
            final Button donebtn = (Button) myNumberDialog.findViewById(R.id.btn_done);
            final EditText editFname = (EditText) myNumberDialog.findViewById(R.id.edit_fname);
            final EditText editLname = (EditText) myNumberDialog.findViewById(R.id.edit_lname);
            final EditText editNumber = (EditText) myNumberDialog.findViewById(R.id.edit_number);
            String myNumber = getSetting("mynum");

            Log.i("txt_myname", myNumber + "");
            // The fields are prefilled from saved values only when a profile was saved.
            if (!myNumber.equalsIgnoreCase("0")) {
                String shownNumber = headerHolder.myNumberView.getText()
                        .toString();
                Log.i("edit_number", shownNumber + "");
                Log.i("fname", firstName + "");
                Log.i("lname", lastName + "");
                editNumber.setText(getSetting("mynum"));
                editFname.setText(getSetting("myfname"));
                editLname.setText(getSetting("mylname"));
            }
            editNumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Done is enabled only while all three fields are non-empty. This check runs
                    // when the number text changes.
                    if ((editFname.getText().toString().length() > 0) && (editLname.getText().toString().length() > 0) &&
                            (editNumber.getText().toString().length() > 0))
                        donebtn.setEnabled(true);
                    else
                        donebtn.setEnabled(false);

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            // Enables Done on open when the prefilled values fill all three fields.
            if ((editFname.getText().toString().length() > 0) && (editLname.getText().toString().length() > 0) &&
                    (editNumber.getText().toString().length() > 0))
                donebtn.setEnabled(true);

            donebtn.setOnClickListener(view -> {

                // Checked again on click in field order, focusing the first empty field.
                if (editFname.getText().toString().length() == 0) {
                    editFname.requestFocus();
                    Toast.makeText(context, "Please enter firstname.", Toast.LENGTH_SHORT).show();
                } else if (editLname.getText().toString().length() == 0) {
                    editLname.requestFocus();
                    Toast.makeText(context, "Please enter lastname.", Toast.LENGTH_SHORT).show();
                } else if (editNumber.getText().toString().length() == 0) {
                    editNumber.requestFocus();
                    Toast.makeText(context, "Please enter mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    saveSetting("mynum", editNumber.getText().toString());
                    saveSetting("myfname", editFname.getText().toString());
                    saveSetting("mylname", editLname.getText().toString());
                    headerHolder.myNumberView.setText(editNumber.getText().toString());
                    headerHolder.myNameView.setText(editFname.getText().toString() + " " + editLname.getText().toString());

                    String first = editFname.getText().toString();

                    String last = editLname.getText().toString();

                    // Both names are non-empty here, so the initials always have two characters.
                    String initials = (first.charAt(0) + "")
                            + (last.charAt(0) + "");
                    String avatarText = initials.toUpperCase();

                    headerHolder.avatarView.setImageDrawable(letterTileGenerator
                            .build(avatarText, Color.parseColor(ThemeColors.dividerColor[0])));
                    headerHolder.myNumberContainer.setVisibility(View.GONE);
                    headerHolder.myNumberContainer.setVisibility(View.VISIBLE);
                    // The list is refreshed only when a ContactListFragment instance exists.
                    if (ContactListFragment.getInstance() != null)
                        ContactListFragment.getInstance().refreshList();

                    // Hides the keyboard for the Done button's window before the dialog is
                    // dismissed.
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    myNumberDialog.dismiss();
                }
            });
            myNumberDialog
                    .setOnDismissListener(new ProfileDismissListener());
            myNumberDialog.show();

        }

        class ProfileDismissListener implements DialogInterface.OnDismissListener {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }

        }
    }
}
