// Stand-in for Facebook's Profile: the profile of the user who logged in last.
package com.facebook;

public class w {
    private static w current = null;
    private final String id;

    public w(String id) {
        this.id = id;
    }

    public static w a() {
        return current;
    }

    public static void a(w profile) {
        current = profile;
    }

}
