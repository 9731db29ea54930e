/*
 * JUnit rule that gives each test its own local server and makes the app's background work
 * observable. before starts the server and routes every AsyncTask onto a new thread counted in
 * running. call, settle and waitFor then pump the main looper until a condition holds, so results
 * posted there get delivered. after clears the server property and stops the server, so the next
 * test starts from empty data.
 */
package com.zensarix.pokerrun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarix.pokerrun.database.SessionState;
import com.zensarix.pokerrun.service.BaseService;
import com.zensarix.pokerrun.service.ServiceException;
import com.zensarix.pokerrun.service.ServiceInjector;
import com.zensarix.pokerrun.service.ServiceResponse;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Per test: starts the local server (stubs/server) with empty data on a free port and points the
 * app at it (system property pokerrun.server); runs the app's AsyncTasks on counted threads so
 * settle() can wait for them. Use as {@code @Rule public LocalServerRule server = new
 * LocalServerRule();}
 */
public class LocalServerRule extends ExternalResource {
    private static final long TIMEOUT_MS = 15000;
    /**
     * The number of AsyncTask bodies started but not finished; zero, together with an idle main
     * looper, means the app's requests are done.
     */
    private final AtomicInteger running = new AtomicInteger();
    private LocalServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system choose a free port, so runs do not clash over a fixed one.
        server = LocalServer.start(0);
        System.setProperty("pokerrun.server", server.url());
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before the thread starts, so settle cannot see zero in the gap between
            // submitting a task and the task beginning.
            running.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws still releases its count.
                    running.decrementAndGet();
                }
            }).start();
        });
    }

    @Override
    protected void after() {
        System.clearProperty("pokerrun.server");
        server.stop();
    }

    /** Puts the device id and user hash into the session, as SessionPrefs.pushToInjector does. */
    public static void session(String deviceUuid, String userHash) {
        SessionState state = ServiceInjector.getInjector().getInstance(SessionState.class);
        state.put("DEVICE_UUID", deviceUuid);
        state.put("USER_HASH_KEY", userHash);
    }

    /** Executes the request and returns the response its callback got. */
    public ServiceResponse call(BaseService request) throws ServiceException {
        ServiceResponse[] got = new ServiceResponse[1];
        // waitFor idles the main looper each round, so a callback posted there is delivered. A
        // response that stays null ends in the time-out failure.
        request.execute((success, response, caller) -> got[0] = response);
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Waits until every AsyncTask started has run and its result reached the main looper. */
    public void settle() {
        // Both are needed: a finished thread may still have a result queued on the main looper,
        // and an idle looper may still have threads running.
        waitFor(() -> running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Idles the main looper, with short sleeps, until done holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Runs everything queued on the main looper before each check, so posted results are
            // seen by done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app's requests");
            }
            try {
                // The short sleep lets the task threads and the server make progress between
                // checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
