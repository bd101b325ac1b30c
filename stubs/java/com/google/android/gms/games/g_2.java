// Stand-in for a Google Play Games player: id and display name.
package com.google.android.gms.games;

public class g_2 {
    private final String playerId;
    private final String displayName;

    g_2(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String b() {
        return playerId;
    }

    public String c() {
        return displayName;
    }
}
