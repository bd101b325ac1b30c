// Stand-in for Firebase's component runtime: makes the app's event bus and analytics connector, then drains the bus.
package com.google.firebase.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Publisher;

public class ComponentRuntime {
    private final EventBus bus;
    private final AnalyticsConnector connector;

    /**
     * Builds the connector directly; the real runtime finds its components through component
     * registrars.
     */
    public ComponentRuntime(FirebaseApp app, Context context) {
        bus = new EventBus(new Handler(Looper.getMainLooper())::post);
        connector = AnalyticsConnectorImpl.getInstance(app, context, bus);
        bus.enablePublishingAndFlushPending();
    }

    public Publisher getPublisher() {
        return bus;
    }

    public AnalyticsConnector getConnector() {
        return connector;
    }
}
