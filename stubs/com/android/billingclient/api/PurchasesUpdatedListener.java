// Stand-in for the billing client's PurchasesUpdatedListener. The stand-in BillingClient never
// calls it, since launchBillingFlow always answers BILLING_UNAVAILABLE.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
