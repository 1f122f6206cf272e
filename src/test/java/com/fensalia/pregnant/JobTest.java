package com.fensalia.pregnant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Base of the jobs' tests: a fresh stand-in server for each test, and waiting for the replies
 * that the app hands to the main thread.
 */
public abstract class JobTest {

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = new StandInServer(StandInServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected BomaApplication app() {
        return (BomaApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs in as the seed's member "1" the way the app keeps a member. */
    protected void loginAsSeedMember() {
        app().getUserAgent().refreshUserAgent("1", "2");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
