// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only what the project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.StandInAdNetwork;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setExtraParameter(String key, String value) {
        // The stand-in's network takes no parameters.
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        // The stand-in shows no impressions, so no revenue is ever paid.
    }

    public void loadAd() {
        StandInAdNetwork.load(adUnitId, ad -> listener.onAdLoaded(ad), error -> listener.onAdLoadFailed(adUnitId, error));
    }

    public void stopAutoRefresh() {
        // The stand-in never refreshes by itself.
    }
}
