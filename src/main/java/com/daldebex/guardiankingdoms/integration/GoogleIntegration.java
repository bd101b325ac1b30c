/*
 * Signs a player into Google Play Games and fetches the advertising ID. startGoogleLoginFlow tries
 * a silent sign-in first and falls back to the interactive sign-in screen, whose result must be
 * passed to onActivityResult; both paths end in handleSignInAccount, which loads the current
 * player. performCallback delivers at most one result per attempt to the stored LoginCallback, and
 * a 10 s timeout reports failure if nothing has been reported before it fires. startGoogleAdIdFlow
 * reads the advertising ID in a background task and reports it through AdIdCallback.
 */
package com.daldebex.guardiankingdoms.integration;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.daldebex.guardiankingdoms.MainActivity;
import com.daldebex.guardiankingdoms.NotificationFirebaseInstanceIdService;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

public class GoogleIntegration {

    /**
     * Marks the interactive sign-in result in onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1213;
    private GoogleSignInClient mSignInClient = null;
    /**
     * Set per login attempt and cleared after the first report, so later reports for that attempt
     * are ignored.
     */
    private LoginCallback callbacks = null;
    private Handler loginTimeout = null;

    /**
     * Entry point for Google Signin process.
     */
    public void startGoogleLoginFlow(final MainActivity context, LoginCallback callbacks) {
        // A new call replaces the callbacks of an unfinished attempt, which then never hears back.
        this.callbacks = callbacks;

        // Check for various Google Play API issues.
        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (available != ConnectionResult.SUCCESS) {
            // Fails at once when Play services are not usable, before any timeout is set.
            performCallback(false, null, null);
            return;
        }

        // Start interactive Google Play Services flow to sign in.
        mSignInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // On success the account is used directly; otherwise the intent from mSignInClient.getSignInIntent() is
        // started, and its result returns through onActivityResult with
        // PLAY_SERVICES_RESOLUTION_REQUEST.
        mSignInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    GoogleIntegration.this.handleSignInAccount(context, task.getResult());
                } else {
                    // The sign-in screen answers through onActivityResult, however long it takes.
                    loginTimeout.removeCallbacksAndMessages(null);
                    Intent intent = mSignInClient.getSignInIntent();
                    context.startActivityForResult(intent, PLAY_SERVICES_RESOLUTION_REQUEST);
                }
            }
        });
        // The first report cancels this timeout, so it never reaches a later login's callbacks.
        loginTimeout = new Handler();
        // Silent sign-in plus the player lookup must finish within 10000 ms unless the interactive
        // screen was started, which cancels this timeout.
        loginTimeout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // if we didn't get an answer in time, assume failure.
                performCallback(false, "", "");
            }
        }, 10000);
    }

    public void onActivityResult(MainActivity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            // A result without data counts as failure.
            if (data == null) {
                performCallback(false, null, null);
            } else {
                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (signInResult.isSuccess()) {
                    handleSignInAccount(context, signInResult.getSignInAccount());
                } else {
                    // Extract the error from the result and display it.
                    String error = signInResult.getStatus().getStatusMessage();
                    // The dialog only appears for a non-empty status message; failure is reported
                    // either way.
                    if (error != null && !error.isEmpty()) {
                        new AlertDialog.Builder(context)
                                .setMessage(error)
                                .setNeutralButton(android.R.string.ok, null)
                                .show();
                    }
                    performCallback(false, null, null);
                }
            }
        }
    }

    public void onStart() {
        // Runs on each call, whatever the login state.
        NotificationFirebaseInstanceIdService.sendCurrentToken();
    }

    private void handleSignInAccount(final MainActivity context, GoogleSignInAccount signInAccount) {
        // The account alone is not reported; success needs the player's ID and display name from
        // Play Games.
        Games.getPlayersClient(context, signInAccount).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(Task<Player> task) {
                if (task.isSuccessful()) {
                    Player player = task.getResult();
                    performCallback(true, player.getPlayerId(), player.getDisplayName());
                } else {
                    performCallback(false, null, null);
                }
            }
        });
    }

    private void performCallback(boolean success, String id, String name) {
        if (callbacks != null) {
            if (loginTimeout != null) {
                // Cancel the timeout first so it cannot report a second result.
                loginTimeout.removeCallbacksAndMessages(null);
            }
            if (success) {
                callbacks.onSuccess(1 /* gateway */, id, name);
            } else {
                callbacks.onFailure(1);
            }
            // Cleared so the timeout and any late async result become no-ops.
            callbacks = null;
        }
    }

    public void startGoogleAdIdFlow(MainActivity context, AdIdCallback callback) {
        // The lookup runs in the task's background work, off the calling thread.
        new AdvertisingIdTask(callback).execute(new MainActivity[] { context });
    }

    /**
     * adIdAvailable is written in doInBackground and read in onPostExecute of the same task.
     */
    private class AdvertisingIdTask extends AsyncTask<MainActivity, Integer, String> {
        private boolean adIdAvailable = false;
        private AdIdCallback callback;
        AdvertisingIdTask(AdIdCallback callback) {
            assert(callback != null);
            this.callback = callback;
        }

        @Override
        protected String doInBackground(MainActivity... args) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                MainActivity activity = args[0];
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                // Limited ad tracking is treated like having no ID.
                if (adInfo.isLimitAdTrackingEnabled()) {
                    adInfo = null;
                }
            } catch (Exception e) {
                // Any exception falls through to the disabled result.
                e.printStackTrace();
            }
            if (adInfo != null) {
                adIdAvailable = true;
                return adInfo.getId();
            } else {
                // adIdAvailable stays false here, so the callback gets allowed=false with this
                // text.
                return "DISABLED";
            }
        }

        @Override
        protected void onPostExecute(String adID) {
            callback.onAdIdResult(adIdAvailable, adID);
        }
    }
}
