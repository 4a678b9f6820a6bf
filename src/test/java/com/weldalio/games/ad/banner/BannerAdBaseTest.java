/*
 * Drives MainActivity through the calls the game makes on its banner layer, under Robolectric.
 * Ad-load answers are posted to the main looper, so they run only when a test idles it with idle
 * or idleFor. Each test sets per-unit fills as applovin.fill system properties, builds the normal
 * and native bidders with createBannerAd, and then shows, bids, hides or repositions them. It then
 * checks view visibility, layout params and prices. The refresh timer is waited out in real time
 * by awaitTimerBid, and tearDown restores every static and property a test changes.
 */
package com.weldalio.games.ad.banner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.renlavik.littlezombieshot.MainActivity;
import com.renlavik.littlezombieshot.R;
import com.weldalio.games.common.PackageCommon;
import com.weldalio.games.config.ConfigAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The game's calls on MainActivity, with the AppLovin stand-in's fills set per ad unit. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdBaseTest {
    /**
     * Captured once so tearDown can put back the interval that tests shorten; the ConfigAds
     * default is 30000 ms.
     */
    private static final long INTERVAL = ConfigAds.bNative_banner_interval;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NormalBannerAd normal;
    private NativeBannerAd nativeAd;

    @Before
    public void setUp() {
        // setup() runs onCreate, which registers the activity that the banner classes read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Stops the refresh timer before the activity goes, so it does not keep bidding after this
        // test.
        activity.stopAutoRefresh();
        controller.pause().stop().destroy();
        // System properties and the static settings outlive a single test, so each one a test may
        // set is reset here.
        System.clearProperty("applovin.fill.normal");
        System.clearProperty("applovin.fill.native");
        PackageCommon.getInstance().bOrganicUser = false;
        ConfigAds.bNative_banner_interval = INTERVAL;
    }

    /**
     * Fills must be set before ShowBanner, because each load reads its property when it starts.
     */
    private void create(String normalFill, String nativeFill, int posType) {
        fill("normal", normalFill);
        fill("native", nativeFill);
        activity.createBannerAd("normal", "native", posType);
        // The casts rely on createBannerAd listing the normal bidder at index 0 and the native one
        // at index 1.
        normal = (NormalBannerAd) activity.lBannerAds.get(0);
        nativeAd = (NativeBannerAd) activity.lBannerAds.get(1);
    }

    private static void fill(String unit, String fill) {
        // A null fill leaves the property unset, so every load for that unit fails with "No fill".
        if (fill != null) System.setProperty("applovin.fill." + unit, fill);
    }

    /** The game shows banners and the loads land. */
    private void showAndLoad() {
        activity.ShowBanner();
        // Runs the posted load answers.
        shadowOf(getMainLooper()).idle();
    }

    /** A second ShowBanner bids on the loaded prices. */
    private void showAndBid() {
        showAndLoad();
        activity.ShowBanner();
    }

    /**
     * Advances the looper's clock, running the delayed posts that fall due, such as reloads and
     * retries.
     */
    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void createAddsEveryBidderGoneAndPlaced() {
        // posType 2 is the top position, as the expected table in positionsPlaceEveryBidder also
        // shows.
        create(null, null, 2);

        ViewGroup root = activity.findViewById(android.R.id.content);
        View[] views = {normal.adView_bg, normal.adView, nativeAd.adView};
        for (View view : views) {
            assertSame(root, view.getParent());
            assertEquals(View.GONE, view.getVisibility());
            assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        }
        // The refresh timer already exists after createBannerAd, before any ShowBanner.
        assertNotNull(activity.timer);
    }

    @Test
    public void bidShowsTheHigherPriceAndUndefinedPrecisionNeverWins() throws InterruptedException {
        // A 100 ms interval lets the timer tick within awaitTimerBid's 5 s wait.
        ConfigAds.bNative_banner_interval = 100;
        // The native fill has the higher revenue, but its precision is "undefined", and the test
        // expects it to lose with a price of 0.
        create("0.0025,exact", "0.009,undefined", 0);
        showAndLoad();
        assertEquals(View.VISIBLE, normal.adView_bg.getVisibility());
        // A timer bid, unlike a second ShowBanner, starts no load: a won bid uses up the ad.
        awaitTimerBid(() -> normal.bannerAdListener.maxAd == null);
        activity.stopAutoRefresh();

        assertEquals(View.VISIBLE, normal.adView.getVisibility());
        assertEquals(View.GONE, nativeAd.adView.getVisibility());
        assertEquals(0, nativeAd.price, 0);
        // The shown ad's next load comes 2 s later.
        idleFor(1900);
        // The shown ad's reload is expected 2000 ms after the win: nothing has arrived by 1900 ms,
        // and it has landed by 2100 ms.
        assertNull(normal.bannerAdListener.maxAd);
        idleFor(200);
        assertNotNull(normal.bannerAdListener.maxAd);
    }

    @Test
    public void tiedPricesKeepTheFirstBidder() {
        // With equal prices, the normal bidder, first in the list, is expected to keep the slot.
        create("0.0025,exact", "0.0025,exact", 0);
        showAndBid();

        assertEquals(View.VISIBLE, normal.adView.getVisibility());
        assertEquals(View.GONE, nativeAd.adView.getVisibility());
    }

    @Test
    public void winningNativeAdIsRenderedIntoItsAdViewAndItsPriceDrops() {
        create("0.0025,exact", "0.004,exact", 0);
        showAndLoad();
        // A revenue of 0.004 is expected as a price of 4.0, which is revenue times 1000.
        assertEquals(4.0, nativeAd.price, 1e-9);
        activity.ShowBanner();

        assertEquals(View.VISIBLE, nativeAd.adView.getVisibility());
        // The winning native ad is expected as the first child of its adView, inflated from a
        // layout that holds cta_button.
        MaxNativeAdView rendered = (MaxNativeAdView) nativeAd.adView.getChildAt(0);
        assertNotNull(rendered.findViewById(R.id.cta_button));
        assertEquals(0, nativeAd.price, 0);
        assertEquals(View.GONE, normal.adView.getVisibility());
        assertEquals(View.GONE, normal.adView_bg.getVisibility());
    }

    @Test
    public void timerBidsAgainEachInterval() throws InterruptedException {
        ConfigAds.bNative_banner_interval = 100;
        create("0.0025,exact", "0.004,exact", 0);
        showAndLoad();

        // Only timer ticks bid now: the native ad wins, and with its price used up, the next tick
        // shows the normal banner again.
        awaitTimerBid(() -> nativeAd.adView.getVisibility() == View.VISIBLE);
        awaitTimerBid(() -> nativeAd.adView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, normal.adView.getVisibility());
    }

    /**
     * Each pass sleeps 20 ms of real time so the timer can tick, then idles the main looper so
     * whatever the tick posted runs. It fails once 5 s have passed without the condition holding.
     */
    private static void awaitTimerBid(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("no timer bid", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void failedLoadsRetryWithDoublingDelays() {
        // Both loads fail. The first retries at 2000 ms and fail again, since the fills are still
        // unset.
        create(null, null, 0);
        showAndLoad();
        idleFor(2000);
        fill("normal", "0.0025,exact");
        fill("native", "0.004,exact");

        // At 5900 ms nothing has loaded, and by 6100 ms both have, so the second retry comes 4000
        // ms after the first: the delay doubles from 2 s to 4 s.
        idleFor(3900);
        assertEquals(0, normal.price, 0);
        assertEquals(0, nativeAd.price, 0);
        idleFor(200);
        assertEquals(2.5, normal.price, 1e-9);
        assertEquals(4.0, nativeAd.price, 1e-9);
        assertEquals(View.VISIBLE, normal.adView_bg.getVisibility());
    }

    @Test
    public void hideHidesEverythingAndStopsReloads() {
        // Only the normal unit fills, so the native bidder's load fails and queues a retry.
        create("0.0025,exact", null, 0);
        showAndLoad();
        assertEquals(View.VISIBLE, normal.adView.getVisibility());
        assertEquals(View.VISIBLE, normal.adView_bg.getVisibility());

        activity.HideBanner();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, normal.adView.getVisibility());
        assertEquals(View.GONE, normal.adView_bg.getVisibility());
        assertEquals(View.GONE, nativeAd.adView.getVisibility());
        assertNull(activity.timer);
        // The native bidder's failed load queued a retry; once hidden it loads nothing.
        fill("native", "0.004,exact");
        // 3000 ms is past the 2 s retry delay, so a retry still live would have loaded by now.
        idleFor(3000);
        assertEquals(0, nativeAd.price, 0);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void positionsPlaceEveryBidder() {
        create(null, null, 0);
        // The 50 dp height comes from MaxAdFormat.getAdaptiveSize.
        int height = 45; // a 50 dp banner less 5, at 1 px per dp
        // Row i is what bannerPosition(i) should give. In row 1 the bottom margin raises the
        // banner by its own height. In rows 3 and 4 the banner sits 1035 px from the top, which is
        // 1080 less 45. A gravity of -1 is FrameLayout's unspecified gravity, so the margins alone
        // place the box.
        int[][] expected = { // gravity, width, topMargin, leftMargin, bottomMargin
                {Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0},
                {Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, height},
                {Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0},
                {-1, 650, 1080 - height, 260, 0},
                {-1, 650, 1080 - height, 1060, 0},
        };
        for (int posType = 0; posType < expected.length; posType++) {
            // Repositions bidders that already exist, and every view of every bidder must take the
            // same params.
            activity.bannerPosition(posType);
            for (View view : new View[]{normal.adView_bg, normal.adView, nativeAd.adView}) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                int[] want = expected[posType];
                String at = "posType " + posType;
                assertEquals(at, want[0], params.gravity);
                assertEquals(at, want[1], params.width);
                assertEquals(at, height, params.height);
                assertEquals(at, want[2], params.topMargin);
                assertEquals(at, want[3], params.leftMargin);
                assertEquals(at, want[4], params.bottomMargin);
            }
        }
    }

    @Test
    public void organicUsersSeeNoBannerAndNoFrame() {
        // Set before create, and reset in tearDown.
        PackageCommon.getInstance().bOrganicUser = true;
        create("0.0025,exact", "0.004,exact", 0);
        showAndBid();

        // Even after a bid on loaded prices, no banner or background frame is expected to show.
        assertEquals(View.GONE, normal.adView.getVisibility());
        assertEquals(View.GONE, normal.adView_bg.getVisibility());
        assertEquals(View.GONE, nativeAd.adView.getVisibility());
    }
}
