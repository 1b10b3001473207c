/*
 * Tests the crowdfund detail screen and the screens it leads to: login, comments, likers, the
 * author's space, the image viewer, the cart and order popups, and the share board. Most tests
 * open work 10 through openDetail and tap views through tap, which first requires them to be
 * clickable. Each test then waits for both the visible screen and the arrays in backend.state
 * (likers, favers, comments, baskets) to change. The tests keep references to those arrays and
 * poll them, so they depend on the backend changing the arrays in place. Intents started by a
 * screen are taken with next and used to build the following screen.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.TestSupport.next;
import static com.melrelio.yi.yimama.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.community.activity.TopicCommActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivityHelps_;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.ImageBrowseActivity_;
import com.melrelio.yi.yimama.views.home.activity.PersonSpaceActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.ower.activity.CrowdListActivity;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The crowdfund detail: what it loads and what a signed-in user does on it. */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailTest {

    /**
     * The Robolectric application, used to build intents and to sign in.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test; its state holds the works, comments and baskets that the tests
     * check.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Scans the named array for the entry whose id matches and returns null if there is none;
     * callers then fail on their next lookup.
     */
    private JSONObject entry(String array, int id) {
        for (Object o : backend.state.getJSONArray(array)) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Opens work 10 as the home list does and waits for its parts. */
    private CrowdFundDetailActivity_ openDetail() throws Exception {
        // Passes the same extras the home list does: the work's number, author 201 and label 4.
        Intent i = CrowdFundDetailActivity_.intent(context).cfNum("CF20160612010").userId(201).labelId("4").get();
        final CrowdFundDetailActivity_ d = Robolectric.buildActivity(CrowdFundDetailActivity_.class, i).setup().get();
        final ListAdapter comments = ((GridView) d.findViewById(R.id.gridView_comment)).getAdapter();
        final ListAdapter likers = ((GridView) d.findViewById(R.id.gridView_zan)).getAdapter();
        // The label counts four comments while the grid shows three rows; two likers and the
        // author's name must also be loaded.
        assertTrue(TestSupport.waitFor(() -> comments.getCount() == 3 && likers.getCount() == 2
                && "林小衣".equals(text(d, R.id.user_nick_name)) && "评论（4）".equals(text(d, R.id.textView_commit))));
        return d;
    }

    /** A tap as a person makes it: only on a clickable view. */
    private static void tap(View v) {
        // performClick fires the listener even on a view that is not clickable, so the assertion
        // keeps the test to taps a user could make.
        assertTrue(v.isClickable());
        v.performClick();
    }

    /** A view of a list row, made by the screen's own adapter. */
    private static View row(Activity a, int list, int position, int id) {
        // Each call builds a new row view with the grid as parent, so it reflects the adapter's
        // current data and carries the listeners the adapter sets.
        GridView grid = (GridView) a.findViewById(list);
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    /** Like-flag fault: after a like of the work (behind the login), a comment like goes to the comment. */
    @Test
    public void workLikeThenCommentLikeEachCountOnce() throws Exception {
        final CrowdFundDetailActivity_ d = openDetail();
        // Signed out, the like goes to the login screen first.
        tap(d.findViewById(R.id.layout_zan));
        Intent login = next(d, LoginForPicActivity_.class);
        // Signs in and then returns the result the login screen would return, marked as coming
        // from the like.
        TestSupport.signIn(backend, context);
        shadowOf(d).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("resultcode", "zan"));
        final JSONArray likers = entry("crowdfunds", 10).getJSONArray("likers");
        // User 1 joins the work's likers, and the count goes from 2 to 3.
        assertTrue(TestSupport.waitFor(() -> likers.contains(1) && "3".equals(text(d, R.id.textView_zannum))));
        // Likes the second comment row.
        tap(row(d, R.id.gridView_comment, 1, R.id.imageView_zan));
        final JSONArray commentLikers = entry("comments", 1302).getJSONArray("likers");
        // the reply flips the comment's icon, not the work's like
        assertTrue(TestSupport.waitFor(() -> commentLikers.contains(1) && shadowOf(((android.widget.ImageView)
                row(d, R.id.gridView_comment, 1, R.id.imageView_zan)).getDrawable()).getCreatedFromResId() == R.mipmap.zan_yes));
        // The work's like and its count of 3 are unchanged after the comment like.
        assertTrue(likers.contains(1));
        assertEquals("3", text(d, R.id.textView_zannum));
    }

    /** Favourite, comment, delete one's own comment, likers, author, image and share. */
    @Test
    public void signedInUserActsOnTheWork() throws Exception {
        TestSupport.signIn(backend, context);
        final CrowdFundDetailActivity_ d = openDetail();
        final JSONObject cf = entry("crowdfunds", 10);
        android.support.v4.view.PagerAdapter tabs = ((android.support.v4.view.ViewPager) d.findViewById(R.id.viewPager)).getAdapter();
        // The detail has three tabs; the first holds the description.
        assertEquals(3, tabs.getCount());
        final View des = ((android.support.v4.app.FragmentPagerAdapter) tabs).getItem(0).getView();
        assertTrue(TestSupport.waitFor(() -> ((TextView) des.findViewById(R.id.textView_cfdes)).getText().toString().contains("纯棉印花")));
        // The first heart tap adds user 1 to the favers and the second removes them.
        tap(d.findViewById(R.id.layout_heart));
        assertTrue(TestSupport.waitFor(() -> cf.getJSONArray("favers").contains(1)));
        tap(d.findViewById(R.id.layout_heart));
        assertTrue(TestSupport.waitFor(() -> !cf.getJSONArray("favers").contains(1)));

        // The comment button opens the comment screen, which is built from the started intent.
        tap(d.findViewById(R.id.textView_commit_btn));
        TopicCommActivity_ comm = Robolectric.buildActivity(TopicCommActivity_.class,
                next(d, TopicCommActivity_.class)).setup().get();
        ((EditText) comm.findViewById(R.id.editText_comment)).setText("想要一件M码");
        tap(comm.findViewById(R.id.textView_more));
        // The new comment appears as the first row, the count rises from 4 to 5, and the comment
        // screen closes.
        assertTrue(TestSupport.waitFor(() -> "评论（5）".equals(text(d, R.id.textView_commit))
                && "想要一件M码".equals(((TextView) row(d, R.id.gridView_comment, 0, R.id.textView_content)).getText().toString())));
        assertTrue(comm.isFinishing());

        // the new comment is the user's own: its delete shows and removes it on the stand-in
        final int before = backend.state.getJSONArray("comments").size();
        View delete = row(d, R.id.gridView_comment, 0, R.id.textView_delete);
        // The delete control shows only on the user's own comment in row 0; the next row's is
        // gone.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, row(d, R.id.gridView_comment, 1, R.id.textView_delete).getVisibility());
        delete.performClick();
        // The delete removes one comment from the backend and brings the label back to 4.
        assertTrue(TestSupport.waitFor(() -> backend.state.getJSONArray("comments").size() == before - 1
                && "评论（4）".equals(text(d, R.id.textView_commit))));

        tap(d.findViewById(R.id.gridview_ll));
        CrowdListActivity list = Robolectric.buildActivity(CrowdListActivity.class, next(d, CrowdListActivity.class)).setup().get();
        // The pull-to-refresh list wraps its adapter in a header adapter, so the rows are read
        // from the wrapped one.
        final ListAdapter people = ((android.widget.HeaderViewListAdapter) ((PullToRefreshListView)
                list.findViewById(R.id.pullTo_RefreshView_crowd)).getRefreshableView().getAdapter()).getWrappedAdapter();
        assertTrue(TestSupport.waitFor(() -> people.getCount() >= 2 && "辰辰妈妈".equals(
                ((TextView) people.getView(0, null, null).findViewById(R.id.textView_name)).getText().toString())));

        // The comment author's name opens user 202, the work's author block opens 201, and the
        // second image opens the viewer at index 1.
        tap(row(d, R.id.gridView_comment, 0, R.id.textView_usename));
        assertEquals(202, next(d, PersonSpaceActivity_.class).getLongExtra("userId", 0));
        tap(d.findViewById(R.id.rlayout_community));
        assertEquals(201, next(d, PersonSpaceActivity_.class).getLongExtra("userId", 0));
        tap(row(d, R.id.gridView_img, 1, R.id.imageView_img));
        assertEquals(1, next(d, ImageBrowseActivity_.class).getIntExtra("index", -1));
        tap(d.findViewById(R.id.imageView_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Under test, sharing to WeChat ends with the failure toast.
        share.getContentView().findViewById(R.id.textView_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** A size into the cart (the badge shows the pieces), buy now, and the cart icon on the one main screen. */
    @Test
    public void sizeGoesToTheCartOrStraightToTheOrder() throws Exception {
        TestSupport.signIn(backend, context);
        // The main screen is built before the detail, so its cart tab is running when the detail
        // adds to the cart.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final CrowdFundDetailActivity_ d = openDetail();
        // The badge is the second child of the cart icon's parent.
        final TextView badge = (TextView) ((ViewGroup) d.findViewById(R.id.imageView_more).getParent()).getChildAt(1);
        assertTrue(TestSupport.waitFor(() -> "3".equals(badge.getText().toString())));

        tap(d.findViewById(R.id.layout_shopping));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop.findViewById(R.id.layout_addcart));
        // Adding to the cart before choosing a size only shows a toast.
        assertEquals("请选择尺码！", ShadowToast.getTextOfLatestToast());
        GridView sizes = (GridView) pop.findViewById(R.id.gridview_size);
        assertEquals(3, sizes.getAdapter().getCount());
        // Picks the second size and raises the count to 2 before adding.
        sizes.performItemClick(null, 1, 1);
        tap(pop.findViewById(R.id.textView_add));
        tap(pop.findViewById(R.id.layout_addcart));
        // Baskets are keyed by the user id as a string; the new line makes three lines, and the
        // badge goes from 3 to 5.
        final JSONArray basket = backend.state.getJSONObject("baskets").getJSONArray("1");
        assertTrue(TestSupport.waitFor(() -> basket.size() == 3 && "5".equals(badge.getText().toString())));
        assertEquals("M", basket.getJSONObject(2).getString("sizeName"));
        assertEquals(2, basket.getJSONObject(2).getIntValue("num"));
        // EventCart: the running main screen's cart tab lists the new line
        final android.widget.ListView cart = (android.widget.ListView) main.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> cart.getAdapter().getCount() == 3));

        // The buy-now popup goes straight to the order screen with the one chosen line.
        tap(d.findViewById(R.id.layout_crowd));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_addcart));
        List<?> order = (List<?>) next(d, OrderConfirmActivity_.class).getSerializableExtra("cartlist");
        assertEquals(1, order.size());

        // The cart icon starts the main screen; the running main screen's pager must be on page 2.
        tap(d.findViewById(R.id.imageView_more));
        next(d, MainActivity_.class);
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
        ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, MainActivity_.class), 0);
        // The manifest declares singleTask, so starting the main screen brings the existing
        // instance forward instead of adding another.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    /** A blank comment is refused before any request. */
    @Test
    public void blankCommentIsNotSent() throws Exception {
        TestSupport.signIn(backend, context);
        // The comment count before the send, to prove that nothing is added.
        int before = backend.state.getJSONArray("comments").size();
        // Opens the comment screen directly for work 10 with reference type 0.
        TopicCommActivity_ comm = Robolectric.buildActivity(TopicCommActivity_.class,
                TopicCommActivity_.intent(context).tid(10).refType(0).get()).setup().get();
        ((EditText) comm.findViewById(R.id.editText_comment)).setText("   ");
        tap(comm.findViewById(R.id.textView_more));
        // The condition never holds, so this only waits out the short bound of 1, giving any
        // request time to arrive.
        TestSupport.waitFor(1, () -> false);
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.state.getJSONArray("comments").size());
        // The comment screen stays open after the refusal.
        assertFalse(comm.isFinishing());
    }

    /** A chat's reference to a work opens it by REFID; its size row lists the work's sizes. */
    @Test
    public void aChatRefOpensTheWorkWithItsSizes() throws Exception {
        // A plain intent carrying only the REFID extra, with no author id.
        Intent i = new Intent(context, CrowdFundDetailActivityHelps_.class).putExtra("REFID", "CF20160612010");
        final CrowdFundDetailActivityHelps_ d = Robolectric.buildActivity(CrowdFundDetailActivityHelps_.class, i).setup().get();
        // the sizes are asked for with the likers and comments, before the author
        final ListAdapter comments = ((GridView) d.findViewById(R.id.gridView_comment)).getAdapter();
        assertTrue(TestSupport.waitFor(() -> comments.getCount() == 3 && "林小衣".equals(text(d, R.id.user_nick_name))));
        // The size row's popup lists the work's three sizes.
        tap(d.findViewById(R.id.rlayout_size_color));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, ((GridView) pop.findViewById(R.id.gridview_size)).getAdapter().getCount());
    }

    /** A work the stand-in does not know: the size row opens no popup (there is no price) and does not crash. */
    @Test
    public void theSizeRowOfAMissingWorkDoesNotCrash() throws Exception {
        // A work number that the backend does not know.
        Intent i = CrowdFundDetailActivity_.intent(context).cfNum("CF_NONE").userId(201).labelId("4").get();
        CrowdFundDetailActivity_ d = Robolectric.buildActivity(CrowdFundDetailActivity_.class, i).setup().get();
        assertTrue(TestSupport.waitFor(() -> "众筹不存在".equals(ShadowToast.getTextOfLatestToast())));
        tap(d.findViewById(R.id.rlayout_size_color));
        // No popup was shown at any point in the test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
