package com.renlavik.littlezombieshot;

import android.os.Bundle;

import com.weldalio.games.ActivityInstance;
import com.weldalio.games.ad.banner.BannerAdBase;

/**
 * The game's activity. It registers itself as the current activity that every banner class reads;
 * the game decides when banners are created and shown.
 */
public class MainActivity extends BannerAdBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MainActivity";
        // Set after super.onCreate, so the base class's onCreate still sees the earlier value.
        ActivityInstance.currActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base class's onDestroy runs.
        ActivityInstance.currActivity = null;
        super.onDestroy();
    }
}
