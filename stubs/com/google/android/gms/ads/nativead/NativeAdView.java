// Stand-in for the ad SDK's NativeAdView: a FrameLayout that keeps the asset views whose getters
// the app reads; the other setters, setNativeAd among them, do nothing.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The headline and media views are dropped and have no getters, whereas the real NativeAdView
 * keeps both and setNativeAd registers the ad's clicks and impressions.
 */
public class NativeAdView extends FrameLayout {
    private View mIconView, mBodyView, mStarRatingView, mPriceView, mStoreView,
            mAdvertiserView, mCallToActionView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { }

    public void setIconView(View view) { mIconView = view; }

    public View getIconView() { return mIconView; }

    public void setBodyView(View view) { mBodyView = view; }

    public View getBodyView() { return mBodyView; }

    public void setStarRatingView(View view) { mStarRatingView = view; }

    public View getStarRatingView() { return mStarRatingView; }

    public void setPriceView(View view) { mPriceView = view; }

    public View getPriceView() { return mPriceView; }

    public void setStoreView(View view) { mStoreView = view; }

    public View getStoreView() { return mStoreView; }

    public void setAdvertiserView(View view) { mAdvertiserView = view; }

    public View getAdvertiserView() { return mAdvertiserView; }

    public void setCallToActionView(View view) { mCallToActionView = view; }

    public View getCallToActionView() { return mCallToActionView; }

    public void setMediaView(MediaView mediaView) { }

    public void setNativeAd(NativeAd nativeAd) { }
}
