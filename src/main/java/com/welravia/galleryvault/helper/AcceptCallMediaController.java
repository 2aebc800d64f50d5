package com.welravia.galleryvault.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Listener service that sends each posted notification's package name on as a "Msg" intent
 * carrying a "package" extra.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AcceptCallMediaController extends NotificationListenerService
{
	Context context;

	@Override
	public StatusBarNotification[] getActiveNotifications() {
		return super.getActiveNotifications();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// onNotificationPosted relies on this field, so it must be set before any notification is
		// handled.
		context=getApplicationContext();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn)
	{
		String packageName = sbn.getPackageName();
		// Forward the posting app's package name as a local "Msg" broadcast
		Intent msgrcv = new Intent("Msg");
		msgrcv.putExtra("package", packageName);
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);

	}
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Log.i("Msg","Notification Removed");

	}

}
