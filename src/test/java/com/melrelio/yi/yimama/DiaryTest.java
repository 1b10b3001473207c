/*
 * Robolectric tests that drive the app's diary feed, diary-posting screen, rank screen and topic
 * pages against a backend object whose JSON `state` the tests read and edit directly. Each test
 * builds the screens it needs, taps real views, and then asserts on both the visible text and
 * `backend.state`. It uses `TestSupport.waitFor` for results that arrive after a request is
 * answered. The fields `main`, `pull` and `list` are set by `openFeed` (`list` also by the
 * person-centre test), and `ids`, `row` and `pullUp` read them, so those helpers only work after
 * one of these has run. A few tests hold the backend's monitor, or wait on the HTTP dispatcher, to
 * fix the order in which replies and screen events land.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.response.CommentRes;
import com.melrelio.yi.yimama.model.response.RecordInfoRes;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.community.activity.TopicCommActivity_;
import com.melrelio.yi.yimama.views.home.activity.PersonCenterActivity_;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.activity.MarkChoiceActivity;
import com.melrelio.yi.yimama.views.other.activity.RankActivity;
import com.melrelio.yi.yimama.views.other.activity.SendStateActivity;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record_;
import com.melrelio.yi.yimama.views.ower.activity.TACrowdListActivity;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The diary tab: its feed with likes, delete, share and likers; posting a diary; the ranks. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * The Robolectric application, used for preferences, intents and the cache directory the test
     * images are written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its `state` holds the diaries, users, comments, topics, follows and login codes; tests
     * change it to set up a case and read it back to check what a request did.
     */
    private Backend backend;
    /**
     * Set by `openFeed`; tests read started activities and the view pager from it.
     */
    private MainActivity_ main;
    /**
     * The pull-to-refresh wrapper around `list`; `pullUp` sends its touch gesture here, so
     * `pullUp` needs `openFeed` first.
     */
    private PullToRefreshListView pull;
    /**
     * Read by `ids` and `row`; `thePersonCentreListsOnlyOnesOwnDiaries` points it at that screen's
     * list instead.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** Opens the main screen on the diary tab and waits for the feed's first page. */
    private void openFeed() throws Exception {
        // `setup()` takes the activity through create, start and resume, so its fragments exist
        // before the tab is tapped.
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Tapping this tab switches the main screen to the diary feed.
        main.findViewById(R.id.layout_main_2).performClick();
        // Finds the record fragment among the activity's fragments; `get()` throws
        // `NoSuchElementException` if none was added.
        pull = (PullToRefreshListView) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment_Record_).findFirst().get().getView()
                .findViewById(R.id.fragement_record_listView);
        list = pull.getRefreshableView();
        // The first page holds five diaries; with the starting data that is 7, 6, 5, 4, 3, newest
        // first.
        assertTrue(TestSupport.waitFor(() -> ids().size() == 5));
    }

    /**
     * A list with header or footer views wraps its adapter in `HeaderViewListAdapter`. Unwrapping
     * it makes counts and positions refer to data items only. A null adapter passes through as
     * null.
     */
    private static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The diary ids the feed lists, in order. */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        ListAdapter adapter = data(list);
        // The null check lets `waitFor` poll this before the fragment has set an adapter: the
        // result is then just an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(((RecordInfoRes.DmsgListBean.DataListBean) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** The row of the feed that shows the diary, laid out on the screen. */
    private View row(int diaryId) {
        // Robolectric runs no layout pass by itself; laying the list out 100000 pixels tall makes
        // every row a child view, so none is off screen.
        list.layout(0, 0, 480, 100000);
        // The child index is the item index plus the header rows, minus the first visible
        // position. For example, diary 5 at item 2 with one header and nothing scrolled is child
        // 3. The id must be listed, since `indexOf` gives -1 otherwise.
        return list.getChildAt(ids().indexOf(diaryId) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * A linear scan of the backend's diaries; null once a diary is removed, which the delete check
     * waits for.
     */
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
        // `findViewsWithText` matches any view whose text contains `text`, ignoring case, so a
        // longer label holding the same word would also be found.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Keeps exact matches only; `get(0)` then throws `IndexOutOfBoundsException` if the dialog
        // has no such button.
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        return found.get(0);
    }

    @After
    public void endWork() throws Exception {
        // Runs after each test, whatever its outcome.
        TestSupport.endWork();
    }

    @Test
    public void feedDeletesOwnDiarySharesAndListsLikers() throws Exception {
        TestSupport.signIn(backend, context);
        SPUtils.setParam(context, "login_pwd", "123456");
        openFeed();
        // The first page, newest first, before any change.
        assertEquals(Arrays.asList(7, 6, 5, 4, 3), ids());

        // like, then down: the stand-in counts the user once, the row's counts follow
        row(5).findViewById(R.id.fragment_record_imageView_zan2).performClick();
        // The like goes out as a request; the wait ends once user 1 is among diary 5's likers on
        // the backend.
        assertTrue(TestSupport.waitFor(() -> diary(5).getJSONArray("likers").contains(1)));
        assertEquals("心情大好赞 +2", text(row(5), R.id.fragment_record_textView_zan));
        assertEquals("1", text(row(5), R.id.record_score));
        row(5).findViewById(R.id.fragment_record_imageView_cai2).performClick();
        assertTrue(TestSupport.waitFor(() -> diary(5).getJSONArray("downers").contains(1)));
        // Pressing down after a like takes the like back, so only liker 101 is left.
        assertEquals(Arrays.asList(101), diary(5).getJSONArray("likers"));
        assertEquals("宝宝心里苦 -2", text(row(5), R.id.fragment_record_textView_cai));
        // Moving one vote from like to down shifts the score by two, from 1 to -1.
        assertEquals("-1", text(row(5), R.id.record_score));

        // one's own diary has a delete button; others' do not
        assertEquals(View.INVISIBLE, row(7).findViewById(R.id.fragment_record_image_delete).getVisibility());
        row(6).findViewById(R.id.fragment_record_image_delete).performClick();
        // The delete asks for confirmation in a `CustomDialog`; its exact "确定" button confirms.
        button(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).findFirst().get(), "确定")
                .performClick();
        // After the delete the page still shows five rows: diary 2 moves up behind 3, giving 7, 5,
        // 4, 3, 2.
        assertTrue(TestSupport.waitFor(() -> diary(6) == null && ids().equals(Arrays.asList(7, 5, 4, 3, 2))));

        // share: the share board, whose stand-in shares nothing
        row(7).findViewById(R.id.fragment_record_image_share).performClick();
        // The share board is a popup window, so it is reached through the application's latest
        // popup rather than the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // the likers, the latest first
        row(7).findViewById(R.id.iv_more).performClick();
        // `getNextStartedActivity` removes the intent from the queue, so each started screen can
        // be read only once.
        Intent likers = shadowOf(main).getNextStartedActivity();
        assertEquals(TACrowdListActivity.class.getName(), likers.getComponent().getClassName());
        // Built from the started intent, so the screen receives the diary's extras.
        TACrowdListActivity screen = Robolectric.buildActivity(TACrowdListActivity.class, likers).setup().get();
        ListView people = ((PullToRefreshListView) screen.findViewById(R.id.pullTo_RefreshView_crowd)).getRefreshableView();
        // Diary 7 has five likers.
        assertTrue(TestSupport.waitFor(() -> data(people).getCount() == 5));
        people.layout(0, 0, 480, 4000);
        // The first data row comes right after any header rows.
        assertEquals("棉花糖工作室", ((TextView) people.getChildAt(people.getHeaderViewsCount())
                .findViewById(R.id.textView_name)).getText().toString());
    }

    /** Two small images on the device, listed by the media store the picker reads. */
    private static void twoImagesOnTheDevice(Context context) throws Exception {
        // A one-column cursor of file paths (`MediaStore.Images.Media.DATA`), the column the
        // picker reads image paths from.
        final MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (int i = 1; i <= 2; i++) {
            // Writes real 4×4 PNG files, so anything that decodes the picked paths finds valid
            // images.
            File file = new File(context.getCacheDir(), "baby" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.addRow(new Object[]{file.getPath()});
        }
        // Registered under the "media" authority, which `MediaStore` URIs use. Every query then
        // returns the same cursor, whatever the URI, columns, selection or order.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                return images;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Grants image read access, so a permission check before the picker opens passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Picks the device's two images through the screen's add button and the picker. */
    private static void pickTwoPhotos(SendStateActivity send) {
        // Robolectric's `getCurrentFocus` answers only what a test sets, so the text box is made
        // the focused view, as on a device, before the add button is tapped.
        shadowOf(send).setCurrentFocus(send.findViewById(R.id.mark_editView_mark));
        send.findViewById(R.id.sendstate_addImage).performClick();
        // The add button shows a popup; its `textView_dcim` entry starts the photo picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView_dcim).performClick();
        // The picker is started through the application, so its intent is read from the
        // application's shadow.
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The picker's views are reached by position: the grid is the second child of the
        // content's root. A change in the picker layout breaks these lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // A null view is enough for `performItemClick`; positions 0 and 1 are the two rows of the
        // image cursor.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ArrayList<View> ok = new ArrayList<>();
        root.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The picker's "确定" returns the two selections to the sending screen.
        ok.get(0).performClick();
    }

    @Test
    public void aFailedUploadPostsNothingAndTheScreenStaysUsable() throws Exception {
        TestSupport.signIn(backend, context);
        twoImagesOnTheDevice(context);
        // The `markContent` extra supplies the diary's tag, as the tag screen does in
        // `postsADiaryWithATagTextAndPhotos`.
        SendStateActivity send = Robolectric.buildActivity(SendStateActivity.class,
                new Intent(context, SendStateActivity.class).putExtra("markContent", "美食")).setup().get();
        pickTwoPhotos(send);
        ((EditText) send.findViewById(R.id.mark_editView_mark)).setText("上传会失败");
        // the session ends on the server, so the uploads are refused
        backend.state.getJSONArray("users").getJSONObject(0).remove("token");
        send.findViewById(R.id.mark_confirm).performClick();
        // The confirm button turns clickable again once the failed send is over, so waiting on it
        // waits for the whole attempt.
        assertTrue(TestSupport.waitFor(() -> send.findViewById(R.id.mark_confirm).isClickable()));
        // The count of seven shows that no diary was added.
        assertEquals(7, backend.state.getJSONArray("diaries").size());
        assertFalse(send.isFinishing());
    }

    /** The add-photo button tapped first, in touch mode as on a phone: the text box has the focus from the start. */
    @Test
    public void addPhotoBeforeTypingOpensThePicker() throws Exception {
        // Touch mode changes which view takes focus when the window opens, which is the case this
        // test covers.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SendStateActivity send = Robolectric.buildActivity(SendStateActivity.class,
                new Intent(context, SendStateActivity.class).putExtra("markContent", "美食")).setup().get();
        // Robolectric's getCurrentFocus answers only what a test sets: the window's focus, as on a device
        shadowOf(send).setCurrentFocus(send.getWindow().getDecorView().findFocus());
        send.findViewById(R.id.sendstate_addImage).performClick();
        // The photo-source popup is showing, so the tap was not swallowed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void postsADiaryWithATagTextAndPhotos() throws Exception {
        TestSupport.signIn(backend, context);
        twoImagesOnTheDevice(context);
        openFeed();
        // The floating button starts the tag choice screen.
        main.findViewById(R.id.fragment_record_floatImage).performClick();
        MarkChoiceActivity tags = Robolectric.buildActivity(MarkChoiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView food = (TextView) tags.findViewById(R.id.meishi);
        // The tag labels are filled in after the screen starts, so the test waits for the "美食"
        // label before tapping it.
        assertTrue(TestSupport.waitFor(() -> "美食".equals(food.getText().toString())));
        food.performClick();
        tags.findViewById(R.id.mark_confirm).performClick();
        SendStateActivity send = Robolectric.buildActivity(SendStateActivity.class,
                shadowOf(tags).getNextStartedActivity()).setup().get();
        // The chosen tag reaches the sending screen and is shown in brackets.
        assertEquals("[美食]", ((TextView) send.findViewById(R.id.tv_content)).getText().toString());

        // an empty text posts nothing
        send.findViewById(R.id.mark_confirm).performClick();
        // An empty text is refused on the screen with a toast, before anything is uploaded.
        assertEquals("说点什么吧～～～", ShadowToast.getTextOfLatestToast());

        // two photos from the picker (the text box has the focus, as on a device)
        EditText text = (EditText) send.findViewById(R.id.mark_editView_mark);
        pickTwoPhotos(send);
        // The photo count shows the two picked images.
        assertEquals("2/9", ((TextView) send.findViewById(R.id.image_Num)).getText().toString());

        // a refused post (the text is only markup), then the retry sends the photos once
        text.setText("<b></b>");
        send.findViewById(R.id.mark_confirm).performClick();
        // The backend refuses the markup-only text, and the screen shows its message as a toast.
        assertTrue(TestSupport.waitFor(() -> "内容和标签不能为空".equals(ShadowToast.getTextOfLatestToast())));
        text.setText("第一次吃蛋黄");
        send.findViewById(R.id.mark_confirm).performClick();
        // A successful post closes the sending screen.
        assertTrue(TestSupport.waitFor(send::isFinishing));
        // Id 8 follows the seven starting diaries.
        JSONObject diary = diary(8);
        assertEquals("第一次吃蛋黄", diary.getString("content"));
        assertEquals("美食", diary.getString("tag"));
        assertEquals(1, diary.getIntValue("userId"));
        // Two paths, not four: the retry did not upload the photos a second time.
        assertEquals(2, diary.getJSONArray("imgList").size());
        assertTrue(diary.getJSONArray("imgList").getString(0).startsWith("upload/"));

        // the main screen shows the diary tab, the new diary at the head of the feed
        assertEquals(MainActivity_.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.waitFor(() -> ids().indexOf(8) == 0));
        // Page index 1 of the main view pager is the diary tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
    }

    @Test
    public void aRetryWithoutItsPhotosPostsNoPhotos() throws Exception {
        TestSupport.signIn(backend, context);
        twoImagesOnTheDevice(context);
        SendStateActivity send = Robolectric.buildActivity(SendStateActivity.class,
                new Intent(context, SendStateActivity.class).putExtra("markContent", "美食")).setup().get();
        // These photos are uploaded with the refused post below.
        pickTwoPhotos(send);
        // the photos are uploaded, then the post is refused (the text is only markup)
        EditText text = (EditText) send.findViewById(R.id.mark_editView_mark);
        text.setText("<b></b>");
        send.findViewById(R.id.mark_confirm).performClick();
        assertTrue(TestSupport.waitFor(() -> "内容和标签不能为空".equals(ShadowToast.getTextOfLatestToast())));
        // both photos removed, the retry posts the text alone
        GridView grid = (GridView) send.findViewById(R.id.gridView_imglist);
        // Each delete changes the grid's adapter, so the grid is measured and laid out again
        // before each tap. Child 0's delete is tapped each time, so two passes remove both photos.
        for (int i = 0; i < 2; i++) {
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 2000);
            grid.getChildAt(0).findViewById(R.id.img_delete_btn).performClick();
        }
        assertEquals("0/9", text(send, R.id.image_Num));
        text.setText("今天没拍照");
        send.findViewById(R.id.mark_confirm).performClick();
        assertTrue(TestSupport.waitFor(send::isFinishing));
        // The paths uploaded by the refused attempt are not attached once the photos are removed.
        assertEquals(0, diary(8).getJSONArray("imgList").size());
    }

    /**
     * Reads a text view by id from a whole screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view by id within one row or other view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names and scores a rank lists. */
    private static List<String> ranked(ListView ranks) {
        // Laid out tall so every rank row is a child view. Each row gives "name score", such as
        // "朵朵妈 5".
        ranks.layout(0, 0, 480, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ranks.getChildCount(); i++) {
            rows.add(((TextView) ranks.getChildAt(i).findViewById(R.id.textView_name)).getText() + " "
                    + ((TextView) ranks.getChildAt(i).findViewById(R.id.tv_numSum)).getText());
        }
        return rows;
    }

    @Test
    public void ranksShowTheDayAndWeekWithOnesOwnLineAndTheNotice() throws Exception {
        TestSupport.signIn(backend, context);
        openFeed();
        main.findViewById(R.id.textView_rank).performClick();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView ranks = (ListView) rank.findViewById(R.id.gridView);
        // The wait covers the list, the user's own line and the day-rank label together, since
        // they fill in separately.
        assertTrue(TestSupport.waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() == 1
                && "小雨妈妈".equals(text(rank, R.id.user_nick_name)) && text(rank, R.id.tv_regular).startsWith("日榜")));
        assertEquals(Arrays.asList("朵朵妈 5"), ranked(ranks));
        assertEquals("0", text(rank, R.id.tv_attentionNum));
        assertEquals("0", text(rank, R.id.tv_fansiNum));
        // The user's own line shows their own nickname and counts, apart from the ranked rows.
        assertEquals("小糖果", text(rank, R.id.nick_name));

        // Tapping `tv_month` switches to the list labelled "周榜".
        rank.findViewById(R.id.tv_month).performClick();
        assertTrue(TestSupport.waitFor(() -> ranks.getAdapter().getCount() == 3 && text(rank, R.id.tv_regular).startsWith("周榜")));
        // The week list has three rows, ordered by score.
        assertEquals(Arrays.asList("朵朵妈 5", "辰辰妈妈 0", "小雨妈妈 0"), ranked(ranks));
        assertEquals("3", text(rank, R.id.tv_fansiNum));
    }

    private JSONObject topic() {
        // The first topic in the backend state; its likers and favers are checked after the taps.
        return backend.state.getJSONArray("topics").getJSONObject(0);
    }

    @Test
    public void topicShowsItsCommentsAndTakesLikesFavouriteFollowAndComments() throws Exception {
        TestSupport.signIn(backend, context);
        // The generated intent builder passes the topic id as an extra.
        TopicTextActivity_ topic = Robolectric.buildActivity(TopicTextActivity_.class,
                TopicTextActivity_.intent(context).Topicid(1701L).get()).setup().get();
        ListView comments = (ListView) topic.findViewById(R.id.listView_comment);
        // The title and the two comments load separately, so both are waited for together.
        assertTrue(TestSupport.waitFor(() -> "宝宝第一双鞋怎么选".equals(text(topic, R.id.textView_titlecontent))
                && comments.getAdapter().getCount() == 2));
        assertEquals("林小衣", text(topic, R.id.textView_username));
        assertEquals("评论（2)", text(topic, R.id.textView_comment));
        assertEquals("赞 2", text(topic, R.id.textView_zan));

        topic.findViewById(R.id.layout_zan).performClick();
        // The topic's like count goes from 2 to 3, and user 1 joins its likers.
        assertTrue(TestSupport.waitFor(() -> "赞 3".equals(text(topic, R.id.textView_zan))));
        assertTrue(topic().getJSONArray("likers").contains(1));
        comments.layout(0, 0, 480, 100000);
        // Taps the like on the second comment row; this adapter is read directly with no header
        // rows.
        comments.getChildAt(1).findViewById(R.id.imageView_zan).performClick();
        // The backend array entry at index 4 is the comment shown in that row.
        JSONArray commentLikers = backend.state.getJSONArray("comments").getJSONObject(4).getJSONArray("likers");
        // the reply is taken before the next tap, so its toast comes before the favourite's
        assertTrue(TestSupport.waitFor(() -> commentLikers.contains(1)
                && ((CommentRes.Comment.CommentList) comments.getAdapter().getItem(1)).getIsRaise() == 1));
        topic.findViewById(R.id.imageView_more).performClick();
        // `imageView_more` adds the topic to favourites, which the favourite toast and the favers
        // list confirm.
        assertTrue(TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(topic().getJSONArray("favers").contains(1));
        // the seed's user already follows the author: the tap stops following
        topic.findViewById(R.id.imageView_note).performClick();
        assertTrue(TestSupport.waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast())));
        // Follows are keyed by the follower's id as a string; 201 is the topic's author.
        assertFalse(backend.state.getJSONObject("follows").getJSONArray("1").contains(201));

        // the comment's author opens his space; share opens the share board
        comments.getChildAt(0).findViewById(R.id.imageView_toux).performClick();
        // The commenter's space is opened with their user id, 102, as a long extra.
        assertEquals(102L, shadowOf(topic).getNextStartedActivity().getLongExtra("userId", 0));
        topic.findViewById(R.id.layout_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // a comment: an empty one is refused, a written one heads the list and counts
        topic.findViewById(R.id.layout_comment).performClick();
        TopicCommActivity_ comm = Robolectric.buildActivity(TopicCommActivity_.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        // `textView_more` sends the comment; an empty one is refused with a toast.
        comm.findViewById(R.id.textView_more).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) comm.findViewById(R.id.editText_comment)).setText("我家也是软底鞋");
        comm.findViewById(R.id.textView_more).performClick();
        // The comment screen closes and the topic's list reloads with three comments.
        assertTrue(TestSupport.waitFor(() -> comm.isFinishing() && comments.getAdapter().getCount() == 3));
        assertEquals("评论（3)", text(topic, R.id.textView_comment));
        // The new comment is appended at index 6 of the backend's comments. Its `refType` 1 and
        // `refId` 1701 tie it to this topic.
        JSONObject added = backend.state.getJSONArray("comments").getJSONObject(6);
        assertEquals(1, added.getIntValue("refType"));
        assertEquals(1701, added.getIntValue("refId"));
        comments.layout(0, 0, 480, 100000);
        // The newest comment comes first in the list.
        assertEquals("我家也是软底鞋", ((TextView) comments.getChildAt(0).findViewById(R.id.textView_content)).getText().toString());
    }

    /** One's own comment on a topic: its delete removes it on the stand-in and the count follows. */
    @Test
    public void onesOwnTopicCommentIsDeleted() throws Exception {
        TestSupport.signIn(backend, context);
        // Added before the topic opens, so the first load already lists it. Its current `postDate`
        // makes it the newest, so it is child 0 below.
        JSONObject mine = new JSONObject();
        mine.put("id", 1712);
        mine.put("refType", 1);
        mine.put("refId", 1701);
        mine.put("userId", 1);
        mine.put("postText", "谢谢分享");
        mine.put("postDate", System.currentTimeMillis());
        backend.state.getJSONArray("comments").add(mine);
        TopicTextActivity_ topic = Robolectric.buildActivity(TopicTextActivity_.class,
                TopicTextActivity_.intent(context).Topicid(1701L).get()).setup().get();
        ListView comments = (ListView) topic.findViewById(R.id.listView_comment);
        assertTrue(TestSupport.waitFor(() -> "评论（3)".equals(text(topic, R.id.textView_comment))
                && comments.getAdapter().getCount() == 3));
        comments.layout(0, 0, 480, 100000);
        // Only one's own comment shows a usable delete; the tap removes it from the backend and
        // reloads the list.
        comments.getChildAt(0).findViewById(R.id.textView_delete).performClick();
        assertTrue(TestSupport.waitFor(() -> "评论（2)".equals(text(topic, R.id.textView_comment))
                && comments.getAdapter().getCount() == 2));
        // `JSONObject` equality compares contents, so this checks that no entry equal to `mine` is
        // left.
        assertFalse(backend.state.getJSONArray("comments").contains(mine));
    }

    @Test
    public void aLikeBeforeLoginOpensTheLoginAndComesBackToTheFeed() throws Exception {
        // No sign-in here, so the like must first ask for a login.
        openFeed();
        // Moves to another tab first, so the later check shows the main screen coming back to the
        // diary tab by itself.
        main.findViewById(R.id.layout_main_0).performClick();
        row(7).findViewById(R.id.fragment_record_imageView_zan2).performClick();
        // A like while signed out starts the login screen for a result, tagged with `ZANCLICK`.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(Fragment_Record.ZANCLICK, login.requestCode);

        // the SMS login posts "refresh" and closes; the main screen gets its result
        LoginActivity_ screen = Robolectric.buildActivity(LoginActivity_.class, login.intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText__phone)).setText("13800000001");
        // Asking for a code makes the backend store one under the phone number in `codes`, where
        // the test reads it back.
        screen.findViewById(R.id.textView_get_code).performClick();
        JSONObject codes = backend.state.getJSONObject("codes");
        assertTrue(TestSupport.waitFor(() -> codes.containsKey("13800000001")));
        ((EditText) screen.findViewById(R.id.editText_code)).setText(codes.getString("13800000001"));
        screen.findViewById(R.id.layout_login).performClick();
        // as on a device, the main screen has the result before the feed's reply: once the login is
        // answered, the stand-in holds its replies till then
        for (int i = 0; i < 100 && codes.containsKey("13800000001"); i++) {
            Thread.sleep(50);
        }
        // While the test holds the backend's monitor, the backend's replies wait. The main screen
        // therefore gets its result before the feed's reply arrives.
        synchronized (backend) {
            assertTrue(TestSupport.waitFor(screen::isFinishing));
            // The result is delivered as cancelled, with no data, under the login's request code.
            shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        }
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
        // After the login the feed reloads, and the first row shows the like that was tapped
        // before the login.
        assertTrue(TestSupport.waitFor(() -> ids().size() == 5
                && ((RecordInfoRes.DmsgListBean.DataListBean) data(list).getItem(0)).getExtInfo().getPriv().isPraised()));

        // each row shows its own diary's likers, also after the next page
        pullUp();
        assertTrue(TestSupport.waitFor(() -> ids().size() == 7));
        // Each row's likers button must start the likers screen with its own diary's id as "tId",
        // checked on the second page's rows too.
        for (int id : ids()) {
            row(id).findViewById(R.id.iv_more).performClick();
            assertEquals(id, shadowOf(main).getNextStartedActivity().getIntExtra("tId", 0));
        }
    }

    @Test
    public void thePersonCentreListsOnlyOnesOwnDiaries() throws Exception {
        TestSupport.signIn(backend, context);
        PersonCenterActivity_ centre = Robolectric.buildActivity(PersonCenterActivity_.class).setup().get();
        // Points `list` at the person centre's record list, so `ids()` reads it; `pull` is not set
        // here.
        list = ((PullToRefreshListView) centre.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment_Record_).findFirst().get().getView()
                .findViewById(R.id.fragement_record_listView)).getRefreshableView();
        // Only user 1's diaries, 6 and 2, newest first.
        assertTrue(TestSupport.waitFor(() -> ids().equals(Arrays.asList(6, 2))));
    }

    /** Pulls the feed up at its end: the next page. */
    private void pullUp() {
        // With every row laid out, the list is at its end, so an upward drag is read as a request
        // for the next page.
        list.layout(0, 0, 480, 100000);
        long t = SystemClock.uptimeMillis();
        // A drag from y 700 up to y 100 in 50-pixel steps, 600 pixels in all; every event carries
        // the same time, `t`.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int y = 650; y >= 100; y -= 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Waits, without running the main looper, till the app's requests are answered: their replies wait on it. */
    private static void repliesQueued() throws Exception {
        // The client is a private field, so it is read by reflection from the `OkHttpUtils`
        // instance.
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).getDispatcher();
        // The running and queued calls both reach zero once every request is answered. Their
        // replies then wait on the main looper, which this loop never runs.
        while (calls.getRunningCallCount() + calls.getQueuedCallCount() > 0) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aPageWhoseLikeListIsRefusedStillShows() throws Exception {
        openFeed();
        synchronized (backend) {
            // Changed under the backend's monitor, so no reply in progress sees a half-changed
            // diary list.
            backend.state.getJSONArray("diaries").remove(diary(7));
        }
        EventBus.getDefault().post("refresh");
        // the page is listed, then diary 2 is deleted before its like list is asked for
        repliesQueued();
        synchronized (backend) {
            // Removing diary 2 now makes the like-list request for the page fail, because diary 2
            // no longer exists.
            backend.state.getJSONArray("diaries").remove(diary(2));
        }
        // The page is still shown with all five diaries, though its like list was refused.
        assertTrue(TestSupport.waitFor(() -> ids().equals(Arrays.asList(6, 5, 4, 3, 2))));
    }

    @Test
    public void aNextPageThatRepeatsHeldDiariesStillShows() throws Exception {
        openFeed();
        // two new diaries push 4 and 3, already listed, onto page 2
        for (int id = 8; id <= 9; id++) {
            // Gives the new diaries the same fields the backend's diaries carry, with empty
            // likers, downers and images.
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
        // With nine diaries, page 2 is 4, 3, 2, 1. Diaries 4 and 3 are already held, so only 2 and
        // 1 are added, and the list grows from five to seven with no repeats.
        pullUp();
        assertTrue(TestSupport.waitFor(() -> ids().size() == 7));
        assertEquals(Arrays.asList(7, 6, 5, 4, 3, 2, 1), ids());

        // a post or delete elsewhere ("refresh") reloads from the first page: the newest first
        EventBus.getDefault().post("refresh");
        // The reload starts over from the first page, so the two new diaries come first.
        assertTrue(TestSupport.waitFor(() -> ids().equals(Arrays.asList(9, 8, 7, 6, 5))));
    }
}
