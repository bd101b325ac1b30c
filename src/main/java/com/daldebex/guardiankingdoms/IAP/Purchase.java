/*
 * Parses a purchase data JSON once, in the constructor, into the SKU, token, payload and state,
 * and keeps the raw JSON for toString. Absent fields read as an empty string or 0, and invalid
 * JSON throws JSONException.
 */
package com.daldebex.guardiankingdoms.IAP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase read from the store's purchase data JSON.
 */
public class Purchase {
    private final String itemType;
    private final String json;
    private final String sku;
    private final String token;
    private final String payload;
    private final int purchaseState;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        // Falls back to "purchaseToken" when "token" is absent. When neither is present the token
        // is empty, and consume rejects it.
        token = o.optString("token", o.optString("purchaseToken"));
        payload = o.optString("developerPayload");
        purchaseState = o.optInt("purchaseState");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getPayload() {
        return payload;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + json;
    }
}
