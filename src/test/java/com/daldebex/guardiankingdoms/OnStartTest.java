/*
 * Robolectric tests of how MainActivity handles the intent it is started with, either a
 * notification or a share link. Each test launches through Game, drives lifecycle steps with the
 * ActivityController, runs queued work with Game.idle and then checks the call strings in
 * Game.nativeCalls(). The first test checks that a notification's redirect and tracking are
 * reported once each. The second checks that a link's player_id gives a referral only in the first
 * session, while a link delivered later through onNewIntent passes its battle and quest ids.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OnStartTest {
    @Test
    public void notificationOpeningIsTrackedOnce() {
        Intent opened = new Intent(Intent.ACTION_MAIN).putExtra("from_notif", 1.5).putExtra("param_redirect", "shop")
                .putExtra("battle_id", "9").putExtra(Intent.EXTRA_TITLE, "Boss").putExtra(Intent.EXTRA_TEXT, "track7");
        ActivityController<MainActivity> controller = Game.launch(opened);
        // Bringing the activity back to the front must not report the launch notification again;
        // the frequency checks below count exactly one of each call.
        controller.pause().stop().start().resume();
        Game.idle();

        assertEquals(1, Collections.frequency(Game.nativeCalls(), "nativeHandleNotificationRedirect({redirect=shop})"));
        assertEquals(1, Collections.frequency(Game.nativeCalls(), "nativeHandleNotificationTracking(Boss, track7, 9)"));
        assertTrue(Game.nativeCalls().contains("nativeBranchSessionInitCompleted(9, null)"));
        // The expected token is read from FirebaseInstanceId itself, so the assertion holds
        // whatever token the test environment gives.
        assertTrue(Game.nativeCalls().contains("sendRegistrationToServer(" + com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken() + ")"));
    }

    @Test
    public void linkGivesReferralOnFirstSessionAndBossLaterOn() {
        ActivityController<MainActivity> controller = Game.launch(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.test/share?player_id=42")));
        assertTrue(Game.nativeCalls().contains("nativeBranchHandleReferral(42)"));
        // With neither battle_id nor quest_id in the link, the call carries 0 and an empty string,
        // whereas the notification case above gives null for the missing quest.
        assertTrue(Game.nativeCalls().contains("nativeBranchSessionInitCompleted(0, )"));

        controller.pause().stop();
        controller.get().onNewIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://link.test/share?player_id=42&battle_id=7&quest_id=q3")));
        controller.start().resume();
        Game.idle();
        assertEquals(1, Collections.frequency(Game.nativeCalls(), "nativeBranchHandleReferral(42)"));
        assertTrue(Game.nativeCalls().contains("nativeBranchSessionInitCompleted(7, q3)"));
    }
}
