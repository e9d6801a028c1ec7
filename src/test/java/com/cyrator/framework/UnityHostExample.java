/*
 * Runs the plug-in from start to end the way a game script would, and prints the results to stdout
 * instead of asserting them. It schedules two alarms, fires the one due first, and prints the
 * notification that is posted. Next it cancels one alarm and clears all notifications. Last, it
 * moves two files into a Saves folder, one with each moveFile form. Nothing fails unless a call
 * throws.
 */
package com.cyrator.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Unity's part: its player activity sets UnityPlayer.currentActivity, and a game script
 * calls the plug-in's static methods. Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Trigger times are absolute wall-clock milliseconds: now + 60000 is one minute ahead, and
        // now + 3600000 is one hour ahead and repeats every 86400000 ms (a day).
        long now = System.currentTimeMillis();

        LocalNotification.scheduleLocalNotification("Your energy is full", now + 60000L, 0L, 1);
        LocalNotification.scheduleLocalNotification("Daily bonus waiting", now + 3600000L, 86400000L, 2);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            System.out.println("alarm at " + alarm.triggerAtTime + " every " + alarm.interval + " ms: "
                    + shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_message"));
        }

        // The alarm due first is "Your energy is full", so that is the notification printed below.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            System.out.println("posted: title \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\", ticker \"" + notification.tickerText + "\", text \""
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }

        // Only id 1's alarm should remain, so this prints 1.
        LocalNotification.cancelScheduledNotification(2);
        System.out.println("alarms left: " + shadowOf(alarmManager).getScheduledAlarms().size());

        LocalNotification.clearAllNotifications();
        System.out.println("notifications left: " + shadowOf(notificationManager).size());

        File root = Files.createTempDirectory("storage").toFile();
        // Mirrors the external app-storage layout, so the three-argument move takes the part
        // before /Android/, the temporary root, as its storage root.
        File files = new File(root, "Android/data/" + context.getPackageName() + "/files");
        File saves = new File(root, "Saves");
        files.mkdirs();
        saves.mkdirs();
        new File(files, "first.dat").createNewFile();
        new File(files, "second.dat").createNewFile();
        // Concatenating a File uses its path, so this gives full source and destination paths for
        // the two-argument form.
        FileMover.moveFile(files + "/first.dat", saves + "/first.dat");
        // From the root found above, second.dat should land in root/Saves, so both prints below
        // show true when the moves succeed.
        FileMover.moveFile(files.getPath(), "Saves", "second.dat");
        System.out.println("first.dat in Saves: " + new File(saves, "first.dat").exists());
        System.out.println("second.dat in Saves: " + new File(saves, "second.dat").exists());
    }
}
