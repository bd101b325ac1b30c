/*
 * Turns incoming Firebase data messages into system notifications while the app is in the
 * background. Title and body come from the data map, the notification id comes from a process-wide
 * counter or is reused per collapse key, data_ entries become launch parameters, and
 * PAAndroidNotificationBroadcaster.showNotification posts the result on the remote channel.
 */
package com.daldebex.guardiankingdoms;

import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class NotificationFirebaseReceiver extends FirebaseMessagingService {
    /**
     * Static, so ids are shared by every service instance in the process and restart at 10000 when
     * the process does; the map ties each collapse key to the first id it was given.
     */
    private static int nextNotificationId = 10000;
    private static final HashMap<String, Integer> notificationIdsByCollapseKey = new HashMap<>();

    public static void resetState() {
        nextNotificationId = 10000;
        notificationIdsByCollapseKey.clear();
    }

    private int allocateNotificationId() {
        int retval = nextNotificationId;
        nextNotificationId++;
        return retval;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that arrive while MainActivity.inForeground is true, or that carry no data
        // payload, are dropped.
        if (MainActivity.inForeground || remoteMessage.getData().isEmpty()) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PAAndroidNotificationBroadcaster.NOTIFICATION_REMOTE_CHANNEL_ID).setContentTitle(remoteMessage.getData().get("title")).setContentText(remoteMessage.getData().get("body")).setSmallIcon(R.drawable.ic_stat_name).setColor(getResources().getColor(R.color.colorPrimary)).setGroup(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP).setChannelId(PAAndroidNotificationBroadcaster.NOTIFICATION_REMOTE_CHANNEL_ID);
        String collapseKey = remoteMessage.getData().get("collapse_key");
        int notificationId;
        // Messages sharing a collapse key reuse the same notification id
        if (collapseKey != null && collapseKey.length() > 0) {
            // Example: a message without a key gets 10000, one with key "raid" gets 10001, and a
            // second "raid" message reuses 10001, so it replaces the first on screen.
            if (notificationIdsByCollapseKey.containsKey(collapseKey)) {
                notificationId = notificationIdsByCollapseKey.get(collapseKey).intValue();
            } else {
                notificationId = allocateNotificationId();
                notificationIdsByCollapseKey.put(collapseKey, Integer.valueOf(notificationId));
            }
        } else {
            notificationId = allocateNotificationId();
        }
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            if (entry.getKey().startsWith("data_")) {
                // Strips the prefix, so "data_level" is passed on as "level"; keys without it are
                // not forwarded.
                params.put(entry.getKey().substring("data_".length()), entry.getValue());
            }
        }
        PAAndroidNotificationBroadcaster.showNotification(this, builder.build(), notificationId, params, false);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
