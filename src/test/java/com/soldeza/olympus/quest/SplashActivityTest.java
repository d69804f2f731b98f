/*
 * Times the splash screen on the main looper: after create it shows the app name, starts
 * MainActivity at exactly 700 ms and finishes, but starts nothing if it is finishing or destroyed
 * first. Both tests advance time only through idleFor on the shared main looper.
 */
package com.soldeza.olympus.quest;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Test
    public void opensMainScreenAfter700msAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The splash's content is a single TextView whose text is the app name.
        TextView shown = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), shown.getText().toString());
        // Idling 699 ms and then 1 ms pins the delay to exactly 700 ms.
        looper.idleFor(Duration.ofMillis(699));
        assertNull(shadowOf(splash).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyNeverOpensMainScreen() {
        SplashActivity finishing = Robolectric.buildActivity(SplashActivity.class).create().get();
        finishing.finish();
        looper.idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(finishing).getNextStartedActivity());

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        controller.destroy();
        // Destroying removes the pending task, so nothing is left scheduled.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        // Running launchTask by hand after destroy must still start nothing, so the task itself
        // checks the activity's state.
        controller.get().launchTask.run();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
