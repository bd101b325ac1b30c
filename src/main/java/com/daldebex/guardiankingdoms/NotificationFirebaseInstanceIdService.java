/*
 * Hands the device's Firebase messaging token to native code, both on each token refresh and on
 * demand through sendCurrentToken. A non-null token first triggers MainActivity.initTaskSystem and
 * then the native sendRegistrationToServer call, and a null token is skipped silently.
 */
package com.daldebex.guardiankingdoms;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class NotificationFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static native void sendRegistrationToServer(String token);

    static {
        // Loaded in the static block so the native method is linked before either path can call
        // it.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FIREBASE", "Refreshed token: " + refreshedToken);
        if (refreshedToken != null) {
            MainActivity.initTaskSystem();
            sendRegistrationToServer(refreshedToken);
        }
    }

    public static void sendCurrentToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            MainActivity.initTaskSystem();
            sendRegistrationToServer(token);
        }
    }
}
