/*
 * Application subclass that loads the native library once per process, installs MultiDex while the
 * base context is attached, and then, in onCreate, starts Branch's automatic instance and Fabric
 * with Crashlytics crash reporting for both Java and NDK crashes.
 */
package com.daldebex.guardiankingdoms;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class MainApplication extends MultiDexApplication {
    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void attachBaseContext(Context context) {
        // super must run first so the base context is attached before MultiDex.install uses it.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics(), new CrashlyticsNdk()).appIdentifier("com.example.guardiankingdoms").build());
    }
}
