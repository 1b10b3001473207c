package com.melrelio.yi.yimama;

import android.os.Looper;

import com.melrelio.yi.yimama.server.Backend;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.concurrent.Callable;

/** Shared by the tests: the backend stand-in, and waiting on the main looper for a reply. */
public class TestSupport {

    /** Starts the backend stand-in (once) and puts its data back to the seed. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.start();
        backend.reset();
        return backend;
    }

    /** Runs the main looper until the condition holds or 10 s pass; answers the condition. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(10, condition);
    }

    public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            main.poll(100);
            main.idle();
        }
        return condition.call();
    }
}
