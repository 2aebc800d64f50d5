/*
 * Robolectric tests of the dialer host activity's favourites and settings tabs. Each test seeds
 * contacts through the host helpers, sets the SIM slots with sims(), opens DilerHolderMain with
 * openDialer() and switches tabs with tab(), idling the main looper so posted work finishes before
 * any assertion. Favourite rows are checked through the SwipeMenuListView, its swipe menu and the
 * intents it starts; settings rows through default shared preferences, the static
 * BitmapUtils.nightModeEnabled flag and the intents they start. That flag outlives a recreated
 * activity, so the night-mode tests reset it by hand to prove the screens restore it from
 * preferences.
 */
package com.welravia.galleryvault;

import static host.HostProviders.contact;
import static host.HostProviders.data;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdView;
import com.welravia.galleryvault.activity.AddToFavourite;
import com.welravia.galleryvault.activity.AppDataActivity;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.activity.FavoriteFullInfo;
import com.welravia.galleryvault.adapter.FavoriteAdapter;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.WelraViaPrefs;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Favourites tab (job 14) and settings tab (job 17) of the dialer shell. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so a test can pause and resume the same activity instance.
     */
    private ActivityController<DilerHolderMain> controller;
    private DilerHolderMain main;

    @Before
    public void setUp() {
        host.HostProviders.register();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE");
        // Every test starts with night mode off in preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isNightMode", false).commit();
    }

    /**
     * Clicks the tab, idles, then searches the whole activity; the unchecked generic return throws
     * ClassCastException at the caller if the view type differs.
     */
    private <T extends View> T tab(int tabId, int viewId) {
        main.findViewById(tabId).performClick();
        idle();
        return main.findViewById(viewId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openDialer() {
        controller = Robolectric.buildActivity(DilerHolderMain.class).setup();
        main = controller.get();
        idle();
    }

    private View mainOverlay() {
        ViewGroup root = main.findViewById(R.id.lout_main);
        // The last child of lout_main is the view the night-mode tests treat as the main overlay.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Slot 1's state is set even when count is 1.
     */
    private void sims(int count, int sim1, int sim2) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setPhoneCount(count);
        shadowOf(tm).setSimState(0, sim1);
        shadowOf(tm).setSimState(1, sim2);
    }

    private boolean starred(long id) {
        try (Cursor c = app.getContentResolver().query(Contacts.CONTENT_URI, null, "_id = ?", new String[]{"" + id}, null)) {
            c.moveToFirst();
            // True only when the STARRED column equals 1.
            return c.getInt(c.getColumnIndexOrThrow(Contacts.STARRED)) == 1;
        }
    }

    @Test
    public void favouritesTabListsStarredWithNumberCallsOpensInfoAddAndSwipeDeleteUnstars() {
        // Two starred contacts with numbers, one starred without, one unstarred: the tab lists
        // only the first two, so the count is 2.
        long zoe = contact("Zoe Adams", 1, null, "+1 650-555-1234");
        long al = contact("Al Brown", 1, null);
        // Al's number is a separate work-type phone row, so his row shows "Work".
        data(al, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "5550001", Phone.TYPE_WORK);
        contact("No Number", 1, null);
        contact("Bob Unstarred", 0, null, "5559999");
        sims(1, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT);
        openDialer();
        SwipeMenuListView list = tab(R.id.fav_main, R.id.listView);

        assertEquals(2, list.getCount());
        // Al Brown sits at position 0 and Zoe Adams at position 1.
        View row = list.getChildAt(1);
        assertEquals("Zoe Adams", text(row, R.id.name));
        assertEquals("+1 650-555-1234", text(row, R.id.mob));
        assertEquals("Mobile", text(row, R.id.type));
        assertEquals("Work", text(list.getChildAt(0), R.id.type));
        assertEquals(View.GONE, main.findViewById(R.id.nofav).getVisibility());

        // One ready SIM, so a tap dials directly; the number is Uri-encoded, so "+" and spaces are
        // escaped in the tel data.
        list.performItemClick(row, 1, 1);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Uri.encode("+1 650-555-1234"), call.getDataString());

        // The info button opens FavoriteFullInfo with id as a string plus name, num and type, the
        // extras the detail-screen tests pass.
        row.findViewById(R.id.info).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteFullInfo.class.getName(), info.getComponent().getClassName());
        assertEquals("" + zoe, info.getStringExtra("id"));
        assertEquals("Zoe Adams", info.getStringExtra("name"));
        assertEquals("+1 650-555-1234", info.getStringExtra("num"));
        assertEquals("Mobile", info.getStringExtra("type"));

        main.findViewById(R.id.add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddToFavourite.class.getName(), add.getComponent().getClassName());
        // The add button opens the picker with "for" set to "pickfav".
        assertEquals("pickfav", add.getStringExtra("for"));

        // Opens row 0's swipe menu and clicks the row's second child as the delete action; idle
        // lets the list reload.
        list.smoothOpenMenu(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertFalse(starred(al));
        assertTrue(starred(zoe));
        // Only Al was unstarred, so the reloaded list holds just Zoe.
        assertEquals(1, list.getCount());
        assertEquals("Zoe Adams", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void deletingTheLastFavouriteShowsNoFavourites() {
        long zoe = contact("Zoe Adams", 1, null, "5551234");
        openDialer();
        SwipeMenuListView list = tab(R.id.fav_main, R.id.listView);
        list.smoothOpenMenu(0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        idle();

        assertFalse(starred(zoe));
        assertEquals(0, list.getCount());
        // Removing the only favourite empties the list and shows the nofav view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nofav).getVisibility());
    }

    @Test
    public void tapOnDualSimAsksWhichSimAndWithoutNetworkOnlyToasts() {
        contact("Zoe Adams", 1, null, "5551234");
        // Granted here only, together with two active subscriptions, so the picker rows carry slot
        // numbers and carrier names.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Beta").buildSubscriptionInfo());
        sims(2, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_READY);
        openDialer();
        SwipeMenuListView list = tab(R.id.fav_main, R.id.listView);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The SIM picker's ListView is found by walking the decor view rather than by a fixed
        // child path.
        ListView picker = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("SIM 2 Beta", picker.getItemAtPosition(1));
        // Row 1 is SIM 2, so the call carries slot extra 1.
        picker.performItemClick(null, 1, 1);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:5551234", call.getDataString());
        assertEquals(1, call.getIntExtra("com.android.phone.extra.slot", -1));

        // Both slots absent: the tap starts nothing and only toasts.
        sims(2, TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_ABSENT);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("Mobile network not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnOneSimWithoutCallPermissionRequestsItAndPlacesNoCall() {
        contact("Zoe Adams", 1, null, "5551234");
        sims(1, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT);
        openDialer();
        SwipeMenuListView list = tab(R.id.fav_main, R.id.listView);
        // Denied after the tab has loaded, so only the tap takes the permission path.
        shadowOf(app).denyPermissions("android.permission.CALL_PHONE");

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the permission request as a started REQUEST_PERMISSIONS intent; the
        // next poll must be null, so no call follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertArrayEquals(new String[]{"android.permission.CALL_PHONE"}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void returningAfterEveryFavouriteWasUnstarredElsewhereEmptiesTheList() {
        long zoe = contact("Zoe Adams", 1, null, "5551234");
        openDialer();
        SwipeMenuListView list = tab(R.id.fav_main, R.id.listView);
        assertEquals(1, list.getCount());
        ContentValues unstar = new ContentValues();
        unstar.put(Contacts.STARRED, 0);
        // Unstarred through the resolver while the activity is still open.
        app.getContentResolver().update(Contacts.CONTENT_URI, unstar, "_id = ?", new String[]{"" + zoe});

        // Pausing and resuming the same activity must reload the list without recreating it.
        controller.pause().resume();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nofav).getVisibility());
    }

    /** Contacts stand-in that keeps the per-contact phone cursors it hands out. */
    public static class KeepingContacts extends host.ContactsProvider {
        /**
         * Static so the test can read the cursors after the provider has handed them out; static
         * state survives between tests, so the test clears it first.
         */
        static final List<Cursor> phoneCursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            // Only queries with the exact selection string "contact_id = ?" are kept.
            if ("contact_id = ?".equals(selection)) {
                phoneCursors.add(cursor);
            }
            return cursor;
        }
    }

    @Test
    public void loadingFavouritesClosesEachContactsPhoneCursor() {
        // Registered after setUp's providers, so contacts seeded and loaded in this test go
        // through KeepingContacts.
        Robolectric.setupContentProvider(KeepingContacts.class, ContactsContract.AUTHORITY);
        KeepingContacts.phoneCursors.clear();
        contact("Zoe Adams", 1, null, "5551234");
        contact("Al Brown", 1, null, "5550001");
        openDialer();
        tab(R.id.fav_main, R.id.listView);

        // Guards against a pass with no cursors at all.
        assertFalse(KeepingContacts.phoneCursors.isEmpty());
        for (Cursor cursor : KeepingContacts.phoneCursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aRecycledRowOfAFavouriteWithoutPictureShowsTheDefaultPicture() throws Exception {
        openDialer();
        // A real 40x40 PNG in a temp file gives row 0 a picture that can be decoded; row 1 has a
        // null img.
        File png = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String img : new String[]{Uri.fromFile(png).toString(), null}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("img", img);
            rows.add(row);
        }
        FavoriteAdapter adapter = new FavoriteAdapter(rows, main);
        ListView parent = new ListView(main);
        View row = adapter.getView(0, null, parent);
        ImageView picture = row.findViewById(R.id.img_con1);
        // A fresh row for position 0 must show the file's picture, not the default icon.
        assertNotEquals(R.drawable.contacticon_dialer, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Reusing the same row for position 1 must replace the old bitmap with the default icon.
        adapter.getView(1, row, parent);
        assertEquals(R.drawable.contacticon_dialer, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /**
     * Depth-first search returning the first ListView found, or null when none exists; the loop
     * condition keeps the cast away from views that are not groups.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsTabSwitchesNightModeAndInstantUnlockAndOpensStoreSharePrivacy() {
        openDialer();
        // The switch turns night mode on: static flag, content-frame overlay, main overlay and the
        // isNightMode preference all change together.
        tab(R.id.setting_main, R.id.switchButtonnight).performClick();
        View overlay = main.findViewById(R.id.content_frame).findViewById(R.id.viewNightMode);
        assertTrue(BitmapUtils.nightModeEnabled);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, mainOverlay().getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isNightMode", false));
        // The row toggles the same setting, turning it off again.
        main.findViewById(R.id.lyout_nightmode).performClick();
        assertFalse(BitmapUtils.nightModeEnabled);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, mainOverlay().getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isNightMode", true));

        // The instant row and its switch each toggle the instaUnlock preference.
        main.findViewById(R.id.lyout_instant).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("instaUnlock", false));
        main.findViewById(R.id.switchButtoninstant).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("instaUnlock", true));

        main.findViewById(R.id.lyout_rate).performClick();
        // Rate opens the store's details URI for this package; more opens the publisher search.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.lyout_more).performClick();
        assertEquals("market://search?q=pub:Sample+Apps", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.lyout_Share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Share sends text/plain whose text ends with the package's details query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        main.findViewById(R.id.lyout_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        ViewGroup ads = main.findViewById(R.id.linear_ads_bottom);
        // The bottom container's first child must be an AdView.
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void instantUnlockOpensTheVaultAsSoonAsThePasswordIsTyped() {
        WelraViaPrefs.putBoolean(app, "First_Time", true);
        // The stored password "24" matches the two digits typed below.
        WelraViaPrefs.putString(app, "password", "24");
        // Preferences persist between openDialer calls, so the first pass's click turns instant
        // unlock on and the second pass's click turns it off.
        for (boolean on : new boolean[]{true, false}) {
            openDialer();
            tab(R.id.setting_main, R.id.lyout_instant).performClick();
            tab(R.id.pad_main, R.id.lout_num2).performClick();
            main.findViewById(R.id.lout_num4).performClick();
            EditText field = main.findViewById(R.id.num);
            Intent next = shadowOf(main).getNextStartedActivity();
            // With instant unlock on, typing 2 and 4 starts AppDataActivity and clears the field;
            // off, nothing starts and the field keeps "24".
            assertEquals(on ? AppDataActivity.class.getName() : null, next == null ? null : next.getComponent().getClassName());
            assertEquals(on ? "" : "24", field.getText().toString());
        }
    }

    @Test
    public void storeRowsFallBackToTheWebWithoutAStoreApp() {
        openDialer();
        tab(R.id.setting_main, R.id.lyout_rate);
        // checkActivities(true) makes starting an unresolvable intent fail, and only the web store
        // URI resolves (to the browser entry), so the rate row must fall back to it.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        main.findViewById(R.id.lyout_rate).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void storedNightModeIsReappliedWhenTheKeypadOpens() {
        openDialer();
        tab(R.id.setting_main, R.id.switchButtonnight).performClick();
        // The static flag is cleared by hand, so only the stored preference can turn it back on
        // when the keypad reopens.
        BitmapUtils.nightModeEnabled = false;
        openDialer();
        assertEquals(View.VISIBLE, mainOverlay().getVisibility());
        assertTrue(BitmapUtils.nightModeEnabled);

        tab(R.id.setting_main, R.id.switchButtonnight).performClick();
        // The reverse case: preference off but flag forced on, so reopening must clear both the
        // flag and the overlay.
        BitmapUtils.nightModeEnabled = true;
        openDialer();
        assertEquals(View.GONE, mainOverlay().getVisibility());
        assertFalse(BitmapUtils.nightModeEnabled);
    }
}
