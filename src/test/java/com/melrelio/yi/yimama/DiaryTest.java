package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.model.response.RecordInfoRes;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record_;
import com.melrelio.yi.yimama.views.ower.activity.TACrowdListActivity;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The diary tab: its feed with likes, delete, share and likers; posting a diary; the ranks. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;
    private MainActivity_ main;
    private PullToRefreshListView pull;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** Opens the main screen on the diary tab and waits for the feed's first page. */
    private void openFeed() throws Exception {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.layout_main_2).performClick();
        pull = (PullToRefreshListView) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment_Record_).findFirst().get().getView()
                .findViewById(R.id.fragement_record_listView);
        list = pull.getRefreshableView();
        assertTrue(TestSupport.waitFor(() -> ids().size() == 5));
    }

    private static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The diary ids the feed lists, in order. */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        ListAdapter adapter = data(list);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(((RecordInfoRes.DmsgListBean.DataListBean) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** The row of the feed that shows the diary, laid out on the screen. */
    private View row(int diaryId) {
        list.layout(0, 0, 480, 100000);
        return list.getChildAt(ids().indexOf(diaryId) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private JSONObject diary(int id) {
        for (Object o : backend.state.getJSONArray("diaries")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static View button(android.app.Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        return found.get(0);
    }

    @Test
    public void feedDeletesOwnDiarySharesAndListsLikers() throws Exception {
        TestSupport.signIn(backend, context);
        SPUtils.setParam(context, "login_pwd", "123456");
        openFeed();
        assertEquals(Arrays.asList(7, 6, 5, 4, 3), ids());

        // one's own diary has a delete button; others' do not
        assertEquals(View.INVISIBLE, row(7).findViewById(R.id.fragment_record_image_delete).getVisibility());
        row(6).findViewById(R.id.fragment_record_image_delete).performClick();
        button(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).findFirst().get(), "确定")
                .performClick();
        assertTrue(TestSupport.waitFor(() -> diary(6) == null && ids().equals(Arrays.asList(7, 5, 4, 3, 2))));

        // share: the share board, whose stand-in shares nothing
        row(7).findViewById(R.id.fragment_record_image_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // the likers, the latest first
        row(7).findViewById(R.id.iv_more).performClick();
        Intent likers = shadowOf(main).getNextStartedActivity();
        assertEquals(TACrowdListActivity.class.getName(), likers.getComponent().getClassName());
        TACrowdListActivity screen = Robolectric.buildActivity(TACrowdListActivity.class, likers).setup().get();
        ListView people = ((PullToRefreshListView) screen.findViewById(R.id.pullTo_RefreshView_crowd)).getRefreshableView();
        assertTrue(TestSupport.waitFor(() -> data(people).getCount() == 5));
        people.layout(0, 0, 480, 4000);
        assertEquals("棉花糖工作室", ((TextView) people.getChildAt(people.getHeaderViewsCount())
                .findViewById(R.id.textView_name)).getText().toString());
    }

    /** Pulls the feed up at its end: the next page. */
    private void pullUp() {
        list.layout(0, 0, 480, 100000);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int y = 650; y >= 100; y -= 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aNextPageThatRepeatsHeldDiariesStillShows() throws Exception {
        openFeed();
        // two new diaries push 4 and 3, already listed, onto page 2
        for (int id = 8; id <= 9; id++) {
            JSONObject d = new JSONObject();
            d.put("id", id);
            d.put("xuid", "d" + id);
            d.put("userId", 101);
            d.put("tag", "晒娃");
            d.put("content", "新记录" + id);
            d.put("imgList", new JSONArray());
            d.put("postTime", System.currentTimeMillis());
            d.put("likers", new JSONArray());
            d.put("downers", new JSONArray());
            backend.state.getJSONArray("diaries").add(d);
        }
        pullUp();
        assertTrue(TestSupport.waitFor(() -> ids().size() == 7));
        assertEquals(Arrays.asList(7, 6, 5, 4, 3, 2, 1), ids());
    }
}
