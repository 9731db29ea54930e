/*
 * Filled by BillingHelper through the package-visible maps and read through the getters, which
 * return null for a product id that is not present.
 */
package com.zensarix.pokerrun.billing.util;

import java.util.HashMap;

/**
 * The products' details and the purchases the user owns, by product id.
 */
public class Inventory {
    final HashMap<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
