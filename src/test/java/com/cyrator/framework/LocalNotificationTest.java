/*
 * Checks, through Robolectric's shadow AlarmManager, what LocalNotification schedules. Each
 * schedule call should leave one RTC_WAKEUP alarm with the given trigger time and repeat interval.
 * That alarm's PendingIntent should broadcast to NotificationReceiver and carry the message as
 * "alarm_message". The tests also check that a second call with the same id replaces the first,
 * that cancel removes only its own id, and that clearAll empties the notification manager. setUp
 * stores a fresh activity in UnityPlayer.currentActivity before each test, and the tests read
 * alarms and notifications through services looked up from its application context.
 */
package com.cyrator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        // This must be set before any LocalNotification call, so it goes in @Before and each test
        // gets a new activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        context = UnityPlayer.currentActivity.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    /**
     * The assert fails if the PendingIntent would start an activity or service instead of
     * broadcasting; the saved Intent is returned for the component and extra checks.
     */
    private static Intent broadcast(ScheduledAlarm alarm) {
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void schedulesWakeUpBroadcastsToTheReceiver() {
        LocalNotification.scheduleLocalNotification("once", 1000L, 0L, 1);
        LocalNotification.scheduleLocalNotification("daily", 2000L, 86400000L, 2);

        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        // The test relies on position: "once" (1000 ms) comes first and "daily" (2000 ms) second.
        ScheduledAlarm once = alarms.get(0), daily = alarms.get(1);
        assertEquals(AlarmManager.RTC_WAKEUP, once.type);
        assertEquals(1000L, once.triggerAtTime);
        // An interval of 0 marks a one-shot alarm; 86400000 ms is 24 hours, a daily repeat.
        assertEquals(0L, once.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
        assertEquals(2000L, daily.triggerAtTime);
        assertEquals(86400000L, daily.interval);
        assertEquals(new ComponentName(context, NotificationReceiver.class), broadcast(once).getComponent());
        assertEquals("once", broadcast(once).getStringExtra("alarm_message"));
        assertEquals("daily", broadcast(daily).getStringExtra("alarm_message"));
    }

    @Test
    public void schedulingAnIdAgainReplacesItsAlarmAndMessage() {
        LocalNotification.scheduleLocalNotification("old", 1000L, 0L, 7);
        LocalNotification.scheduleLocalNotification("new", 3000L, 0L, 7);

        // Both calls use id 7, so only one alarm should remain, and it should hold the second
        // call's time (3000) and message ("new").
        assertEquals(1, alarms().size());
        assertEquals(3000L, alarms().get(0).triggerAtTime);
        assertEquals("new", broadcast(alarms().get(0)).getStringExtra("alarm_message"));
    }

    @Test
    public void cancelRemovesOnlyThatIdsAlarm() {
        LocalNotification.scheduleLocalNotification("keep", 1000L, 0L, 1);
        LocalNotification.scheduleLocalNotification("drop", 2000L, 60000L, 2);

        // Only id 2 is dropped; id 1's one-shot alarm and its "keep" message must survive.
        LocalNotification.cancelScheduledNotification(2);

        assertEquals(1, alarms().size());
        assertEquals("keep", broadcast(alarms().get(0)).getStringExtra("alarm_message"));
    }

    @Test
    public void clearAllCancelsEveryPostedNotification() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // These are posted straight to the manager and not through the plug-in, so clearAll must
        // also remove notifications it did not post.
        notificationManager.notify(1, new Notification());
        notificationManager.notify(2, new Notification());

        LocalNotification.clearAllNotifications();

        assertEquals(0, shadowOf(notificationManager).size());
    }
}
