// Stand-in for Firebase's component runtime: makes the app's event bus and analytics connector, then drains the bus.
package com.google.firebase.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.a.c;
import com.google.firebase.analytics.connector.a_2;

public class ComponentRuntime {
    private final n bus;
    private final a_2 connector;

    public ComponentRuntime(com.google.firebase.b_2 app, Context context) {
        bus = new n(new Handler(Looper.getMainLooper())::post);
        connector = com.google.firebase.analytics.connector.b_2.a(app, context, bus);
        bus.a();
    }

    public c getPublisher() {
        return bus;
    }

    public a_2 getConnector() {
        return connector;
    }
}
