// Stand-in for Firebase's AnalyticsConnector interface.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface a_2 {
    void a(String name, String origin, Bundle params);

    void a(String name, String origin, Object value);
}
