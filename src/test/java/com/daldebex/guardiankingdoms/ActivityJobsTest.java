/*
 * Robolectric tests that drive MainActivity through Game.launch() and check what it does. They
 * cover the leave-game dialog on back, and pause and resume effects on the foreground flag,
 * notifications and analytics logging. They also cover forwarding of a login activity result, the
 * keep-screen-on flag, opening URLs, the Android ID and splash removal. A final test checks the
 * counted network lock, which takes a Wi-Fi lock only on Wi-Fi. Private members are reached
 * through reflection.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    @Test
    public void backKeyAsksBeforeLeaving() {
        MainActivity activity = Game.launch().get();
        // A back key-up with a null event must show the confirmation dialog. The negative button
        // must leave the task in front.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to leave the game?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // onBackPressed leads to the same dialog, and the positive button must move the task to
        // the back.
        activity.onBackPressed();
        Game.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void pauseEndsSessionsAndResumeClearsNotifications() throws Exception {
        ActivityController<MainActivity> controller = Game.launch();
        Method ga = MainActivity.class.getDeclaredMethod("gaConfigureAndInitialize", String.class);
        ga.setAccessible(true);
        // invoke(null, ...) shows that the initializer is static; it is private, hence
        // setAccessible.
        ga.invoke(null, "player-1");
        controller.pause();
        assertFalse(MainActivity.inForeground);
        MainActivity.gaTrackEvent("while_paused");
        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 3 is posted while paused; resuming must leave the manager with none.
        manager.notify(3, new Notification());

        controller.resume();
        assertTrue(MainActivity.inForeground);
        assertEquals(0, shadowOf(manager).size());
        MainActivity.gaTrackEvent("resumed");
        assertTrue(Game.logs("GameAnalytics").contains("design resumed"));
        assertFalse(Game.logs("GameAnalytics").toString().contains("while_paused"));
    }

    @Test
    public void activityResultsReachFacebook() {
        MainActivity activity = Game.launch().get();
        // Request code 64206 with RESULT_OK and an access_token extra must reach the native login
        // callback with "tok". RESULT_CANCELED with null data must reach it as "null".
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok"));
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertTrue(Game.nativeCalls().containsAll(java.util.Arrays.asList(
                "nativeFacebookLoginCallback(tok)", "nativeFacebookLoginCallback(null)")));
    }

    @Test
    public void screenUrlAndroidIdAndSplash() throws Exception {
        MainActivity activity = Game.launch().get();
        MainActivity.setIdleSleepDisabled(true);
        Game.idle();
        // Masking with FLAG_KEEP_SCREEN_ON must give a nonzero value after enabling and exactly 0
        // after disabling.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        MainActivity.setIdleSleepDisabled(false);
        Game.idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MainActivity.openUrlInBrowser("https://example.org/news");
        // With no activity resolving the view intent, openUrlInBrowser must start nothing. After a
        // browser ResolveInfo is registered for the same intent, it must start one carrying the
        // URL.
        assertNull("nothing handles the URL yet", shadowOf(activity).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        MainActivity.openUrlInBrowser("https://example.org/news");
        assertEquals(Uri.parse("https://example.org/news"), shadowOf(activity).getNextStartedActivity().getData());

        // The value is written into the shadow secure settings, so getAndroidID must read it back
        // unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", MainActivity.getAndroidID());

        Method removeSplash = MainActivity.class.getDeclaredMethod("removeSplashImage");
        removeSplash.setAccessible(true);
        removeSplash.invoke(null);
        Game.idle();
        // splash is declared on the Cocos2dxActivity superclass, so the field is looked up there
        // and read from the activity.
        Field splash = org.cocos2dx.lib.Cocos2dxActivity.class.getDeclaredField("splash");
        splash.setAccessible(true);
        assertEquals(View.GONE, ((View) splash.get(activity)).getVisibility());
    }

    @Test
    public void networkLockIsCountedAndTakenOnlyOnWifi() throws Exception {
        ActivityController<MainActivity> controller = Game.launch();
        MainActivity activity = controller.get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On a mobile network the increment must be counted (count 1) while the lock stays
        // released.
        MainActivity.IncrementNetworkActivityLock();
        assertFalse(wifiLock(activity).isHeld());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On Wi-Fi the count goes to 2 and the lock is taken. One decrement leaves 1 and the lock
        // held, and the second leaves 0 and releases it.
        MainActivity.IncrementNetworkActivityLock();
        assertTrue(wifiLock(activity).isHeld());
        MainActivity.DecrementNetworkActivityLock();
        assertTrue("one user still counted", wifiLock(activity).isHeld());
        MainActivity.DecrementNetworkActivityLock();
        assertFalse(wifiLock(activity).isHeld());

        // With the count back at 1, stopping must release the lock and resuming must take it
        // again.
        MainActivity.IncrementNetworkActivityLock();
        controller.pause().stop();
        assertFalse(wifiLock(activity).isHeld());
        controller.start().resume();
        assertTrue("taken again on resume while counted", wifiLock(activity).isHeld());
    }

    /**
     * mWifiLock is a private instance field, so it is read from the given activity through
     * reflection.
     */
    private static WifiManager.WifiLock wifiLock(MainActivity activity) throws Exception {
        Field lock = MainActivity.class.getDeclaredField("mWifiLock");
        lock.setAccessible(true);
        return (WifiManager.WifiLock) lock.get(activity);
    }
}
