/*
 * Process-wide bridge that validates analytics events and user properties and then forwards them
 * to an AppMeasurement instance. getInstance builds the single instance lazily with double-checked
 * locking on the class. For the default FirebaseApp, it also passes in the current data-collection
 * default and subscribes to later changes of it. logEvent and setUserProperty silently drop
 * anything the b_2 checks reject.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.av;
import com.google.android.gms.measurement.a.l;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile AnalyticsConnector instance;
    private final AppMeasurement appMeasurement;
    final Map<String, Object> a;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // Forward later changes of the data collection default to the measurement instance
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) instance).appMeasurement.setMeasurementEnabled(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    // The bundle stays empty unless firebaseApp.isDefaultApp() is true, in which case it
                    // carries the current default.
                    instance = new AnalyticsConnectorImpl(av.a(context, l.a(bundle)).i());
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(String name, String origin, Bundle params) {
        // A null params becomes an empty Bundle so the parameter checks can iterate over it.
        if (params == null) {
            params = new Bundle();
        }
        // Example: "level_up" from "app" with score="10" is logged, but "screen_view" from "app",
        // a name starting "firebase_", an origin outside app, fcm and fiam, more than 25 params or
        // a string value over 100 characters is dropped.
        if (com.google.firebase.analytics.connector.internal.b_2.a(name) && com.google.firebase.analytics.connector.internal.b_2.a(origin, params) && com.google.firebase.analytics.connector.internal.b_2.a(name, origin, params)) {
            this.appMeasurement.logEventInternal(name, origin, params);
        }
    }

    @Override
    public void setUserProperty(String name, String origin, Object value) {
        // Name and origin are checked but the value is not, and reserved names such as "user_id"
        // are dropped.
        if (com.google.firebase.analytics.connector.internal.b_2.a(name) && com.google.firebase.analytics.connector.internal.b_2.a(name, origin)) {
            this.appMeasurement.setUserPropertyInternal(name, origin, value);
        }
    }
}
