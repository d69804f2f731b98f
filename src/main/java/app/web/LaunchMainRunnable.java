/*
 * Runnable that SplashActivity posts with a delay. When it runs, it opens MainActivity and closes
 * the splash screen, unless the splash activity is already finishing or destroyed.
 */
package app.web;

import android.content.Intent;

import app.checks.NullSafety;

import com.soldeza.olympus.quest.MainActivity;
import com.soldeza.olympus.quest.SplashActivity;

public final class LaunchMainRunnable implements Runnable {

    public final SplashActivity splashActivity;

    public LaunchMainRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.splashActivity;
        NullSafety.checkParameterNotNull(activity, "this$0");
        // By the time the delay ends, the user may have left the splash screen; starting
        // MainActivity then would reopen the app.
        if(!activity.isFinishing() && !activity.isDestroyed()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }

    }
}
