package com.weldalio.games;

import android.app.Activity;
import android.content.Context;

/**
 * The game's current activity, registered by it while it lives. Every banner class reads it.
 */
public class ActivityInstance {
    /**
     * Null before the activity's onCreate and after its onDestroy; both getters then return null.
     */
    public static Activity currActivity;

    public static Activity getActivityClass() {
        return currActivity;
    }

    public static Context getContext() {
        return currActivity;
    }
}
