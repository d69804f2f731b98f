/*
 * Drives a cold start under Robolectric: it builds the activity named by the package's launcher
 * intent, idles the main looper 700 ms so that activity's delayed launch fires, then builds the
 * activity it started. It prints each screen's class and the WebView's last loaded URL.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.soldeza.olympus.quest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part under Robolectric: starts the app from its launcher activity, as the launcher would. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.soldeza.olympus.quest");
        Activity splash = start(launch);
        System.out.println("Screen: " + splash.getClass().getName());
        // SplashActivityTest shows nothing has started at 699 ms, so any shorter wait leaves the
        // next step with a null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        WebView webView = main.findViewById(R.id.webView);
        System.out.println("Screen: " + main.getClass().getName() + " " + shadowOf(webView).getLastLoadedUrl());
    }

    private static Activity start(Intent intent) throws Exception {
        // Only explicit intents work here, since the component's class name is loaded directly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
