/*
 * Turns the billing inventory result into the Get Pro screen's state and layout. It reads both
 * subscription prices, sets isMonthly and isYearly from owned purchases, and dismisses the
 * progress indicator. It then picks one of four displays: yearly info, monthly info, the free
 * layout with price buttons, or the pro layout without subscription details. Every non-failed pass
 * ends by calling queryExpiry.
 */
package com.zensarix.pokerrun.activities;

import android.view.View;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.billing.util.BillingResult;
import com.zensarix.pokerrun.billing.util.Inventory;
import com.zensarix.pokerrun.billing.util.InventoryListener;
import com.zensarix.pokerrun.billing.util.Purchase;

import java.text.MessageFormat;

class GetProInventoryListener implements InventoryListener {
    private final GetProActivity activity;

    GetProInventoryListener(GetProActivity getProActivity) {
        this.activity = getProActivity;
    }
    @Override
    public void onInventoryRefreshed(BillingResult result, Inventory inventory) {
        // A null helper means the activity was disposed of, so the result is ignored.
        if (activity.billingHelper != null) {
            // Have we been disposed of in the meantime? If so, quit.
            // Is it a failure?
            if (result.isFailure()) {
                // Returning here also skips dismissProgress and queryExpiry.
                activity.showError(MessageFormat.format("{0}: {1}", activity.getString(R.string.failed_inventory), result));
                return;
            }

            // Both prices are read on every successful pass, though only the free-layout branch
            // puts them on screen.
            String priceMonthly = inventory.getSkuDetails("com.thepokerrunapp.subs.monthly.01").getPrice();

            String priceYearly = inventory.getSkuDetails("com.thepokerrunapp.subs.yearly.01").getPrice();

            // Check for subscription
            Purchase monthly = inventory.getPurchase("com.thepokerrunapp.subs.monthly.01");
            activity.isMonthly = (monthly != null && activity.isOwnedBy(monthly));

            Purchase yearly = inventory.getPurchase("com.thepokerrunapp.subs.yearly.01");
            activity.isYearly = (yearly != null && activity.isOwnedBy(yearly));

            // Finished checking subscription status
            activity.dismissProgress();

            // Is Yearly included
            if (activity.isYearly) {
                activity.purchase = yearly;
                activity.showSubscriptionInfo(activity.getString(R.string.get_active_yearly));
            }
            else if (activity.isMonthly) {
                activity.purchase = monthly;
                activity.showSubscriptionInfo(activity.getString(R.string.get_active_monthly));
            }
            else if (!activity.proStatusStore.isPro()){
                activity.freeLayout.setVisibility(View.VISIBLE);
                activity.proLayout.setVisibility(View.GONE);

                activity.yearlyButton.setText(priceYearly);
                activity.monthlyButton.setText(priceMonthly);
            } else {
                // If the user is pro but has no subscription in the inventory, the subscription
                // date, type, order and purchase-date fields are hidden.
                activity.subDate.setVisibility(View.GONE);
                activity.subType.setVisibility(View.GONE);
                activity.subOrder.setVisibility(View.GONE);
                activity.purchaseDate.setVisibility(View.GONE);
            }

            // Runs after whichever of the four branches was taken.
            activity.queryExpiry();

        }
    }

}
