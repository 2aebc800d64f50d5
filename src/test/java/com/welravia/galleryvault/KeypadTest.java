/*
 * Drives the dialer's keypad screen under Robolectric. Each test seeds contacts or call-log rows
 * through the host providers, opens DilerHolderMain through open(), and presses keys with type()
 * and longPress(). It then reads the number field, the matching list, started intents, toasts and
 * dialogs. Every key helper drains the main looper afterwards, so assertions run only after posted
 * work has settled. The list and dialog helpers click rows by position, which relies on the tall
 * h1000dp screen keeping every row laid out so that a child index equals its adapter position.
 */
package com.welravia.galleryvault;

import static android.os.Looper.getMainLooper;
import static host.HostProviders.contact;
import static host.HostProviders.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.galleryvault.activity.AppDataActivity;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.helper.WelraViaPrefs;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Keypad tab of the dialer: keys, T9 list, contact calls, add number, vault password and speed dial (jobs 4-6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class KeypadTest {
    /**
     * Indexed by digit, so KEYS[k - '0'] gives the view id of the key for character k; star and
     * hash are mapped separately in type().
     */
    private static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
            R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); every view helper reads from it, so open() must run before any of them.
     */
    private Activity dialer;

    /**
     * Providers are registered before any activity exists so the dialer's contact and call-log
     * queries resolve. READ_PHONE_STATE and READ_CALL_LOG stay ungranted here so tests can check
     * behaviour before and after granting them.
     */
    @Before
    public void setUp() {
        host.HostProviders.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    /**
     * A null password seeds nothing, leaving the app in the state where it asks for a new
     * password. Otherwise the flag and password are stored before the activity is built, so it
     * starts locked with that code.
     */
    private void open(String password) throws Exception {
        if (password != null) {
            WelraViaPrefs.putBoolean(app, "First_Time", true);
            WelraViaPrefs.putString(app, "password", password);
        }
        dialer = Robolectric.buildActivity(DilerHolderMain.class).setup().get();
        // Drains startup work such as the first list query before the test continues.
        type("");
    }

    /**
     * Example: '#' resolves to lout_numphash and '7' to KEYS[7]; any character other than a digit,
     * star or hash indexes outside KEYS and throws.
     */
    private void type(String keys) throws Exception {
        for (char k : keys.toCharArray()) {
            dialer.findViewById(k == '*' ? R.id.lout_numstar : k == '#' ? R.id.lout_numphash : KEYS[k - '0']).performClick();
        }
        // Twenty idle passes with a short real sleep between them give work on other threads time
        // to post back, and each idle runs what was posted, so list filtering has finished when
        // the caller asserts.
        for (int i = 0; i < 20; i++, Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Drains the looper after the long click, the same way a short press does.
     */
    private void longPress(int id) throws Exception {
        dialer.findViewById(id).performLongClick();
        type("");
    }

    private String field() {
        return ((EditText) dialer.findViewById(R.id.num)).getText().toString();
    }

    private void call() {
        dialer.findViewById(R.id.lout_call_accept).performClick();
    }

    private Intent next() {
        return shadowOf(dialer).getNextStartedActivity();
    }

    /**
     * The sticky-header view wraps a plain ListView; counts, items and clicks go to that inner
     * list.
     */
    private ListView list() {
        return ((StickyListHeadersListView) dialer.findViewById(R.id.dialog_list)).getWrappedList();
    }

    /**
     * Each item is a cursor row; column 2 holds the text the tests compare with contact names.
     */
    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            names.add(((Cursor) list().getItemAtPosition(i)).getString(2));
        }
        return names;
    }

    /**
     * Idles first so the latest query's rows are bound before getChildAt, which counts laid-out
     * children and so matches the adapter position only while the list is unscrolled.
     */
    private void tapListed(int position) {
        shadowOf(getMainLooper()).idle();
        list().performItemClick(list().getChildAt(position), position, 0);
    }

    /**
     * Depth-first search for the first ListView under v, stopping at a ListView without looking
     * inside it; returns null when there is none, and row() then fails with a
     * NullPointerException.
     */
    private static ListView listIn(View v) {
        for (int i = 0; !(v instanceof ListView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * before the dialog is laid out. It clicks that row, passing the position as the id too, and
     * returns it so callers can read its text.
     */
    private static View row(Dialog dialog, int position) {
        ListView list = listIn(dialog.getWindow().getDecorView());
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    private static String title(Dialog dialog, int id) {
        return title(dialog.findViewById(id));
    }

    private static String title(TextView view) {
        return view.getText().toString();
    }

    /**
     * Each key appends its character, a long press on 0 adds '+', delete removes only the last
     * character, and a long press on delete clears the field. Worked example for "56": the number
     * 4445600 contains it as digits, and the name starting J-O matches by letters because J is on
     * key 5 and O on key 6. The number 650 555 1234 and its name contain neither, so it drops out.
     */
    @Test
    public void keysEditTheNumberAndFilterTheList() throws Exception {
        contact("Jo Mills", 0, null, "555-0101");
        contact("Cy Ward", 0, null, "4445600");
        contact("Bob Stone", 0, null, "650 555 1234");
        open("2468");
        type("0123456789*#");
        longPress(R.id.lout_num0);
        assertEquals("0123456789*#+", field());
        dialer.findViewById(R.id.img_delete).performClick();
        assertEquals("0123456789*#", field());
        longPress(R.id.img_delete);
        assertEquals("", field());
        type("56");
        assertEquals(List.of("Cy Ward", "Jo Mills"), listed());
    }

    /**
     * A contact with two numbers gets one row per number, so the second contact appears twice and
     * the single-number contact sits at position 2; its call intent carries the number with the
     * dash removed.
     */
    @Test
    public void tappingContactCallsOrListsNumbersAndAddNumberOffersInserts() throws Exception {
        contact("Jo Mills", 0, null, "555-0101");
        contact("Bob Stone", 0, null, "650 555 1234", "650-555-9999");
        open("2468");
        assertEquals(List.of("Bob Stone", "Bob Stone", "Jo Mills"), listed());
        tapListed(2);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
        // With two phones, slot 0 ready and two active subscriptions, the same tap shows a SIM
        // chooser instead of calling at once. Row 1 is labelled with the second slot and its
        // carrier, and clicking it puts slot index 1 into the call intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Beta").buildSubscriptionInfo());
        tapListed(2);
        assertEquals("SIM 2 Beta", ((TextView) row(ShadowDialog.getLatestDialog(), 1)).getText().toString());
        call = next();
        assertEquals("tel:5550101", call.getDataString());
        assertEquals(1, call.getIntExtra("com.android.phone.extra.slot", -1));
        // Back on one phone, tapping a contact with several numbers opens a dialog titled with the
        // name and listing each number. The message icon starts an SMS to that number, and tapping
        // a row calls it.
        shadowOf(tm).setPhoneCount(1);
        tapListed(0);
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertEquals("Bob Stone", title(numbers, R.id.name));
        ListView list = numbers.findViewById(R.id.list_phno);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_msg).performClick();
        assertEquals(Uri.fromParts("sms", "6505559999", null), next().getData());
        row(numbers, 0);
        assertEquals("tel:6505551234", next().getDataString());

        // Tapping the name field after typing digits opens a chooser. Its first row starts a
        // new-contact insert and its second an insert-or-edit, both carrying the typed digits in
        // the PHONE extra.
        type("5551");
        dialer.findViewById(R.id.txt_contact_name).performClick();
        row(ShadowDialog.getLatestDialog(), 0);
        Intent create = next();
        assertEquals(Intent.ACTION_INSERT, create.getAction());
        assertEquals("5551", create.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        dialer.findViewById(R.id.txt_contact_name).performClick();
        row(ShadowDialog.getLatestDialog(), 1);
        Intent existing = next();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, existing.getAction());
        assertEquals("5551", existing.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * Typing, clearing and then typing digits that match no contact must show the add-number
     * state: the label 'Add Number', an empty number text and a hidden more icon. The add-number
     * chooser then inserts those digits.
     */
    @Test
    public void matchRowShowsFirstMatchOrAddNumberAfterTheFieldWasEmptied() throws Exception {
        contact("Jo Mills", 0, null, "555-0101");
        open("2468");
        type("9");
        longPress(R.id.img_delete);
        type("777");
        assertEquals("Add Number", title(dialer.findViewById(R.id.txt_contact_name)));
        assertEquals("", title(dialer.findViewById(R.id.txt_contact_no)));
        assertEquals(View.INVISIBLE, dialer.findViewById(R.id.img_more).getVisibility());
        dialer.findViewById(R.id.txt_contact_name).performClick();
        row(ShadowDialog.getLatestDialog(), 0);
        assertEquals("777", next().getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // After a later match, the row shows the first match's name and its number as stored, and
        // tapping the name copies that stored number, dash included, into the field.
        longPress(R.id.img_delete);
        type("56");
        assertEquals("Jo Mills", title(dialer.findViewById(R.id.txt_contact_name)));
        assertEquals("555-0101", title(dialer.findViewById(R.id.txt_contact_no)));
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.img_more).getVisibility());
        dialer.findViewById(R.id.txt_contact_name).performClick();
        assertEquals("555-0101", field());
    }

    /**
     * "546" spells K-I-M on the keys, so only that contact matches by name; its number 111 and the
     * other names do not contain it. "44" appears in the digits of both numbers written with a
     * country code, +44 and 0044, so both match.
     */
    @Test
    public void t9MatchesLettersOnTheKeysOrDigitsInTheNumberAndKeepsPlus() throws Exception {
        contact("Kim Olsen", 0, null, "111");
        contact("Al Young", 0, null, "+44 20 7946");
        contact("Di Park", 0, null, "0044 555");
        open("2468");
        type("546");
        assertEquals(List.of("Kim Olsen"), listed());
        longPress(R.id.img_delete);
        type("44");
        assertEquals(List.of("Al Young", "Di Park"), listed());
        longPress(R.id.img_delete);
        // With a long press on 0 first, the field holds "+44", and only the number that literally
        // starts with +44 matches, not the one starting with 0044.
        longPress(R.id.lout_num0);
        type("44");
        assertEquals("+44", field());
        assertEquals(List.of("Al Young"), listed());
    }

    /**
     * Empty presses of the call key toast instead of advancing, and the first typed code moves the
     * label and dialog to the confirmation step. A matching second entry stores the code in the
     * WelraVia preferences, hides the label and starts AppDataActivity.
     */
    @Test
    public void firstUseAsksPasswordThenConfirmationStoresItAndOpensVault() throws Exception {
        open(null);
        TextView label = dialer.findViewById(R.id.lblpwd);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Set Password", title(ShadowDialog.getLatestDialog(), R.id.tvTitle));
        call();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type("1357");
        call();
        assertEquals("Confirm Password", label.getText().toString());
        assertEquals("Confirm Password", title(ShadowDialog.getLatestDialog(), R.id.tvTitle));
        call();
        assertEquals("Please Confirm Password", ShadowToast.getTextOfLatestToast());
        type("1357");
        call();
        assertEquals("1357", app.getSharedPreferences("WelraVia", 0).getString("password", null));
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(AppDataActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Typing the stored code and pressing call opens AppDataActivity and clears the field.
     * Pressing call on an empty field asks for READ_CALL_LOG, and once that is granted it fills
     * the field with the most recent logged number.
     */
    @Test
    public void callKeyUnlocksWithPasswordFillsLastNumberOrCallsOthers() throws Exception {
        host.HostProviders.call("5559876", System.currentTimeMillis(), Calls.OUTGOING_TYPE, 0);
        open("2468");
        type("2468");
        call();
        assertEquals(AppDataActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", field());
        call();
        assertEquals(Manifest.permission.READ_CALL_LOG, shadowOf(dialer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        call();
        assertEquals("5559876", field());
        longPress(R.id.img_delete);
        // A code that differs from the password by one digit is dialled as a plain number.
        type("2469");
        call();
        assertEquals("tel:2469", next().getDataString());
        // Without CALL_PHONE the call key requests the permission, which Robolectric records as a
        // started request-permissions intent, and no call intent follows it.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        call();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(dialer).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * data() adds a phone data row to the new contact and returns its row id, which becomes the
     * picked URI below. A long press on a key with no speed dial starts DilerHolderMain for a
     * result, with request code 100, the digit and the add type.
     */
    @Test
    public void longPressOnFreeKeySetsUpSpeedDialThenKeyShowsPhotoAndCallsAndLongPressCallsIt() throws Exception {
        long dataId = data(contact("Jo Mills", 0, null), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-0101", Phone.TYPE_MOBILE);
        open("2468");
        longPress(R.id.lout_num3);
        IntentForResult setup = shadowOf(dialer).getNextStartedActivityForResult();
        assertEquals(100, setup.requestCode);
        assertEquals("3", setup.intent.getStringExtra("num"));
        assertEquals("add", setup.intent.getStringExtra("type"));
        // The holder activity built from that intent immediately starts a phone picker; feeding it
        // the data row's URI makes it finish with RESULT_OK.
        Activity holder = Robolectric.buildActivity(DilerHolderMain.class, setup.intent).setup().get();
        IntentForResult pick = shadowOf(holder).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());
        shadowOf(holder).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Data.CONTENT_URI, "" + dataId)));
        assertTrue(holder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(holder).getResultCode());
        // The key's photo appears only once the dialer itself receives the result, so the holder's
        // result must come first and the dialer's second.
        assertEquals(View.GONE, dialer.findViewById(R.id.img_speed3).getVisibility());
        shadowOf(dialer).receiveResult(setup.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.img_speed3).getVisibility());
        // A single digit with a stored speed dial calls the stored number exactly as saved, dash
        // included.
        type("3");
        call();
        assertEquals("tel:555-0101", next().getDataString());
        dialer.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.lyout_detail).getVisibility());

        // The decor view's child count is recorded so the check below proves that a long press on
        // an assigned key calls directly and leaves no extra view on the window.
        ViewGroup root = (ViewGroup) dialer.getWindow().getDecorView();
        int layers = root.getChildCount();
        longPress(R.id.lout_num3);
        assertEquals("tel:555-0101", next().getDataString());
        assertEquals(layers, root.getChildCount());
    }

    /**
     * The holder is built directly with the extras the keypad would send. Cancelling the picker
     * still finishes it but stores no number, so a lone 4 gets a toast instead of a call.
     */
    @Test
    public void cancelledSpeedDialPickStoresNothingSoTheDigitCannotCall() throws Exception {
        Activity holder = Robolectric.buildActivity(DilerHolderMain.class,
                new Intent(app, DilerHolderMain.class).putExtra("num", "4").putExtra("type", "add")).setup().get();
        shadowOf(holder).receiveResult(shadowOf(holder).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(holder.isFinishing());
        open("2468");
        type("4");
        call();
        assertEquals("Unable to call enter valid number", ShadowToast.getTextOfLatestToast());
    }
}
