// Stand-in for GameAnalytics: logs events, only between initialize and the end of the session.
package com.a.a;

import android.app.Activity;
import android.util.Log;

public class d_2 {
    private static final String TAG = "GameAnalytics";
    private static boolean sessionActive = false;

    private static void event(String text) {
        Log.i(TAG, sessionActive ? text : "dropped outside a session: " + text);
    }

    public static void c(boolean autoDetectAppVersion) {
        Log.i(TAG, "auto detect app version " + autoDetectAppVersion);
    }

    public static void b(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void a(String build) {
        Log.i(TAG, "build " + build);
    }

    public static void a(Activity activity, String gameKey, String secretKey) {
        sessionActive = true;
        Log.i(TAG, "session started");
    }

    public static void a() {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }

    public static void a(String itemId, int amount, String itemType, String currency, String cartType,
                         String receipt, String store, String signature) {
        event("business " + itemId + " " + amount + " " + currency + " " + itemType + " " + cartType + " "
                + receipt + " " + store);
    }

    public static void a(int severity, String message) {
        event("error " + severity + " " + message);
    }

    public static void g(String eventId) {
        event("design " + eventId);
    }

    public static void a(int status, String progression01, String progression02, String progression03, int score) {
        event("progression " + status + " " + progression01 + " " + progression02 + " " + progression03 + " " + score);
    }
}
