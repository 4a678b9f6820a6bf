/*
 * Checks that launching MainActivity under Robolectric makes it ActivityInstance.currActivity, and
 * that taking it through pause, stop and destroy sets that static back to null.
 */
package com.renlavik.littlezombieshot;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.weldalio.games.ActivityInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchedActivityIsCurrentUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), ActivityInstance.currActivity);

        // The activity is walked through its whole lifecycle because onDestroy is where
        // MainActivity clears currActivity.
        controller.pause().stop().destroy();
        assertNull(ActivityInstance.currActivity);
    }
}
