// Stand-in for cocos2d-x's Cocos2dxHelper: preferences, writable path and version name.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class Cocos2dxHelper {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context sContext;
    private static SharedPreferences.Editor pendingEditor;

    public static void init(Context context) {
        sContext = context;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /** Stays pending until applyPendingPreferences(). */
    public static void setBoolForKey(String key, boolean value) {
        if (pendingEditor == null) {
            pendingEditor = prefs().edit();
        }
        // cocos2d-x applies each write at once, but here writes stay unapplied until
        // applyPendingPreferences, so getBoolForKey can't see them.
        pendingEditor.putBoolean(key, value);
    }

    public static void applyPendingPreferences() {
        if (pendingEditor != null) {
            pendingEditor.apply();
            pendingEditor = null;
        }
    }

    public static String getCocos2dxWritablePath() {
        return sContext.getFilesDir().getAbsolutePath();
    }

    public static String getVersionName() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
