/*
 * Receives the outcome of a login attempt, tagged with a numeric gateway; success also carries the
 * player's ID and display name.
 */
package com.daldebex.guardiankingdoms.integration;

public interface LoginCallback {
    void onFailure(int gateway);
    void onSuccess(int gateway, String playerID, String playerDisplayName);
}
