// Stand-in for Google's sign-in client: silent sign-in fails until an account has signed in through the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.d.g;

public class d {
    static GoogleSignInAccount signedInAccount = null;

    public g<GoogleSignInAccount> b() {
        return new g<>(signedInAccount != null, signedInAccount);
    }

    public Intent a() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
