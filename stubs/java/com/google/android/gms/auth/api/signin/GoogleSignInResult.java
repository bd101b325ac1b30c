// Stand-in for Google's sign-in result, read off the sign-in screen's result Intent (extras "id", "displayName", "errorMessage").
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    /** A successful result signs the account in, so later silent sign-ins succeed. */
    static GoogleSignInResult fromResultIntent(Intent data) {
        String id = data.getStringExtra("id");
        GoogleSignInAccount account = id == null ? null : new GoogleSignInAccount(id, data.getStringExtra("displayName"));
        if (account != null) {
            GoogleSignInClient.signedInAccount = account;
        }
        return new GoogleSignInResult(account, new Status(account != null ? CommonStatusCodes.SUCCESS
                : CommonStatusCodes.ERROR, data.getStringExtra("errorMessage")));
    }

    private GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
