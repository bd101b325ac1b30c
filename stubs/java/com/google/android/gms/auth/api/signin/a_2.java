// Stand-in for Google sign-in's client factory.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class a_2 {
    public static d a(Activity activity, GoogleSignInOptions options) {
        return new d();
    }
}
