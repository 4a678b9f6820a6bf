package com.renlavik.littlezombieshot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.weldalio.games.ad.banner.InterfaceBannerAd;
import com.weldalio.games.config.ConfigAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Stand-in for the game engine that calls the banner layer (not rebuilt here): it plays the game's
 * part under Robolectric. Run it with the ad units' fills, for example
 * mvn -q test -Dtest=BannerExample -Dapplovin.fill.banner=0.0025,exact -Dapplovin.fill.native=0.004,exact
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
    @Test
    public void play() throws InterruptedException {
        ConfigAds.bNative_banner_interval = 1000; // the game's setting: bid every second
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.createBannerAd("banner", "native", 0);
        activity.ShowBanner();
        shadowOf(getMainLooper()).idle(); // the loads answer
        // 1500 ms of real time covers the first 1000 ms timer period with room to spare.
        Thread.sleep(1500); // the timer's first bid
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // the shown ad's next load
        print(activity, "after ShowBanner");

        activity.HideBanner();
        shadowOf(getMainLooper()).idle();
        print(activity, "after HideBanner");
    }

    private static void print(MainActivity activity, String when) {
        String shown = "none shown";
        // If more than one ad view is visible, the last one in the list is reported.
        for (InterfaceBannerAd bannerAd : activity.lBannerAds) {
            View adView = bannerAd.getAdView();
            if (adView.getVisibility() == View.VISIBLE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
                // Gravity -1, as for posTypes 3 and 4, means the view is placed by its margins as
                // a box.
                String place = params.gravity == Gravity.TOP ? "top"
                        : params.gravity == Gravity.BOTTOM ? "bottom, raised " + params.bottomMargin + " px"
                        : "box at x " + params.leftMargin + ", y " + params.topMargin;
                shown = bannerAd.getBannerType() + " shown at price " + bannerAd.getPrice() + ", " + place;
            }
        }
        System.out.println(when + ": " + shown);
    }
}
