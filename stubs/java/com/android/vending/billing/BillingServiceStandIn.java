// Stand-in for Google Play's billing service, which cannot run here. It answers "unpaid": billing
// is supported, the two subscriptions have SKU details with prices, nothing is owned and every buy
// is refused (BILLING_UNAVAILABLE, no buy intent). Only a test's own call to setPurchaseForTest
// makes it report an owned purchase. Bind it under Robolectric with
// ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_DEVELOPER_ERROR = 5;

    public static final String SKU_MONTHLY = "com.thepokerrunapp.subs.monthly.01";
    public static final String SKU_YEARLY = "com.thepokerrunapp.subs.yearly.01";
    private static final String[][] SUBSCRIPTIONS = {
            {SKU_MONTHLY, "$1.99", "Poker Run Pro (monthly)", "Pro features for one month"},
            {SKU_YEARLY, "$14.99", "Poker Run Pro (yearly)", "Pro features for one year"},
    };

    private static String purchaseJson;
    private static String purchaseSignature;

    /** For tests only: the next getPurchases("subs") reports this purchase as owned. */
    public static synchronized void setPurchaseForTest(String json, String signature) {
        purchaseJson = json;
        purchaseSignature = signature;
    }

    /** For tests only: back to owning nothing. */
    public static synchronized void reset() {
        purchaseJson = null;
        purchaseSignature = null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("subs".equals(type) || "inapp".equals(type))
                ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (asked == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        // Each detail holds only productId, type, price, title and description, without the
        // price_amount_micros and price_currency_code of real billing, and an inapp query always
        // gives an empty list.
        ArrayList<String> details = new ArrayList<>();
        if ("subs".equals(type)) {
            for (String[] s : SUBSCRIPTIONS) {
                if (asked.contains(s[0])) {
                    try {
                        details.add(new JSONObject().put("productId", s[0]).put("type", "subs")
                                .put("price", s[1]).put("title", s[2]).put("description", s[3]).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // Always BILLING_UNAVAILABLE with no BUY_INTENT, where real billing gives code 0 and a
        // BUY_INTENT for a known SKU.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // apiVersion, packageName and continuationToken are ignored and no continuation token is
        // returned; at most the one test purchase, and only for subs.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (BillingServiceStandIn.class) {
            if (purchaseJson != null && "subs".equals(type)) {
                try {
                    items.add(new JSONObject(purchaseJson).optString("productId"));
                } catch (JSONException e) {
                    items.add("");
                }
                data.add(purchaseJson);
                signatures.add(purchaseSignature == null ? "" : purchaseSignature);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }
}
