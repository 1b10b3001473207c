package com.melrelio.yi.yimama;

import android.content.Context;
import android.os.Looper;

import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Instant;
import java.util.concurrent.Callable;

/** Shared by the tests: the backend stand-in, and waiting on the main looper for a reply. */
public class TestSupport {

    /** Starts the backend stand-in (once) and puts its data back to the seed. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.start();
        backend.reset();
        return backend;
    }

    /** Signs the seed's first user in: a token on the stand-in and the session in the preferences. */
    public static void signIn(Backend backend, Context context) {
        backend.state.getJSONArray("users").getJSONObject(0).put("token", "t-main");
        SPUtils.setParam(context, "token", "t-main");
        SPUtils.setParam(context, "xuid", "x13800000001");
        SPUtils.setParam(context, "id", "1");
    }

    /** Runs the main looper until the condition holds or 10 s pass; answers the condition. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(10, condition);
    }

    public static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // the real clock: Robolectric's System.currentTimeMillis runs ahead with the looper's posts
        long deadline = Instant.now().toEpochMilli() + seconds * 1000L;
        while (!condition.call() && Instant.now().toEpochMilli() < deadline) {
            main.poll(100);
            main.idle();
        }
        return condition.call();
    }
}
