/*
 * Robolectric tests for the application class, the reminder service, the notification listener's
 * broadcast, and small helpers. Each test builds its own state through the real classes, such as
 * database rows, a local broadcast receiver or scratch files. It then runs the component once and
 * checks the notifications posted, the rows left, the alarm scheduled or the scanner lists.
 */
package com.welravia.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvault.helper.AcceptCallMediaController;
import com.welravia.galleryvault.helper.FirstLaunchPrefs;
import com.welravia.galleryvault.helper.MediaFileScanner;
import com.welravia.galleryvault.service.BgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.welravia.galleryvault.utils.TimeFormatter;

/** Start, call reminders, the notification forwarder and the small public helpers (jobs 1, 18-20). */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startCreatesMyAppFromTheManifest() {
        // Passes only when the manifest names MyApp as the application class, because Robolectric
        // instantiates that class.
        assertTrue(app instanceof MyApp);
        assertNotNull(app.getBaseContext());
    }

    @Test
    public void reminderDueNowIsNotifiedAndDeletedOthersStay() {
        Calendar now = Calendar.getInstance();
        CallScreenDatabase db = new CallScreenDatabase(app);
        db.open();
        // Ann's time is the current hour and minute with no zero padding; for example, "14:7" at
        // 14:07.
        db.insertRow("tblmain", reminder("Ann", "5551234",
                now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)));
        db.insertRow("tblmain", reminder("Bob", "5559876",
                now.get(Calendar.HOUR_OF_DAY) + ":" + ((now.get(Calendar.MINUTE) + 30) % 60)));
        db.close();

        // One create and one start command are enough for the due reminder to be handled.
        Robolectric.buildService(BgService.class).create().startCommand(0, 1);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Only Ann's reminder is due, so exactly one notification is posted.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("You have to call Ann", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("5551234", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Call", n.actions[0].title.toString());
        assertEquals("Message", n.actions[1].title.toString());

        db.open();
        Cursor left = db.queryAll("tblmain");
        // Ann's notified row is deleted, and Bob's remains.
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Bob", left.getString(left.getColumnIndex("name")));
        left.close();
        db.close();

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The service leaves a repeating alarm scheduled with a 50000 ms interval.
        assertEquals(50000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    private static ContentValues reminder(String name, String number, String time) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("time", time);
        return values;
    }

    @Test
    public void postedNotificationIsForwardedAsLocalMsgBroadcast() {
        // The receiver collects the package extra of each "Msg" broadcast.
        List<String> packages = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                packages.add(intent.getStringExtra("package"));
            }
        }, new IntentFilter("Msg"));
        AcceptCallMediaController service =
                Robolectric.buildService(AcceptCallMediaController.class).create().get();

        service.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7,
                null, 0, 0, new Notification(), Process.myUserHandle(), null, 0L));
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("com.example.chat"), packages);
    }

    @Test
    public void formatDurationDropsHoursAndFirstLaunchFlagPersists() {
        // 3723000 ms is 1 h 2 min 3 s. The result keeps only minutes and seconds, "02:03",
        // dropping the hour.
        assertEquals("02:03", TimeFormatter.INSTANCE.formatDuration(3723000L));
        FirstLaunchPrefs prefs = new FirstLaunchPrefs(app);
        assertTrue(prefs.isFirstTimeLaunch());
        prefs.setFirstTimeLaunch(false);
        // A fresh instance reads the stored flag, showing that it outlives the object that set it.
        assertFalse(new FirstLaunchPrefs(app).isFirstTimeLaunch());
    }

    @Test
    public void scannerSkipsSmallFilesAndTellsKindsApartByExtension() throws Exception {
        File dir = new File(app.getFilesDir(), "scan");
        dir.mkdirs();
        // The assertions show that a 1024-byte file falls below the scanner's size cutoff and a
        // 2048-byte file passes it.
        write(new File(dir, "big.jpg"), 2048);
        write(new File(dir, "tiny.jpg"), 1024);
        write(new File(dir, "clip.mp4"), 2048);
        write(new File(dir, "doc.pdf"), 2048);
        // The scanner lists are static and keep earlier results, so they are emptied first.
        MediaFileScanner.imageFiles.clear();
        MediaFileScanner.videoFiles.clear();
        MediaFileScanner.validFiles.clear();

        MediaFileScanner.collectImages(dir);
        MediaFileScanner.collectVideos(dir);
        MediaFileScanner.collectValidFiles(dir);

        assertEquals(List.of(new File(dir, "big.jpg").getPath()), MediaFileScanner.imageFiles);
        assertEquals(List.of(new File(dir, "clip.mp4").getPath()), MediaFileScanner.videoFiles);
        // validFiles takes all three larger files regardless of extension, doc.pdf included.
        assertEquals(3, MediaFileScanner.validFiles.size());
        assertFalse(MediaFileScanner.validFiles.contains(new File(dir, "tiny.jpg").getPath()));
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The files differ only in name and size; their contents are all zero bytes.
            out.write(new byte[size]);
        }
    }
}
