/*
 * Checks AppDataActivity, the hub that opens the audio, video, image and file vaults. Its buttons
 * start a vault screen only while both storage permissions are held and otherwise request them.
 * The phone menu item hands over to the dialer shell, and back asks through a dialog before the
 * hub finishes. Providers are registered before each build, as in the other suites.
 */
package com.welravia.galleryvault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.welravia.galleryvault.activity.AppDataActivity;
import com.welravia.galleryvault.activity.AudioActivity;
import com.welravia.galleryvault.activity.DilerHolderMain;
import com.welravia.galleryvault.activity.FileActivity;
import com.welravia.galleryvault.activity.ImageActivity;
import com.welravia.galleryvault.activity.VideoActivity;
import com.welravia.galleryvaultnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The vault hub (job 7): storage-gated buttons, phone menu item, instruction dialog, ad and review stand-ins, exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class VaultHubTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host.HostProviders.register();
    }

    @Test
    public void buttonsOpenTheVaultsOnlyWithBothStoragePermissions() {
        // On start the hub shows a dialog straight away and leaves the ad placeholder empty.
        AppDataActivity hub = Robolectric.buildActivity(AppDataActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ViewGroup) hub.findViewById(R.id.fl_adplaceholder)).getChildCount());
        // Only write is granted, so each of the four clicks must request permission instead of
        // opening a screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] buttons = {R.id.imgaudio, R.id.imgvideo, R.id.imgimage, R.id.imgfile};
        for (int id : buttons) {
            hub.findViewById(id).performClick();
        }
        // The request asks for write, then read, under code 2, even though write is already held.
        assertEquals(2, shadowOf(hub).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(hub).getLastRequestedPermission().requestedPermissions);
        // Drains the queue: no intent started while read was missing may name a component, so no
        // vault screen opened; an empty queue also passes.
        for (Intent started; (started = shadowOf(hub).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // With both permissions granted, buttons[i] must open screens[i], since the two arrays are
        // parallel.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Class<?>[] screens = {AudioActivity.class, VideoActivity.class, ImageActivity.class, FileActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void phoneItemOpensDialerAndBackAsksBeforeExit() {
        AppDataActivity hub = Robolectric.buildActivity(AppDataActivity.class).setup().get();
        // clickMenuItem returns true only when the menu handled the item.
        assertTrue(shadowOf(hub).clickMenuItem(R.id.menu_phone));
        assertEquals(DilerHolderMain.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());

        // A fresh hub is needed because the first one is already finishing.
        hub = Robolectric.buildActivity(AppDataActivity.class).setup().get();
        hub.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Back only shows the dialog; the hub keeps running until the positive button is pressed.
        assertFalse(hub.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
    }
}
