/*
 * Shows, schedules and cancels the game's notifications. scheduleNotification stores id, title,
 * body, badge count and param_-prefixed parameters in a broadcast intent and sets an exact alarm.
 * When the alarm fires, onReceive rebuilds the notification on the local channel and calls
 * showNotification, which the Firebase receiver also calls for remote messages. showNotification
 * creates the channel on Android O and later, may post a group summary, and attaches a
 * MainActivity launch intent through assignIntent. All three public entry points run their work on
 * one shared single-thread executor, so those tasks run one at a time in submission order.
 */
package com.daldebex.guardiankingdoms;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PAAndroidNotificationBroadcaster extends BroadcastReceiver {
    public static final String FROM_NOTIF = "from_notif";
    private static final String NOTIFICATION_BADGES = "notification_badges";
    private static final String NOTIFICATION_BODY = "notification_body";
    private static final String NOTIFICATION_EXTRA_DEPRECATED = "notification";
    public static final String NOTIFICATION_GROUP = "local_notifications";
    private static final int NOTIFICATION_GROUP_ID = Integer.MAX_VALUE;
    private static final String NOTIFICATION_ID = "notification_id";
    private static final String NOTIFICATION_LOCAL_CHANNEL_ID = "local_gk_channel";
    public static final String NOTIFICATION_REMOTE_CHANNEL_ID = "remote_gk_channel";
    private static final String NOTIFICATION_TITLE = "notification_title";
    public static final String PARAM_PREFIX = "param_";
    /**
     * A single worker thread means scheduling, showing and unscheduling never overlap, and each
     * task runs only after every earlier one has finished.
     */
    private static final ExecutorService notificationService;

    static {
        notificationService = Executors.newSingleThreadExecutor();
        System.loadLibrary("native-lib");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Nothing is shown while MainActivity.inForeground is true; the fired alarm is simply
        // consumed.
        if (MainActivity.inForeground) {
            return;
        }
        // Intents that carry a prebuilt Notification under the old "notification" extra are
        // ignored, and only the id, title and body form is handled.
        Notification notif = (Notification) intent.getParcelableExtra(NOTIFICATION_EXTRA_DEPRECATED);
        if (notif != null) {
            return;
        }
        // Missing extras default to id 0 and badge count 0, while title and body may be null.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);
        String title = intent.getStringExtra(NOTIFICATION_TITLE);
        String body = intent.getStringExtra(NOTIFICATION_BODY);
        int badges = intent.getIntExtra(NOTIFICATION_BADGES, 0);
        int paramPrefixLength = PARAM_PREFIX.length();
        HashMap<String, String> paramsToSend = new HashMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Any key that contains param_ and is longer than it is forwarded with the prefix
                // kept, so "param_level" stays "param_level"; its value is cast to String.
                if (key.contains(PARAM_PREFIX) && key.length() > paramPrefixLength) {
                    paramsToSend.put(key, (String) bundle.get(key));
                }
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_LOCAL_CHANNEL_ID).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_stat_name).setColor(context.getResources().getColor(R.color.colorPrimary)).setGroup(NOTIFICATION_GROUP).setChannelId(NOTIFICATION_LOCAL_CHANNEL_ID);
        // A count of 0 or less leaves the notification's number unset.
        if (badges > 0) {
            builder.setNumber(badges);
        }
        Notification builtNotification = builder.build();
        // allowGrouping true makes showNotification use the local channel and its importance.
        showNotification(context, builtNotification, notificationId, paramsToSend, true);
    }

    /**
     * Builds the tap action: a MainActivity intent carrying the build time, the notification's
     * title and text, and each parameter as a string extra, wrapped in a PendingIntent that
     * becomes the contentIntent. The request code is the notification id, so each id gets its own
     * PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras when the same id is shown again.
     */
    private static void assignIntent(Context context, Notification notif, int notificationId, HashMap<String, String> paramsToSend) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(MainActivity.class.getName());
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Seconds as a double, so 1500 ms gives 1.5; the key is the same string as FROM_NOTIF.
        intent.putExtra("from_notif", System.currentTimeMillis() / 1000.0d);
        // Title and text are read back from the built notification's extras, where setContentTitle
        // and setContentText stored them.
        intent.putExtra("android.intent.extra.TITLE", notif.extras.getString("android.title"));
        intent.putExtra("android.intent.extra.TEXT", notif.extras.getString("android.text"));
        if (paramsToSend != null && !paramsToSend.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsToSend.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif.contentIntent = pendingIntent;
    }

    /**
     * Queues posting of an already built notification and returns at once. Errors are logged
     * rather than thrown, and the caller gets no result. allowGrouping picks the local channel
     * when true and the remote channel when false.
     */
    public static void showNotification(final Context context, final Notification notif, final int notificationId, final HashMap<String, String> paramsToSend, final boolean allowGrouping) {
        notificationService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    String notificationChannelId = allowGrouping ? PAAndroidNotificationBroadcaster.NOTIFICATION_LOCAL_CHANNEL_ID : PAAndroidNotificationBroadcaster.NOTIFICATION_REMOTE_CHANNEL_ID;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationChannel channelObj = manager.getNotificationChannel(notificationChannelId);
                        // A channel is created only while its id is missing. 3 and 4 are
                        // NotificationManager.IMPORTANCE_DEFAULT and IMPORTANCE_HIGH, so remote
                        // messages get the higher importance.
                        if (channelObj == null) {
                            String channelName = context.getString(allowGrouping ? R.string.local_notification_channel : R.string.remote_notification_channel);
                            int importance = allowGrouping ? 3 : 4;
                            NotificationChannel channel = new NotificationChannel(notificationChannelId, channelName, importance);
                            manager.createNotificationChannel(channel);
                        }
                    }
                    // Post a group summary first when no notification is shown yet
                    if (Build.VERSION.SDK_INT >= 23 && notif.getGroup() != null && notif.getGroup().equals(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP)) {
                        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                        if (notifications == null || notifications.length == 0) {
                            Notification summaryNotification = new NotificationCompat.Builder(context, notificationChannelId).setSmallIcon(R.drawable.ic_stat_name).setColor(context.getResources().getColor(R.color.colorPrimary)).setGroupSummary(true).setGroup(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP).setChannelId(notificationChannelId).build();
                            PAAndroidNotificationBroadcaster.assignIntent(context, summaryNotification, Integer.MAX_VALUE, null);
                            notificationManager.notify(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP, Integer.MAX_VALUE, summaryNotification);
                        }
                    }
                    PAAndroidNotificationBroadcaster.assignIntent(context, notif, notificationId, paramsToSend);
                    // Every notification uses the group name as its tag, so a later post with the
                    // same id replaces it, and cancelling one needs both the tag and the id.
                    notificationManager.notify(PAAndroidNotificationBroadcaster.NOTIFICATION_GROUP, notificationId, notif);
                } catch (Exception exception) {
                    Log.e("Notifications", "Unable to show notification: " + exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Returns at once, and the alarm is set later on the executor. Each parameter key gets the
     * param_ prefix so onReceive can find it again.
     */
    public static void scheduleNotification(final int notificationId, final String title, final String body, final int badges, final double delaySeconds, final Map<String, String> paramsToSend) {
        notificationService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = MainActivity.getContext();
                    Intent notificationIntent = new Intent(context, PAAndroidNotificationBroadcaster.class);
                    notificationIntent.putExtra(PAAndroidNotificationBroadcaster.NOTIFICATION_ID, notificationId);
                    notificationIntent.putExtra(PAAndroidNotificationBroadcaster.NOTIFICATION_TITLE, title);
                    notificationIntent.putExtra(PAAndroidNotificationBroadcaster.NOTIFICATION_BODY, body);
                    notificationIntent.putExtra(PAAndroidNotificationBroadcaster.NOTIFICATION_BADGES, badges);
                    if (paramsToSend != null && paramsToSend.size() > 0) {
                        for (Map.Entry<String, String> entry : paramsToSend.entrySet()) {
                            notificationIntent.putExtra("param_" + entry.getKey(), entry.getValue());
                        }
                    }
                    // The same request code with an intent that differs only in extras yields the
                    // same PendingIntent, so scheduling an id again replaces its extras and its
                    // earlier alarm.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The delay in seconds becomes milliseconds on the elapsed-realtime clock,
                    // which keeps counting during sleep and wakes the device; 2.5 s gives
                    // elapsedRealtime() + 2500, and the long cast drops fractions of a
                    // millisecond.
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ((long) (delaySeconds * 1000.0d)), pendingIntent);
                } catch (Exception exception) {
                    Log.e("Notifications", "Unable to schedule notification: " + exception.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Blocks the caller until the executor has run the cancel task, so any earlier queued
     * scheduleNotification has already taken effect. Returns true only when a matching
     * PendingIntent existed and was cancelled, and false when none existed or on any exception,
     * including an interrupted wait.
     */
    public static boolean unscheduleNotification(final int notificationId) {
        Callable<Boolean> unscheduleTask = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return doUnschedule();
            }

            public Boolean doUnschedule() {
                try {
                    Context context = MainActivity.getContext();
                    // No extras are needed, because PendingIntent matching ignores extras; this
                    // plain intent with the same request code finds the one built by
                    // scheduleNotification.
                    Intent notificationIntent = new Intent(context, PAAndroidNotificationBroadcaster.class);
                    // FLAG_NO_CREATE: only look up an already scheduled alarm
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_NO_CREATE);
                    if (pendingIntent != null) {
                        pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent.cancel();
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);
                        return true;
                    }
                } catch (Exception exception) {
                    Log.e("Notifications", "Unable to unschedule notification: " + exception.getLocalizedMessage());
                }
                return false;
            }
        };
        try {
            Boolean result = notificationService.submit(unscheduleTask).get();
            return result.booleanValue();
        } catch (Exception exception) {
            return false;
        }
    }
}
