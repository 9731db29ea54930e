package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.billing.util.BillingResult;
import com.zensarix.pokerrun.billing.util.ErrorListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Billing setup callback for the Pro screen. On success it requests the inventory together with
 * both subscription SKUs.
 */
class GetProSetupListener implements ErrorListener {
    private final GetProActivity activity;

    GetProSetupListener(GetProActivity getProActivity) {
        this.activity = getProActivity;
    }

    @Override
    public void onError(BillingResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            activity.showError(MessageFormat.format("{0}: {1}", activity.getString(R.string.prob_setting_inapp), result));
            // A failed setup stops here, so no inventory is requested.
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingHelper != null) {
            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            List<String> additionalSkuList = new ArrayList<String>();
            additionalSkuList.add("com.thepokerrunapp.subs.monthly.01");
            additionalSkuList.add("com.thepokerrunapp.subs.yearly.01");
            try {
                // The flag is set before the query, so it stays true even when the detailed query
                // throws.
                activity.billingSetupTried = true;
                activity.billingHelper.queryInventory(true, additionalSkuList, activity.billingListener);
            } catch (Exception ex) {
                // If the query with SKU list throws, this plain query is used instead. Any
                // exception it throws is not caught here.
                activity.billingHelper.queryInventory(activity.billingListener);
            }
        }
    }
}
