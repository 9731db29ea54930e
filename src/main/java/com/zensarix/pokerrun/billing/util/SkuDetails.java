/*
 * Parses the product id and price from the service's JSON in the constructor. Missing fields
 * become empty strings, and malformed JSON throws JSONException.
 */
package com.zensarix.pokerrun.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a product as the billing service gives them.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
