// Stand-in for AppMeasurement: logs the events and user properties it receives while collection is enabled.
package com.google.android.gms.measurement;

import android.os.Bundle;
import android.util.Log;

public class AppMeasurement {
    private static final String TAG = "AppMeasurement";
    private boolean enabled;

    public AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only writes to the log, whether collection is enabled or not; the real class records the
     * event for upload.
     */
    public void logEventInternal(String name, String origin, Bundle params) {
        StringBuilder text = new StringBuilder("event ").append(name).append(" origin=").append(origin);
        for (String key : params.keySet()) {
            text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, enabled ? text.toString() : "collection disabled, dropped " + text);
    }

    public void setUserPropertyInternal(String name, String origin, Object value) {
        Log.i(TAG, (enabled ? "" : "collection disabled, dropped ") + "user property " + name + "=" + value
                + " origin=" + origin);
    }

    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.i(TAG, "data collection " + (enabled ? "enabled" : "disabled"));
    }
}
