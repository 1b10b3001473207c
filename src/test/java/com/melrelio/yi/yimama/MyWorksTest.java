/*
 * Robolectric tests drive the signed-in user's works screens against a Backend whose JSON `state`
 * both seeds the works and records what the app's requests change. Before each test, setUp builds
 * a fresh backend and signs in. After each test, endWork hands off to TestSupport. Each test
 * clicks a view, takes the Intent that the click started with DesignTest.next, and builds that
 * screen with open. Results that load in the background are polled with await, and the shared
 * backend state is read back to check edits and deletions.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.DesignTest.await;
import static com.melrelio.yi.yimama.DesignTest.find;
import static com.melrelio.yi.yimama.DesignTest.next;
import static com.melrelio.yi.yimama.DesignTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.home.activity.AuditDescribeActivity_;
import com.melrelio.yi.yimama.views.home.activity.BBVideoPlayer;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdLTDZDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdUnFinishActivity_;
import com.melrelio.yi.yimama.views.home.activity.EditDescribeActivity_;
import com.melrelio.yi.yimama.views.home.activity.MP4DetailPlay_;
import com.melrelio.yi.yimama.views.home.activity.SearchCFActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;
import com.melrelio.yi.yimama.views.ower.activity.MyWorksActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's works from the "my" tab: unfinished ones by state, editing, deleting; works in progress and finished. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    /**
     * The Robolectric application, used for signing in and for building intents by hand.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced in every setUp, so one test's edits to the crowdfunds never reach the next test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend must exist before signIn, which is handed it.
        backend = TestSupport.backend();
        TestSupport.signIn(backend, context);
    }

    /** Opens what the "my" tab's entry starts. */
    private Activity fromMyTab(int id) {
        // setup() runs the whole create-start-resume sequence, so the tab fragments already have
        // views to click.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCenterFragment_) {
                // Each MyCenterFragment_ in the manager gets the click, so the entry is pressed
                // once per such fragment.
                f.getView().findViewById(id).performClick();
            }
        }
        // next takes the Intent the click started, and open turns it into a running activity.
        return open(next(main));
    }

    /**
     * Scans the backend's crowdfunds array in place by id. It returns the live JSONObject, so a
     * test can change a work's fields between requests. It returns null once the work is gone,
     * which is how deletion is checked.
     */
    private JSONObject work(int id) {
        for (Object o : backend.state.getJSONArray("crowdfunds")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String name(Intent intent) {
        // Reads the explicit component's class, so the intents compared here must name their
        // target class.
        return intent.getComponent().getClassName();
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void unfinishedWorksOpenByStateAndDeleteInEditMode() throws Exception {
        // The unfinished-works entry of the "my" tab.
        Activity unfinished = fromMyTab(R.id.rl_un_work);
        assertEquals(CrowdUnFinishActivity_.class, unfinished.getClass());
        GridView grid = (GridView) unfinished.findViewById(R.id.gridView_crow_list);
        // The list loads in the background; await polls until all four unfinished works are rows.
        assertTrue(await(() -> grid.getCount() == 4));
        // newest first: 23 being made (a photo order), 22 under audit, 21 sent back, 20 a draft
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("照着这张图做一件亲子卫衣", ((TextView) row.findViewById(R.id.textview_crowd_title)).getText().toString());

        // Each position opens a different screen, chosen by the work's state: 0 goes to the
        // photo-order detail and 1 to the audit screen.
        grid.performItemClick(null, 0, 0);
        Intent intent = next(unfinished);
        assertEquals(CrowdLTDZDetailActivity_.class.getName(), name(intent));
        Activity made = open(intent);
        assertTrue(await(() -> "照着这张图做一件亲子卫衣".equals(
                ((TextView) made.findViewById(R.id.textView_ppicdesc)).getText().toString())));

        grid.performItemClick(null, 1, 1);
        intent = next(unfinished);
        assertEquals(AuditDescribeActivity_.class.getName(), name(intent));
        Activity audit = open(intent);
        // The audit note in ll_list and the title arrive separately, so both are awaited together.
        assertTrue(await(() -> find(audit.findViewById(R.id.ll_list), TextView.class, "已收到，正在审核") != null
                && "女童连衣裙".equals(((TextView) audit.findViewById(R.id.textView_cftitle)).getText().toString())));
        assertEquals("星星睡衣", ((EditText) audit.findViewById(R.id.editText_crow)).getText().toString());
        // A work under audit shows its name but the field is disabled, so it can't be edited.
        assertFalse(audit.findViewById(R.id.editText_crow).isEnabled());
        audit.findViewById(R.id.layout_video1).performClick();
        Activity player = open(next(audit));
        assertEquals(MP4DetailPlay_.class, player.getClass());
        // The player gets the work's video path, so only the suffix is compared, not the host
        // part.
        assertTrue(shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString().endsWith("cf/cf22.mp4"));
        audit.findViewById(R.id.imageView_back).performClick();
        assertTrue(audit.isFinishing());

        // edit mode shows the delete button of the work being made; deleting it asks first
        TextView edit = (TextView) unfinished.findViewById(R.id.textView_more);
        // The same view toggles edit mode, and its label changes with it.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // The row is built again after the toggle; the earlier row predates edit mode and would
        // still hide the delete icon.
        row = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_delete).getVisibility());
        row.findViewById(R.id.imageView_delete).performClick();
        // The delete only asks for confirmation, so the backend is unchanged until the dialog's
        // button is pressed.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        // Work 23 is removed on the server first, and only then does the grid drop to three rows.
        assertTrue(await(() -> work(23) == null));
        assertEquals(3, grid.getCount());
        // A second press leaves edit mode and restores the label.
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        unfinished.findViewById(R.id.imageView_back).performClick();
        assertTrue(unfinished.isFinishing());
    }

    @Test
    public void anEditableWorkIsChangedAndSubmitted() throws Exception {
        Activity unfinished = fromMyTab(R.id.rl_un_work);
        GridView grid = (GridView) unfinished.findViewById(R.id.gridView_crow_list);
        assertTrue(await(() -> grid.getCount() == 4));
        // Position 3 is the draft, work 20, which opens the editable describe screen.
        grid.performItemClick(null, 3, 3);
        Intent intent = next(unfinished);
        assertEquals(EditDescribeActivity_.class.getName(), name(intent));
        Activity edit = open(intent);
        EditText title = (EditText) edit.findViewById(R.id.editText_crow);
        assertTrue(await(() -> "宝宝小熊背带裤".equals(title.getText().toString())));
        // The current duration is 10 before the picker changes it.
        assertEquals("10", ((TextView) edit.findViewById(R.id.cast_day)).getText().toString());

        title.setText("小熊背带裤二代");
        ((EditText) edit.findViewById(R.id.editText_des)).setText("胸前两只小熊");
        edit.findViewById(R.id.rl_day_select).performClick();
        // The picker is set to 8, but the backend receives cfTime 15 below, so the picker's value
        // is not itself the stored day count.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null).setValue(8);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        shadowOf(edit).setCurrentFocus(title);
        // the add button, not a photo cell of the grid before it (they share the id)
        android.view.ViewGroup images = (android.view.ViewGroup) edit.findViewById(R.id.ll_img);
        // The last child of ll_img is the add button; earlier children are photo cells with the
        // same id.
        images.getChildAt(images.getChildCount() - 1).performClick();
        // Chooses the album entry in the pop-up, stages new.png and picks one image, in that
        // order.
        DesignTest.popup(R.id.textView_dcim);
        DesignTest.image("new.png");
        DesignTest.pick(1);
        edit.findViewById(R.id.textView_commit).performClick();
        // Submission is asynchronous; the toast text marks the end of the save.
        assertTrue(await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject cf = work(20);
        // After saving, work 20 goes to cfSta 3 and keeps its mlId.
        assertEquals(3, cf.getIntValue("cfSta"));
        assertEquals("小熊背带裤二代", cf.getString("cfName"));
        assertEquals("胸前两只小熊", cf.getString("description"));
        assertEquals(15, cf.getIntValue("cfTime"));
        assertEquals(1401, cf.getIntValue("mlId"));
        // The existing server photo stays first, and the newly picked image is appended as an
        // upload.
        assertEquals("cf/cf20_1.jpg", cf.getJSONArray("imgList").getJSONObject(0).getString("url"));
        assertTrue(cf.getJSONArray("imgList").getJSONObject(1).getString("url").startsWith("upload/"));
        // After a successful submit the screen returns to the unfinished-works list.
        assertEquals(CrowdUnFinishActivity_.class.getName(), name(next(edit)));
    }

    /** A save the server refuses keeps the work's server photo: the retry sends it again. */
    @Test
    public void aRetryAfterAFailedSaveKeepsTheServerImages() throws Exception {
        // The edit screen is opened directly with the extras the list passes for work 20, skipping
        // the "my" tab.
        Activity edit = open(EditDescribeActivity_.intent(context).mlId(1401).cfStatus(0)
                .titlename("继续编辑").cfNum("CF20160702020").get());
        EditText title = (EditText) edit.findViewById(R.id.editText_crow);
        assertTrue(await(() -> "宝宝小熊背带裤".equals(title.getText().toString())));
        ((EditText) edit.findViewById(R.id.editText_des)).setText("胸前两只小熊");
        // under audit for a moment: the stand-in refuses the save
        work(20).put("cfSta", 3);
        // While work 20 is set to cfSta 3 the backend refuses the save, and the screen shows the
        // refusal toast.
        edit.findViewById(R.id.textView_commit).performClick();
        assertTrue(await(() -> "作品不可修改".equals(ShadowToast.getTextOfLatestToast())));
        // Back to a draft, so the same screen's second commit is accepted.
        work(20).put("cfSta", 0);
        edit.findViewById(R.id.textView_commit).performClick();
        assertTrue(await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast())));
        // The refused attempt must not drop or duplicate the server photo: exactly one entry,
        // still the original URL.
        assertEquals(1, work(20).getJSONArray("imgList").size());
        assertEquals("cf/cf20_1.jpg", work(20).getJSONArray("imgList").getJSONObject(0).getString("url"));
    }

    /** Deleting one of the work's two sketches in the browser hands the one left back. */
    @Test
    public void aPhotoDeletedInTheBrowserIsHandedBack() throws Exception {
        Activity edit = open(EditDescribeActivity_.intent(context).mlId(1401).cfStatus(0)
                .titlename("继续编辑").cfNum("CF20160702020").get());
        GridView sketches = (GridView) edit.findViewById(R.id.gridView_imglists);
        // Waits for both server sketches to load before opening the first in the browser.
        assertTrue(await(() -> sketches.getCount() == 2));
        sketches.performItemClick(null, 0, 0);
        Activity browser = open(next(edit));
        // Deleting one of the two and pressing back must finish with RESULT_OK and a PHOTO_LIST of
        // one.
        browser.findViewById(R.id.imageView_del).performClick();
        browser.findViewById(R.id.imageView_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(1, ((java.util.List<?>) shadowOf(browser).getResultIntent().getSerializableExtra("PHOTO_LIST")).size());
    }

    @Test
    public void myWorksListInProgressAndFinishedAndOpenByState() throws Exception {
        // The my-crowdfunds entry of the "my" tab.
        Activity works = fromMyTab(R.id.rl_my_crow);
        assertEquals(MyWorksActivity_.class, works.getClass());
        GridView[] grids = new GridView[2];
        int i = 0;
        // Grids are indexed in the fragment manager's order: index 0 is in progress and index 1 is
        // finished.
        for (Fragment f : ((MyWorksActivity_) works).getSupportFragmentManager().getFragments()) {
            grids[i++] = (GridView) f.getView().findViewById(R.id.gridView_crow_druing_list);
        }
        // Each tab loads its own single work asynchronously, so both counts are polled together.
        assertTrue(await(() -> grids[0].getCount() == 1 && grids[1].getCount() == 1));
        // a work in progress and a finished one both open their detail
        grids[0].performItemClick(null, 0, 0);
        Intent intent = next(works);
        assertEquals(CrowdFundDetailActivity_.class.getName(), name(intent));
        // Each detail is opened by the work's cfNum extra, which differs between the two tabs.
        assertEquals("CF20160621019", intent.getStringExtra("cfNum"));
        grids[1].performItemClick(null, 0, 0);
        intent = next(works);
        assertEquals(CrowdFundDetailActivity_.class.getName(), name(intent));
        assertEquals("CF20160510026", intent.getStringExtra("cfNum"));
        // its video plays in BBVideoPlayer from the work's video URL
        Activity detail = open(intent);
        GridView videos = (GridView) detail.findViewById(R.id.gridView_video);
        // The finished work's detail loads its one video row before the click.
        assertTrue(await(() -> videos.getCount() == 1));
        videos.performItemClick(null, 0, 0);
        intent = next(detail);
        assertEquals(BBVideoPlayer.class.getName(), name(intent));
        assertTrue(intent.getStringExtra("url").endsWith("/media/cf/cf26.mp4"));
        // The more button on the works screen starts the search screen.
        works.findViewById(R.id.imageView_more).performClick();
        assertEquals(SearchCFActivity_.class.getName(), name(next(works)));
    }
}
