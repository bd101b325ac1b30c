// Stand-in for FirebaseMessagingService: each Intent it is started with is a message (its string extras), or deleted messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                onDeletedMessages();
            } else {
                Map<String, String> data = new HashMap<>();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        // Keeps every string extra; the real message data leaves out reserved keys
                        // such as from and google-prefixed ones.
                        if (extras.get(key) instanceof String) {
                            data.put(key, extras.getString(key));
                        }
                    }
                }
                onMessageReceived(new RemoteMessage(data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Logs here; the real base method does nothing.
     */
    public void onDeletedMessages() {
        Log.i("FirebaseMessaging", "messages deleted on the server");
    }
}
