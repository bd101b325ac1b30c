// Stand-in for Firebase's analytics connector checks: names, origins, parameters and reserved events.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class b_2 {
    private static final List<String> ORIGINS = Arrays.asList("app", "fcm", "fiam");
    private static final List<String> RESERVED_EVENTS = Arrays.asList("app_clear_data", "app_exception",
            "app_remove", "app_update", "error", "first_open", "in_app_purchase", "notification_dismiss",
            "notification_foreground", "notification_open", "notification_receive", "os_update", "screen_view",
            "session_start", "user_engagement");
    private static final List<String> RESERVED_USER_PROPERTIES = Arrays.asList("first_open_time",
            "last_deep_link_referrer", "user_id");

    /** A name is 1 to 40 letters, digits or underscores, starts with a letter and has no reserved prefix. */
    public static boolean a(String name) {
        return name != null && name.matches("[a-zA-Z][a-zA-Z0-9_]{0,39}")
                && !name.startsWith("firebase_") && !name.startsWith("google_") && !name.startsWith("ga_");
    }

    /** Parameters from a known origin: at most 25, valid names, string values of at most 100 characters. */
    public static boolean a(String origin, Bundle params) {
        if (!ORIGINS.contains(origin) || params.size() > 25) {
            return false;
        }
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (!a(key) || (value instanceof String && ((String) value).length() > 100)) {
                return false;
            }
        }
        return true;
    }

    /** Reserved events are not logged from the app. */
    public static boolean a(String name, String origin, Bundle params) {
        return !("app".equals(origin) && RESERVED_EVENTS.contains(name));
    }

    /** Reserved user properties are not set, and only from a known origin. */
    public static boolean a(String name, String origin) {
        return ORIGINS.contains(origin) && !RESERVED_USER_PROPERTIES.contains(name);
    }
}
