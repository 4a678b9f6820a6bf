// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only what the project calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.StandInAdNetwork;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener nativeAdListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        // The stand-in shows no impressions, so no revenue is ever paid.
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /** Renders the next fill into nativeAdView. */
    public void loadAd(MaxNativeAdView nativeAdView) {
        StandInAdNetwork.load(adUnitId, ad -> nativeAdListener.onNativeAdLoaded(nativeAdView, ad),
                error -> nativeAdListener.onNativeAdLoadFailed(adUnitId, error));
    }

    public void destroy(MaxAd ad) {
        // The stand-in's ads hold nothing to release.
    }
}
