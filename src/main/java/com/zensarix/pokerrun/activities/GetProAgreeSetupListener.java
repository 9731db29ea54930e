package com.zensarix.pokerrun.activities;

import com.zensarix.pokerrun.app.R;
import com.zensarix.pokerrun.billing.util.BillingResult;
import com.zensarix.pokerrun.billing.util.ErrorListener;

import java.text.MessageFormat;

/**
 * Billing setup callback for the agree screen. On success it queries inventory, passing only the
 * purchase listener.
 */
class GetProAgreeSetupListener implements ErrorListener {
    private final GetProAgreeActivity activity;

    GetProAgreeSetupListener(GetProAgreeActivity getProAgreeActivity) {
        this.activity = getProAgreeActivity;
    }

    @Override
    public void onError(BillingResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            activity.showErrorMessage(MessageFormat.format("{0}: {1}", activity.getString(R.string.prob_setting_inapp), result));
            // A failed setup shows the error and skips the inventory query.
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingClient != null) {
            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            activity.billingClient.queryInventory(activity.purchaseListener);
        }
    }
}
