package com.weldalio.games.config;

/**
 * Ad settings.
 */
public class ConfigAds {
    // Period of BannerAdBase's refresh timer, in ms: each tick bids again.
    public static long bNative_banner_interval = 30000;
}
