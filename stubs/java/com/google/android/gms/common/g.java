// Stand-in for Google Play services' availability check: 0 when com.google.android.gms is installed, else 1.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class g {
    private static final g instance = new g();

    public static g a() {
        return instance;
    }

    public int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
