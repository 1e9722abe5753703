// Stand-in for the ad SDK's FullScreenContentCallback: empty callbacks for a full-screen ad. The
// stand-in never shows an ad, so none of them is ever called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
