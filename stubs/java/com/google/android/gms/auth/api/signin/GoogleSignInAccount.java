// Stand-in for a signed-in Google account: its id and display name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id;
    final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
