// Stand-in for Google's sign-in result, read off the sign-in screen's result Intent (extras "id", "displayName", "errorMessage").
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class f {
    private final GoogleSignInAccount account;
    private final Status status;

    public static final class Status {
        private final String message;

        Status(String message) {
            this.message = message;
        }

        public String a() {
            return message;
        }
    }

    /** A successful result signs the account in, so later silent sign-ins succeed. */
    public static f fromResultIntent(Intent data) {
        String id = data.getStringExtra("id");
        GoogleSignInAccount account = id == null ? null : new GoogleSignInAccount(id, data.getStringExtra("displayName"));
        if (account != null) {
            d.signedInAccount = account;
        }
        return new f(account, new Status(data.getStringExtra("errorMessage")));
    }

    private f(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean c() {
        return account != null;
    }

    public GoogleSignInAccount a() {
        return account;
    }

    public Status b() {
        return status;
    }
}
