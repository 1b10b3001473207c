/*
 * Drives the signed-in user's person centre and another user's space in Robolectric, against the
 * local backend that TestSupport.backend starts before each test; TestSupport.endWork runs after
 * each test. Screens are reached by clicking, then building the activity from the intent that next
 * returns. Each wait polls the live views and the backend's JSON state together, since replies
 * arrive asynchronously. The helpers reach into a pager's fragments and unwrap pull-to-refresh
 * lists, so counts and row texts cover data rows only.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.TestSupport.next;
import static com.melrelio.yi.yimama.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.PersonCenterActivity_;
import com.melrelio.yi.yimama.views.home.activity.PersonSpaceActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;
import com.melrelio.yi.yimama.views.ower.activity.UserInfoActivity;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One's own person centre and someone else's space. */
@RunWith(RobolectricTestRunner.class)
public class HomePeopleTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its state is the backend's JSON data, read directly to check what the app wrote or what it
     * should show.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** The rows of a pull-to-refresh list, without its header and footer. */
    private static ListAdapter rows(Fragment f, int id) {
        ListView list = ((PullToRefreshListView) f.getView().findViewById(id)).getRefreshableView();
        // Answers null while the list has no adapter yet, so waits can poll it. Otherwise the
        // list's adapter is a HeaderViewListAdapter, and the wrapped adapter's count and positions
        // start at the first data row.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Fragment tab(Activity a, int i) {
        // Both screens keep their tabs in a ViewPager with id viewPager; i is the page index, 0
        // for the first tab.
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
    }

    private static String rowText(ListAdapter rows, int position, int id) {
        // Builds a fresh row view for position, with no view to reuse and no parent, and reads the
        // text of the TextView with the given id.
        return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void personCentreShowsOnesOwnDiariesAndWorks() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        MyCenterFragment_ my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last MyCenterFragment_ found among the main screen's fragments.
            my = f instanceof MyCenterFragment_ ? (MyCenterFragment_) f : my;
        }
        // Signed out, the header photo opens the login screen instead of the person centre.
        my.getView().findViewById(R.id.imageView_titlephoto).performClick();
        next(main, LoginActivity_.class);
        TestSupport.signIn(backend, context);
        // After signIn, the same click reaches the person centre.
        my.getView().findViewById(R.id.imageView_titlephoto).performClick();
        final Activity centre = Robolectric.buildActivity(PersonCenterActivity_.class,
                next(main, PersonCenterActivity_.class)).setup().get();
        // Tab 1 holds the user's works as a grid; tab 0 holds the diary list.
        final AdapterView<?> works = (AdapterView<?>) tab(centre, 1).getView().findViewById(R.id.gridView_crow_list);
        // The wait holds only once the nick name, exactly two diaries and at least one work are
        // all shown.
        assertTrue(TestSupport.waitFor(() -> "小雨妈妈".equals(text(centre, R.id.user_nick_name))
                && rows(tab(centre, 0), R.id.fragement_record_listView) != null
                && rows(tab(centre, 0), R.id.fragement_record_listView).getCount() == 2 && works.getCount() >= 1));
        assertEquals("小糖果", text(centre, R.id.nick_name));
        for (int i = 0; i < works.getCount(); i++) {
            String cfNum = ((com.melrelio.yi.yimama.model.response.CrowdFundPersonRes.CrowdFundResList.CrowdFundResData)
                    works.getAdapter().getItem(i)).getCfNum();
            // Every listed work, matched by cfNum, must belong to user 1 in the backend's
            // crowdfunds, so only the signed-in user's own works appear.
            assertEquals(1, backend.state.getJSONArray("crowdfunds").stream().map(o -> (com.alibaba.fastjson.JSONObject) o)
                    .filter(o -> o.getString("cfNum").equals(cfNum)).findFirst().get().getIntValue("userId"));
        }
        // Clicking the first work opens its detail, carrying the owner's id 1.
        works.performItemClick(null, 0, 0);
        Intent detail = next(centre, CrowdFundDetailActivity_.class);
        assertEquals(1L, detail.getLongExtra("userId", 0));
        // The header photo inside the centre opens the user's own profile.
        centre.findViewById(R.id.imageView_titlephoto).performClick();
        next(centre, UserInfoActivity.class);
    }

    @Test
    public void spaceShowsSomeonesWorksFollowsAndFansAndFollowingChangesThem() throws Exception {
        TestSupport.signIn(backend, context);
        // Opens the space of user 201 by id, through the generated intent builder.
        final Activity space = Robolectric.buildActivity(PersonSpaceActivity_.class,
                PersonSpaceActivity_.intent(context).userId(201).get()).setup().get();
        assertTrue(TestSupport.waitFor(() -> "林小衣".equals(text(space, R.id.textView_username))
                && "粉丝：3".equals(text(space, R.id.textView_fansi))));
        assertEquals("关注：1", text(space, R.id.textView_attention));
        // The signed-in user already follows user 201, so the button starts in its followed state.
        assertEquals("已关注", text(space, R.id.textView_more));

        space.findViewById(R.id.textView_more).performClick();
        // Read once from user 1's follows; the waits expect the backend to change this same array
        // when the button toggles.
        final JSONArray mine = backend.state.getJSONObject("follows").getJSONArray("1");
        // The first click unfollows: 201 leaves the array and the label changes. The second click
        // follows again.
        assertTrue(TestSupport.waitFor(() -> !mine.contains(201) && "关注".equals(text(space, R.id.textView_more))));
        space.findViewById(R.id.textView_more).performClick();
        assertTrue(TestSupport.waitFor(() -> mine.contains(201) && "已关注".equals(text(space, R.id.textView_more))));

        ((ViewPager) space.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 was selected just above so that the third tab's view gets created; the first two
        // tabs' lists are read straight away.
        final ListAdapter works = rows(tab(space, 0), R.id.pullTo_RefreshView);
        final ListAdapter follows = rows(tab(space, 1), R.id.pullTo_RefreshView);
        // Works at least one, follows exactly one, fans exactly three, polled until the third tab
        // has a view.
        assertTrue(TestSupport.waitFor(() -> works.getCount() >= 1 && follows.getCount() == 1
                && tab(space, 2).getView() != null && rows(tab(space, 2), R.id.pullTo_RefreshView).getCount() == 3));
        assertEquals("棉花糖工作室", rowText(follows, 0, R.id.textView_name));
        ListAdapter fans = rows(tab(space, 2), R.id.pullTo_RefreshView);
        assertEquals("小雨妈妈", rowText(fans, 0, R.id.textView_name));
        ListView fanList = ((PullToRefreshListView) tab(space, 2).getView().findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        // Position 3 of the raw list is the third fan, since position 0 is the header; that fan is
        // user 102.
        fanList.performItemClick(null, 3, 0);
        assertEquals(102L, next(space, PersonSpaceActivity_.class).getLongExtra("userId", 0));

        space.findViewById(R.id.textView_chat).performClick();
        // The chat is addressed by the user's name, here the phone number 13800000201, not by the
        // id 201.
        assertEquals("13800000201", next(space, ChatActivity.class).getStringExtra(ChatActivity.INTENT_EXTRA_USERNAME));
    }
}
