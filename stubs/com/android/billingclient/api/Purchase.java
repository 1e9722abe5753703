// Stand-in for the billing client's Purchase: an owned (PURCHASED), acknowledged purchase of one
// product, made only by BillingClient.registerOwnedPurchaseForTest.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String mProductId;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    Purchase(String productId) {
        mProductId = productId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public boolean isAcknowledged() {
        return true;
    }

    public String getPurchaseToken() {
        return "token-" + mProductId;
    }
}
