/*
 * Robolectric tests of Firebase's EventBus and of the analytics connector as this app uses it. The
 * first test drives an EventBus directly, with executors that record their names. The second test
 * launches the game, sets user properties through the connector and turns data collection off,
 * then compares the AppMeasurement log. The @After method clears AnalyticsConnectorImpl's static
 * instance so that no connector from one test carries into another.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldebex.guardiankingdoms.Game;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class EventBusAndConnectorTest {
    @After
    public void nextProcessMakesItsOwnConnector() throws Exception {
        Field connector = AnalyticsConnectorImpl.class.getDeclaredField("instance");
        connector.setAccessible(true);
        // The target object is null because the field is static.
        connector.set(null, null);
    }

    @Test
    public void eventsAreHeldUntilDrainedThenGoToHandlersOfTheirType() {
        List<String> seen = new ArrayList<>();
        List<String> ranOn = new ArrayList<>();
        // Both executors run work inline and record their name first, so ranOn shows which
        // executor delivered each event and in what order.
        Executor background = runnable -> { ranOn.add("background"); runnable.run(); };
        EventBus bus = new EventBus(runnable -> { ranOn.add("default"); runnable.run(); });
        bus.subscribe(String.class, event -> seen.add("string " + event.getPayload()));
        bus.subscribe(Integer.class, background, event -> seen.add("int " + event.getPayload()));
        bus.publish(new Event<>(String.class, "early"));
        // Before enablePublishingAndFlushPending is called, published events are only queued, so
        // no handler has run yet.
        assertTrue(seen.isEmpty());

        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(Integer.class, 7));
        // Long has no subscriber, so this event adds nothing to seen or ranOn.
        bus.publish(new Event<>(Long.class, 8L));
        assertEquals(List.of("string early", "int 7"), seen);
        // The String handler, subscribed without an executor, ran on the bus's default executor,
        // and the Integer handler ran on the executor it was given.
        assertEquals(List.of("default", "background"), ranOn);
    }

    @Test
    public void connectorChecksUserPropertiesAndFollowsDataCollection() throws Exception {
        // Also called first, in case an earlier test in the same JVM left an instance behind.
        nextProcessMakesItsOwnConnector();
        Game.launch();
        FirebaseApp app = FirebaseApp.getInstance();
        app.getRuntime().getConnector().setUserProperty("level", "app", 5);
        app.getRuntime().getConnector().setUserProperty("user_id", "app", "u1");
        app.getRuntime().getConnector().setUserProperty("level", "web", 6);
        app.setDataCollectionDefaultEnabled(false);
        Game.idle();
        app.getRuntime().getConnector().logEvent("quest_done", "app", new android.os.Bundle());
        // Only the level property with origin app is logged; user_id and the web origin produce no
        // line, and once collection is disabled the event is dropped.
        assertEquals(List.of("user property level=5 origin=app", "data collection disabled",
                "collection disabled, dropped event quest_done origin=app"), Game.logs("AppMeasurement"));
    }
}
