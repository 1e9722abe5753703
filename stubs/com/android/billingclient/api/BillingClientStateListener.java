// Stand-in for the billing client's BillingClientStateListener: told by the stand-in
// BillingClient.startConnection that setup finished OK.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
