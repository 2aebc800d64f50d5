/*
 * Shows the device's starred contacts that have a phone number and places calls to them, letting
 * the user pick a SIM on dual-SIM devices. Each onResume runs setupViews, which binds the views,
 * reloads the list from the contacts provider and wires row taps, the swipe-to-delete menu and the
 * add button. loadFavorites fills the shared favorites list, calling loadContactPhone to set
 * contactNumber and contactType for each row, and refreshList hands that list to a
 * FavoriteAdapter. When both SIMs are ready, tapping a row opens a blurred action sheet, and the
 * chosen entry goes through onSimSelected to placeCall as a slot index. Swiping delete clears the
 * contact's starred flag and reloads the list.
 */
package com.welravia.galleryvault.dialer;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welravia.galleryvault.activity.AddToFavourite;
import com.welravia.galleryvault.adapter.FavoriteAdapter;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvaultnew.R;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoritesFragment extends Fragment implements View.OnClickListener {

    View fragmentView;
    Typeface typeface;
    TextView noFavoritesText;
    TextView allContactsText;
    ImageView addButton;
    RelativeLayout mainLayout;
    RelativeLayout rootLayout;
    RelativeLayout helperLayout;
    FavoriteAdapter favoritesAdapter;
    /**
     * Scratch values written by loadContactPhone and read straight after it for the current
     * contact; when a contact has no phone row, they keep the previous contact's values.
     */
    String contactNumber;
    String contactType;
    View settingsView;
    SwipeMenuCreator menuCreator;
    private SwipeMenuListView listView;
    /**
     * Labels for the SIM picker, filled from active subscriptions or defaulted; the position the
     * user picks is passed to placeCall as the SIM slot.
     */
    final String[] simNames = new String[2];
    /**
     * Each map holds the keys id, name, number, type and img. The adapter is given this same list
     * instance, so removing from it and notifying the adapter updates the view.
     */
    final ArrayList<HashMap<String, String>> favorites = new ArrayList<>();

    /**
     * The labels are defaulted only while the first one is still null, that is, before any
     * subscription lookup has filled them. The whole decor view is blurred first, and the
     * DismissListener removes that blur when the sheet closes.
     */
    private void showSimPicker(String num) {

        if (this.simNames[0] == null) {
            this.simNames[0] = "SIM 1";
            this.simNames[1] = "SIM 2";
        }

        // blur the screen behind the SIM picker
        Blurry.Composer blurComposer = Blurry.with(getActivity());
        blurComposer.radius(25);
        blurComposer.sampling(2);
        blurComposer.onto((ViewGroup) getActivity().getWindow().getDecorView().getRootView());
        ActionSheetDialog listDialog = new ActionSheetDialog(getActivity(), this.simNames, rootLayout);
        listDialog.isTitleShow(false);
        listDialog.show();
        listDialog.setOnOperItemClickL((dialog, view, index, id) -> onSimSelected(num, listDialog, dialog, view, index, id));
        listDialog.setOnDismissListener(new DismissListener());
    }

    private int menuItemWidth() {
        // 90 dp converted to pixels, e.g. 180 px at density 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0f, getResources().getDisplayMetrics());
    }

    /**
     * Takes only the first phone row of the contact: data1 holds the number, and the data2 type
     * code is turned into a localized label such as "Mobile".
     */
    private void loadContactPhone(String contactId) {
        String[] select = {contactId};
        Cursor phoneCursor = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, "contact_id = ?", select, null);
        if (!phoneCursor.moveToFirst()) {
            phoneCursor.close();
            return;
        }
        contactNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
        contactType = getResources().getString(Phone.getTypeLabelResource(phoneCursor.getInt(phoneCursor.getColumnIndexOrThrow("data2"))));
        phoneCursor.close();
    }

    /**
     * The sheet position is the slot index, 0 for the first SIM and 1 for the second.
     */
    private void onSimSelected(String number, ActionSheetDialog actionListDialog, AdapterView<?> adapterView, View view, int position, long id) {
        placeCall(position, number);
        actionListDialog.dismiss();
    }

    /**
     * Builds one swipe item only, so onDeleteSwiped has only index 0 to handle. A title colour of
     * -1 is opaque white.
     */
    private void createDeleteItem(SwipeMenu menu) {

        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.parseColor(ThemeColors.accentColorsB[0])));
        deleteItem.setWidth(menuItemWidth());
        deleteItem.setTitle("Delete");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(-1);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Removes the row at once for quick feedback, sets starred to 0 on the contact matched by _id,
     * then clears and reloads from the provider so the list matches stored data. Returning false
     * lets the list close the swipe menu.
     */
    private boolean onDeleteSwiped(int pos, SwipeMenu menu, int index) {
        if (index == 0) {
            HashMap<String, String> removed = favorites.remove(pos);
            favoritesAdapter.notifyDataSetChanged();
            ContentValues cv = new ContentValues();
            String[] whereArgs = new String[]{removed.get("id")};
            cv.put("starred", 0);
            getActivity().getContentResolver().update(Contacts.CONTENT_URI, cv, "_id= ?", whereArgs);
            favorites.clear();
            loadFavorites();
        }
        return false;
    }

    /**
     * Runs on every resume, so the views, listeners and list are rebuilt, and contacts starred
     * elsewhere, such as through AddToFavourite, appear. The list is cleared before loading
     * because loadFavorites only appends.
     */
    private void setupViews() {
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeueLTStd-Lt-large-less-greater.otf");
        this.addButton = fragmentView.findViewById(R.id.add);
        this.noFavoritesText = fragmentView.findViewById(R.id.nofav);
        this.allContactsText = fragmentView.findViewById(R.id.allcon);
        this.noFavoritesText.setTypeface(this.typeface);
        this.listView = fragmentView.findViewById(R.id.listView);
        this.mainLayout = fragmentView.findViewById(R.id.main);
        this.rootLayout = fragmentView.findViewById(R.id.lyout_root);
        this.helperLayout = fragmentView.findViewById(R.id.lyout_helper);
        this.settingsView = fragmentView.findViewById(R.id.view_setting);
        this.favorites.clear();
        this.loadFavorites();
        this.listView.setOnItemClickListener(new ItemClickListener());

        this.menuCreator = menu -> createDeleteItem(menu);
        this.listView.setMenuCreator(this.menuCreator);
        this.listView.setOnMenuItemClickListener((position, menu, index) -> onDeleteSwiped(position, menu, index));
        this.addButton.setOnClickListener(this);
        applyColors();
    }

    /**
     * simSlot comes from the picker position. Uri.encode keeps characters such as '#' in the
     * number from being read as URI syntax.
     */
    private void placeCall(int simSlot, String number) {
        Intent callIntent = new Intent("android.intent.action.CALL");
        callIntent.putExtra("com.android.phone.extra.slot", simSlot);
        callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
        // Without CALL_PHONE, the permission is requested with code 1 and this call is dropped,
        // so the user has to tap again.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CALL_PHONE"}, 1);

            return;
        }
        startActivity(callIntent);
    }

    /**
     * Uses the first entry of each ThemeColors array, and tints the add icon by converting the
     * drawable to a bitmap.
     */
    private void applyColors() {
        this.allContactsText.setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        this.mainLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        this.rootLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        this.settingsView.setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        this.helperLayout.setBackgroundColor(Color.TRANSPARENT);
        this.addButton.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.add)), Color.parseColor(ThemeColors.iconColors[0])));
    }

    /**
     * Appends to favorites without clearing it, so callers clear it first; setupViews and
     * onDeleteSwiped both do. Rows come sorted by display name. If reading one contact throws, for
     * example on a null has_phone_number, that contact is logged and skipped and the loop goes on.
     * refreshList runs even when nothing was added, so the placeholder text appears.
     */
    public void loadFavorites() {
        Uri uri = Contacts.CONTENT_URI;

        String[] projection = new String[]{"_id", "_id", "display_name", "starred", "has_phone_number", "photo_uri"};
        // A managed cursor, whose lifecycle is handled by the activity rather than closed here.
        Cursor cursor = getActivity().managedQuery(uri, projection, "starred='1'", null, "display_name COLLATE LOCALIZED ASC");
        while (cursor.moveToNext()) {
            try {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                if (cursor.getString(cursor.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String image = cursor.getString(cursor.getColumnIndex("photo_uri"));
                    loadContactPhone(id);
                    HashMap<String, String> resultMap = new HashMap<>();
                    resultMap.put("id", id);
                    resultMap.put("name", name);
                    resultMap.put("number", contactNumber);
                    resultMap.put("type", contactType);
                    resultMap.put("img", image);
                    this.favorites.add(resultMap);
                }
            } catch (Exception e) {
                Log.i(",", "" + e);
            }
        }
        refreshList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                Intent intent = new Intent(getActivity(), AddToFavourite.class);
                intent.putExtra("for", "pickfav");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            default:
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_favorites, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        setupViews();
        super.onResume();
    }

    public void refreshList() {
        // With no favorites, the placeholder text is shown and the existing adapter, which holds
        // this same list, is told that it is now empty.
        if (this.favorites.isEmpty()) {
            this.noFavoritesText.setVisibility(View.VISIBLE);
            if (this.favoritesAdapter != null) {
                this.favoritesAdapter.notifyDataSetChanged();
            }
            return;
        }
        // A new adapter is built on each non-empty refresh, which also resets the list's scroll
        // position.
        this.favoritesAdapter = new FavoriteAdapter(this.favorites, getActivity());
        this.listView.setAdapter(this.favoritesAdapter);
        this.noFavoritesText.setVisibility(View.GONE);
    }

    /**
     * Removes the blur layer that showSimPicker put on the same root view.
     */
    class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Blurry.delete((ViewGroup) FavoritesFragment.this.getActivity().getWindow().getDecorView().getRootView());
        }
    }

    /**
     * Reads the number from the tapped row's mob TextView rather than from the favorites list.
     */
    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TextView number = view.findViewById(R.id.mob);
            NetworkHelper networkHelper = NetworkHelper.getInstance(getActivity());
            try {
                boolean sim2Ready = networkHelper.isSim2Ready();
                // Calls directly when the device is single-SIM or the second SIM isn't ready. The
                // first SIM must still be ready, or only a toast appears. Without CALL_PHONE the
                // permission is requested as in placeCall, and the tap is dropped.
                if (!networkHelper.isDualSim() || !sim2Ready) {
                    if (networkHelper.isSim1Ready()) {
                        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CALL_PHONE"}, 1);
                            return;
                        }
                        Intent intent = new Intent("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + Uri.encode(number.getText().toString())));
                        startActivity(intent);
                        return;
                    }
                    Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                } else {
                    // Both SIMs are ready. Without READ_PHONE_STATE the tap returns silently and
                    // no picker appears. Subscription i is labelled "SIM i+1" plus its carrier
                    // name; any exception during the lookup resets both labels to the defaults and
                    // still shows the picker.
                    try {
                        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        List<SubscriptionInfo> sublist = ((SubscriptionManager) getActivity().getSystemService("telephony_subscription_service")).getActiveSubscriptionInfoList();

                        if (!(sublist == null || sublist.size() <= 0)) {
                            for (int slot = 0; slot < sublist.size(); slot++) {
                                SubscriptionInfo info = sublist.get(slot);
                                Log.i("carrierName", "" + info.getCarrierName().toString());
                                Log.i("mobileNo", "" + info.getNumber());
                                FavoritesFragment.this.simNames[slot] = "SIM " + (slot + 1) + " " + info.getCarrierName().toString();
                            }
                        }
                        showSimPicker(number.getText().toString());
                    } catch (Exception e) {
                        FavoritesFragment.this.simNames[0] = "SIM 1";
                        FavoritesFragment.this.simNames[1] = "SIM 2";
                        showSimPicker(number.getText().toString());
                    }
                }
            } catch (Exception e) {
                // Reached when one of the SIM checks throws; it then calls directly with no slot
                // if SIM 1 is ready, and shows the toast otherwise.
                Log.e("errrr", "" + e);
                if (networkHelper.isSim1Ready()) {
                    Intent intent = new Intent("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + Uri.encode(number.getText().toString())));
                    startActivity(intent);
                    return;
                }
                Toast.makeText(getActivity(), "Mobile network not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
