/*
 * Covers local notifications scheduled through AlarmManager and push messages handled by
 * NotificationFirebaseReceiver, checking what NotificationManager ends up showing. Each shown
 * notification joins NOTIFICATION_GROUP, whose summary has id Integer.MAX_VALUE, so one local
 * notification brings two entries. Push notifications take ids from 10000 upward, and messages
 * with the same collapse key share one id. The last push test sets MainActivity.inForeground to
 * show that a push arriving then is not displayed.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Wraps the system NotificationManager in its Robolectric shadow, so posted notifications can
     * be counted and looked up by group tag and id.
     */
    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void scheduledNotificationFiresWithItsParams() {
        MainActivity activity = Game.launch().pause().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Id 5, count 2 and a 60 second delay; the map entry redirect=castle is expected back as
        // the param_redirect extra.
        PAAndroidNotificationBroadcaster.scheduleNotification(5, "Castle", "Upgrade done", 2, 60.0,
                Collections.singletonMap("redirect", "castle"));
        Game.await(() -> alarms.peekNextScheduledAlarm() != null);
        // The alarm is not fired by Robolectric, so the saved Intent of its PendingIntent is
        // handed to onReceive directly.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        new PAAndroidNotificationBroadcaster().onReceive(activity, fired);
        // Two entries are expected: the notification with id 5 and the group summary.
        Game.await(() -> notifications(activity).size() == 2);

        Notification shown = notifications(activity).getNotification(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP, 5);
        assertEquals(2, shown.number);
        assertEquals("local_gk_channel", shown.getChannelId());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("castle", open.getStringExtra("param_redirect"));
        assertEquals("Castle", open.getStringExtra(Intent.EXTRA_TITLE));
        Notification summary = notifications(activity).getNotification(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP,
                Integer.MAX_VALUE);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
        assertEquals(3, ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("local_gk_channel").getImportance());

        assertTrue(PAAndroidNotificationBroadcaster.unscheduleNotification(5));
        Game.await(() -> alarms.peekNextScheduledAlarm() == null);
        PAAndroidNotificationBroadcaster.scheduleNotification(6, "Mine", "Full", 1, 60.0, null);
        // unscheduleNotification returns true when an alarm was still pending, even one set a
        // moment before, and false once none is left.
        assertTrue("right after scheduling", PAAndroidNotificationBroadcaster.unscheduleNotification(6));
        assertFalse(PAAndroidNotificationBroadcaster.unscheduleNotification(6));
    }

    @Test
    public void pushMessagesShareIdsByCollapseKeyAndStayQuietInForeground() {
        MainActivity activity = Game.launch().pause().get();
        // The data_battle_id extra is expected on the content Intent without its prefix, as
        // battle_id.
        Intent message = new Intent().putExtra("title", "Raid").putExtra("body", "Boss awake")
                .putExtra("collapse_key", "raid").putExtra("data_battle_id", "9");
        Robolectric.buildService(NotificationFirebaseReceiver.class, message).create().startCommand(0, 1);
        // The second message shares collapse key raid and so reuses id 10000; the message with no
        // collapse key gets 10001, and with the summary that makes three entries.
        Robolectric.buildService(NotificationFirebaseReceiver.class, message).create().startCommand(0, 2);
        Robolectric.buildService(NotificationFirebaseReceiver.class, new Intent().putExtra("title", "News"))
                .create().startCommand(0, 3);
        Game.await(() -> notifications(activity).size() == 3);

        Notification raid = notifications(activity).getNotification(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP, 10000);
        assertEquals("9", shadowOf(raid.contentIntent).getSavedIntent().getStringExtra("battle_id"));
        assertEquals("remote_gk_channel", raid.getChannelId());
        assertNotNull(notifications(activity).getNotification(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP, 10001));

        // inForeground is static, so setting it here affects the next receiver directly, and
        // Game.launch resets it before other tests.
        MainActivity.inForeground = true;
        Robolectric.buildService(NotificationFirebaseReceiver.class, new Intent().putExtra("title", "Hidden"))
                .create().startCommand(0, 4);
        Game.idle();
        assertNull(notifications(activity).getNotification(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP, 10002));
    }

    @Test
    public void refreshedTokenGoesToTheServer() {
        Game.launch();
        Robolectric.buildService(NotificationFirebaseInstanceIdService.class).create().startCommand(0, 1);
        // The expected line embeds whatever token FirebaseInstanceId reports now, so the assertion
        // does not depend on a fixed value.
        assertTrue(Game.nativeCalls().contains("sendRegistrationToServer(" + com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken() + ")"));
    }
}
