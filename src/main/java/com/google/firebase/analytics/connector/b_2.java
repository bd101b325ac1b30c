package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.av;
import com.google.android.gms.measurement.a.l;
import com.google.firebase.a.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide connector over one AppMeasurement instance; callers get the same object from the
 * static factory.
 */
public class b_2 implements a_2 {
    private static volatile a_2 b;
    private final AppMeasurement c;
    final Map<String, Object> a;

    private b_2(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.c = appMeasurement;
        this.a = new ConcurrentHashMap<>();
    }

    public static a_2 a(com.google.firebase.b_2 firebaseApp, Context context, d subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking on the volatile field, so the measurement instance is built once
        // even under concurrent first calls.
        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.f()) {
                        // Forward later changes of the data collection default to the measurement instance
                        subscriber.a(com.google.firebase.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((com.google.firebase.a_2) event.b()).a;
                            synchronized (b_2.class) {
                                ((b_2) b).c.a(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.e());
                    }
                    // The bundle stays empty unless firebaseApp.f() is true, in which case it
                    // carries the current default.
                    b = new b_2(av.a(context, l.a(bundle)).i());
                }
            }
        }
        return b;
    }

    @Override
    public void a(String name, String origin, Bundle params) {
        // A null params becomes an empty Bundle so the checks below always get an object.
        if (params == null) {
            params = new Bundle();
        }
        // All three checks must pass; otherwise the event is dropped with no error.
        if (com.google.firebase.analytics.connector.internal.b_2.a(name) && com.google.firebase.analytics.connector.internal.b_2.a(origin, params) && com.google.firebase.analytics.connector.internal.b_2.a(name, origin, params)) {
            this.c.logEventInternal(name, origin, params);
        }
    }

    @Override
    public void a(String name, String origin, Object value) {
        if (com.google.firebase.analytics.connector.internal.b_2.a(name) && com.google.firebase.analytics.connector.internal.b_2.a(name, origin)) {
            this.c.a(name, origin, value);
        }
    }
}
