/*
 * Smoke test that launches the app as the launcher would and prints the first real screen. It
 * resolves the launcher intent from the manifest and builds that activity. It then advances the
 * paused main looper by one second so the splash's delayed start fires. Finally it builds the
 * activity the splash started, waits with server.settle for its requests, and reads its texts
 * through AppFixture.
 */
package com.zensarix.pokerrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android would, against the local server: the manifest's launcher activity,
 * the splash delay, then the screen the splash asks for, whose visible text is printed. Run with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void start() throws Exception {
        Intent launch = AppFixture.app().getPackageManager()
                .getLaunchIntentForPackage(AppFixture.app().getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Advances the looper's clock, so runnables posted with up to one second's delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        server.settle();
        System.out.println("Started " + launch.getComponent().getClassName()
                + ", then " + next.getComponent().getClassName() + ", which shows:");
        for (String text : AppFixture.texts(screen)) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent names its target only by class name, so the class is loaded by reflection and
        // cast.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
