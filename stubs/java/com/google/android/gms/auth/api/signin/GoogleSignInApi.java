// Stand-in for Google's sign-in API: the result of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return GoogleSignInResult.fromResultIntent(data);
    }
}
