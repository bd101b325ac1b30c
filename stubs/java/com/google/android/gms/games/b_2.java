// Stand-in for Google Play Games' players client: the current player is the signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.d.g;

public class b_2 {
    private final GoogleSignInAccount account;

    private b_2(GoogleSignInAccount account) {
        this.account = account;
    }

    public static b_2 a(Activity activity, GoogleSignInAccount account) {
        return new b_2(account);
    }

    public g<g_2> a() {
        return new g<>(account != null, account == null ? null : new g_2(account.getId(), account.getDisplayName()));
    }
}
