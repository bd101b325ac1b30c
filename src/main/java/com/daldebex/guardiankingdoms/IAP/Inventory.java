/*
 * Holds the SKU details and purchases from an inventory query, each keyed by SKU. The
 * package-private add methods fill it, and the getters return new lists, so callers can change
 * those lists without touching the maps, though the elements are shared.
 */
package com.daldebex.guardiankingdoms.IAP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() { }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public List<SkuDetails> getAllSkuDetails() {
        return new ArrayList<SkuDetails>(skuDetailsMap.values());
    }

    /**
     * Lists SKUs that have details, which IabManager checks against its wanted SKUs.
     */
    List<String> getSkus() {
        return new ArrayList<String>(skuDetailsMap.keySet());
    }

    /**
     * Filters purchases, not SKU details, by item type.
     */
    List<String> getSkusByType(String itemType) {
        List<String> skus = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType))
                skus.add(p.getSku());
        }
        return skus;
    }

    List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    /**
     * A second purchase with the same SKU replaces the first.
     */
    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
