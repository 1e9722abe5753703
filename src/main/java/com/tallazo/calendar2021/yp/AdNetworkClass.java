/*
 * Places Google Mobile Ads content into host layouts: adaptive or medium-rectangle banners and two
 * styles of native ad. Every public Show method first checks ACApplication.IsAdPurchased, then
 * ACApplication.IsGooglePlayUser, then eu_consent_Class.isOnline, and loads an ad only when the
 * answers are false, true and true; any other answer sends the caller's layout to HideAdLayout.
 * Banners are built, requested and added to the layout at once. Native ads arrive later through a
 * loader callback that fills the caller's NativeAdView and swaps it into a FrameLayout. All state
 * is static and shared by every caller: the last banner view, its layout params and the last
 * native ad, which the Destroy and Pause methods release.
 */
package com.tallazo.calendar2021.yp;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * All members are static, so callers use them without creating an instance of this class.
 */
public class AdNetworkClass extends Application
{

    /**
     * Each banner call replaces this reference. The previous AdView is not destroyed here and
     * stays in whatever layout it was added to.
     */
    private static AdView mBannerAdView;
    /**
     * Rebuilt on each banner call: the width fills the parent and the height wraps the ad.
     */
    private static RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Holds the most recently populated native ad from either native path. A newer ad replaces the
     * older one here, so the Destroy and Pause methods can reach only the newest.
     */
    private static NativeAd mNativeAd;


    /**
     * Builds a new adaptive banner sized to the screen width, starts its load and adds it to
     * mAdLayout at once, so the view is in the layout before the ad arrives. Calling again adds a
     * second AdView to the layout, because nothing here removes old children. Exceptions, such as
     * a null layout reaching addView, are printed and swallowed.
     */
    public static void ShowBannerAd(Context mContext, RelativeLayout mAdLayout) {

        try
        {
            // A purchase takes priority over every other check: the layout is hidden without
            // consulting the Play user or network state.
            if (ACApplication.IsAdPurchased())
            {
                AdNetworkClass.HideAdLayout(mAdLayout);
            }
            else
            {
                if(ACApplication.IsGooglePlayUser())
                {
                    // An offline device gets no request at all, and the layout is hidden rather
                    // than left as an empty slot.
                    if (eu_consent_Class.isOnline(mContext)) {

                        mBannerAdView = new AdView(mContext);

                        AdSize adSize = AdMobBannerAdSize(mContext);

                        mBannerAdView.setAdSize(adSize);

                        // The same unit id serves this adaptive banner, the splash banner and the
                        // medium rectangle.
                        mBannerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);

                        // loadAd is asynchronous and no listener is attached, so a failed load
                        // leaves an empty AdView in a visible layout.
                        mBannerAdView.loadAd(GetAdRequest());

                        mLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        mAdLayout.addView(mBannerAdView, mLayoutParams);
                    } else {

                        AdNetworkClass.HideAdLayout(mAdLayout);

                    }
                }
                else
                {
                    AdNetworkClass.HideAdLayout(mAdLayout);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Repeats ShowBannerAd step for step, with the same size rule and ad unit, and replaces the
     * same static mBannerAdView.
     */
    public static void ShowSplashBannerAd(Context mContext, RelativeLayout mAdLayout) {

        try
        {
            if (ACApplication.IsAdPurchased())
            {
                AdNetworkClass.HideAdLayout(mAdLayout);
            }
            else
            {
                if(ACApplication.IsGooglePlayUser())
                {
                    if (eu_consent_Class.isOnline(mContext)) {

                        mBannerAdView = new AdView(mContext);

                        AdSize adSize = AdMobBannerAdSize(mContext);

                        mBannerAdView.setAdSize(adSize);

                        mBannerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);

                        mBannerAdView.loadAd(GetAdRequest());

                        mLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        mAdLayout.addView(mBannerAdView, mLayoutParams);
                    } else {

                        AdNetworkClass.HideAdLayout(mAdLayout);

                    }
                }
                else
                {
                    AdNetworkClass.HideAdLayout(mAdLayout);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns an anchored adaptive size for the current orientation, where the width is the screen
     * width in dp and the SDK chooses the height. On a screen 411 dp wide, for example, the banner
     * is 411 dp wide.
     */
    private static AdSize AdMobBannerAdSize(Context mContext) {
        // Adaptive banner sized to the current screen width in dp.
        int screenWidthDp = mContext.getResources().getConfiguration().screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, screenWidthDp);
    }


    /**
     * Uses the same gating and placement as ShowBannerAd, but with the fixed 300 by 250 dp
     * medium-rectangle size instead of an adaptive width.
     */
    public static void ShowBannerRectangleAd(Context mContext, RelativeLayout mAdLayout) {
        try
        {
            if (ACApplication.IsAdPurchased())
            {
                AdNetworkClass.HideAdLayout(mAdLayout);
            }
            else
            {
                if(ACApplication.IsGooglePlayUser())
                {
                    if (eu_consent_Class.isOnline(mContext)) {

                        mBannerAdView = new AdView(mContext);

                        mBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                        mBannerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);

                        mBannerAdView.loadAd(GetAdRequest());

                        mLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        mAdLayout.addView(mBannerAdView, mLayoutParams);
                    } else {

                        AdNetworkClass.HideAdLayout(mAdLayout);

                    }
                }
                else
                {
                    AdNetworkClass.HideAdLayout(mAdLayout);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //*** Native Ad
    public static void ShowNativeAd(Context mContext, FrameLayout frameadlayout, RelativeLayout mAdLayout, NativeAdView adView) {

        // Only the request is made here. The ad is shown later in onNativeAdLoaded, after this
        // method has returned, so exceptions thrown in that callback fall outside this try.
        // mAdLayout is used only for hiding, while frameadlayout receives the filled adView.
        try {
            if (ACApplication.IsAdPurchased()) {
                AdNetworkClass.HideAdLayout(mAdLayout);
            } else {
                if(ACApplication.IsGooglePlayUser())
                {
                    if (eu_consent_Class.isOnline(mContext)) {

                        // The loader uses the native unit id, not the banner one.
                        AdLoader.Builder builder = new AdLoader.Builder(mContext, eu_consent_Helper.ad_mob_native_ad_id);

                        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // This method sets the text, images and the native ad, etc into the ad
                                // view.
                                PopulateNativeAdView(nativeAd, adView);
                                // Clearing the frame first keeps a single ad inside it. It also
                                // detaches adView when an earlier load put it in this frame, since
                                // adding a view that still has a parent throws.
                                frameadlayout.removeAllViews();
                                frameadlayout.addView(adView);
                            }
                        });

                        // Set ad options.
                        VideoOptions videoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();

                        // The muted start applies to video assets played in the MediaView.
                        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build();

                        builder.withNativeAdOptions(adOptions);

                        // The listener only forwards to super, so a failed load changes no view:
                        // the frame keeps what it had and mAdLayout stays visible.
                        AdLoader adLoader = builder.withAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }

                        }).build();

                        // Each call builds a fresh loader and request, and nothing here cancels an
                        // earlier load. Two quick calls can therefore both reach the callback, and
                        // the last callback to run decides what adView shows.
                        adLoader.loadAd(GetAdRequest());
                    } else {

                        AdNetworkClass.HideAdLayout(mAdLayout);

                    }
                }
                else
                {
                    AdNetworkClass.HideAdLayout(mAdLayout);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //*** PopulateNative ADs
    private static void PopulateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Registers each asset view with adView, writes the ad's assets into them and finally
        // binds the ad. The layout must contain every id used here with the cast types TextView,
        // Button, ImageView and RatingBar. A missing id or a wrong type throws, the exception is
        // printed, and setNativeAd is never reached.
        try {
            // Stored before any view work, so the Destroy and Pause methods can release this ad
            // even when population fails below.
            mNativeAd = nativeAd;

            // Set other ad assets.
            View headlineView = adView.findViewById(R.id.ad_headline);
            // Registering each asset view lets the SDK attribute clicks on it to the ad.
            adView.setHeadlineView(headlineView);

            View imageView = adView.findViewById(R.id.ad_app_icon);
            adView.setIconView(imageView);

            View bodyView = adView.findViewById(R.id.ad_body);
            adView.setBodyView(bodyView);

            View adStarRating = adView.findViewById(R.id.ad_stars);
            adView.setStarRatingView(adStarRating);

            View adPrice = adView.findViewById(R.id.ad_price);
            adView.setPriceView(adPrice);

            View adStore = adView.findViewById(R.id.ad_store);
            adView.setStoreView(adStore);

            View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
            adView.setAdvertiserView(adAdvertiser);

            View adCallToAction = adView.findViewById(R.id.ad_call_to_action);
            adView.setCallToActionView(adCallToAction);

            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            // The headline is guaranteed to be in every NativeAd.
            ((TextView) headlineView).setText(nativeAd.getHeadline());

            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.
            if (nativeAd.getBody() == null) {
                // INVISIBLE keeps the space of a missing body, call-to-action, rating or
                // advertiser, while the icon, price and store use GONE and collapse.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            ((TextView) bodyView).setText(nativeAd.getBody());

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);

                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            ((Button) adCallToAction).setText(nativeAd.getCallToAction());

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);

            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // These four lines run after the checks above and override them: body and store end
            // GONE, and rating and advertiser end VISIBLE even when their asset was null.
            bodyView.setVisibility(View.GONE);
            adStarRating.setVisibility(View.VISIBLE);
            adAdvertiser.setVisibility(View.VISIBLE);
            adStore.setVisibility(View.GONE);

            // Bound last, after every asset view is registered and filled, so the SDK receives the
            // finished layout.
            adView.setNativeAd(nativeAd);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Destroys the shared mNativeAd, whichever native path set it. The field keeps its reference
     * afterwards.
     */
    public static void DestroyNativeAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Makes the same destroy call on the shared native ad as DestroyNativeAd.
     */
    public static void PauseNativeAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    //*** Native Banner Ad
    public static void ShowNativeBannerAd(Context mContext, FrameLayout frameadlayout, RelativeLayout mAdLayout, NativeAdView adView) {

        // Follows the same flow as ShowNativeAd, with the same unit id, options and failure
        // handling. Only the populate step differs, using PopulateNativeBannerAdView.
        try {
            if (ACApplication.IsAdPurchased()) {
                AdNetworkClass.HideAdLayout(mAdLayout);
            } else {

                if(ACApplication.IsGooglePlayUser())
                {
                    if (eu_consent_Class.isOnline(mContext)) {

                        AdLoader.Builder builder = new AdLoader.Builder(mContext, eu_consent_Helper.ad_mob_native_ad_id);

                        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // This method sets the text, images and the native ad, etc into the ad
                                // view.
                                PopulateNativeBannerAdView(nativeAd, adView);
                                frameadlayout.removeAllViews();
                                frameadlayout.addView(adView);
                            }
                        });

                        // Set ad options.
                        VideoOptions videoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();

                        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build();

                        builder.withNativeAdOptions(adOptions);

                        AdLoader adLoader = builder.withAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                            }

                        }).build();

                        adLoader.loadAd(GetAdRequest());

                    } else {

                        AdNetworkClass.HideAdLayout(mAdLayout);

                    }
                }
                else
                {
                    AdNetworkClass.HideAdLayout(mAdLayout);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*** PopulateNative Banner ADs
    private static void PopulateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        // Registers the same asset views as PopulateNativeAdView, but writes headline, body and
        // call-to-action text without null checks. It also works through its local view references
        // rather than adView's getters.
        try {
            // Shares mNativeAd with the other populate path and replaces any ad stored there.
            mNativeAd = nativeAd;

            // Set other ad assets.
            View headlineView = adView.findViewById(R.id.ad_headline);
            adView.setHeadlineView(headlineView);

            View imageView = adView.findViewById(R.id.ad_app_icon);
            adView.setIconView(imageView);

            View bodyView = adView.findViewById(R.id.ad_body);
            adView.setBodyView(bodyView);

            View adStarRating = adView.findViewById(R.id.ad_stars);
            adView.setStarRatingView(adStarRating);

            View adPrice = adView.findViewById(R.id.ad_price);
            adView.setPriceView(adPrice);

            View adStore = adView.findViewById(R.id.ad_store);
            adView.setStoreView(adStore);

            View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
            adView.setAdvertiserView(adAdvertiser);

            View adCallToAction = adView.findViewById(R.id.ad_call_to_action);
            adView.setCallToActionView(adCallToAction);

            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            // The headline is guaranteed to be in every NativeAd.
            ((TextView) headlineView).setText(nativeAd.getHeadline());

            ((TextView) bodyView).setText(nativeAd.getBody());

            ((Button) adCallToAction).setText(nativeAd.getCallToAction());

            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.
            if (nativeAd.getIcon() == null) {
                imageView.setVisibility(View.GONE);

            } else {
                ((ImageView) imageView).setImageDrawable(nativeAd.getIcon().getDrawable());
                imageView.setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                // A missing price or store is set INVISIBLE here rather than GONE, and the final
                // block below hides both regardless.
                adPrice.setVisibility(View.INVISIBLE);

            } else {
                adPrice.setVisibility(View.VISIBLE);
                ((TextView) adPrice).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adStore.setVisibility(View.INVISIBLE);

            } else {
                adStore.setVisibility(View.VISIBLE);
                ((TextView) adStore).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adStarRating.setVisibility(View.INVISIBLE);

            } else {
                ((RatingBar) adStarRating).setRating(nativeAd.getStarRating().floatValue());
                adStarRating.setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adAdvertiser.setVisibility(View.INVISIBLE);

            } else {
                ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
                adAdvertiser.setVisibility(View.VISIBLE);
            }

            // Final overrides: body, store and price end GONE, and rating and advertiser end
            // VISIBLE, whatever the checks above chose.
            bodyView.setVisibility(View.GONE);
            adStarRating.setVisibility(View.VISIBLE);
            adAdvertiser.setVisibility(View.VISIBLE);
            adStore.setVisibility(View.GONE);
            adPrice.setVisibility(View.GONE);

            // As in the other populate path, binding comes after all the views are set.
            adView.setNativeAd(nativeAd);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts on the same mNativeAd as DestroyNativeAd, so either call releases whichever native ad
     * was populated last.
     */
    public static void DestroyNativeBannerAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Makes the same destroy call as PauseNativeAd on the shared native ad.
     */
    public static void PauseNativeBannerAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    /**
     * Each ad call gets a fresh default request, with no extras or targeting set.
     */
    private static AdRequest GetAdRequest() {

        return new AdRequest.Builder().build();
    }

    public static void HideAdLayout(RelativeLayout adLayout)
    {
        // GONE removes the layout from measurement, so a hidden slot takes no space. A null layout
        // throws inside the try and is only printed.
        try
        {
            adLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
