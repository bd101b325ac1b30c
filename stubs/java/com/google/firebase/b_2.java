// Stand-in for FirebaseApp: the default app, started by FirebaseInitProvider, with its event bus and analytics connector.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;

public class b_2 {
    private static b_2 defaultApp;
    private final Context context;
    private boolean dataCollectionDefaultEnabled = true;
    private ComponentRuntime runtime;

    private b_2(Context context) {
        this.context = context;
    }

    /** Starts the default app of this process. */
    public static synchronized b_2 a(Context context) {
        defaultApp = new b_2(context.getApplicationContext());
        defaultApp.runtime = new ComponentRuntime(defaultApp, defaultApp.context);
        return defaultApp;
    }

    public static synchronized b_2 getInstance() {
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    public ComponentRuntime getRuntime() {
        return runtime;
    }

    /** Whether this is the default app. */
    public boolean f() {
        return this == defaultApp;
    }

    /** The data collection default. */
    public boolean e() {
        return dataCollectionDefaultEnabled;
    }

    /** Changes the data collection default and publishes the change on the event bus. */
    public void a(boolean enabled) {
        dataCollectionDefaultEnabled = enabled;
        runtime.getPublisher().a(new com.google.firebase.a.a_2<>(a_2.class, new a_2(enabled)));
    }
}
