/*
 * Covers Google sign-in: the sign-in screen started for a result at launch, a later silent
 * sign-in, a failed result, and the timeout that reports failure when no answer comes. The @Before
 * step installs the Play services package and clears the static signed-in account, so each test
 * starts with nobody signed in; one test calls it again midway to clear the account. Outcomes are
 * read from the nativeAssignLoginHash line, which carries 1 and the account on success and 0 with
 * empty fields on failure, and from the GOOGLE_LOGIN_FAILED preference.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    @Before
    public void playServicesInstalledAndNobodySignedIn() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // signedInAccount is static, so set(null, null) clears it for every instance and for the
        // tests that follow.
        Field signedIn = com.google.android.gms.auth.api.signin.GoogleSignInClient.class.getDeclaredField("signedInAccount");
        signedIn.setAccessible(true);
        signedIn.set(null, null);
    }

    /**
     * Reads the failure flag the activity keeps in Cocos2dxPrefsFile; the default of false stands
     * for never written.
     */
    private static boolean loginFailedRemembered(MainActivity activity) {
        return activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getBoolean("GOOGLE_LOGIN_FAILED", false);
    }

    @Test
    public void signInScreenThenSilentSignIn() throws Exception {
        MainActivity activity = Game.launch().get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        // Fifteen seconds pass with the sign-in screen still open; the last assertion shows that
        // this wait raised no timeout failure.
        Game.advance(15000);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-7").putExtra("displayName", "Pat"));
        Game.idle();
        assertTrue(Game.nativeCalls().contains("nativeAssignLoginHash(1, g-7, Pat)"));
        assertFalse(loginFailedRemembered(activity));

        // With an account already signed in, a manual login must report it again without starting
        // a second sign-in screen, so the success line now appears twice.
        MainActivity.manualGooglePlayLogin();
        Game.idle();
        assertEquals(2, Collections.frequency(Game.nativeCalls(), "nativeAssignLoginHash(1, g-7, Pat)"));
        assertEquals("no second sign-in screen", null, shadowOf(activity).getNextStartedActivityForResult());
        playServicesInstalledAndNobodySignedIn();
        // Once the account is cleared, the manual login opens a new sign-in screen, and ten
        // seconds with it open still report no failure.
        MainActivity.manualGooglePlayLogin();
        Game.advance(10000);
        assertFalse("no timeout while in the sign-in screen or after a result", Game.nativeCalls().contains("nativeAssignLoginHash(0, , )"));
    }

    @Test
    public void failedSignInShowsErrorAndIsRemembered() {
        MainActivity activity = Game.launch().get();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A canceled result must show its errorMessage in a dialog, report failure to the native
        // side and set the remembered flag.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("errorMessage", "Sign-in failed"));
        assertEquals("Sign-in failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Game.nativeCalls().contains("nativeAssignLoginHash(0, , )"));
        assertTrue(loginFailedRemembered(activity));
    }

    @Test
    public void noAnswerTimesOut() {
        MainActivity activity = Game.launch().get();
        HandlerThread login = new HandlerThread("login");
        login.start();
        new Handler(login.getLooper()).post(MainActivity::manualGooglePlayLogin);
        // Play services answers on the main looper, which stays held; the login thread's clock runs.
        shadowOf(login.getLooper()).idle();
        // 9000 ms on the login thread's clock is not enough for the timeout and 10500 ms in all
        // is, so the timeout falls between the two.
        shadowOf(login.getLooper()).idleFor(Duration.ofMillis(9000));
        assertFalse(Game.nativeCalls().contains("nativeAssignLoginHash(0, , )"));
        shadowOf(login.getLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(Game.nativeCalls().contains("nativeAssignLoginHash(0, , )"));
        assertTrue(loginFailedRemembered(activity));
    }
}
