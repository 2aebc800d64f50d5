/*
 * Robolectric tests that drive the dialer's contacts tab and the add-to-favourites screen through
 * their real views. setUp registers host providers and grants permissions. Each test then seeds
 * contacts with the contact helper and opens DilerHolderMain. It settles the main looper so
 * loading and filtering finish before asserting. Rows are read by asking the adapter for each row
 * and header view, and taps go through the wrapped ListView so the screens' own item click
 * handlers run.
 */
package com.welravia.galleryvault;

import static host.HostProviders.contact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.galleryvault.activity.AddToFavourite;
import com.welravia.galleryvault.activity.ContactFullInfo;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.helper.ContactListAdapter;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Contacts tab of the dialer and the favourites tab's add screen (jobs 10 and 15). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before any activity is built, because the screens query contacts as they start.
        // READ_CONTACTS and CALL_PHONE are granted so loading and calling proceed without a
        // permission prompt.
        host.HostProviders.register();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    /**
     * Seeds four contacts out of name order, including one with no number and one lowercase name.
     * The returned value is Bob's lookup key, which later tests compare against intent extras.
     */
    private long seed() {
        contact("Dan Dee", 0, null, "555 0102");
        contact("Carl Nophone", 0, null);
        long bob = contact("bob Brown", 0, null, "555 0101");
        contact("Alice Smith", 0, null, "555-0100", "555 0199");
        return bob;
    }

    private StickyListHeadersListView openContactsTab() {
        // setup() runs create, start and resume. Clicking con_main then switches to the contacts
        // tab.
        activity = Robolectric.buildActivity(DilerHolderMain.class).setup().get();
        activity.findViewById(R.id.con_main).performClick();
        settle();
        return activity.findViewById(R.id.list);
    }

    static void settle() {
        // The main looper is idled twenty times with 15 ms sleeps between rounds, then once more.
        // This gives work finishing on other threads time to post its results, which a single idle
        // could miss.
        for (int i = 0; i < 20; i++, SystemClock.sleep(15)) shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> rows(StickyListHeadersListView list) {
        // The cast ties these helpers to ContactListAdapter. Views are built straight from the
        // adapter, so rows outside the visible area are counted too.
        ContactListAdapter adapter = (ContactListAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getWrappedList());
            // Only row views that carry a tag are recorded. Each entry is the header letter, a
            // colon and the name, for example "B:bob Brown".
            if (row.getTag() != null) rows.add(text(adapter.getHeaderView(i, null, list), R.id.text1) + ":" + text(row, android.R.id.text1));
        }
        return rows;
    }

    static void tap(StickyListHeadersListView list, String name) {
        ListView inner = list.getWrappedList();
        for (int i = 0; i < inner.getChildCount(); i++) {
            // Only rows currently laid out as children can be tapped. A name scrolled out of view
            // ends in the AssertionError below.
            TextView text = inner.getChildAt(i).findViewById(android.R.id.text1);
            if (text != null && name.contentEquals(text.getText())) {
                // The child index counts from the first visible row, so that offset is added to
                // get the adapter position.
                int position = inner.getFirstVisiblePosition() + i;
                inner.performItemClick(inner.getChildAt(i), position, inner.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    static void type(EditText edit, String s) {
        // setText fires the screen's text watchers. settle lets the filtered result land before
        // rows are read.
        edit.setText(s);
        settle();
    }

    @Test
    public void contactsTabListsContactsWithNumbersByNameAndTapOpensDetails() {
        long bob = seed();
        StickyListHeadersListView list = openContactsTab();

        // Carl Nophone has no number and is absent. Lowercase "bob" still sorts between Alice and
        // Dan under header B.
        assertEquals(List.of("A:Alice Smith", "B:bob Brown", "D:Dan Dee"), rows(list));
        tap(list, "bob Brown");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactFullInfo.class.getName(), next.getComponent().getClassName());
        // The id extra must equal the Phone row id of Bob's number, found through his lookup key.
        try (Cursor row = app.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone._ID}, Phone.LOOKUP_KEY + " = ?",
                new String[]{String.valueOf(bob)}, null)) {
            row.moveToFirst();
            assertEquals(row.getString(0), next.getStringExtra("id"));
        }
        assertEquals("bob Brown", next.getStringExtra("name"));
        assertEquals(String.valueOf(bob), next.getStringExtra("lookup"));
    }

    @Test
    public void contactWithAnEmptyNameIsListedFirstUnderAnEmptyHeader() {
        seed();
        contact("", 0, null, "555 0000");
        // An empty name gets an empty header and sorts before A, giving the ":" entry.
        assertEquals(List.of(":", "A:Alice Smith", "B:bob Brown", "D:Dan Dee"), rows(openContactsTab()));
    }

    @Test
    public void searchMatchesNameLettersInEitherCaseOrKeypadDigitsAndCancelRestores() {
        seed();
        StickyListHeadersListView list = openContactsTab();
        EditText search = activity.findViewById(R.id.search);

        // "dEE" matches Dan Dee despite the mixed case.
        type(search, "dEE");
        assertEquals(List.of("D:Dan Dee"), rows(list));
        // On the phone keypad "bob" is 262 and "Dan" is 326, and both contain 26. "Alice Smith" is
        // 25423 76484, which does not.
        type(search, "26");
        assertEquals(List.of("B:bob Brown", "D:Dan Dee"), rows(list));
        // No seeded name contains q, so the list empties.
        type(search, "q");
        assertEquals(List.of(), rows(list));
        // Cancel clears the search field and brings back all three contacts.
        activity.findViewById(R.id.txt_cancel).performClick();
        settle();
        assertEquals("", search.getText().toString());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void letterBarJumpsToFirstNameWithLetterHashToTopAndMissingLetterStays() {
        // Creates 23 contacts, Aname through Wname, each with a distinct number built from the
        // letter's char code; for example, 'A' is 65, giving "555 0165".
        for (char c = 'A'; c <= 'W'; c++) contact(c + "name", 0, null, "555 01" + (int) c);
        StickyListHeadersListView list = openContactsTab();
        View bar = activity.findViewById(R.id.sideBar);

        touch(bar, "M");
        // Mname is the thirteenth contact, so the jump puts it at position 12.
        assertEquals(12, list.getFirstVisiblePosition());
        touch(bar, "Z");
        // No name starts with Z, so the list stays where M left it.
        assertEquals(12, list.getFirstVisiblePosition());
        touch(bar, "#");
        // # returns the list to its top.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void touch(View bar, String letter) {
        int index = List.of(com.welravia.galleryvault.helper.Alphabethelper.letters).indexOf(letter);
        // The bar is treated as 27 equal slots, indexed as in Alphabethelper.letters, and the
        // touch lands mid-slot. For example, index 12 on a 540-pixel bar gives 12.5 * 540 / 27 =
        // 250.
        float y = (index + 0.5f) * bar.getHeight() / 27f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
    }

    @Test
    public void ownNumberHeaderShowsSavedProfileOrAddYourNumber() throws Exception {
        // Blanks the device's own line number so the header has no number to show.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("");
        openContactsTab();
        assertEquals("Add your number", shown(R.id.mynum));
        assertEquals("MN", initials(activity.findViewById(R.id.img_myname)));

        // commit writes synchronously, so the tab opened next reads the saved profile.
        app.getSharedPreferences("pref", 0).edit().putString("mynum", "5550123").putString("myfname", "Ann")
                .putString("mylname", "Lee").commit();
        openContactsTab();
        assertEquals("Ann Lee", shown(R.id.txt_myname));
        assertEquals("5550123", shown(R.id.mynum));
        assertEquals("AL", initials(activity.findViewById(R.id.img_myname)));
    }

    static String initials(ImageView image) throws Exception {
        // The drawable's private field "text" is read by reflection, so this helper depends on
        // that field name in the library.
        java.lang.reflect.Field text = com.amulyakhare.textdrawable.TextDrawable.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(image.getDrawable());
    }

    @Test
    public void profileDialogChecksFirstLastNumberInOrderThenSaves() throws Exception {
        openContactsTab();
        activity.findViewById(R.id.mynum_main).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText first = dialog.findViewById(R.id.edit_fname), last = dialog.findViewById(R.id.edit_lname),
                number = dialog.findViewById(R.id.edit_number);
        View done = dialog.findViewById(R.id.btn_done);

        number.setText("5550123");
        // The fields are checked in the order first, last, number, and the check stops at the
        // first empty one. So a filled number still reports the missing first name.
        done.performClick();
        assertEquals("Please enter firstname.", ShadowToast.getTextOfLatestToast());
        first.setText("Ann");
        done.performClick();
        assertEquals("Please enter lastname.", ShadowToast.getTextOfLatestToast());
        last.setText("Lee");
        number.setText("");
        done.performClick();
        assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the dialog open.
        assertTrue(dialog.isShowing());
        number.setText("5550123");
        done.performClick();

        assertFalse(dialog.isShowing());
        SharedPreferences pref = app.getSharedPreferences("pref", 0);
        // These are the same pref keys that the header test above writes, so the saved profile
        // feeds the header.
        assertEquals(List.of("5550123", "Ann", "Lee"), List.of(pref.getString("mynum", ""), pref.getString("myfname", ""), pref.getString("mylname", "")));
        assertEquals("Ann Lee", shown(R.id.txt_myname));
        assertEquals("AL", initials(activity.findViewById(R.id.img_myname)));
    }

    @Test
    public void addButtonStartsNewContactAndDirectCallCallsOneNumberOrListsSeveralAndADroppedTapFreesTheList() {
        seed();
        // With directcall set, tapping a contact tries to call instead of opening the details
        // screen.
        app.getSharedPreferences("pref", 0).edit().putBoolean("directcall", true).commit();
        StickyListHeadersListView list = openContactsTab();

        activity.findViewById(R.id.add).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());

        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // With a phone count of 2 the tap starts no activity, while with a count of 1 it calls at
        // once.
        shadowOf(tm).setPhoneCount(2);
        tap(list, "bob Brown");
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(tm).setPhoneCount(1);
        tap(list, "bob Brown");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Spaces are removed from the number, so "555 0101" becomes tel:5550101.
        assertEquals(Uri.parse("tel:5550101"), call.getData());

        // Alice has two numbers, so a dialog lists both, with the dash and space removed:
        // "555-0100" becomes 5550100.
        tap(list, "Alice Smith");
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.list_phno);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("5550100", text(numbers.getAdapter().getView(0, null, numbers), R.id.txt_ph));
        assertEquals("5550199", text(numbers.getAdapter().getView(1, null, numbers), R.id.txt_ph));
    }

    @Test
    public void addToFavouriteListsUnstarredSearchesAndStarsTappedContact() {
        seed();
        // The second argument is 1 for Eve. She is expected missing from the add screen and
        // present in favourites.
        contact("Eve Starred", 1, null, "555 0105");
        activity = Robolectric.buildActivity(DilerHolderMain.class).setup().get();
        activity.findViewById(R.id.fav_main).performClick();
        settle();
        activity.findViewById(R.id.add).performClick();
        // The add screen is built from the intent that the favourites tab started, so that
        // intent's extras reach it.
        Activity add = Robolectric.buildActivity(AddToFavourite.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        StickyListHeadersListView list = add.findViewById(R.id.list);
        assertEquals(List.of("A:Alice Smith", "B:bob Brown", "D:Dan Dee"), rows(list));

        type(add.findViewById(R.id.search), "BRO");
        assertEquals(List.of("B:bob Brown"), rows(list));
        tap(list, "bob Brown");
        // The number chooser is found by walking the dialog's view tree for the first ListView.
        ListView offer = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(1, offer.getCount());
        View choice = offer.getAdapter().getView(0, null, offer);
        // The choice reads as the label, three spaces, and the number without spaces.
        assertEquals("Mobile   5550101", ((TextView) choice).getText().toString());
        offer.performItemClick(choice, 0, 0);
        settle();

        // Picking a number finishes the add screen.
        assertTrue(add.isFinishing());
        add = Robolectric.buildActivity(AddToFavourite.class).setup().get();
        settle();
        // A rebuilt add screen no longer offers Bob, which shows the change was stored.
        assertEquals(List.of("A:Alice Smith", "D:Dan Dee"), rows(add.findViewById(R.id.list)));
        activity = Robolectric.buildActivity(DilerHolderMain.class).setup().get();
        activity.findViewById(R.id.fav_main).performClick();
        settle();
        ListView favourites = activity.findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < favourites.getAdapter().getCount(); i++) {
            names.add(text(favourites.getAdapter().getView(i, null, favourites), R.id.name));
        }
        assertEquals(List.of("bob Brown", "Eve Starred"), names);
    }

    static ListView firstList(View view) {
        // The search is depth-first with children checked before the view itself, so a nested
        // ListView is returned over an outer one. It returns null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof ListView ? (ListView) view : null;
    }
}
