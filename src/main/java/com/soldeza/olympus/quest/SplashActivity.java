/*
 * Splash screen that shows its layout and then opens MainActivity after a fixed delay. The launch
 * is posted to a main-thread Handler and cancelled in onDestroy, so a destroyed splash never
 * starts the next screen.
 */
package com.soldeza.olympus.quest;

import app.web.LaunchMainRunnable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class SplashActivity extends Activity {
   /**
    * Bound to the main looper, so launchTask runs on the UI thread.
    */
   public final Handler handler = new Handler(Looper.getMainLooper());
   public final LaunchMainRunnable launchTask = new LaunchMainRunnable(this);

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_splash);
      // Delay in milliseconds before LaunchMainRunnable opens MainActivity.
      this.handler.postDelayed(this.launchTask, 700L);
   }

   @Override
   public final void onDestroy() {
      // Removes the pending launch if the splash screen goes away before the delay ends.
      this.handler.removeCallbacks(this.launchTask);
      super.onDestroy();
   }
}
