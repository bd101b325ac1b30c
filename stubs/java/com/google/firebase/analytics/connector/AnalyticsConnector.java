// Stand-in for Firebase's AnalyticsConnector interface.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * Declares only two of the real interface's methods.
 */
public interface AnalyticsConnector {
    void logEvent(String name, String origin, Bundle params);

    void setUserProperty(String name, String origin, Object value);
}
