package com.daldebex.guardiankingdoms;

import android.content.Context;
import android.support.e.a_2;
import android.support.e.b_2;

import io.branch.referral.Branch;
import b.b.a.a.c;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

public class MainApplication extends b_2 {
    static {
        // Loaded at class initialisation, before any native call from this process.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void attachBaseContext(Context context) {
        // super must run first so the base context is attached before a_2.a uses it.
        super.attachBaseContext(context);
        a_2.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getAutoInstance(this);
        // The NDK kit also reports crashes from the native library.
        c.a(new c.a_2(this).a(new Crashlytics(), new CrashlyticsNdk()).a("com.example.guardiankingdoms").a());
    }
}
