/*
 * Checks what NotificationReceiver does when the alarm that LocalNotification schedules goes off.
 * An alarm is fired through Robolectric, then the test checks the single notification that gets
 * posted. Its title is the app label, its ticker and text are the message, it cancels itself when
 * tapped, and tapping it opens the game's launcher activity. The test also checks that a wake lock
 * is held and then released. A second test sends an Intent with no message and expects nothing to
 * be posted.
 */
package com.cyrator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import com.unity3d.player.UnityPlayer;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private Context context;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        context = UnityPlayer.currentActivity.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmGoingOffPostsTheMessageThatOpensTheGame() throws Exception {
        // The game's launch activity, as Unity's manifest declares it.
        ComponentName game = new ComponentName(context, "com.unity3d.player.UnityPlayerActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, launcher);
        context.getApplicationInfo().nonLocalizedLabel = "Farm Days"; // the game's android:label
        LocalNotification.scheduleLocalNotification("Your crops are ready", 1000L, 0L, 5);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Sending the PendingIntent does what the alarm would do at its trigger time; the
        // broadcast is then delivered when the main looper is idled.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Your crops are ready", notification.tickerText.toString());
        assertEquals("Farm Days", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your crops are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // FLAG_AUTO_CANCEL must be set, so tapping the notification also removes it.
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(game, shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        // The receiver returns at once, with the screen held on for 5 s; the lock then goes.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Six seconds is one more than the 5 s hold, so the release must be queued on the main
        // looper within that time.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void intentWithoutExtrasPostsNothing() {
        // onReceive is called directly with no "alarm_message" extra; the test passes only if this
        // neither throws nor posts anything.
        new NotificationReceiver().onReceive(context, new Intent(context, NotificationReceiver.class));

        assertEquals(0, shadowOf(notificationManager).size());
    }
}
