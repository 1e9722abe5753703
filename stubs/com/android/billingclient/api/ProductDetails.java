// Stand-in for the billing client's ProductDetails. The stand-in BillingClient answers every query
// with no product details, so no instance ever exists.
package com.android.billingclient.api;

public abstract class ProductDetails {

    public abstract String getProductId();
}
