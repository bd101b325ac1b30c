/*
 * Parses a product details JSON into its id, currency code and price in micros. Absent fields read
 * as an empty string or 0, and invalid JSON throws JSONException, which queryInventory reports as
 * BAD_RESPONSE.
 */
package com.daldebex.guardiankingdoms.IAP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product offered by the store, read from its details JSON.
 */
public class SkuDetails {
    private final String sku;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        priceCurrencyCode = o.optString("price_currency_code");
        priceAmountMicros = o.optLong("price_amount_micros");
    }

    public String getSku() {
        return sku;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
