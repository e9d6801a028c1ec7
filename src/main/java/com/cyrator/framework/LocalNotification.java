/*
 * Schedules, cancels and clears local notifications through the Android alarm and notification
 * services. A scheduled alarm later delivers a broadcast carrying the message to
 * NotificationReceiver, which posts the notification. Each method takes its context from
 * UnityPlayer.currentActivity, so an activity must be running when these are called.
 */
package com.cyrator.framework;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LocalNotification {
    public static void scheduleLocalNotification(String message, long time, long repeatInterval, int notification_id) {
        System.out.println("Schedule notif: " + message + " at: " + time + " id "+notification_id);
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("alarm_message", message);
        // The notification id is the request code, so rescheduling with the same id replaces the
        // earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new message.
        PendingIntent sender = PendingIntent.getBroadcast(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // time is wall-clock milliseconds and repeatInterval is in milliseconds; zero or negative
        // schedules a single alarm.
        if(repeatInterval > 0){
        	am.setRepeating(AlarmManager.RTC_WAKEUP, time, repeatInterval, sender);
        }else{
        	am.set(AlarmManager.RTC_WAKEUP, time, sender);
        }
        
    }
    public static void cancelScheduledNotification(int notification_id){
    	Context context = UnityPlayer.currentActivity.getApplicationContext();
        Intent intent = new Intent(context, NotificationReceiver.class);        
        // Extras play no part in matching PendingIntents, so the same id and receiver class find
        // the alarm without the message.
        PendingIntent sender = PendingIntent.getBroadcast(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }
    public static void clearAllNotifications(){
    	NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes notifications already shown, not alarms still pending; those need
        // cancelScheduledNotification.
        notificationManager.cancelAll();
    }
    
}
