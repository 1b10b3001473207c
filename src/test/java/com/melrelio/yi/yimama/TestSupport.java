package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

    /** The next activity that the screen started, checked to be of the expected class. */
    public static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a list, without its header and footer. */
    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }
}
