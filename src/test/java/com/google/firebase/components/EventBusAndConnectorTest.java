package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldebex.guardiankingdoms.Game;
import com.google.firebase.a.a_2;
import com.google.firebase.b_2;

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
        Field connector = com.google.firebase.analytics.connector.b_2.class.getDeclaredField("b");
        connector.setAccessible(true);
        connector.set(null, null);
    }

    @Test
    public void eventsAreHeldUntilDrainedThenGoToHandlersOfTheirType() {
        List<String> seen = new ArrayList<>();
        List<String> ranOn = new ArrayList<>();
        Executor background = runnable -> { ranOn.add("background"); runnable.run(); };
        n bus = new n(runnable -> { ranOn.add("default"); runnable.run(); });
        bus.a(String.class, event -> seen.add("string " + event.b()));
        bus.a(Integer.class, background, event -> seen.add("int " + event.b()));
        bus.a(new a_2<>(String.class, "early"));
        assertTrue(seen.isEmpty());

        bus.a();
        bus.a(new a_2<>(Integer.class, 7));
        bus.a(new a_2<>(Long.class, 8L));
        assertEquals(List.of("string early", "int 7"), seen);
        assertEquals(List.of("default", "background"), ranOn);
    }

    @Test
    public void connectorChecksUserPropertiesAndFollowsDataCollection() throws Exception {
        nextProcessMakesItsOwnConnector();
        Game.launch();
        b_2 app = b_2.getInstance();
        app.getRuntime().getConnector().a("level", "app", (Object) 5);
        app.getRuntime().getConnector().a("user_id", "app", (Object) "u1");
        app.getRuntime().getConnector().a("level", "web", (Object) 6);
        app.a(false);
        Game.idle();
        app.getRuntime().getConnector().a("quest_done", "app", new android.os.Bundle());
        assertEquals(List.of("user property level=5 origin=app", "data collection disabled",
                "collection disabled, dropped event quest_done origin=app"), Game.logs("AppMeasurement"));
    }
}
