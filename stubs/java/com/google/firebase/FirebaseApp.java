// Stand-in for FirebaseApp: the default app, started by FirebaseInitProvider, with its event bus and analytics connector.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.events.Event;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;
    private boolean dataCollectionDefaultEnabled = true;
    private ComponentRuntime runtime;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Starts the default app of this process. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        defaultApp = new FirebaseApp(context.getApplicationContext());
        defaultApp.runtime = new ComponentRuntime(defaultApp, defaultApp.context);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    public ComponentRuntime getRuntime() {
        return runtime;
    }

    public boolean isDefaultApp() {
        return this == defaultApp;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }

    /** Changes the data collection default and publishes the change on the event bus. */
    public void setDataCollectionDefaultEnabled(boolean enabled) {
        dataCollectionDefaultEnabled = enabled;
        runtime.getPublisher().publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(enabled)));
    }
}
