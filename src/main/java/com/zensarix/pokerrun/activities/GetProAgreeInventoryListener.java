/*
 * Handles the billing inventory result for the agreement screen by writing the user's subscription
 * state into shared fields of that activity. A failed query shows an error and leaves those fields
 * as they were. Otherwise alreadyOwned and pendingPurchase are set from the monthly and yearly
 * entries, and purchase takes the yearly entry first.
 */
package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.billing.util.BillingResult;
import com.zensarix.pokerrun.billing.util.Inventory;
import com.zensarix.pokerrun.billing.util.InventoryListener;
import com.zensarix.pokerrun.billing.util.Purchase;

import java.text.MessageFormat;

class GetProAgreeInventoryListener implements InventoryListener {
    private final GetProAgreeActivity activity;

    GetProAgreeInventoryListener(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onInventoryRefreshed(BillingResult result, Inventory inventory) {
        // A null billing client means the activity was disposed of, so the result is dropped.
        if (activity.billingClient != null) {
            // Have we been disposed of in the meantime? If so, quit.
            // Is it a failure?
            if (result.isFailure()) {
                activity.showErrorMessage(MessageFormat.format("{0}: {1}", activity.getString(R.string.failed_inventory), result));
                return;
            }

            // Check for subscription
            Purchase monthly = inventory.getPurchase("com.thepokerrunapp.subs.monthly.01");
            // A purchase counts only when it is present and its payload passes the activity's
            // check.
            activity.alreadyOwned = (monthly != null && activity.isPayloadValid(monthly));
            Purchase yearly = inventory.getPurchase("com.thepokerrunapp.subs.yearly.01");
            activity.pendingPurchase = (yearly != null && activity.isPayloadValid(yearly));

            // Finished checking subscription status

            // Is Yearly included
            if (activity.pendingPurchase) {
                activity.purchase = yearly;
            }else if (activity.alreadyOwned) {
                activity.purchase = monthly;
            }
        }
    }
}
