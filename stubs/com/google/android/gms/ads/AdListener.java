// Stand-in for the ad SDK's AdListener: AdLoader.loadAd calls onAdFailedToLoad ("no fill") on the
// main looper.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
