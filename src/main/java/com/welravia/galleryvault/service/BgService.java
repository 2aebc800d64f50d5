/*
 * Runs as a self-repeating reminder check. Creating the service sets a repeating wake-up alarm
 * that starts it again, and each start scans the "tblmain" table for rows whose time equals the
 * current hour and minute. For each match it posts a notification offering to dial or text the
 * stored number, then deletes that row so the reminder fires once.
 */
package com.welravia.galleryvault.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvaultnew.R;

import java.util.Calendar;

public class BgService extends Service {
    /**
     * Columns of the current cursor row, overwritten on each pass of the loop and read only within
     * that same pass.
     */
    String name = "";
    String number = "";
    String time = "";
    String currentTime;
    Cursor cursor;
    int id;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Calendar cal = Calendar.getInstance();

        Intent intent = new Intent(this, BgService.class);
        // The alarm targets this same service, so each firing goes through startService and, by
        // way of the default onStartCommand, reaches onStart below.
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The first trigger is the current time, so it fires at once and then about every 50000
        // ms; registering the same PendingIntent again replaces the earlier alarm.
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Start service every 50 seconds
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 50000, pintent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onStart(Intent intent, int startId) {
        CallScreenDatabase db = new CallScreenDatabase(getApplicationContext());

        db.open();
        cursor = db.queryAll("tblmain");

        if (!(cursor == null) && !(cursor.getCount() <= 0))
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                number = cursor.getString(cursor.getColumnIndex("number"));
                time = cursor.getString(cursor.getColumnIndex("time"));
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Neither part is zero-padded, so 9:05 becomes "9:5"; a stored time only matches
                // when written the same way.
                currentTime = hour + ":" + minute;


                if (currentTime.equalsIgnoreCase(time)) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("address", number);
                    smsIntent.putExtra("sms_body", "message");
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Both pending intents use request code 0, but their intents differ in action
                    // and data, so each keeps its own target.
                    PendingIntent smsPendingIntent = PendingIntent.getActivity(this, 0, smsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + number));
                    dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent dialPendingIntent = PendingIntent.getActivity(this, 0, dialIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Notification notification = new Notification.Builder(this)
                            .setContentTitle("You have to call " + name)
                            .setContentText(number)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(dialPendingIntent)
                            .addAction(R.drawable.call_small, "Call", dialPendingIntent)
                            .addAction(R.drawable.msg_small, "Message", smsPendingIntent).setAutoCancel(true).build();


                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // Id 0 is fixed, so a second match in the same scan replaces the first
                    // notification instead of adding one.
                    notificationManager.notify(0, notification);
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;


                    db.open();
                    // Removing the row after notifying keeps the same reminder from firing again
                    // on a later scan within that minute.
                    db.deleteRows("tblmain", "id=" + id,null);
                    db.close();

                } else {
                    continue;
                }


            }
        cursor.close();
        db.close();

    }

}
