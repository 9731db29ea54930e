/*
 * Keeps the raw purchase JSON and signature as given and parses the fields once in the
 * constructor; malformed JSON throws JSONException, and no Purchase is made.
 */
package com.zensarix.pokerrun.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: the purchase data JSON and its signature.
 */
public class Purchase {
    private final String itemType;
    private final String orderId;
    private final String productId;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    /**
     * itemType is stored as given; BillingHelper passes "subs".
     */
    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = json;
        this.signature = signature;
        JSONObject o = new JSONObject(json);
        // The opt getters never throw on a missing key: a missing text field becomes an empty
        // string and a missing number becomes 0.
        orderId = o.optString("orderId");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Takes "token" if present, else "purchaseToken", else an empty string.
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * The account the purchase was made for: the user id sent as its developer payload.
     */
    public String getAccountId() {
        return developerPayload;
    }
}
