// Stand-in for the YouTube player's UI controller.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public class PlayerUIController {
    private boolean fullscreenButtonShown = true;

    public void showFullscreenButton(boolean show) {
        fullscreenButtonShown = show;
    }
}
