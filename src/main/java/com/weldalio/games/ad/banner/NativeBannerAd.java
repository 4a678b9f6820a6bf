/*
 * Wraps an AppLovin MAX native ad as a banner. A MaxAdView added to the activity's content root
 * serves as a hidden container, while a MaxNativeAdLoader and its NativeBannerAdListener fetch the
 * ad, record its price and insert the rendered view. BannerAdBase shows it only when its price
 * wins the auction.
 */
package com.weldalio.games.ad.banner;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.weldalio.games.ActivityInstance;
import com.weldalio.games.common.PackageCommon;

public class NativeBannerAd implements InterfaceBannerAd {
    protected MaxAdView adView;
    protected String TAG;
    protected MaxNativeAdLoader nativeAdLoader;
    protected NativeBannerAdListener nativeBannerAdListener;
    public double price = 0d;
    public EnumBannerAd bannerType = EnumBannerAd.NATIVE;
    public BannerAdBase bannerAdBase;
    public boolean bActive;

    /**
     * The int argument only suffixes the log tag; BannerAdBase passes its position type here.
     */
    public NativeBannerAd(BannerAdBase bannerAdBase, String Unit, int index) {
        this.bannerAdBase = bannerAdBase;
        adView = new MaxAdView(Unit, ActivityInstance.getActivityClass());
        adView.setExtraParameter("adaptive_banner", "true");
        TAG = "NativeBannerAd" + index;
        nativeAdLoader = new MaxNativeAdLoader(Unit, ActivityInstance.currActivity);
        nativeBannerAdListener = new NativeBannerAdListener(this);
        nativeAdLoader.setNativeAdListener(nativeBannerAdListener);
        ViewGroup rootView = ActivityInstance.getActivityClass().findViewById(android.R.id.content);
        rootView.addView(adView);
        adView.setVisibility(View.GONE);
        bActive = true;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public MaxAdView getAdView() {
        return adView;
    }

    @Override
    public EnumBannerAd getBannerType() {
        return bannerType;
    }

    @Override
    public boolean IsMaxAdValid() {
        // Needs both a loaded ad and a positive price, so an ad whose revenue precision was
        // undefined counts as invalid.
        return nativeBannerAdListener.loadedNativeAd != null && price > 0;
    }

    @Override
    public boolean IsCanShow() {
        return bActive && bannerAdBase.bShowBanner && ActivityInstance.currActivity != null;
    }

    @Override
    public void LoadAd() {
        if (!IsCanShow()) {
            return;
        }
        // The listener's single reused MaxNativeAdView is handed to every load, so each new ad
        // renders into the same view.
        nativeAdLoader.loadAd(nativeBannerAdListener.CreateNativeAdView());
    }

    @Override
    public boolean ShowBanner() {
        if (adView == null) {
            return false;
        }
        // Organic users never see this banner.
        if (!IsCanShow() || PackageCommon.getInstance().IsOrganicUser()) {
            return false;
        }

        Log.d(TAG, "ShowBanner: 展示banner");
        adView.setVisibility(View.VISIBLE);
        // The result is the listener's: false when no priced ad is waiting, even though the
        // container was just made visible.
        return nativeBannerAdListener.ShowAd();
    }

    @Override
    public void HideBanner() {
        if (adView == null) {
            return;
        }
        Log.d(TAG, "HideBanner: 隐藏banner");
        adView.setVisibility(View.GONE);
    }

    @Override
    public FrameLayout getAdViewBG() {
        // Native ads have no background frame; bannerPosition checks the banner type so it never
        // lays out this null.
        return null;
    }
}
