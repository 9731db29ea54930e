/*
 * startSetup binds the billing service and, once connected, asks whether subscriptions are
 * supported, passing the outcome to the listener. queryInventory may only run after that
 * connection, because it throws while service is null. A query fills a fresh Inventory with
 * verified owned subscriptions and, if asked, with product details. It then hands the Inventory to
 * the listener, with a BillingResult, on the calling thread. dispose unbinds and clears the
 * connection, after which the helper must be set up again before any query.
 */
package com.zensarix.pokerrun.billing.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the in-app billing service for the app's subscriptions: binds it, checks that
 * subscriptions are supported, and reads the owned purchases (kept only when their signature
 * verifies against the app's public key) and the products' details.
 */
public class BillingHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * A local code, not one from the service, reported when a remote call or JSON parsing fails.
     */
    static final int REMOTE_EXCEPTION = -1001;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";
    private static final String TAG = "BillingHelper";

    private final Context context;
    private final String publicKey;
    private boolean debugLogging;
    private IInAppBillingService service;
    private ServiceConnection connection;

    public BillingHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void setDebugLogging(boolean enable) {
        enableDebugLogging(enable);
    }

    public void startSetup(final ErrorListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                logDebug("setup finished: " + response);
                // The listener is called on success too, so callers must check isSuccess on the
                // result; a RemoteException here is reported as -1001.
                listener.onError(new BillingResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful" : "Subscriptions not available"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing service makes later queries throw until the service connects again.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When binding fails no connection callback follows, so code 3 is reported at once.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onError(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device"));
        }
    }

    public void queryInventory(InventoryListener listener) {
        queryInventory(false, null, listener);
    }

    public void queryInventory(boolean querySkuDetails, List<String> skus, InventoryListener listener) {
        if (service == null) {
            throw new IllegalStateException("Billing helper is not set up");
        }
        Inventory inventory = new Inventory();
        BillingResult result;
        try {
            int response = queryPurchases(inventory);
            // Details are fetched only if the purchases call returned 0, and their code then
            // replaces it. Purchases returning 0 and details returning 6 give "Error refreshing
            // inventory" with code 6.
            if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                response = querySkuDetails(inventory, skus);
            }
            result = new BillingResult(response,
                    response == BILLING_RESPONSE_RESULT_OK ? "Inventory refreshed" : "Error refreshing inventory");
        } catch (RemoteException | JSONException e) {
            // The listener still gets the inventory, holding whatever was filled before the
            // failure.
            result = new BillingResult(REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
        }
        listener.onInventoryRefreshed(result, inventory);
    }

    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, null);
        int response = owned.getInt("RESPONSE_CODE");
        if (response == BILLING_RESPONSE_RESULT_OK) {
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; data != null && i < data.size(); i++) {
                // Data and signatures are paired by index. A purchase whose signature does not
                // verify is left out, and a later purchase with the same product id replaces an
                // earlier one.
                if (Security.verifyPurchase(publicKey, data.get(i), signatures.get(i))) {
                    Purchase purchase = new Purchase(ITEM_TYPE_SUBS, data.get(i), signatures.get(i));
                    inventory.purchases.put(purchase.getProductId(), purchase);
                } else {
                    logDebug("purchase signature not verified, skipped");
                }
            }
        }
        return response;
    }

    private int querySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // The list is copied, so skus must not be null when details are requested.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, query);
        int response = details.getInt("RESPONSE_CODE");
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        // Details are parsed even when the code is not 0; a missing list adds nothing.
        for (int i = 0; list != null && i < list.size(); i++) {
            SkuDetails sku = new SkuDetails(list.get(i));
            inventory.skuDetails.put(sku.getSku(), sku);
        }
        return response;
    }

    public void dispose() {
        // Unbinds only when a service has connected; the fields are cleared either way.
        if (connection != null && service != null) {
            context.unbindService(connection);
        }
        service = null;
        connection = null;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }
}
