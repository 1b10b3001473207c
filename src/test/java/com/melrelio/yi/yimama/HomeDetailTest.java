package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crowdfund detail: what it loads and what a signed-in user does on it. */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    private JSONObject entry(String array, int id) {
        for (Object o : backend.state.getJSONArray(array)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private CrowdFundDetailActivity_ openDetail() throws Exception {
        Intent i = CrowdFundDetailActivity_.intent(context).cfNum("CF20160612010").userId(201).labelId("4").get();
        final CrowdFundDetailActivity_ d = Robolectric.buildActivity(CrowdFundDetailActivity_.class, i).setup().get();
        final ListAdapter comments = ((android.widget.GridView) d.findViewById(R.id.gridView_comment)).getAdapter();
        assertTrue(TestSupport.waitFor(() -> comments.getCount() == 3
                && "林小衣".equals(text(d, R.id.user_nick_name)) && "2".equals(text(d, R.id.textView_zannum))));
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Like-flag fault: after a like of the work, a comment like goes to the comment. */
    @Test
    public void workLikeThenCommentLikeEachCountOnce() throws Exception {
        final CrowdFundDetailActivity_ d = openDetail();
        d.findViewById(R.id.layout_zan).performClick();
        Intent login = shadowOf(d).getNextStartedActivity();
        assertEquals(LoginForPicActivity_.class.getName(), login.getComponent().getClassName());
        TestSupport.signIn(backend, context);
        shadowOf(d).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("resultcode", "zan"));
        final JSONArray likers = entry("crowdfunds", 10).getJSONArray("likers");
        assertTrue(TestSupport.waitFor(() -> likers.contains(1) && "3".equals(text(d, R.id.textView_zannum))));
        d.setZanClick(0);
        final JSONArray commentLikers = entry("comments", 1303).getJSONArray("likers");
        assertTrue(TestSupport.waitFor(() -> !commentLikers.contains(1)));
        TestSupport.waitFor(1, () -> false);
        assertTrue(likers.contains(1));
        assertEquals("3", text(d, R.id.textView_zannum));
    }
}
