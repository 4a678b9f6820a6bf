/*
 * Wraps an AppLovin MAX banner view with a translucent background frame behind it, both added
 * hidden to the activity's content root. NormalBannerAdListener records loads and prices, and
 * BannerAdBase positions both views and calls ShowBanner when this ad wins the auction.
 */
package com.weldalio.games.ad.banner;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.applovin.mediation.ads.MaxAdView;
import com.weldalio.games.ActivityInstance;
import com.weldalio.games.common.PackageCommon;

public class NormalBannerAd implements InterfaceBannerAd {
    protected MaxAdView adView;
    protected String TAG;
    protected NormalBannerAdListener bannerAdListener;
    public FrameLayout adView_bg;
    public double price = 0d;
    public EnumBannerAd bannerType = EnumBannerAd.NORMAL;
    public BannerAdBase bannerAdBase;
    public boolean bActive;

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public MaxAdView getAdView() {
        return adView;
    }

    @Override
    public FrameLayout getAdViewBG() {
        return adView_bg;
    }

    @Override
    public EnumBannerAd getBannerType() {
        return bannerType;
    }

    /**
     * As in the native banner, the int argument only suffixes the log tag.
     */
    public NormalBannerAd(BannerAdBase bannerAdBase, String Unit, int index) {
        this.bannerAdBase = bannerAdBase;
        adView = new MaxAdView(Unit, ActivityInstance.getActivityClass());
        adView.setExtraParameter("adaptive_banner", "true");
        TAG = "NormalBannerAd" + index;
        bannerAdListener = new NormalBannerAdListener(this);
        adView.setListener(bannerAdListener);

        // The background frame is added to the root before the banner, so the banner is drawn on
        // top of it.
        adView_bg = new FrameLayout(ActivityInstance.currActivity);
        ViewGroup rootView = ActivityInstance.getActivityClass().findViewById(android.R.id.content);
        // A translucent system drawable set as foreground tints the strip behind the banner.
        adView_bg.setForeground(ContextCompat.getDrawable(ActivityInstance.getActivityClass(), android.R.drawable.screen_background_light_transparent));
        rootView.addView(adView_bg);
        adView_bg.setVisibility(View.GONE);

        rootView.addView(adView);
        bActive = true;
        adView.setVisibility(View.GONE);
    }

    @Override
    public boolean IsMaxAdValid() {
        // Valid from a load until ShowAd or a reload clears the listener's stored ad.
        return bannerAdListener.maxAd != null;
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
        adView.loadAd();
    }

    public void ShowBannerBG() {
        // Returns early if the background is already visible; otherwise it applies the same gate
        // as ShowBanner, including the organic-user check.
        if (adView_bg.getVisibility() == View.VISIBLE) return;
        if (!IsCanShow() || PackageCommon.getInstance().IsOrganicUser()) {
            return;
        }
        adView_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean ShowBanner() {
        if (adView == null) {
            return false;
        }
        if (!IsCanShow() || PackageCommon.getInstance().IsOrganicUser()) {
            return false;
        }

        Log.d(TAG, "ShowBanner: 展示banner");
        adView.setVisibility(View.VISIBLE);
        // True only if a loaded ad is waiting, and that ad is then consumed and a reload
        // scheduled. The view is made visible either way.
        return bannerAdListener.ShowAd();
    }

    @Override
    public void HideBanner() {
        if (adView == null) {
            return;
        }
        Log.d(TAG, "HideBanner: 隐藏banner");
        // The background is hidden too; it comes back only through ShowBannerBG.
        adView_bg.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }
}
