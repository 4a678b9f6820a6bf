/*
 * Receives MAX banner view callbacks for NormalBannerAd. A load stores the ad, shows or hides the
 * background, and turns revenue into the price the auction reads; ShowAd consumes the stored ad
 * and schedules the next load. Failed loads, failed displays and collapses also schedule a load,
 * after a delay that doubles per attempt.
 */
package com.weldalio.games.ad.banner;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.weldalio.games.ActivityInstance;

import java.util.concurrent.TimeUnit;

public class NormalBannerAdListener implements MaxAdViewAdListener, MaxAdRevenueListener {
    public MaxAd maxAd;
    public NormalBannerAd normalBannerAd;
    private int retryAttempt;

    public NormalBannerAdListener(NormalBannerAd normalBannerAd) {
        this.normalBannerAd = normalBannerAd;
        this.normalBannerAd.adView.setRevenueListener(this);
    }

    /**
     * Returns true at most once per load: clearing maxAd makes later calls return false until the
     * next onAdLoaded.
     */
    public boolean ShowAd() {
        if (maxAd != null) {
            maxAd = null;
            _reload("显示成功,预加载下一个");
            return true;
        }
        return false;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Stopping the view's own auto refresh leaves reloading to _reload.
        normalBannerAd.adView.stopAutoRefresh();
        this.maxAd = maxAd;
        Log.d(normalBannerAd.TAG, "onAdLoaded: banner加载成功");
        // A load that arrives while the banner may not show is hidden again instead of shown.
        if (!normalBannerAd.IsCanShow()) {
            normalBannerAd.HideBanner();
        } else {
            normalBannerAd.ShowBannerBG();
        }

        retryAttempt = 0;
        double revenue = maxAd.getRevenue();
        String precision = maxAd.getRevenuePrecision();
        if (precision.equals("undefined")) {
            normalBannerAd.price = 0;
        } else {
            // Same per-thousand scaling as the native ad: revenue 0.004 gives 4.0. An undefined
            // precision gives 0, which can never win the auction.
            normalBannerAd.price = revenue * 1000d;
        }
        Log.d(normalBannerAd.TAG, "onAdRevenuePaid : revenue-revenuePrecision:" + normalBannerAd.price + "-" + precision);
    }

    private void _reload(String str) {
        // The stored ad is cleared even when no reload is scheduled.
        maxAd = null;
        Log.d(normalBannerAd.TAG, "reload:::" + str);
        // Both the scheduling and the delayed LoadAd check IsCanShow. retryAttempt counts reloads
        // since the last load, so a show followed by one failure waits 2 and then 4 seconds.
        if (normalBannerAd.IsCanShow()) {
            retryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));// 2s, 4s, 8s ... up to 64s
            ActivityInstance.currActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created inside the UI-thread runnable so the Handler uses the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            normalBannerAd.LoadAd();
                        }
                    }, delayMillis);
                }
            });
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        _reload(error.getMessage());
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        // A collapsed banner also triggers a fresh load.
        _reload("onAdCollapsed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        _reload(error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(normalBannerAd.TAG, "onAdClicked: 点击banner广告");
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
