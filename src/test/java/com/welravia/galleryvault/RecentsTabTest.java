/*
 * Checks the dialer's Recents tab against call-log rows inserted through the host providers. Tests
 * add calls, open DilerHolderMain, switch to the tab and read the list's laid-out rows, started
 * intents, toasts and the call log's row count. Rejected calls are marked by writing their ids
 * into the tblreject table of CallScreenDatabase, and one test counts open databases to check that
 * none is left open. settle() must follow every interaction, because rows exist only after the
 * looper has run and the window has been measured and laid out.
 */
package com.welravia.galleryvault;

import static host.HostProviders.call;
import static host.HostProviders.contact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.activity.RecentFullInfo;
import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvault.helper.CallLogEntry;
import com.welravia.galleryvault.helper.CallLogHelper;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Recents tab (job 12): RecentCallsFragment, RecentAdapter and CallLogHelper over the call-log stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class RecentsTabTest {
    /**
     * Milliseconds in one day, used to place calls yesterday or three days back.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * Fixed once per test so the expected time and day labels are formatted from the same instants
     * the calls were logged at.
     */
    private final long now = System.currentTimeMillis();
    private Activity activity;

    @Before
    public void setUp() {
        host.HostProviders.register();
        // Runs AsyncTask background work inline, so call-log loading is done by the next looper
        // idle instead of running on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // Present in every test. Calls logged as +16505551234 also resolve to this contact, which
        // is why the first test merges two differently formatted calls into its row.
        contact("Zoe Adams", 0, null, "+1 650-555-1234");
    }

    private ListView openTab() {
        activity = Robolectric.buildActivity(DilerHolderMain.class).setup().get();
        activity.findViewById(R.id.rec_main).performClick();
        return settle();
    }

    /**
     * The 480 by 4000 layout matches the qualifier and is tall enough to lay out every row, so
     * getChildAt(i) is row i.
     */
    private ListView settle() {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return activity.findViewById(R.id.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each row reads as name|number label|time or day text; a merged row's name carries its count
     * in brackets.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, R.id.name) + "|" + text(row, R.id.tp) + "|" + text(row, R.id.type));
        }
        return out;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Two incoming calls from the contact, logged with different formatting, merge into one row
     * with a count of 2 and the newest id first in the id text. Today's row shows the clock time,
     * while the three-day-old missed call shows its weekday.
     */
    @Test
    public void tabListsMergedCallsNewestFirstTapCallsAndInfoOpensDetails() {
        call("5559876", now - 3 * DAY, Calls.MISSED_TYPE, 0);
        long a = call("+16505551234", now - 60000, Calls.INCOMING_TYPE, 0);
        long b = call("+1 650-555-1234", now - 30000, Calls.INCOMING_TYPE, 0);
        ListView list = openTab();

        String time = new SimpleDateFormat("hh:mm a").format(new Date(now - 30000));
        String weekday = new SimpleDateFormat("EEEE").format(new Date(now - 3 * DAY));
        assertEquals(List.of("Zoe Adams (2)|mobile|" + time, "5559876|unknown|" + weekday), rows(list));
        assertEquals(b + "," + a, text(list.getChildAt(0), R.id.id));

        // Tapping the unknown number's row calls it directly.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5559876", dial.getDataString());

        // The info button passes the merged ids, the name, the newest call's number as logged, two
        // date formats and the number's type label to RecentFullInfo.
        list.getChildAt(0).findViewById(R.id.info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecentFullInfo.class.getName(), info.getComponent().getClassName());
        assertEquals(b + "," + a, info.getStringExtra("id"));
        assertEquals("Zoe Adams", info.getStringExtra("name"));
        assertEquals("+1 650-555-1234", info.getStringExtra("num"));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(now - 30000)), info.getStringExtra("day"));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(now - 30000)), info.getStringExtra("day1"));
        assertEquals("Mobile", info.getStringExtra("contact_type"));
    }

    /**
     * Worked example, newest first: a3 and a2 share number and incoming type, so they merge with
     * count 2, and the outgoing call breaks the run. The rejected call stays alone although it
     * matches a1 in number and type, and a1 and b each stand alone. Without READ_CALL_LOG the
     * helper returns an empty list and toasts.
     */
    @Test
    public void helperMergesRunsOfOneNumberAndTypeUntilABreakAndToastsWithoutPermission() {
        long b = call("5550000", now - 6000, Calls.INCOMING_TYPE, 0);
        long a1 = call("5551111", now - 5000, Calls.INCOMING_TYPE, 0);
        long rejected = call("5551111", now - 4000, Calls.INCOMING_TYPE, 0);
        long out = call("5551111", now - 3000, Calls.OUTGOING_TYPE, 0);
        long a2 = call("5551111", now - 2000, Calls.INCOMING_TYPE, 0);
        long a3 = call("5551111", now - 1000, Calls.INCOMING_TYPE, 0);
        reject(rejected);

        List<String> merged = new ArrayList<>();
        for (CallLogEntry e : new CallLogHelper(app).loadCallLog(0)) {
            merged.add(e.getIds() + ":" + e.getCount());
        }
        assertEquals(List.of(a3 + "," + a2 + ":2", out + ":1", rejected + ":1", a1 + ":1", b + ":1"), merged);

        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG);
        assertEquals(0, new CallLogHelper(app).loadCallLog(0).size());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Marks a call as rejected by storing its call-log id as text in tblreject; the database is
     * opened and closed around the insert.
     */
    private void reject(long id) {
        CallScreenDatabase db = new CallScreenDatabase(app);
        db.open();
        ContentValues r = new ContentValues();
        r.put("contact_id", String.valueOf(id));
        db.insertRow("tblreject", r);
        db.close();
    }

    /**
     * With no calls the tab shows "No Recents" and hides Edit; with only an incoming call, the
     * Missed filter shows "No Missed".
     */
    @Test
    public void emptyTextsMissedFilterDayLabelsAndRowStyles() {
        ListView list = openTab();
        TextView empty = activity.findViewById(R.id.nomissed);
        assertEquals("No Recents", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Edit).getVisibility());
        call("5550000", now - 1000, Calls.INCOMING_TYPE, 0);
        click(R.id.missed);
        assertEquals("No Missed", empty.getText().toString());

        // After a missed call from yesterday and a rejected call are added, All shows three rows.
        // The rejected row, second by time, shows the reject icon, while the plain incoming row's
        // icon is invisible.
        call("+16505551234", now - DAY, Calls.MISSED_TYPE, 0);
        reject(call("5552222", now - 2000, Calls.INCOMING_TYPE, 0));
        click(R.id.all);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_con1).getVisibility());
        assertEquals(R.drawable.ic_reject, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.img_con1))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.img_con1).getVisibility());

        // The Missed filter keeps only yesterday's call, labelled Yesterday and tinted with the
        // first accent colour.
        click(R.id.missed);
        assertEquals(List.of("Zoe Adams|mobile|Yesterday"), rows(list));
        assertEquals(Color.parseColor(ThemeColors.accentColorsB[0]),
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());
    }

    /**
     * Binding the outgoing call into the reused rejected row must replace both the icon and its
     * visibility, or the reject icon would carry over.
     */
    @Test
    public void aRecycledRejectedRowBoundToAnOutgoingCallShowsTheCallIcon() {
        reject(call("5552222", now - 2000, Calls.INCOMING_TYPE, 0));
        call("5559876", now - 1000, Calls.OUTGOING_TYPE, 0);
        ListView list = openTab();
        View rejected = list.getChildAt(1);
        ImageView icon = rejected.findViewById(R.id.img_con1);
        assertEquals(R.drawable.ic_reject, shadowOf(icon.getDrawable()).getCreatedFromResId());

        list.getAdapter().getView(0, rejected, list);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.call_small, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Equal counts before and after show that loading, binding rows and tapping info each close
     * every CallScreenDatabase handle they open.
     */
    @Test
    public void loadingBindingARowAndTappingItsInfoLeaveNoRejectDatabaseOpen() {
        reject(call("5552222", now - 2000, Calls.INCOMING_TYPE, 0));
        call("5559876", now - 1000, Calls.OUTGOING_TYPE, 0);
        call("5559876", now - 500, Calls.OUTGOING_TYPE, 0);
        long open = openCallScreenDatabases();
        ListView list = openTab();
        assertEquals(open, openCallScreenDatabases());

        list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, null, list);
        list.getChildAt(1).findViewById(R.id.info).performClick();
        assertEquals(open, openCallScreenDatabases());
    }

    /**
     * getActiveDatabases is a hidden static method of SQLiteDatabase reached by reflection; only
     * open handles whose file path ends with the call-screen database name are counted.
     */
    private static long openCallScreenDatabases() {
        List<SQLiteDatabase> dbs = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return dbs.stream().filter(db -> db.isOpen() && db.getPath().endsWith("os10callscreen")).count();
    }

    /**
     * Edit toggles to Done, shows each row's delete button and hides refresh. A second tap
     * reverses this, and refresh confirms with a toast.
     */
    @Test
    public void editRefreshAndSwipeDeleteRemoveEveryMergedCall() {
        call("5559876", now - 3000, Calls.OUTGOING_TYPE, 0);
        call("+16505551234", now - 2000, Calls.INCOMING_TYPE, 0);
        call("+16505551234", now - 1000, Calls.INCOMING_TYPE, 0);
        ListView list = openTab();
        TextView edit = activity.findViewById(R.id.Edit);

        click(R.id.Edit);
        assertEquals("Done", edit.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_refresh).getVisibility());
        click(R.id.Edit);
        assertEquals("Edit", edit.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete).getVisibility());
        click(R.id.img_refresh);
        assertEquals("Recent refreshed", ShadowToast.getTextOfLatestToast());

        // Without WRITE_CALL_LOG a swipe delete only toasts, leaving all three log rows.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        deleteRow(list, 0);
        assertEquals("WRITE CALL LOG permission not granted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        // Deleting the merged row removes both of its calls, leaving only the outgoing one, and
        // edit mode stays on afterwards.
        click(R.id.Edit);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        settle();
        assertEquals(1, count());
        assertEquals(List.of("5559876|unknown|" + new SimpleDateFormat("hh:mm a").format(new Date(now - 3000))),
                rows(list));
        assertEquals("Done", edit.getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete).getVisibility());
    }

    /**
     * The decor view's child count is taken so the checks below prove that the clear-all dialog
     * leaves no extra layer on the window, whether it is dismissed or used. Three rows show for
     * four calls because the two incoming calls merge.
     */
    @Test
    public void clearAllInEditModeDeletesEveryShownCallOrNoneWhenDismissedAndUnblurs() {
        call("5559876", now - 3000, Calls.OUTGOING_TYPE, 0);
        call("+16505551234", now - 2000, Calls.INCOMING_TYPE, 0);
        call("+16505551234", now - 1000, Calls.INCOMING_TYPE, 0);
        call("5550000", now - 500, Calls.MISSED_TYPE, 0);
        ListView list = openTab();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int layers = root.getChildCount();
        click(R.id.Edit);
        assertEquals(3, list.getChildCount());

        click(R.id.txt_allclear);
        // Dismissing the dialog deletes nothing, so all four calls remain.
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        assertEquals(4, count());
        assertEquals(layers, root.getChildCount());

        click(R.id.txt_allclear);
        // The actions list is reached through the dialog's content view by child position.
        ListView actions = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(List.of("Clear All Recents"), List.of(actions.getAdapter().getItem(0)));
        // Choosing the only action deletes every shown call, both merged ones included, and the
        // empty text returns.
        actions.performItemClick(null, 0, 0);
        settle();
        assertEquals(0, count());
        assertEquals(layers, root.getChildCount());
        assertEquals("No Recents", ((TextView) activity.findViewById(R.id.nomissed)).getText().toString());
    }

    /**
     * Opens the swipe menu for the row, then clicks the row's second child, which is the menu just
     * opened.
     */
    private void deleteRow(ListView list, int position) {
        ((com.baoyz.swipemenulistview.SwipeMenuListView) list).smoothOpenMenu(position);
        ((ViewGroup) list.getChildAt(position)).getChildAt(1).performClick();
        settle();
    }

    /**
     * Counts every row in the call log, merged or not.
     */
    private int count() {
        try (Cursor c = cr.query(Calls.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * With two phones, slot 0 ready and READ_PHONE_STATE granted, tapping a row opens a SIM
     * chooser; picking item 1 dismisses it and calls with slot index 1.
     */
    @Test
    public void dualSimTapPicksTheSimAndNoNetworkToasts() {
        call("5559876", now - 1000, Calls.OUTGOING_TYPE, 0);
        ListView list = openTab();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        list.performItemClick(list.getChildAt(0), 0, 0);
        ListView sims = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("SIM 2", sims.getAdapter().getItem(1));
        sims.performItemClick(null, 1, 1);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:5559876", dial.getDataString());
        assertEquals(1, dial.getIntExtra("com.android.phone.extra.slot", -1));

        // On one phone with no active network, a tap starts no call and toasts instead.
        shadowOf(tm).setPhoneCount(1);
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Mobile network not available", ShadowToast.getTextOfLatestToast());
    }
}
