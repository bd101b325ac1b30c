// Stand-in for Crashlytics: logs what it is given.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String message) {
        Log.i("Crashlytics", message);
    }

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
