/*
 * Carries a billing code and its message. Success means the code equals BillingHelper's OK value,
 * and toString gives, for example, "Inventory refreshed (response 0)".
 */
package com.zensarix.pokerrun.billing.util;

/**
 * The response code of a billing call with its message; 0 is success.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
