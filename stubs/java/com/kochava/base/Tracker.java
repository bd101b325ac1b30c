// Stand-in for Kochava's Tracker: logs events; an install with no campaign gets its attribution once after configure.
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class Tracker {
    private static final String TAG = "Kochava";
    private static final String NO_CAMPAIGN = "{\"attribution\":\"false\"}";
    private static SharedPreferences prefs;

    public static class Configuration {
        private final Context context;
        private String appGuid;
        private AttributionUpdateListener listener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        /**
         * Ignores the level; the real configuration sets the SDK's log level.
         */
        public Configuration setLogLevel(int logLevel) {
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public static class Event {
        private final JSONObject data = new JSONObject();

        public Event(int standardType) {
            put("type", standardType);
        }

        public Event(String name) {
            put("type", name);
        }

        private Event put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (org.json.JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            return this;
        }

        public Event setUserId(String userId) {
            return put("user_id", userId);
        }

        public Event setUserName(String userName) {
            return put("user_name", userName);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setLevel(String level) {
            return put("level", level);
        }

        public Event setReceiptId(String receiptId) {
            return put("receipt_id", receiptId);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setDescription(String description) {
            return put("description", description);
        }

        public Event addCustom(String key, String value) {
            return put(key, value);
        }
    }

    public static void configure(final Configuration configuration) {
        prefs = configuration.context.getSharedPreferences("kochava", Context.MODE_PRIVATE);
        if (!prefs.contains("device_id")) {
            prefs.edit().putString("device_id", "KA" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        Log.i(TAG, "configured " + configuration.appGuid);
        final boolean attributed = prefs.contains("attribution");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always stores a fixed no-campaign attribution; the real tracker gets attribution
                // from Kochava's servers.
                prefs.edit().putString("attribution", NO_CAMPAIGN).apply();
                if (!attributed && configuration.listener != null) {
                    configuration.listener.onAttributionUpdated(NO_CAMPAIGN);
                }
            }
        });
    }

    public static String getAttribution() {
        return prefs == null ? "" : prefs.getString("attribution", "");
    }

    public static String getDeviceId() {
        return prefs == null ? "" : prefs.getString("device_id", "");
    }

    public static void sendEvent(Event event) {
        // Only logs; the real tracker queues the event to send to Kochava.
        Log.i(TAG, "event " + event.data);
    }
}
