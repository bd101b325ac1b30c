// Stand-in for Kochava's AttributionUpdateListener.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
