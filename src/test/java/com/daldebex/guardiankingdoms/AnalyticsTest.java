/*
 * Checks the analytics calls on MainActivity through the messages they log in Robolectric's
 * ShadowLog, read back with Game.logs under each back end's tag. Each test starts with
 * Game.launch, which resets MainActivity's non-final static fields, then calls the static send and
 * track methods. Parameters travel as flat arrays of alternating keys and values. The tests pin
 * what happens to an odd trailing key, to names that must be cleaned, and to calls made before
 * setup or made twice.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void answersAndFirebaseEventsAreSent() {
        Game.launch();
        // The trailing "dangling" key has no value, and the expected message shows it dropped,
        // leaving only {level=3}.
        MainActivity.sendToAnswers("LevelUp", new String[] {"level", "3", "dangling"});
        // The dot in "shop.open" is expected to come out as an underscore, with origin=app placed
        // before the item parameter.
        MainActivity.sendToFirebase("shop.open", new String[] {"item", "sword"});
        assertEquals(Collections.singletonList("LevelUp {level=3}"), Game.logs("Answers"));
        assertTrue(Game.logs("AppMeasurement").contains("event shop_open origin=app item=sword"));
    }

    @Test
    public void firebaseNamesAreTrimmedAndChecked() {
        Game.launch();
        MainActivity.sendToFirebase("_tutorial.done", new String[0]);
        // After dots become underscores this name is longer than 40 characters, so only its tail,
        // starting at "ings_", is expected in the log.
        MainActivity.sendToFirebase("ui.menu.settings.graphics.quality.high.button.tapped", new String[0]);
        MainActivity.sendToFirebase("_1st_win", new String[0]);
        MainActivity.sendToFirebase("session_start", new String[0]);
        MainActivity.sendToFirebase("reward", new String[] {"chest", "x".repeat(101)});
        // a leading underscore goes, the last 40 characters stay; a name that then starts with a digit,
        // a reserved event and a value over 100 characters are dropped
        assertEquals(java.util.Arrays.asList("event tutorial_done origin=app",
                "event ings_graphics_quality_high_button_tapped origin=app"), Game.logs("AppMeasurement"));
    }

    @Test
    public void kochavaAttributionReachesNativeSideOnce() {
        Game.launch();
        MainActivity.kochavaBootstrap();
        // Bootstrapping a second time must not report attribution again; the count below must
        // still be exactly one.
        MainActivity.kochavaBootstrap();
        List<String> calls = Game.nativeCalls();
        long attributions = calls.stream().filter(c -> c.startsWith("nativeKochavaAttribution(KA")
                && c.endsWith(", {\"attribution\":\"false\"})")).count();
        assertEquals(1, attributions);

        // Unlike the Answers array above, the odd trailing key "odd" is kept here, with an empty
        // string as its value.
        MainActivity.kochavaTrackEventWithParams("u1", "Pat", "raid", new String[] {"boss", "7", "odd"});
        MainActivity.kochavaTrackPurchase("u1", "r1", "gems", "USD", 4.99);
        String events = Game.logs("Kochava").toString();
        assertTrue(events.contains("\"boss\":\"7\"") && events.contains("\"odd\":\"\""));
        assertTrue(events.contains("\"type\":6") && events.contains("\"receipt_id\":\"r1\""));
    }

    @Test
    public void gameAnalyticsEventsOnlyWhileConfigured() throws Exception {
        Game.launch();
        MainActivity.gaTrackEvent("before");
        // gaConfigureAndInitialize is reached by reflection and invoked with a null receiver,
        // which works only because it is static.
        Method configure = MainActivity.class.getDeclaredMethod("gaConfigureAndInitialize", String.class);
        configure.setAccessible(true);
        configure.invoke(null, "u1");
        // Empty strings for the second and third progression parts are expected to be logged as
        // null.
        MainActivity.gaTrackProgress(1, "world1", "", "", 50);
        MainActivity.gaTrackPurchase("gems", 499, "USD", "r1");
        MainActivity.gaTrackError(2, "oops");
        // Configuring again with the same user must not restart the session, while a different
        // user does, so "session started" appears twice in all.
        configure.invoke(null, "u1");
        configure.invoke(null, "u2");
        List<String> logged = Game.logs("GameAnalytics");
        assertFalse(logged.toString().contains("before"));
        assertTrue(logged.containsAll(java.util.Arrays.asList("progression 1 world1 null null 50",
                "business gems 499 USD iap default r1 google_play", "error 2 oops", "user u2")));
        assertEquals("a new user ends the session and starts another", 2, Collections.frequency(logged, "session started"));
    }
}
