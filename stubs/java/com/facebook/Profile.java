// Stand-in for Facebook's Profile: the profile of the user who logged in last.
package com.facebook;

public class Profile {
    private static Profile current = null;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

}
