/*
 * Kinds of banner ad, listed as NORMAL, NATIVE and PANGLE_Native.
 */
package com.weldalio.games.ad.banner;

public enum EnumBannerAd {
    NORMAL,
    NATIVE,
    PANGLE_Native
}
