/*
 * Loads one interstitial ad into a static field that every instance shares, shows it, and reports
 * the outcome through two abstract callbacks. The constructor starts a load only when ads are not
 * purchased, the user is a Play user and the device is online. Once an ad is shown, the field is
 * cleared and the next ad starts loading. ShowInterstitialAd calls onSuccessInterstitialAd
 * whenever no ad is shown, so subclasses continue in one place whether or not an ad appears.
 */
package com.tallazo.calendar2021.yp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class MyInterstitialAdsManager {

    /**
     * It is null until a load succeeds, and null again once the ad is shown or a load fails.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * The instance that last showed the shared ad; the ad's dismiss and failure callbacks answer to
     * it, whichever instance loaded the ad.
     */
    private static MyInterstitialAdsManager mShowingManager;

    /**
     * Each construction that passes these checks starts its own load, and the ad it gets replaces
     * the shared one.
     */
    public MyInterstitialAdsManager(Context context) {
        if (!ACApplication.IsAdPurchased()) {
            if (ACApplication.IsGooglePlayUser()) {
                if (eu_consent_Class.isOnline(context)) {
                    LoadInterstitialAd(context);
                }
            }
        }
    }

    private void LoadInterstitialAd(final Context context) {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The ad unit id is taken from eu_consent_Helper.
        InterstitialAd.load(context,eu_consent_Helper.admob_interstial_ad_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Log.e("InterstitialAdsManager", "Interstitial Ad Loaded!");
                mInterstitialAd = interstitialAd;
                // The callback keeps the loading call's context, which the reload in
                // onAdShowedFullScreenContent uses.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.e("TAG", "The ad was dismissed.");
                        // DisplayInterstitialAd sets mShowingManager just before show, so it is
                        // set for any ad shown through this class.
                        mShowingManager.onSuccessInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.e("TAG", "The ad failed to show.");
                        mShowingManager.onFailedInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.e("TAG", "The ad was shown.");
                        // The ad is cleared as soon as it appears, so it cannot be shown twice;
                        // the next ad loads while this one is still on screen.
                        mInterstitialAd = null;
                        LoadInterstitialAd(context);
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // No retry happens here. Another ad loads only when a new instance is constructed
                // or after an ad has been shown.
                mInterstitialAd = null;
            }
        });
    }

    public void ShowInterstitialAd(Activity activity) {
        if (!ACApplication.IsAdPurchased()) {
            if (ACApplication.IsGooglePlayUser()) {
                // For a Play user with no ad loaded, it continues as if the ad had been dismissed.
                if (mInterstitialAd != null) {
                    // Shows the ad only while the app's process is at least STARTED, meaning it is
                    // in the foreground. Otherwise it continues without the ad.
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                        DisplayInterstitialAd(activity);
                    else
                        onSuccessInterstitialAd();
                } else {
                    onSuccessInterstitialAd();
                }
            } else {
                onSuccessInterstitialAd();
            }
        } else {
            onSuccessInterstitialAd();
        }
    }

    private void DisplayInterstitialAd(Activity activity) {
        if (mInterstitialAd != null) {
            // This instance will receive the dismiss or failure callback for this ad.
            mShowingManager = this;
            mInterstitialAd.show(activity);
        }

        // The flag is cleared whenever this method runs, even if no ad was shown.
        eu_consent_Helper.is_show_open_ad = false;
    }

    /**
     * Called after the ad is dismissed, or right away whenever no ad is shown.
     */
    public abstract void onSuccessInterstitialAd();

    /**
     * Called only when a loaded ad fails to show.
     */
    public abstract void onFailedInterstitialAd();

}
