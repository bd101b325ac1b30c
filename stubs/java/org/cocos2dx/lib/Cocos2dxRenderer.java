// Stand-in for cocos2d-x's Cocos2dxRenderer: keeps and logs whether native updates are paused.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
    private static boolean nativeUpdatesPaused = false;

    public static void pauseNativeUpdates(boolean paused) {
        nativeUpdatesPaused = paused;
        Log.i("Cocos2dxRenderer", "pauseNativeUpdates(" + nativeUpdatesPaused + ")");
    }
}
