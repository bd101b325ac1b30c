/*
 * Reports whether an advertising ID may be used, along with the ID text.
 */
package com.daldebex.guardiankingdoms.integration;

public interface AdIdCallback {
    void onAdIdResult(boolean allowed, String id);
}
