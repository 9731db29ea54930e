/*
 * Passed to BillingHelper.startSetup, which reports the setup result through onError.
 */
package com.zensarix.pokerrun.billing.util;

/**
 * Told when the billing setup has finished, with its result, whether it failed or not.
 */
public interface ErrorListener {
    public void onError(BillingResult result);
}
