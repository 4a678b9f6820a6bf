/*
 * Runs a price auction between a standard AppLovin MAX banner and a native banner, and keeps only
 * the higher bidder visible. createBannerAd builds both ads, lays them out with bannerPosition and
 * starts a timer. Each timer tick and each load round calls _biddingShow, which reads every ad's
 * price and passes the winning index to ShowAd. ShowBanner and HideBanner set bShowBanner, which
 * every ad checks through IsCanShow before loading or showing, and they also start or stop the
 * timer. Timer ticks are posted to the main thread through ActivityInstance.currActivity.
 */
package com.weldalio.games.ad.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.weldalio.games.ActivityInstance;
import com.weldalio.games.config.ConfigAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerAdBase extends Activity {
    protected String TAG;
    /**
     * Gate read by each ad's IsCanShow; while it is false no ad loads or shows, so loads only take
     * effect after ShowBanner.
     */
    protected boolean bShowBanner;
    /**
     * Index 0 is the standard banner and index 1 the native one, the order ShowAd's index refers
     * to; null until createBannerAd runs.
     */
    public List<InterfaceBannerAd> lBannerAds;
    protected Timer timer;
    /**
     * -1 means no position has been chosen yet.
     */
    protected int posType = -1;

    public void createBannerAd(String Unit, String Unit_mopub, int posType) {
        lBannerAds = new ArrayList<>();
        lBannerAds.add(new NormalBannerAd(this, Unit, posType));
        lBannerAds.add(new NativeBannerAd(this, Unit_mopub, posType));
        // A position set earlier through bannerPosition wins over the argument; bannerPosition(2)
        // followed by createBannerAd(..., 0) still places the banners at the top.
        if (this.posType == -1)
            this.posType = posType;
        bannerPosition(this.posType);
        startAutoRefresh();
    }

    public void startAutoRefresh() {
        // The timer is created only once, and repeated calls reuse it but still run a fresh load
        // round below. It is a daemon timer whose first tick comes after one interval and then
        // repeats at that interval; ticks only re-run the auction and never load.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks are dropped while no activity is current.
                    if (ActivityInstance.currActivity == null) {
                        return;
                    }
                    ActivityInstance.currActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _biddingShow();
                        }
                    });
                }
            }, ConfigAds.bNative_banner_interval, ConfigAds.bNative_banner_interval);
            Log.d(TAG, "startAutoRefresh");
        }
        _loadAndBidding();
    }

    /**
     * Asks each ad to load, which each ad skips unless IsCanShow holds, then re-runs the auction
     * with whatever prices the ads hold at that moment.
     */
    private void _loadAndBidding() {
        for (InterfaceBannerAd bannerAd : lBannerAds) {
            bannerAd.LoadAd();
        }
        ActivityInstance.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _biddingShow();
            }
        });
    }

    /**
     * Picks the first ad with the strictly highest price. With prices [0, 2.5] it shows index 1;
     * with equal prices, or all zero, it falls back to index 0, the standard banner.
     */
    private void _biddingShow() {
        if (lBannerAds == null)
            return;
        int index = 0;
        double maxPrice = 0;
        for (int i = 0; i < lBannerAds.size(); i++) {
            double price = lBannerAds.get(i).getPrice();
            if (maxPrice < price) {
                index = i;
                maxPrice = price;
            }
        }
        Log.d(TAG, "_biddingShow index:" + index + "price:" + maxPrice);
        ShowAd(index);
    }

    protected void ShowAd(int index) {
        if (lBannerAds == null)
            return;
        // Every ad other than the winner is hidden, so at most one banner is visible after each
        // round.
        for (int i = lBannerAds.size() - 1; i >= 0; i--) {
            if (index == i) {
                lBannerAds.get(i).ShowBanner();
            } else {
                lBannerAds.get(i).HideBanner();
            }
        }
    }

    public void stopAutoRefresh() {
        if (timer != null) {
            timer.cancel();
            Log.d(TAG, "stopAutoRefresh");
            timer = null;
        }
    }

    /**
     * Re-lays out every ad; native ads are flagged so their absent background frame is skipped.
     */
    public void bannerPosition(int posType) {
        this.posType = posType;

        if (lBannerAds != null && lBannerAds.size() > 0) {
            for (InterfaceBannerAd bannerAd : lBannerAds) {
                boolean isNative = bannerAd.getBannerType() == EnumBannerAd.NATIVE
                        || bannerAd.getBannerType() == EnumBannerAd.PANGLE_Native;
                _bannerPosition(bannerAd, posType, isNative);
            }
        }
    }

    public void _bannerPosition(InterfaceBannerAd bannerAd, int posType, boolean isNative) {
        if (bannerAd == null) {
            return;
        }

        this.posType = posType;
        DisplayMetrics dm = new DisplayMetrics();
        ActivityInstance.getActivityClass().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int mHeight = dm.heightPixels;
        int mWidth = dm.widthPixels;
        // The adaptive banner height is in dp; five dp are trimmed and the rest is converted to
        // pixels, and this one height is used for every position.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(ActivityInstance.getActivityClass()).getHeight() - 5;
        height = AppLovinSdkUtils.dpToPx(ActivityInstance.getContext(), height);

        FrameLayout.LayoutParams params;
        switch (posType) {
            case 0:
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
                if (!isNative) bannerAd.getAdViewBG().setLayoutParams(params);
                bannerAd.getAdView().setLayoutParams(params);
                break;
            case 1:
                // Anchored to the bottom but raised by one banner height, so it sits directly
                // above the slot used by position 0.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
                params.bottomMargin = height;
                if (!isNative) bannerAd.getAdViewBG().setLayoutParams(params);
                bannerAd.getAdView().setLayoutParams(params);
                break;
            case 2:
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
                if (!isNative) bannerAd.getAdViewBG().setLayoutParams(params);
                bannerAd.getAdView().setLayoutParams(params);
                break;

            // Positions 3 and 4 use a fixed 650-pixel width on the bottom row, either side of the
            // centre. On a 1920-pixel-wide screen, 3 starts at 1920/2 − 700 = 260 and 4 at 1060.
            // Any other posType leaves the layout untouched.
            case 3://left
                params = new FrameLayout.LayoutParams(650, height);
                params.topMargin = mHeight - height;
                params.leftMargin = mWidth / 2 - 600 - 100;
                if (!isNative) bannerAd.getAdViewBG().setLayoutParams(params);
                bannerAd.getAdView().setLayoutParams(params);
                break;
            case 4://right
                params = new FrameLayout.LayoutParams(650, height);
                params.topMargin = mHeight - height;
                params.leftMargin = mWidth / 2 + 100;
                if (!isNative) bannerAd.getAdViewBG().setLayoutParams(params);
                bannerAd.getAdView().setLayoutParams(params);
                break;
        }
    }

    public void ShowBanner() {
        // The flag is set before the null check, so a ShowBanner called before createBannerAd
        // still lets the first load round proceed.
        bShowBanner = true;
        if (lBannerAds == null)
            return;
        Log.d(TAG, "ShowBanner: 展示banner");
        startAutoRefresh();
    }

    public void HideBanner() {
        // Clearing the flag first makes IsCanShow false, so delayed reloads already scheduled by
        // the listeners return without loading.
        bShowBanner = false;
        if (lBannerAds == null)
            return;
        Log.d(TAG, "HideBanner: 隐藏banner");
        stopAutoRefresh();
        ActivityInstance.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (InterfaceBannerAd bannerAd : lBannerAds) {
                    bannerAd.HideBanner();
                }
            }
        });
    }
}
