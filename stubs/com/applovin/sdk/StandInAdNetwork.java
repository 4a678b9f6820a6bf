// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): only what the project calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

/**
 * The stand-in's ad network. A load for ad unit U answers later on the main looper, as the SDK
 * calls back on the UI thread: with a fill when the system property applovin.fill.U is set to
 * "revenue,precision" (for example "0.0025,exact"), else with a load failure saying "No fill".
 */
public final class StandInAdNetwork {
    private StandInAdNetwork() {
    }

    public static void load(String adUnitId, Consumer<MaxAd> onLoaded, Consumer<MaxError> onFailed) {
        String fill = System.getProperty("applovin.fill." + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill == null) {
                onFailed.accept(() -> "No fill");
                return;
            }
            String[] parts = fill.split(",", 2);
            double revenue = Double.parseDouble(parts[0].trim());
            String precision = parts[1].trim();
            onLoaded.accept(new MaxAd() {
                @Override
                public double getRevenue() {
                    return revenue;
                }

                @Override
                public String getRevenuePrecision() {
                    return precision;
                }
            });
        });
    }
}
