package com.daldebex.guardiankingdoms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: MainActivity from the launcher Intent through create, start and resume, then the logs. */
@RunWith(RobolectricTestRunner.class)
public class GameLaunch {
    @Test
    public void launch() {
        Game.launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
