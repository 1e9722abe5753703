// Stand-in for the billing client's ProductDetailsResponseListener: the answer of
// BillingClient.queryProductDetailsAsync.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult,
                                  List<ProductDetails> productDetailsList);
}
