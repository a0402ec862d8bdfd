package com.miletra.rnfelevate.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user's Play account owns, by sku, as the billing service listed them.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * @return the purchase of the sku, or null when it isn't owned
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // There is one purchase per sku, and adding a second purchase of the same sku replaces the
        // first. The method is package-private, so only the package fills the inventory.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
