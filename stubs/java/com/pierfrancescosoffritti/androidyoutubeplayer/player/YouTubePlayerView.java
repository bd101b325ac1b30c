// Stand-in for the YouTube player view: a plain view; its player reports states to listeners, no video is fetched.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerUIController uiController = new PlayerUIController();
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private boolean released = false;

    public YouTubePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public PlayerUIController getPlayerUIController() {
        return uiController;
    }

    /** Hands a player to the init listener, then tells its listeners that it is ready. */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId, float startSeconds) {
                Log.i("YouTubePlayer", "loadVideo " + videoId + " at " + startSeconds);
                // Reports PLAYING at once without fetching anything; the real player first loads
                // the video in a web view.
                report(PlayerConstants.PlayerState.PLAYING);
            }

            @Override
            public boolean addListener(YouTubePlayerListener listener) {
                return listeners.add(listener);
            }
        };
        // handleNetworkEvents is not used here; in the library it registers a network listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                initListener.onInitSuccess(player);
                for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                    listener.onReady();
                }
            }
        });
    }

    private void report(PlayerConstants.PlayerState state) {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(state);
        }
    }

    /** Stops the player: no state is reported after this. */
    public void release() {
        released = true;
        listeners.clear();
    }
}
