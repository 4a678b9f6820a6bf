/*
 * Contract shared by both banner kinds so BannerAdBase can price, load, show, hide and position
 * them uniformly.
 */
package com.weldalio.games.ad.banner;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface InterfaceBannerAd {
    double getPrice();

    boolean IsCanShow();

    boolean IsMaxAdValid();

    void LoadAd();

    boolean ShowBanner();

    void HideBanner();

    EnumBannerAd getBannerType();

    ViewGroup getAdView();

    FrameLayout getAdViewBG();
}
