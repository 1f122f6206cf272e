package com.fensalia.pregnant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fensalia.pregnant.view.common.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The README's start command (not a test of the normal run): starts the stand-in server and the
 * app from its launcher screen, StartActivity, and follows the screens it opens by itself, printing
 * each one's class name as it is reached, until none opens another.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** How long a screen is given to open the next one (StartActivity waits 2 s at least). */
    private static final long QUIET_MILLIS = 6000;

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
            Activity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
            Intent next;
            while ((next = nextScreen(screen)) != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + type.getName());
            }
            System.out.println("no further screen opens by itself; the app waits on " + screen.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, in step with the clock, until the screen opens one of the app's screens. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + QUIET_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
