// Stand-in for the store's billing service: answers unpaid (no product, no purchase) until a test's own call adds one.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StoreBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> productsBySku = new LinkedHashMap<>();
    private final Map<String, String> purchasesByToken = new LinkedHashMap<>();
    private final Map<String, String> signaturesByToken = new LinkedHashMap<>();

    public StoreBillingService(Context context) {
        this.context = context;
    }

    /** Offers a product: its details JSON, keyed by its productId. */
    public synchronized void addProduct(String sku, String detailsJson) {
        productsBySku.put(sku, detailsJson);
    }

    /** Records an owned purchase: its purchase data JSON and signature, keyed by its token. */
    public synchronized void addPurchase(String token, String purchaseJson, String signature) {
        purchasesByToken.put(token, purchaseJson);
        signaturesByToken.put(token, signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (productsBySku.containsKey(sku)) {
                details.add(productsBySku.get(sku));
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle answer = new Bundle();
        if (!productsBySku.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4);
            return answer;
        }
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchasesByToken.values()));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signaturesByToken.values()));
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (purchasesByToken.remove(purchaseToken) == null) {
            return 8;
        }
        signaturesByToken.remove(purchaseToken);
        return 0;
    }
}
