/*
 * Drives the home tab, the list of all works, the search screen and the web screen under
 * Robolectric, and checks which screen each tap starts and with which extras. Each test builds its
 * activities and waits with TestSupport.waitFor until their loads fill the adapters. It then reads
 * the latest started intent of a given class through next and compares its extras with data read
 * from backend.state. The backend is made anew before each test, and TestSupport.endWork runs
 * after each test so that no queued work carries into the next one.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.TestSupport.next;
import static com.melrelio.yi.yimama.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdWorksActivity_;
import com.melrelio.yi.yimama.views.home.activity.MP4DetailPlay_;
import com.melrelio.yi.yimama.views.home.activity.SearchCFActivity_;
import com.melrelio.yi.yimama.views.other.activity.BaseWebActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_0_;
import com.melrelio.yi.yimama.views.ower.activity.MyWorksActivity_;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home tab's banners and works, the list of all works and the search. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    /**
     * The Robolectric application, used to build views, containers and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set anew before each test; tests read its state JSON to derive expected counts and names.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Builds a fresh row view for the position (no recycled view, no parent) and reads one child's
     * text; it fails with a cast or null error if the id is missing or is not a TextView.
     */
    private static String name(AdapterView<?> rows, int position, int id) {
        return ((TextView) ((ListAdapter) rows.getAdapter()).getView(position, null, null).findViewById(id)).getText().toString();
    }

    /** Taps banner page i (its view taken out of the pager for the tap and put back). */
    private void tapPage(PagerAdapter pages, int i) {
        // A throwaway container lets instantiateItem attach the page without the real pager, which
        // the caller has emptied.
        android.widget.FrameLayout box = new android.widget.FrameLayout(context);
        View page = (View) pages.instantiateItem(box, i);
        page.performClick();
        // Detaching the page again frees it from the container, so the same position can be
        // instantiated for a later tap.
        pages.destroyItem(box, i, page);
    }

    /** Scrolls a pull-to-refresh view to its end, drags it upward past its footer and lets go. */
    private static void pullUp(PullToRefreshBase<?> v) {
        // The large offset moves the list to its end, so the drag that follows starts from the
        // bottom.
        v.getRefreshableView().scrollTo(0, 100000);
        // All four events share one down time and event time.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y value: down at 600, a small move to 560, then a move to
        // 100 (an upward drag of 500 pixels), and the release at 100; x stays at 100.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 560},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // The arguments are down time, event time, action, x, y and meta state.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
    }

    @After
    public void endWork() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestSupport.endWork();
    }

    @Test
    public void homeBannersAndWorksOpenTheirScreensAndMoreLoadsPageByPage() throws Exception {
        // setup() runs create, start and resume, so the tab fragments are attached and have views.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View home = null;
        // Picks the view of the Fragment_0_ among the attached fragments; if there is none, home
        // stays null and the lookups below throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_0_) {
                home = f.getView();
            }
        }
        final ViewPager banner = (ViewPager) home.findViewById(R.id.viewPager_home_header);
        final AdapterView<?> works = (AdapterView<?>) home.findViewById(R.id.listview_new);
        // Passes once the banner has an adapter and the works list shows two rows.
        assertTrue(TestSupport.waitFor(() -> banner.getAdapter() != null && works.getCount() == 2));
        PagerAdapter pages = banner.getAdapter();
        assertEquals(4, pages.getCount());
        // A view can have only one parent, so the pager is emptied first, letting tapPage attach
        // each page to its own container.
        banner.removeAllViews();
        // Pages 0 to 3 each lead to a different screen: a work's detail, a web page, a video and a
        // topic, each checked by its extra.
        tapPage(pages, 0);
        assertEquals("CF20160601001", next(main, CrowdFundDetailActivity_.class).getStringExtra("cfNum"));
        tapPage(pages, 1);
        assertEquals("http://h5.yimama.example/class/1.html", next(main, BaseWebActivity_.class).getStringExtra("url"));
        tapPage(pages, 2);
        assertEquals("http://res2.media-cdn.example/media/adv/designer.mp4", next(main, MP4DetailPlay_.class).getStringExtra("url"));
        tapPage(pages, 3);
        assertEquals(1701L, next(main, TopicTextActivity_.class).getLongExtra("Topicid", 0));

        // A null view is enough here: position 1 and id 1 select the second work, whose number and
        // author id must reach the detail.
        works.performItemClick(null, 1, 1);
        Intent detail = next(main, CrowdFundDetailActivity_.class);
        assertEquals("CF20160605002", detail.getStringExtra("cfNum"));
        assertEquals(202L, detail.getLongExtra("userId", 0));

        home.findViewById(R.id.lt_more).performClick();
        // The all-works screen is built from the intent that the tap started, so its extras arrive
        // as in the app.
        Activity all = Robolectric.buildActivity(CrowdWorksActivity_.class, next(main, CrowdWorksActivity_.class)).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.gridView_crow_list);
        // The first page holds 10 works.
        assertTrue(TestSupport.waitFor(() -> grid.getCount() == 10));
        assertEquals("棉麻阔腿裤", name(grid, 0, R.id.textview_crowd_name));
        // Counts the works whose cfSta is 4; these are the works the grid is expected to list.
        int running = 0;
        for (Object cf : backend.state.getJSONArray("crowdfunds")) {
            running += ((com.alibaba.fastjson.JSONObject) cf).getIntValue("cfSta") == 4 ? 1 : 0;
        }
        // One more load after the first page of 10 shows at most 20 works: with 25 such works 20
        // are shown, with 13 all 13.
        final int shown = Math.min(20, running);
        pullUp((PullToRefreshBase<?>) all.findViewById(R.id.pull_crow_view));
        // The message reports the actual count against the expected one if the wait fails.
        assertTrue(grid.getCount() + " of " + shown, TestSupport.waitFor(() -> grid.getCount() == shown));
        // Taps the last loaded row; its intent must carry label 4 and a cfNum whose work in the
        // backend has the same name as the row.
        grid.performItemClick(null, shown - 1, shown - 1);
        Intent last = next(all, CrowdFundDetailActivity_.class);
        assertEquals("4", last.getStringExtra("labelId"));
        assertEquals(name(grid, shown - 1, R.id.textview_crowd_name), backend.state.getJSONArray("crowdfunds").stream()
                .map(o -> (com.alibaba.fastjson.JSONObject) o).filter(o -> o.getString("cfNum").equals(last.getStringExtra("cfNum")))
                .findFirst().get().getString("cfName"));
    }

    /** The banner's loop ends with the home tab's view (as when logging out restarts the main screen). */
    @Test
    public void theBannerStopsWhenTheMainScreenGoes() throws Exception {
        // The controller is kept so the test can take the screen through its lifecycle.
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        final ViewPager banner = (ViewPager) screen.get().findViewById(R.id.viewPager_home_header);
        final ListView works = (ListView) screen.get().findViewById(R.id.listview_new);
        // The diaries list belongs to another tab of the same main screen.
        final ListView diaries = ((PullToRefreshListView) screen.get().findViewById(R.id.fragement_record_listView)).getRefreshableView();
        // the screen's first loads all answered: no reply comes after it is gone
        assertTrue(TestSupport.waitFor(() -> banner.getAdapter() != null && rows(works) == 2 && rows(diaries) == 5));
        // Goes through pause, stop and destroy in the order the platform uses.
        screen.pause().stop().destroy();
        // the loop's next turn, woken now, does not touch the gone view
        TestSupport.endWork();
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void searchListsTheMatchingWorksOnly() throws Exception {
        // Signs in before the works screen is built.
        TestSupport.signIn(backend, context);
        Activity works = Robolectric.buildActivity(MyWorksActivity_.class).setup().get();
        works.findViewById(R.id.imageView_more).performClick();
        Activity search = Robolectric.buildActivity(SearchCFActivity_.class, next(works, SearchCFActivity_.class)).setup().get();
        final AdapterView<?> rows = (AdapterView<?>) search.findViewById(R.id.listView_search);
        ((TextView) search.findViewById(R.id.editText_searchcf)).setText("亲子");
        // At least four rows must come back, and each row's name must contain the query.
        assertTrue(TestSupport.waitFor(() -> rows.getCount() >= 4));
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(name(rows, i, R.id.textView_cfname).contains("亲子"));
        }
        // the row opens the detail without the author's id: the detail shows the loaded work's author
        ((TextView) search.findViewById(R.id.editText_searchcf)).setText("印花卫衣");
        // This query matches exactly one work.
        assertTrue(TestSupport.waitFor(() -> rows.getCount() == 1));
        rows.performItemClick(null, 0, 0);
        final Activity detail = Robolectric.buildActivity(CrowdFundDetailActivity_.class,
                next(search, CrowdFundDetailActivity_.class)).setup().get();
        assertTrue(TestSupport.waitFor(() -> "林小衣".equals(((TextView) detail.findViewById(R.id.user_nick_name)).getText().toString())));
        ((TextView) search.findViewById(R.id.editText_searchcf)).setText("羽绒服");
        // A query that matches nothing empties the list.
        assertTrue(TestSupport.waitFor(() -> rows.getCount() == 0));
    }

    /** A share link of the app's web page without a description opens the share board. */
    @Test
    public void aShareLinkWithoutDescOpensTheShareBoard() throws Exception {
        // Builds the intent with the generated builder, setting the url and title extras.
        Intent i = BaseWebActivity_.intent(context).url("http://h5.yimama.example/class/1.html").title("活动").get();
        Activity web = Robolectric.buildActivity(BaseWebActivity_.class, i).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView);
        // Calls the page's WebViewClient directly with a custom-scheme link that carries only a
        // title parameter.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ymmshare://share.example/x?title=%E8%A1%A3");
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The board is identified by its WeChat option.
        assertNotNull(share.getContentView().findViewById(R.id.textView_wechat));
    }
}
