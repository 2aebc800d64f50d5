/*
 * Robolectric tests that start the contact, recent-call and favourite detail activities with the
 * same string extras an adapter would pass. Each test seeds contacts, data rows and call-log rows
 * through the host helpers, then clicks views and checks started intents, clipboard text, toasts,
 * dialogs, the contacts starred column and the tblblock table. setUp gives every test a single
 * ready SIM and the call, call-log, phone-state and location permissions, unless a test changes
 * them itself. Chooser dialogs are read through list(), rows() and pick(), which always act on the
 * latest dialog, so a chooser must be open before a row is picked. Started intents are taken from
 * the activity shadow's queue in order, so each assertCall consumes exactly the next one.
 */
package com.welravia.galleryvault;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_PHONE_STATE;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static host.HostProviders.call;
import static host.HostProviders.contact;
import static host.HostProviders.data;
import static host.HostProviders.raw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.galleryvault.activity.ContactFullInfo;
import com.welravia.galleryvault.activity.FavoriteFullInfo;
import com.welravia.galleryvault.activity.RecentFullInfo;
import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Supplier;

/** The contact, recent-call and favourite detail screens (jobs 11, 13, 16), started with their adapters' extras. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * now is read once per test instance; day is milliseconds per day (24 * 60 * 60 * 1000 =
     * 86400000), used to date calls one and three days back.
     */
    private final long now = System.currentTimeMillis(), day = 86400000L;

    @Before
    public void setUp() {
        // Runs before any contact(), data() or call() helper in a test.
        host.HostProviders.register();
        // Granted up front so the call, share-location and SIM lookups run; the dual-SIM test
        // later denies CALL_PHONE to reach the request path.
        shadowOf(app).grantPermissions(CALL_PHONE, READ_CALL_LOG, READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        // One phone with slot 0 ready, so single-number screens dial directly on slot 0 without a
        // SIM chooser, which assertCall(..., 0) relies on.
        tm.setPhoneCount(1);
        tm.setSimState(0, TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void contactShowsItsRowsAndCallsMessagesCopiesItsNumber() {
        // The returned id is passed as both the id and lookup extras; the second argument is the
        // flag that starred() later reads back.
        long id = contact("Zoe Adams", 0, "zoe@x.org", "650-555 1234", "6505551234");
        // A data row under a separate raw contact whose DATA3 holds text ending in the number; the
        // screen must enable lyout_wapp and show only the number.
        data(raw("com.whatsapp", 0, "Zoe Adams"), "vnd.android.cursor.item/vnd.com.whatsapp.profile", Data.DATA3, "Message 6505551234", null);
        ContactFullInfo a = contactScreen(id, "Zoe Adams");
        // The stored numbers "650-555 1234" and "6505551234" differ only in separators, and a
        // single "6505551234" is shown, so numbers with equal digits are listed once.
        assertEquals("6505551234", text(a, R.id.num));
        assertEquals("mobile", text(a, R.id.type));
        assertEquals("zoe@x.org", text(a, R.id.txt_email));
        assertEquals(View.VISIBLE, vis(a, R.id.lyout_email));
        assertTrue(a.findViewById(R.id.lyout_wapp).isEnabled());
        assertEquals("6505551234", text(a, R.id.txt_wapp_number));
        click(a, R.id.lyout_call);
        // Only one distinct number, so the call row dials at once on slot 0 instead of opening the
        // chooser.
        assertCall(a, "6505551234", 0);
        assertMessageAndCopy(a, R.id.sndmsg, "6505551234");
    }

    @Test
    public void contactWithSeveralNumbersOpensTheChooserFirstAndHidesMissingRows() {
        ContactFullInfo a = contactScreen(contact("Ann Lee", 0, null, "555 0001", "555-0002"), "Ann Lee");
        // Two distinct numbers get one line each with spaces and dashes removed: "555 0001"
        // becomes "5550001" and "555-0002" becomes "5550002".
        assertEquals("5550001\n5550002", text(a, R.id.num));
        assertEquals(View.GONE, vis(a, R.id.lyout_email));
        // No profile data row was added for this contact, so the messaging row stays disabled.
        assertFalse(a.findViewById(R.id.lyout_wapp).isEnabled());
        click(a, R.id.callc);
        // With more than one number, callc opens a chooser instead of starting an activity, so the
        // queue is still empty.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("5550001|5550002", rows());
        // Row 1 is "5550002", so the next intent must call that number on slot 0.
        pick(1);
        assertCall(a, "5550002", 0);
        // Copy also goes through the number chooser; row 0 copies "5550001".
        click(a, R.id.copy);
        pick(0);
        assertEquals("5550001", clip(a));
    }

    @Test
    public void contactDeleteRemovesItAndShareLocationAsksForGpsWhenAProviderIsOff() {
        long id = contact("Ann Lee", 0, null, "5550001");
        ContactFullInfo a = contactScreen(id, "Ann Lee");
        // Only GPS is turned off, and that is enough for share-location to show the "GPS Not
        // Enabled" alert instead of sharing.
        shadowOf(a.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(a, R.id.lout_share_loc);
        assertEquals("GPS Not Enabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(a, R.id.delete);
        // Row 0 of the confirmation chooser confirms the delete.
        pick(0);
        // starred() returns -1 when no contacts row matches, so -1 shows the contact row is gone,
        // not merely unstarred.
        assertEquals(-1, starred(id));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareLocationWithoutAFixSaysSoThenSharesTheFixAndDestroyStopsTheGps() {
        long id = contact("Ann Lee", 0, null, "5550001");
        // The empty-string prefix turns the id returned by call() into the string form of the ids
        // extra.
        String ids = "" + call("5551234", now, Calls.INCOMING_TYPE, 5);
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        // The same share flow is checked on the contact screen and the recent screen.
        for (Activity a : new Activity[]{contactScreen(id, "Ann Lee"), recentScreen(ids, "5551234", now, "Unknown")}) {
            ShadowLocationManager lm = shadowOf(a.getSystemService(LocationManager.class));
            lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            click(a, R.id.lout_share_loc);
            // Network provider on but no last known fix: the click only toasts and starts nothing.
            assertEquals("Unable to send location try again later", ShadowToast.getTextOfLatestToast());
            lm.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
            click(a, R.id.lout_share_loc);
            // The started activity is a chooser whose EXTRA_INTENT carries the send intent with a
            // maps query built from latitude 12.5 and longitude 77.25.
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("http://maps.google.com/?q=12.5,77.25", send.getStringExtra(Intent.EXTRA_TEXT));
            // Sharing leaves exactly one GPS update listener, and destroying the activity must
            // remove it.
            assertEquals(1, lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
            getInstrumentation().callActivityOnDestroy(a);
            assertTrue(lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        }
    }

    @Test
    public void recentListsTheMergedCallsOfTodayAndCallsFromIt() {
        contact("Zoe Adams", 0, null, "5551234");
        // Two calls to the same number, now and a minute earlier, joined by a comma; each field
        // then lists them one per line in the order of the ids.
        String ids = call("5551234", now, Calls.INCOMING_TYPE, 42) + "," + call("5551234", now - 60000, Calls.MISSED_TYPE, 0);
        RecentFullInfo a = recentScreen(ids, "Zoe Adams", now, "Mobile");
        // "Today" because the day extra equals today's date in dd-MM-yyyy.
        assertEquals("Today", text(a, R.id.day));
        SimpleDateFormat hm = new SimpleDateFormat("hh:mm a");
        // Times use the 12-hour "hh:mm a" pattern in the default locale and time zone.
        assertEquals(hm.format(new Date(now)) + "\n" + hm.format(new Date(now - 60000)), text(a, R.id.time));
        // INCOMING_TYPE is shown as "Incoming" and MISSED_TYPE as "Missed Call"; durations read "N
        // seconds" even for 0.
        assertEquals("Incoming\nMissed Call", text(a, R.id.io));
        assertEquals("42 seconds\n0 seconds", text(a, R.id.sec));
        // Contact type "Mobile" marks a known caller: favourite row shown, create and add-to rows
        // hidden; "Unknown" reverses this.
        assertEquals(View.VISIBLE, vis(a, R.id.lout_fav));
        assertEquals(View.GONE, vis(a, R.id.lout_create));
        assertEquals(View.GONE, vis(a, R.id.lout_addto));
        click(a, R.id.callc);
        assertCall(a, "5551234", 0);
        assertMessageAndCopy(a, R.id.msgc, "5551234");
    }

    @Test
    public void recentLabelsYesterdayThenTheGivenDate() {
        // A call dated exactly one day back is labelled "Yesterday"; three days back the label
        // equals the day1 extra, the date in dd-MMM-yyyy.
        assertEquals("Yesterday", text(recentScreen("" + call("5551234", now - day, Calls.OUTGOING_TYPE, 1), "Zoe", now - day, "Mobile"), R.id.day));
        long old = now - 3 * day;
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(old)),
                text(recentScreen("" + call("5551234", old, Calls.OUTGOING_TYPE, 1), "Zoe", old, "Mobile"), R.id.day));
    }

    @Test
    public void recentUnknownCallerOffersCreateAndAddToContact() {
        // Name equal to the number and contact_type "Unknown" describe a caller not in contacts.
        RecentFullInfo a = recentScreen("" + call("5551234", now, Calls.OUTGOING_TYPE, 5), "5551234", now, "Unknown");
        assertEquals(View.GONE, vis(a, R.id.lout_fav));
        assertEquals(View.VISIBLE, vis(a, R.id.lout_addto));
        click(a, R.id.lout_create);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        // Create-contact starts ACTION_INSERT with the number in the "phone" extra.
        assertEquals("5551234", i.getStringExtra("phone"));
        click(a, R.id.lout_addto);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void favouriteShowsItsExtrasAndCallsMessagesCopies() {
        // Name, number and type come from the fixed extras in favouriteScreen; the number extra
        // "555 1234" is shown as "5551234".
        FavoriteFullInfo a = favouriteScreen(contact("Zoe Adams", 1, "zoe@x.org", "555 1234"));
        assertEquals("Zoe Adams", text(a, R.id.name));
        assertEquals("5551234", text(a, R.id.num));
        assertEquals("Mobile", text(a, R.id.type));
        assertEquals(View.VISIBLE, vis(a, R.id.lyout_email));
        assertEquals("zoe@x.org", text(a, R.id.txt_email));
        click(a, R.id.callc);
        assertCall(a, "5551234", 0);
        assertMessageAndCopy(a, R.id.lyout_msg, "5551234");
    }

    @Test
    public void favouriteRemoveUnstarsAndCloses() {
        long id = contact("Zoe Adams", 1, null, "555 1234");
        FavoriteFullInfo a = favouriteScreen(id);
        assertEquals(View.GONE, vis(a, R.id.lyout_email));
        // On the favourite screen the block view unstars with no confirmation dialog, then
        // finishes the activity.
        click(a, R.id.block);
        assertEquals(0, starred(id));
        assertTrue(a.isFinishing());
    }

    @Test
    public void dualSimCallsOfferTheSimsAndWithoutPermissionOnlyRequest() {
        ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
        // Two ready slots plus two active subscriptions named Alpha and Beta make the call views
        // offer a SIM chooser.
        tm.setPhoneCount(2);
        tm.setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Beta").buildSubscriptionInfo());
        long id = contact("Zoe Adams", 1, null, "5551234");
        ContactFullInfo c = contactScreen(id, "Zoe Adams");
        pickSim(c, R.id.lyout_call, 1);
        RecentFullInfo r = recentScreen("" + call("5551234", now, Calls.INCOMING_TYPE, 5), "Zoe Adams", now, "Mobile");
        // On the recent screen callc dials slot 1 directly, while lyout_callc opens the chooser.
        click(r, R.id.callc);
        assertCall(r, "5551234", 1);
        pickSim(r, R.id.lyout_callc, 0);
        FavoriteFullInfo f = favouriteScreen(id);
        pickSim(f, R.id.lyout_callc, 1);
        for (Activity a : new Activity[]{c, r, f}) {
            // CALL_PHONE is denied again for each screen before its call click.
            shadowOf(app).denyPermissions(CALL_PHONE);
            click(a, a == r ? R.id.img_call_sim1 : R.id.callc);
            assertEquals(CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            // Drains every queued intent; none may be ACTION_CALL, since the click may only
            // request the permission.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_CALL, i.getAction());
        }
    }

    @Test
    public void blockWritesTblblockTheReopenedScreenShowsItAndUnblockDeletesIt() {
        long id = contact("Ann Lee", 0, null, "5550001");
        // Each helper opens the screen twice, so the reopened screen's state must come from
        // tblblock, not from the first activity.
        blockAndUnblock(() -> contactScreen(id, "Ann Lee"), "5550001");
        String ids = "" + call("5551234", now, Calls.INCOMING_TYPE, 5);
        blockAndUnblock(() -> recentScreen(ids, "5551234", now, "Unknown"), "5551234");
    }

    @Test
    public void addToFavouritesStarsTheContactAndTheReopenedScreenShowsTheStar() {
        long ann = contact("Ann Lee", 0, null, "5550001"), zoe = contact("Zoe Adams", 0, null, "5551234");
        favourite(() -> contactScreen(ann, "Ann Lee"), ann);
        String ids = "" + call("5551234", now, Calls.INCOMING_TYPE, 5);
        // otherZoe has the same name as zoe but a different number and is created only after the
        // call row.
        long otherZoe = contact("Zoe Adams", 0, null, "5559999");
        favourite(() -> recentScreen(ids, "Zoe Adams", now, "Mobile"), zoe);
        // Only the contact whose number matches the call's num extra is starred, so the recent
        // screen finds the contact by number, not by name.
        assertEquals(0, starred(otherZoe));
    }

    @Test
    public void contactWithoutANumberSaysSoOnAddToFavourites() {
        // No numbers passed, so the screen shows "No number" and add-to-favourites only toasts.
        ContactFullInfo a = contactScreen(contact("Ann Lee", 0, null), "Ann Lee");
        assertEquals("No number", text(a, R.id.num));
        click(a, R.id.addtofav);
        assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Expects the dual-SIM image to be visible and the chooser rows "SIM 1 Alpha|SIM 2 Beta"; the
     * picked row becomes the slot extra, and the number is fixed to 5551234.
     */
    private void pickSim(Activity a, int view, int row) {
        assertEquals(View.VISIBLE, vis(a, R.id.img_call_sim1));
        click(a, view);
        assertEquals("SIM 1 Alpha|SIM 2 Beta", rows());
        pick(row);
        assertCall(a, "5551234", row);
    }

    /**
     * Blocking confirms through row 0 and adds exactly one tblblock row for the number; unblocking
     * needs no confirmation and leaves none.
     */
    private void blockAndUnblock(Supplier<Activity> screen, String number) {
        Activity a = screen.get();
        click(a, R.id.lyout_block);
        pick(0);
        assertEquals("Unblock this Caller", text(a, R.id.block));
        assertEquals(1, blocked(number));
        Activity b = screen.get();
        assertEquals("Unblock this Caller", text(b, R.id.block));
        click(b, R.id.lyout_block);
        assertEquals("Block this Caller", text(b, R.id.block));
        assertEquals(0, blocked(number));
    }

    /**
     * Adding confirms through row 0, sets starred to 1 and finishes; the reopened screen shows
     * isfav and hides lout_fav.
     */
    private void favourite(Supplier<Activity> screen, long id) {
        Activity a = screen.get();
        click(a, R.id.addtofav);
        pick(0);
        assertEquals(1, starred(id));
        assertTrue(a.isFinishing());
        Activity b = screen.get();
        assertEquals(View.VISIBLE, vis(b, R.id.isfav));
        assertEquals(View.GONE, vis(b, R.id.lout_fav));
    }

    /**
     * extras must be name/value pairs of even length; setup() drives the activity through create,
     * start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(app, screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private ContactFullInfo contactScreen(long id, String name) {
        return open(ContactFullInfo.class, "id", "" + id, "name", name, "lookup", "" + id);
    }

    /**
     * num is always "5551234", so only calls to that number fit; day and day1 hold the same date
     * in two formats.
     */
    private RecentFullInfo recentScreen(String ids, String name, long date, String type) {
        return open(RecentFullInfo.class, "id", ids, "name", name, "num", "5551234", "day", new SimpleDateFormat("dd-MM-yyyy").format(new Date(date)),
                "day1", new SimpleDateFormat("dd-MMM-yyyy").format(new Date(date)), "contact_type", type);
    }

    private FavoriteFullInfo favouriteScreen(long id) {
        // Every extra except id is fixed, and img is null.
        return open(FavoriteFullInfo.class, "id", "" + id, "name", "Zoe Adams", "img", null, "num", "555 1234", "type", "Mobile");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the dialog's content view holds a container whose second child is the chooser's
     * ListView; any other dialog layout breaks this cast chain.
     */
    private static ListView list() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (ListView) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static String rows() {
        ListAdapter adapter = list().getAdapter();
        StringBuilder s = new StringBuilder();
        // Joins the items' string forms with "|", e.g. "5550001" and "5550002" become
        // "5550001|5550002".
        for (int i = 0; i < adapter.getCount(); i++) s.append(i > 0 ? "|" : "").append(adapter.getItem(i));
        return s.toString();
    }

    private static void pick(int row) {
        // A null view with id equal to the position is enough to fire the list's item click
        // listener.
        list().performItemClick(null, row, row);
    }

    private static void assertCall(Activity a, String number, int slot) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:" + number, i.getData().toString());
        // The -1 default makes a missing slot extra fail every slot check.
        assertEquals(slot, i.getIntExtra("com.android.phone.extra.slot", -1));
    }

    private static void assertMessageAndCopy(Activity a, int message, String number) {
        click(a, message);
        // The message view must start an intent whose data is "sms:" plus the number; copy then
        // puts that number on the clipboard.
        assertEquals("sms:" + number, shadowOf(a).getNextStartedActivity().getData().toString());
        click(a, R.id.copy);
        assertEquals(number, clip(a));
    }

    private static String clip(Activity a) {
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private int blocked(String number) {
        CallScreenDatabase db = new CallScreenDatabase(app);
        db.open();
        // Counts the tblblock rows whose number column equals the given number.
        int n = db.queryWithArgs("tblblock", "number=?", new String[]{number}).getCount();
        db.close();
        return n;
    }

    private int starred(long id) {
        try (Cursor c = cr.query(Contacts.CONTENT_URI, new String[]{"starred"}, "_id=?", new String[]{"" + id}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
