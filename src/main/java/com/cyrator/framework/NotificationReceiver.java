/*
 * Receives the alarm broadcast, reads its message and posts a notification with the app's icon and
 * label that opens the app's launch activity when tapped. The screen is briefly woken as it is
 * posted. Any failure is printed rather than allowed to crash the receiver.
 */
package com.cyrator.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.PowerManager;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// A broadcast without extras makes getExtras return null; the NullPointerException
			// that follows lands in the catch below.
			final String message = intent.getExtras().getString("alarm_message");
			showNotification(context, message);
		}catch(Error e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	static void showNotification(Context context, String message){
		Context applicationContext = context.getApplicationContext();
        ApplicationInfo appInfo = applicationContext.getApplicationInfo();
        Notification notification = new Notification(appInfo.icon, message, System.currentTimeMillis());
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = applicationContext.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        // Request code 0 is shared by every notification, which is fine because each one carries
        // the same launch intent.
        PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, 0);
        notification.setLatestEventInfo(applicationContext, applicationContext.getPackageManager().getApplicationLabel(appInfo), message, contentIntent);
        // A random id in the range 0 to 9,999,999 keeps each notification separate instead of
        // replacing the last; for example 0.1234567 gives 1234567. Two equal draws would replace
        // each other.
        int randomNo = (int)(Math.random() * 1E07);
       
        // Wake the screen while the notification is posted
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, NotificationReceiver.class.getName());
        // Keep the screen on for a few seconds; the lock releases itself after its timeout
        wl.acquire(5000);
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted after the wake lock is taken, so the screen is on when the notification appears.
        notificationManager.notify(randomNo, notification);
    }
}
