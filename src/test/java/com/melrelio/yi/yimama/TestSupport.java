package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * Ends what a test started, so that none of it runs in the next test: waits for the replies it
     * asked for, destroys the screens still alive (their loops stop), lets the loops sleeping in the
     * background end their round, and waits for what that round asked for.
     */
    public static void endWork() throws Exception {
        quiet();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation steps = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity a : new ArrayList<>(monitor.getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) {
                    steps.callActivityOnPause(a);
                }
                if (stage != Stage.STOPPED && stage != Stage.CREATED) {
                    steps.callActivityOnStop(a);
                }
                steps.callActivityOnDestroy(a);
                View window = a.getWindow().peekDecorView();
                if (window != null && window.isAttachedToWindow()) {
                    a.getWindowManager().removeViewImmediate(window);
                }
            }
        }
        RealSleepShadow.wakeAll();
        quiet();
    }

    /** Runs the main looper till no request or picture load is open and nothing is due, twice in a row. */
    private static void quiet() throws Exception {
        Dispatcher calls = ((OkHttpClient) field(OkHttpUtils.getInstance(), "client")).getDispatcher();
        Object images = field(ImageLoader.getInstance(), "engine");
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        long deadline = Instant.now().toEpochMilli() + 10000;
        for (int held = 0; held < 2; ) {
            // the loads before the looper: what a load posts is queued before the load counts as done
            boolean idle = idle(images, "taskDistributor") && idle(images, "taskExecutorForCachedImages")
                    && idle(images, "taskExecutor") && calls.getRunningCallCount() + calls.getQueuedCallCount() == 0
                    && main.isIdle();
            held = idle ? held + 1 : 0;
            assertTrue("still loading", Instant.now().toEpochMilli() < deadline);
            main.poll(idle ? 50 : 100);
            main.idle();
        }
    }

    private static boolean idle(Object engine, String executor) throws Exception {
        ThreadPoolExecutor e = engine == null ? null : (ThreadPoolExecutor) field(engine, executor);
        return e == null || e.getActiveCount() + e.getQueue().size() == 0;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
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
