/*
 * A single Robolectric test of a plain launch of MainActivity. It checks the native start-up calls
 * and that iabManager exists. It also checks that a failed Google login is stored in
 * Cocos2dxPrefsFile and that the window uses sticky immersive mode.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsEngineLoginAdIdAndImmersiveMode() {
        MainActivity activity = Game.launch().get();

        assertTrue(Game.nativeCalls().containsAll(java.util.Arrays.asList("nativeInitTaskSystem()",
                "nativeAssignLoginHash(0, , )", "nativeAssignAdId(DISABLED)")));
        assertNotNull(activity.iabManager);
        // Without Play services the failed login is remembered for the next start
        assertTrue(activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .getBoolean("GOOGLE_LOGIN_FAILED", false));
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with the flag tests only that bit, so other system UI flags set alongside it
        // don't break the assertion.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
