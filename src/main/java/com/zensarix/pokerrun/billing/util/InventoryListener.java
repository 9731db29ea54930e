/*
 * Passed to BillingHelper.queryInventory, which calls it once the query ends, whether it succeeded
 * or not.
 */
package com.zensarix.pokerrun.billing.util;

/**
 * Told when an inventory query has finished.
 */
public interface InventoryListener {
    public void onInventoryRefreshed(BillingResult result, Inventory inventory);
}
