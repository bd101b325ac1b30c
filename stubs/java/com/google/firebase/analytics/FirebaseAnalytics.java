// Stand-in for FirebaseAnalytics: hands each event to the default app's analytics connector.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /**
     * Ignores context; the library builds its single instance from it.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            Log.w("FirebaseAnalytics", "no default app: " + name + " dropped");
            return;
        }
        app.getRuntime().getConnector().logEvent(name, "app", params);
    }
}
