/*
 * Checks what the splash screen opens: the guide on a first launch, then the main screen, with a
 * stored login sent to the backend first. Each launch builds the splash, advances the main
 * looper's clock so its delayed post runs, and reads the next started intent. Stored settings are
 * written into shared preferences before the splash is built, since the launch path depends on
 * them.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.other.activity.GuideActivity;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.activity.SplashActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher: guide on the first launch, automatic login or the main screen later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** Starts the splash, runs its timer and answers the class of the screen it opened. */
    private Intent launch(int seconds) {
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Advances Robolectric's main-looper clock by seconds, running the posts the splash
        // delayed; the count must reach past that delay.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        // Null if nothing was started, which then fails at getComponent in the caller.
        return shadowOf(splash).getNextStartedActivity();
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void firstLaunchShowsTheGuideOnce() throws Exception {
        // The first launch is given five seconds; the later launch below gets two.
        assertEquals(GuideActivity.class.getName(), launch(5).getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager_guide)).setCurrentItem(2);
        // The start button is pressed on page 2 of the guide; the next launch then checks that the
        // guide is not offered again.
        guide.findViewById(R.id.textView_start).performClick();

        // the next launch, without a stored login, goes straight to the main screen
        assertEquals(MainActivity_.class.getName(), launch(2).getComponent().getClassName());
    }

    /** Launches with a stored login; answers the splash once it has opened the next screen. */
    private Activity launchLoggedIn(String password) throws Exception {
        // Marks the guide as already seen, so the splash takes the stored-login path.
        context.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").apply();
        // Login type 1 is the value a phone-code login stores, as LoginTest checks.
        SPUtils.setParam(context, "LOGIN_TYPE", 1);
        SPUtils.setParam(context, "userName", "13800000001");
        SPUtils.setParam(context, "login_pwd", password);
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Two seconds cover the splash delay, but the login reply comes from the backend in real
        // time, so the test then waits for the splash to finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(TestSupport.waitFor(splash::isFinishing));
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    @Test
    public void storedLoginLogsInBeforeTheMainScreen() throws Exception {
        launchLoggedIn("123456");
        // The backend records the issued token on its first user; the app must have stored the
        // same token.
        String token = backend.state.getJSONArray("users").getJSONObject(0).getString("token");
        assertNotNull(token);
        assertEquals(token, SPUtils.getParam(context, "token", ""));
    }

    @Test
    public void refusedLoginStillOpensTheMainScreenSignedOut() throws Exception {
        launchLoggedIn("000000");
        // With the wrong password no token is stored, so getParam returns its default, the empty
        // string.
        assertEquals("", SPUtils.getParam(context, "token", ""));
    }
}
