/*
 * Handles load, failure and click callbacks for NativeBannerAd's loader and hands the rendered
 * native view to its container. A successful load stores the ad and turns its reported revenue
 * into the price the auction reads. ShowAd places the view, zeroes the price and schedules the
 * next load, and a failed load also schedules one, with a delay that doubles per attempt.
 */
package com.weldalio.games.ad.banner;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.weldalio.games.ActivityInstance;
import com.renlavik.littlezombieshot.R;

import java.util.concurrent.TimeUnit;

public class NativeBannerAdListener extends MaxNativeAdListener implements MaxAdRevenueListener {
    public MaxAd loadedNativeAd;
    private MaxNativeAdView maxNativeAdView;
    private MaxNativeAdViewBinder binder;
    private NativeBannerAd nativeBannerAd;
    private int retryAttempt;

    public NativeBannerAdListener(NativeBannerAd nativeBannerAd) {
        this.nativeBannerAd = nativeBannerAd;
        // Registering here routes the loader's revenue events to this listener.
        this.nativeBannerAd.nativeAdLoader.setRevenueListener(this);
    }

    /**
     * The binder and the view are built on first use and then reused for every later load.
     */
    public MaxNativeAdView CreateNativeAdView() {
        if (binder == null) {
            binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setOptionsContentViewGroupId(R.id.ad_options_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();
        }
        if (maxNativeAdView == null) {
            maxNativeAdView = new MaxNativeAdView(binder, ActivityInstance.currActivity);
        }
        return maxNativeAdView;
    }

    /**
     * Destroying releases the loaded ad, and clearing the reference makes IsMaxAdValid false.
     */
    public void HideAd() {
        if (loadedNativeAd != null) {
            nativeBannerAd.nativeAdLoader.destroy(loadedNativeAd);
            loadedNativeAd = null;
        }
    }

    public boolean ShowAd() {
        if (nativeBannerAd.IsCanShow()) {
            // A zero price means no load since the last show or an undefined revenue precision,
            // and in that case nothing is inserted.
            if (nativeBannerAd.price == 0) {
                return false;
            }
            Log.d(nativeBannerAd.TAG, "ShowAd 原生广告显示成功");
            nativeBannerAd.adView.removeAllViews();
            nativeBannerAd.adView.addView(maxNativeAdView);

            // Zeroing the price consumes this load: the auction cannot pick this ad again, and
            // ShowAd refuses it, until the next successful load sets a new price.
            nativeBannerAd.price = 0;
            _reload("显示成功,预加载下一个");
            return true;
        } else {
            // When showing is not allowed, the loaded ad is destroyed instead of kept.
            if (loadedNativeAd != null) {
                nativeBannerAd.nativeAdLoader.destroy(loadedNativeAd);
            }
        }
        return false;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd maxAd) {
        onAdRevenuePaid(maxAd);

        // The previous ad is destroyed before the new one replaces it.
        if (loadedNativeAd != null) {
            nativeBannerAd.nativeAdLoader.destroy(loadedNativeAd);
        }

        loadedNativeAd = maxAd;
        Log.d(nativeBannerAd.TAG, "onNativeAdLoaded 原生广告加载成功");
        // A success resets the backoff, so the next reload waits 2 seconds.
        retryAttempt = 0;
        double revenue = maxAd.getRevenue();
        String precision = maxAd.getRevenuePrecision();
        if (precision.equals("undefined")) {
            nativeBannerAd.price = 0;
        } else {
            // Revenue per impression is scaled to a per-thousand value, so 0.0025 becomes a price
            // of 2.5.
            nativeBannerAd.price = revenue * 1000d;
        }
        Log.d(nativeBannerAd.TAG, "onAdRevenuePaid native: revenue-revenuePrecision:" + nativeBannerAd.price + "-" + precision);
    }

    private void _reload(String str) {
        Log.d(nativeBannerAd.TAG, "native-reload ::" + str);
        // Reloads are scheduled only while the banner may show. retryAttempt counts reloads since
        // the last successful load, not just failures, so a show followed by two failures waits 2,
        // 4 and then 8 seconds.
        if (nativeBannerAd.IsCanShow()) {
            retryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));// 2s, 4s, 8s ... up to 64s
            ActivityInstance.currActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Handler is created inside the UI-thread runnable, so it binds to the
                    // main looper and the delayed LoadAd runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nativeBannerAd.LoadAd();
                        }
                    }, delayMillis);
                }
            });
        }
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        // Each failure schedules another attempt with a longer delay.
        _reload(error.getMessage());
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
        Log.d(nativeBannerAd.TAG, "_simulateClick 点击了横幅原生");
    }
}
