/*
 * Checks the main screen: each of its four tab fragments fills from the backend, and the bottom
 * buttons switch the pager. It also checks that a signed-in session sends heartbeats, and that the
 * design pop-up starts its two screens, one behind the login. Tests locate views through the
 * fragment manager by fragment class, and wait on several views at once since backend replies
 * arrive asynchronously.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.home.activity.ClassifyActivity1_;
import com.melrelio.yi.yimama.views.home.activity.PhotoRequestActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_0_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_3_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record_;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main screen: its four tabs load from the backend, the design pop-up, the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Built inside each test, after any signIn, so the screens load with the intended session.
     */
    private MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Finds the view id inside the first fragment of class cls; a missing fragment fails the test
     * with the class name.
     */
    private View tab(Class<? extends Fragment> cls, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(cls.getName());
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void tabsLoadTheirDataAndTheHeartbeatGoesOut() throws Exception {
        TestSupport.signIn(backend, context);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final ListView works = (ListView) tab(Fragment_0_.class, R.id.listview_new);
        final ListView diaries = ((com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView)
                tab(Fragment_Record_.class, R.id.fragement_record_listView)).getRefreshableView();
        final ListView cart = (ListView) tab(Fragment_3_.class, R.id.gridView_cart);
        final TextView nick = (TextView) tab(MyCenterFragment_.class, R.id.user_nick_name);
        // Waits until the new-works list has 2 rows, the diary list 5, the cart 2, and the centre
        // shows the user's nick name.
        assertTrue(TestSupport.waitFor(() -> rows(works) == 2 && rows(diaries) == 5 && rows(cart) == 2
                && "小雨妈妈".equals(nick.getText().toString())));

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_main);
        // Clicked in this order, each button moves the pager one step: layout_main_2 gives page 1,
        // layout_main_3 page 2, layout_main_4 page 3, and layout_main_0 wraps to page 0, which is
        // (i + 1) % 4.
        int[] tabs = {R.id.layout_main_2, R.id.layout_main_3, R.id.layout_main_4, R.id.layout_main_0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }

        // every 30 s while a token is stored
        JSONObject user = backend.state.getJSONArray("users").getJSONObject(0);
        // Forty seconds leave room past one 30-second period for the backend to mark the first
        // user with a heartbeat.
        assertTrue(TestSupport.waitFor(40, () -> user.containsKey("heartbeat")));
    }

    private Intent popup(int button) {
        // layout_main_5 opens the design pop-up; its buttons are looked up in the latest pop-up
        // window's content.
        main.findViewById(R.id.layout_main_5).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.findViewById(button).performClick();
        // One second of looper time runs any delayed start before the intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void designPopupOpensStyleDesignAndPhotoOrderBehindTheLogin() throws Exception {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Style design opens directly, without a login; this test never signs in.
        assertEquals(ClassifyActivity1_.class.getName(), popup(R.id.btn_kydz).getComponent().getClassName());

        Intent login = popup(R.id.btn_ltdz);
        assertEquals(LoginForPicActivity_.class.getName(), login.getComponent().getClassName());
        // Feeds the login screen's result back to the main screen as a successful login would; the
        // resultcode extra ltdz tells it which action to resume, here the photo order.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("resultcode", "ltdz"));
        assertEquals(PhotoRequestActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
