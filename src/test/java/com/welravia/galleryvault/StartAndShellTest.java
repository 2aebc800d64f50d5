/*
 * Drives the launcher entry, the MainActivity settings screen and the DilerHolderMain dialer shell
 * under Robolectric, and checks their effects through SharedPreferences, started intents,
 * fragments, dialogs and toasts. Each test first registers the providers from host.HostProviders,
 * so screens that query contacts, call logs or media get answers. Most shell tests build the
 * activity through startShell, which idles the main looper so that posted fragment transactions
 * and dialogs are in place before the assertions run. Permission state is set on the application
 * shadow before the shell is built, because the shell checks it when a tab is clicked.
 */
package com.welravia.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.activity.MainActivity;
import com.welravia.galleryvault.dialer.ContactListFragment;
import com.welravia.galleryvault.dialer.DialerFragment;
import com.welravia.galleryvault.dialer.FavoritesFragment;
import com.welravia.galleryvault.dialer.RecentCallsFragment;
import com.welravia.galleryvault.dialer.SettingsFragment;
import com.welravia.galleryvault.service.BgService;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, the MainActivity settings screen and the dialer shell DilerHolderMain (jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class StartAndShellTest {
    /**
     * Robolectric resets application state between tests, so preferences written in one test do
     * not reach another.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The two permissions that the favorites, recent and contacts tabs depend on; tests grant or
     * deny them together.
     */
    private final String[] perms = {"android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"};

    @Before
    public void setUp() {
        // Runs before any activity is built, so queries made while an activity starts already
        // reach these providers.
        host.HostProviders.register();
    }

    @Test
    public void launcherIntentStartsMainActivityUnderMyApp() {
        // Resolved from the merged manifest, so this checks that the launcher entry points at
        // MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Holds only if MyApp is the application class named in the manifest.
        assertTrue(main.getApplication() instanceof MyApp);
    }

    @Test
    public void mainActivitySwitchesPersistRowsStartIntentsAndDialerRowOpensShell() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "pref" file holds the switches, the canned replies and the last shown tab; reply "3"
        // is already there right after setup, so MainActivity seeds the replies on its first
        // start.
        SharedPreferences pref = app.getSharedPreferences("pref", 0);
        assertEquals("Sorry, I am in a meeting right now.", pref.getString("3", null));
        // Passing true as the default means the assertion passes only if the click actually wrote
        // false.
        main.findViewById(R.id.switch_incoming).performClick();
        assertFalse(pref.getBoolean("incoming_call", true));
        main.findViewById(R.id.switch_outgoing).performClick();
        assertFalse(pref.getBoolean("outgoing_call", true));

        main.findViewById(R.id.lyout_Share).performClick();
        // getNextStartedActivity removes the intent from the queue, so each row's intent is read
        // right after its own click.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        main.findViewById(R.id.lyout_rate).performClick();
        // Resolution checks are off here, so the store-scheme intent counts as started; the
        // fallback test turns the checks on.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.lyout_more).performClick();
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.lyout_dialer).performClick();
        assertEquals(DilerHolderMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The dialer row both starts the shell and finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedSwitchesAndEditedRepliesSurviveARestart() {
        // commit writes synchronously, so the values are stored before the activity reads them;
        // with setmsg set to yes, reply "1" must come back unchanged.
        app.getSharedPreferences("pref", 0).edit().putBoolean("incoming_call", false)
                .putString("1", "Busy").putString("setmsg", "yes").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((android.widget.CompoundButton) main.findViewById(R.id.switch_incoming)).isChecked());
        // outgoing_call was never written, so its switch shows the checked default.
        assertTrue(((android.widget.CompoundButton) main.findViewById(R.id.switch_outgoing)).isChecked());
        assertEquals("Busy", app.getSharedPreferences("pref", 0).getString("1", null));
    }

    @Test
    public void storeRowsFallBackToTheWebWithoutAStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves fails; only the two
        // web URLs get a resolver below, so the store-scheme attempt fails and each row must fall
        // back to its web URL.
        shadowOf(app).checkActivities(true);
        for (String url : new String[]{"http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                "http://play.google.com/store/apps/developer?id=Example+Studio"}) {
            // A minimal ResolveInfo is enough for the package manager shadow to treat this VIEW
            // intent as resolvable.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lyout_rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.lyout_more).performClick();
        assertEquals("http://play.google.com/store/apps/developer?id=Example+Studio", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shellOpensOnKeypadAndEachTabSwapsInItsFragment() {
        // Granted before startShell, since the tabs check the permissions on each click.
        shadowOf(app).grantPermissions(perms);
        DilerHolderMain shell = startShell();
        // The shell opens on the keypad and stores "keypad" as the current tab.
        assertTab(shell, DialerFragment.class, "keypad");
        // The three arrays are parallel: tab i must show fragments[i] and store names[i]; the loop
        // ends on the keypad, which checks that the first tab can be selected again.
        int[] tabs = {R.id.fav_main, R.id.rec_main, R.id.con_main, R.id.setting_main, R.id.pad_main};
        Class<?>[] fragments = {FavoritesFragment.class, RecentCallsFragment.class, ContactListFragment.class, SettingsFragment.class, DialerFragment.class};
        String[] names = {"favorites", "recent", "contacts", "setting", "keypad"};
        for (int i = 0; i < tabs.length; i++) {
            shell.findViewById(tabs[i]).performClick();
            // Fragment transactions are posted, so idling commits them before findFragmentById
            // reads the container.
            shadowOf(Looper.getMainLooper()).idle();
            assertTab(shell, fragments[i], names[i]);
        }
    }

    @Test
    public void withoutContactsAndCallPermissionTabsStayAndAskButSettingsOpens() {
        // With both permissions denied, the contacts-backed tabs must refuse to switch.
        shadowOf(app).denyPermissions(perms);
        DilerHolderMain shell = startShell();
        for (int tab : new int[]{R.id.fav_main, R.id.rec_main, R.id.con_main}) {
            // Reset so that each click's toast is checked on its own, not one left from an earlier
            // click.
            ShadowToast.reset();
            shell.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Grant Permission", ShadowToast.getTextOfLatestToast());
            assertTab(shell, DialerFragment.class, "keypad");
        }
        // The shell also asks for the permissions, and its last request carries code 2.
        assertEquals(2, shadowOf(shell).getLastRequestedPermission().requestCode);
        // Settings needs neither permission, so it still opens.
        shell.findViewById(R.id.setting_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(shell, SettingsFragment.class, "setting");
    }

    @Test
    public void instructionShowsOnFirstStartOnlyAdIdsStoredAndBgServiceStarted() {
        // Both starts in one test share the same preferences, so the second start must not show
        // the instruction again.
        startShell();
        startShell();
        int instructions = 0;
        // ShadowDialog keeps every dialog shown during the test, including those from the first
        // shell; each decor view is searched for an "Instruction" label.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            instructions += shows(dialog.getWindow().getDecorView(), "Instruction") ? 1 : 0;
        }
        assertEquals(1, instructions);
        SharedPreferences data = app.getSharedPreferences("MYDATA", 0);
        // Reading with a null default tells a stored value apart from a missing key, so all three
        // ad keys must have been written.
        assertEquals("", data.getString("banner", null));
        assertEquals("", data.getString("inter", null));
        assertEquals("", data.getString("native", null));
        // Reads the first queued service start, which must be BgService.
        assertEquals(BgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backClosesKeypadDetailsFirstThenExitDialogFinishes() {
        shadowOf(app).grantPermissions(perms);
        DilerHolderMain shell = startShell();
        // img_more opens the keypad's detail panel; detailLayout is a static field of
        // DialerFragment and is read directly here.
        shell.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, DialerFragment.detailLayout.getVisibility());
        // Kept to prove that the first back press shows no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The first back press only hides the detail panel.
        shell.onBackPressed();
        assertEquals(View.GONE, DialerFragment.detailLayout.getVisibility());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        // With the panel closed, back shows a new exit dialog, and its positive button finishes
        // the shell.
        shell.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit != before && exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle so that work posted by the click handler runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void nightOverlayFollowsTheStoredSetting() {
        // isNightMode is read from the default preferences, a separate file from "pref".
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        settings.edit().putBoolean("isNightMode", false).commit();
        // Each startShell builds a new activity, so the second one sees the updated value.
        assertEquals(View.GONE, startShell().findViewById(R.id.viewNightMode).getVisibility());
        settings.edit().putBoolean("isNightMode", true).commit();
        assertEquals(View.VISIBLE, startShell().findViewById(R.id.viewNightMode).getVisibility());
    }

    /**
     * setup runs create, start, resume and visible; idling afterwards drains whatever those steps
     * posted.
     */
    private DilerHolderMain startShell() {
        DilerHolderMain shell = Robolectric.buildActivity(DilerHolderMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shell;
    }

    /**
     * Checks both the fragment in content_frame and the tab name the shell stored under "activity"
     * in "pref".
     */
    private void assertTab(DilerHolderMain shell, Class<?> fragment, String name) {
        assertEquals(fragment, shell.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals(name, app.getSharedPreferences("pref", 0).getString("activity", null));
    }

    /**
     * Depth-first search for a TextView whose text equals text; contentEquals compares any
     * CharSequence, including spanned text. For a view that is not a ViewGroup the loop stops at
     * once because the instanceof test fails.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
