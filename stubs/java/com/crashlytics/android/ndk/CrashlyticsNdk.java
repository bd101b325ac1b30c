// Stand-in for Crashlytics' NDK kit.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
    @Override
    public String toString() {
        return "CrashlyticsNdk";
    }
}
