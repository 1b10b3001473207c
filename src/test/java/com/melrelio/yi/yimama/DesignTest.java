/*
 * Drives the style-design, photo-order and topic screens end to end under Robolectric against the
 * test backend, reading what was saved from backend.state. Recorder replaces the media recorder's
 * stop so that a recording leaves a 64-byte file with a 3000 ms duration. The static helpers act
 * for the device: image puts a picture in the media store, pick answers the gallery picker, open
 * and delivered start an activity from an intent sent through a parcel, find, popup and next reach
 * views, popups and started activities, and await polls for up to 20 s; ChatTest also uses image.
 * setUp supplies the backend and mounted external storage, and endWork calls TestSupport.endWork
 * after each test.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Parcel;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.photoedit.operate.OperateView;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.community.activity.PublishTopicActivity_;
import com.melrelio.yi.yimama.views.home.activity.AddDescribeActivity_;
import com.melrelio.yi.yimama.views.home.activity.ClassifyActivity1_;
import com.melrelio.yi.yimama.views.home.activity.StyleRequestActivity;
import com.melrelio.yi.yimama.views.home.activity.StyleRequestActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Designing a style and ordering from a photo, from the main screen's "+" to the stored work. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DesignTest.Recorder.class)
public class DesignTest {

    /** The device's recorder: stopping leaves a 3 s clip at the output path. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // The shadow's own stop runs first; the clip is added after it.
            super.stop();
            try {
                // Writes 64 zero bytes so that a file exists at the output path for the app to
                // read and upload.
                Files.write(new File(getOutputPath()).toPath(), new byte[64]);
            } catch (java.io.IOException e) {
                // An I/O failure becomes an assertion error, so the test fails at the point where
                // the clip could not be written.
                throw new AssertionError(e);
            }
            // Registers a duration of 3000 ms for the path, which the app reads back through
            // MediaMetadataRetriever.
            ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        }
    }

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // External storage is reported as mounted, so code that checks the storage state before
        // writing files carries on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A small image saved to the device's media store, as a camera app would; answers its file path. */
    static String image(String name) throws Exception {
        // The media store assigns the DATA path when the row is inserted; the file itself is
        // written afterwards.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Reads back the path the store assigned to the new row.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            // The assigned path can lie in a folder that does not exist yet, so missing parents
            // are created.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // A 20 x 20 PNG; ChatTest checks that width after the upload.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getPath();
        }
    }

    /** Picks the first count images in the picker the app opened, once the user lets it read them. */
    static void pick(int count) {
        // The picker is the app's latest started activity, opened through open so its intent goes
        // through a parcel.
        Activity picker = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Reports READ_MEDIA_IMAGES as granted (0 is PERMISSION_GRANTED), so the picker loads the
        // media store.
        picker.onRequestPermissionsResult(1, new String[]{"android.permission.READ_MEDIA_IMAGES"}, new int[]{0});
        // The grid and the confirm button are found by type and text rather than by id.
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        for (int i = 0; i < count; i++) {
            // Clicks positions 0 to count - 1, so count cannot exceed the number of images in the
            // store.
            grid.performItemClick(null, i, i);
        }
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
    }

    /** The intent as the receiver gets it: through a parcel, so its extras are copies. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start after writing; without it, createFromParcel would read from the end
        // of the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent has to name one; an
            // unknown class fails the test.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, delivered(intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the class (with the text, if given) under root. */
    static <T extends View> T find(View root, Class<T> cls, String text) {
        // A match needs the class and, when text is given, equal text; the cast means text can
        // only be given for TextView classes.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        // Searches depth-first in child order, so the first match in layout order wins; returns
        // null when nothing matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits up to 20 s for a reply. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        return TestSupport.waitFor(20, condition);
    }

    static Intent next(Activity a) {
        // Idles the main looper first, so that posted clicks have started their activity before it
        // is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    static void popup(int id) {
        // Clicks the view with this id in the most recent popup window, which is how the app's
        // choice menus are answered.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    static JSONObject newest(Backend backend) {
        // The last crowdfund in the backend's list, the one a save has just appended.
        return backend.state.getJSONArray("crowdfunds").getJSONObject(backend.state.getJSONArray("crowdfunds").size() - 1);
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void designAStyleAndSaveItAsADraft() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main screen's "+" opens a choice popup; btn_kydz leads on to the classification
        // screen.
        main.findViewById(R.id.layout_main_5).performClick();
        popup(R.id.btn_kydz);
        ClassifyActivity1_ classify = open(next(main));
        GridView[] grids = new GridView[2];
        // Each fragment's grid goes into the slot for its type: BoyStyleFragment's at index 1, any
        // other at 0.
        for (android.support.v4.app.Fragment f : classify.getSupportFragmentManager().getFragments()) {
            grids[f instanceof com.melrelio.yi.yimama.views.home.fragments.BoyStyleFragment ? 1 : 0] =
                    (GridView) f.getView().findViewById(R.id.gridView_list);
        }
        // Both grids load from the backend, and each is expected to show 2 styles.
        assertTrue(await(() -> grids[0].getCount() == 2 && grids[1].getCount() == 2));
        // The first boy's style opens the editor, and the description later carries its title
        // 男童背带裤.
        grids[1].performItemClick(null, 0, 0);
        StyleRequestActivity style = open(next(classify));

        // a text in the second font and a picked colour, then a picture from the gallery on the back
        OperateView front = (OperateView) ((ViewGroup) style.findViewById(R.id.layout_front_photo)).getChildAt(0);
        // Text mode, then the add-text dialog puts 小熊 on the front as a text object.
        style.findViewById(R.id.rl_writer_model).performClick();
        style.findViewById(R.id.layout_addtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_addtext)).setText("小熊");
        dialog.findViewById(R.id.textView_call_now).performClick();
        assertNotNull(front.gettextObject());
        style.findViewById(R.id.layout_textstyle).performClick();
        ViewGroup fonts = (ViewGroup) ((ViewGroup) style.findViewById(R.id.listView_textstyle)).getChildAt(0);
        // Picks the second entry of the font list.
        fonts.getChildAt(1).performClick();
        style.findViewById(R.id.layout_textcolor).performClick();
        View picker = style.findViewById(R.id.picker);
        // A touch at the colour picker's right edge picks a colour for the text.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth(), 0, 0));
        style.findViewById(R.id.layout_textback).performClick();
        // Turns to the back; the 2 s idle lets the turn finish before the visibilities are
        // checked.
        style.findViewById(R.id.textView_back).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, style.findViewById(R.id.layout_back_photo).getVisibility());
        assertEquals(View.GONE, style.findViewById(R.id.layout_front_photo).getVisibility());
        style.findViewById(R.id.rl_photo_model).performClick();
        popup(R.id.textView_dcim);
        // The gallery's answer is the file URI of a freshly made image, returned as the result of
        // the activity the editor started.
        shadowOf(style).receiveResult(shadowOf(style).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(image("logo.png")))));

        // "next" asks for the login first, then saves both sides and opens the description
        style.findViewById(R.id.textView_more).performClick();
        // Not yet signed in, "next" opens the login first; its intent is kept so it can be
        // answered later.
        Intent login = next(style);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the saving starts is looked at below
        }
        // Signs in as the login screen would, then returns the login's result with resultcode
        // nextOper so that the saving goes on.
        TestSupport.signIn(backend, style);
        shadowOf(style).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("resultcode", "nextOper"));
        // Both sides are saved asynchronously; a started activity shows that the saving is done.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        AddDescribeActivity_ add = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("男童背带裤", ((TextView) add.findViewById(R.id.textView_cftitle)).getText().toString());

        ((EditText) add.findViewById(R.id.editText_crow)).setText("小熊背带裤");
        ((EditText) add.findViewById(R.id.editText_des)).setText("胸前一只小熊");
        ((EditText) add.findViewById(R.id.editText_remark)).setText("要纯棉");
        add.findViewById(R.id.rl_day_select).performClick();
        // Setting the dialog's picker to 3 and confirming gives the 10 days checked next.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null).setValue(3);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals("10", ((TextView) add.findViewById(R.id.cast_day)).getText().toString());
        // A focused view is set before the button is tapped, as the typing before it would leave
        // one.
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.editText_crow));
        add.findViewById(R.id.imageView_img).performClick();
        popup(R.id.textView_dcim);
        image("a.png");
        image("b.png");
        // Both new images are picked, which gives the 2 entries in imgList.
        pick(2);
        // a video from the gallery and a recording
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // A 64-byte video with a 5000 ms duration and a frame at time 1, so the app can read its
        // length and make the snapshot image checked below.
        Files.write(video.toPath(), new byte[64]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        add.findViewById(R.id.imageView_video).performClick();
        popup(R.id.textView_dcim1);
        // The gallery answers with the video's file URI.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        // Two popup choices lead to a recording; Recorder.stop leaves the 3 s clip that becomes
        // the single audio entry.
        add.findViewById(R.id.imageView_audio).performClick();
        popup(R.id.textView_dcim3);
        popup(R.id.textView_take3);

        int before = backend.state.getJSONArray("crowdfunds").size();
        // Saving must append exactly one crowdfund to the backend.
        add.findViewById(R.id.textView_save).performClick();
        assertTrue(await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, backend.state.getJSONArray("crowdfunds").size());
        JSONObject cf = newest(backend);
        // userId 1 and the customer name belong to the account TestSupport.signIn uses.
        assertEquals(1, cf.getIntValue("userId"));
        // A saved draft has cfSta 0, whereas the photo order below is stored with 6.
        assertEquals(0, cf.getIntValue("cfSta"));
        assertEquals("小熊背带裤", cf.getString("cfName"));
        assertEquals(10, cf.getIntValue("cfTime"));
        assertEquals(1401, cf.getIntValue("mlId"));
        assertEquals("要纯棉", cf.getString("remark"));
        assertEquals("13800000130", cf.getString("customerName"));
        assertEquals(2, cf.getJSONArray("imgList").size());
        assertEquals(1, cf.getJSONArray("videoList").size());
        assertNotNull(cf.getJSONArray("videoList").getJSONObject(0).getString("snapImg"));
        assertEquals(1, cf.getJSONArray("audioList").size());
        // The front sketch was uploaded, and the backend stores it under an upload/ path.
        assertTrue(cf.getString("designSketchFront").startsWith("upload/"));
        assertTrue(add.isFinishing());
        // the draft heads the unfinished works
        Activity unfinished = Robolectric.buildActivity(com.melrelio.yi.yimama.views.home.activity.CrowdUnFinishActivity_.class).setup().get();
        GridView works = (GridView) unfinished.findViewById(R.id.gridView_crow_list);
        // The unfinished list holds 5 works, with the new draft first.
        assertTrue(await(() -> works.getCount() == 5));
        assertEquals("小熊背带裤", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.textview_crowd_title)).getText().toString());
    }

    @Test
    public void theEditorWorksOnTheMaterialsServedPicture() throws Exception {
        JSONObject material = backend.state.getJSONArray("materials").getJSONObject(0);
        // Opens the editor directly with the first material's front and back picture paths,
        // without passing through the classification screen.
        StyleRequestActivity style = Robolectric.buildActivity(StyleRequestActivity_.class,
                StyleRequestActivity_.intent(RuntimeEnvironment.getApplication()).frontPic(material.getString("frontPic"))
                        .backPic(material.getString("backPic")).get()).setup().get();
        OperateView front = (OperateView) ((ViewGroup) style.findViewById(R.id.layout_front_photo)).getChildAt(0);
        // the stand-in's picture is 600 x 800
        assertEquals(600, front.getWidth());
        assertEquals(800, front.getHeight());
        // Adds the text 小熊 through the same dialog the draft test uses.
        style.findViewById(R.id.rl_writer_model).performClick();
        style.findViewById(R.id.layout_addtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_addtext)).setText("小熊");
        dialog.findViewById(R.id.textView_call_now).performClick();
        // a touch where the editor puts a new text (150, 100), inside the picture, picks the text
        front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        // The touch has left the text object selected.
        assertNotNull(front.gettextObject());
    }

    @Test
    public void aPhotoFromTheCameraGoesOnTheDesign() throws Exception {
        JSONObject material = backend.state.getJSONArray("materials").getJSONObject(0);
        StyleRequestActivity style = Robolectric.buildActivity(StyleRequestActivity_.class,
                StyleRequestActivity_.intent(RuntimeEnvironment.getApplication()).frontPic(material.getString("frontPic"))
                        .backPic(material.getString("backPic")).get()).setup().get();
        OperateView front = (OperateView) ((ViewGroup) style.findViewById(R.id.layout_front_photo)).getChildAt(0);
        style.findViewById(R.id.rl_writer_model).performClick();
        style.findViewById(R.id.layout_addtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_addtext)).setText("小熊");
        dialog.findViewById(R.id.textView_call_now).performClick();
        style.findViewById(R.id.layout_textback).performClick();
        style.findViewById(R.id.rl_photo_model).performClick();
        // This time the photo comes from the camera rather than the gallery.
        popup(R.id.textView_take);
        // the camera writes the photo to the file it was given and answers no intent
        Intent camera = shadowOf(style).getNextStartedActivityForResult().intent;
        // The camera receives the target file as EXTRA_OUTPUT; the test writes a 60 x 60 PNG
        // there, as a camera app would.
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with a null intent, so the app has to find the photo at the path it chose
        // itself.
        shadowOf(style).receiveResult(camera, Activity.RESULT_OK, null);
        // the photo lies on the text (both at 150, 100): a touch there picks the photo
        front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        // The photo lies on top, so the touch selects it and no text object is current.
        assertNull(front.gettextObject());
    }

    @Test
    public void aMaterialWhosePictureCannotLoadClosesWithAMessage() throws Exception {
        // Front and back paths that do not load.
        StyleRequestActivity style = Robolectric.buildActivity(StyleRequestActivity_.class,
                StyleRequestActivity_.intent(RuntimeEnvironment.getApplication()).frontPic("mt/none.png")
                        .backPic("mt/none_back.png").get()).setup().get();
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        // The failed load closes the editor after the toast.
        assertTrue(style.isFinishing());
    }

    @Test
    public void aMaterialWithoutABackTurnsNoSideAndGoesOn() throws Exception {
        // Signed in first, so "next" goes straight on to the description without opening the
        // login.
        TestSupport.signIn(backend, RuntimeEnvironment.getApplication());
        JSONObject material = backend.state.getJSONArray("materials").getJSONObject(0);
        StyleRequestActivity style = Robolectric.buildActivity(StyleRequestActivity_.class,
                StyleRequestActivity_.intent(RuntimeEnvironment.getApplication()).frontPic(material.getString("frontPic"))
                        .backPic("").get()).setup().get();
        style.findViewById(R.id.textView_back).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        style.findViewById(R.id.textView_front).performClick();
        assertEquals(View.VISIBLE, style.findViewById(R.id.layout_front_photo).getVisibility());
        style.findViewById(R.id.textView_more).performClick();
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent describe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddDescribeActivity_.class.getName(), describe.getComponent().getClassName());
        // The description screen receives the saved front photo's path as TempfrontPhoto.
        assertNotNull(describe.getStringExtra("TempfrontPhoto"));
    }

    @Test
    public void aDesignWithoutItsSketchesSaysSoAndSendsNothing() throws Exception {
        TestSupport.signIn(backend, RuntimeEnvironment.getApplication());
        // Started only with a title, a price and a photo id, with no sketch extras.
        Activity add = open(new Intent(RuntimeEnvironment.getApplication(), AddDescribeActivity_.class)
                .putExtra("title", "女童连衣裙").putExtra("price", 12900L).putExtra("PhotoId", 1400L));
        int before = backend.state.getJSONArray("crowdfunds").size();
        ((EditText) add.findViewById(R.id.editText_crow)).setText("碎花裙");
        ((EditText) add.findViewById(R.id.editText_des)).setText("小碎花");
        add.findViewById(R.id.textView_save).performClick();
        // Saving without sketches shows the image-load message, adds no crowdfund and keeps the
        // screen open.
        assertTrue(await(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, backend.state.getJSONArray("crowdfunds").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aVideoFromTheCameraIsAddedThoughTheCameraAnswersNoIntent() throws Exception {
        Activity add = open(new Intent(RuntimeEnvironment.getApplication(), AddDescribeActivity_.class));
        // A focused view is set before the video button is tapped, as in the draft test.
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.editText_crow));
        add.findViewById(R.id.imageView_video).performClick();
        popup(R.id.textView_take1);
        // the camera writes the video to the file it was given and answers no intent
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // The file path the app chose for the video.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        Files.write(new File(path).toPath(), new byte[64]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A null result intent: the app has to use the path it chose, and the first video slot
        // then shows.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_video1).getVisibility());
    }

    @Test
    public void orderFromAPhotoNeedsAPhoto() throws Exception {
        TestSupport.signIn(backend, RuntimeEnvironment.getApplication());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.layout_main_5).performClick();
        // The popup's btn_ltdz choice opens the photo order screen.
        popup(R.id.btn_ltdz);
        Activity order = open(next(main));
        ((EditText) order.findViewById(R.id.et_add_content)).setText("照着这张图做一件亲子卫衣");
        int before = backend.state.getJSONArray("crowdfunds").size();
        // Commit with text but no photo is refused with a toast.
        order.findViewById(R.id.tv_commit).performClick();
        assertTrue(await(() -> "请上传图片".equals(ShadowToast.getTextOfLatestToast())));

        shadowOf(order).setCurrentFocus(order.findViewById(R.id.et_add_content));
        order.findViewById(R.id.imageView_addphoto).performClick();
        popup(R.id.textView_dcim);
        image("photo.png");
        pick(1);
        // With one photo picked, the commit succeeds and appends one crowdfund.
        order.findViewById(R.id.tv_commit).performClick();
        assertTrue(await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, backend.state.getJSONArray("crowdfunds").size());
        JSONObject cf = newest(backend);
        // A photo order reaches the backend as cfType "2" with cfSta 6 and the text as ppicDesc.
        assertEquals("2", cf.getString("cfType"));
        assertEquals(6, cf.getIntValue("cfSta"));
        assertEquals("照着这张图做一件亲子卫衣", cf.getString("ppicDesc"));
        assertEquals(1, cf.getJSONArray("imgList").size());
    }

    @Test
    public void aPhotoDeletedInTheViewerLeavesTheCallersList() throws Exception {
        TestSupport.signIn(backend, RuntimeEnvironment.getApplication());
        Activity order = Robolectric.buildActivity(com.melrelio.yi.yimama.views.home.activity.PhotoRequestActivity_.class).setup().get();
        shadowOf(order).setCurrentFocus(order.findViewById(R.id.et_add_content));
        order.findViewById(R.id.imageView_addphoto).performClick();
        popup(R.id.textView_dcim);
        image("one.png");
        image("two.png");
        image("three.png");
        pick(3);
        GridView photos = (GridView) order.findViewById(R.id.gridView_list);
        assertEquals(3, photos.getCount());
        // The first photo's path is kept to show later that this photo is the one removed.
        String first = ((cn.finalteam.galleryfinal.model.PhotoInfo) photos.getItemAtPosition(0)).getPhotoPath();
        photos.performItemClick(null, 0, 0);
        // Tapping a photo opens the viewer; its intent is kept so that the viewer's result can be
        // handed back.
        Intent browse = next(order);
        Activity viewer = open(browse);
        viewer.findViewById(R.id.imageView_del).performClick();
        // After the delete, the title reads 1/2: the first of the 2 photos that remain.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.textView_title)).getText().toString());
        viewer.findViewById(R.id.imageView_back).performClick();
        // The viewer's result goes through a parcel, as the system delivers it, so the caller has
        // to rebuild its list from copies.
        shadowOf(order).receiveResult(browse, shadowOf(viewer).getResultCode(), delivered(shadowOf(viewer).getResultIntent()));
        assertEquals(2, photos.getCount());
        for (int i = 0; i < photos.getCount(); i++) {
            // None of the remaining photos is the deleted one.
            assertTrue(!first.equals(((cn.finalteam.galleryfinal.model.PhotoInfo) photos.getItemAtPosition(i)).getPhotoPath()));
        }
    }

    @Test
    public void aDesignWithoutANameShowsTheMessageAndSendsNothing() throws Exception {
        TestSupport.signIn(backend, RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDescribeActivity_.class)
                .putExtra("title", "女童连衣裙").putExtra("price", 12900L).putExtra("PhotoId", 1400L);
        Activity add = open(intent);
        int before = backend.state.getJSONArray("crowdfunds").size();
        ((EditText) add.findViewById(R.id.editText_des)).setText("小碎花");
        // Commit without a name shows the name message.
        add.findViewById(R.id.textView_commit).performClick();
        assertEquals("请输入众筹名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editText_crow)).setText("碎花裙");
        ((EditText) add.findViewById(R.id.editText_des)).setText(" ");
        add.findViewById(R.id.textView_save).performClick();
        assertEquals("请输入爱心众筹描述", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.state.getJSONArray("crowdfunds").size());
        // No dialog was shown at all, so nothing was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTopicWhosePhotoFailsToUploadSaysSoAndStaysOpen() throws Exception {
        TestSupport.signIn(backend, RuntimeEnvironment.getApplication());
        Activity publish = open(PublishTopicActivity_.intent(RuntimeEnvironment.getApplication()).forumId(1L).get());
        ((EditText) publish.findViewById(R.id.et_add_title)).setText("宝宝辅食");
        ((EditText) publish.findViewById(R.id.et_add_content)).setText("求推荐");
        publish.findViewById(R.id.imageView_addphoto).performClick();
        popup(R.id.textView_dcim);
        String path = image("gone.png");
        pick(1);
        // The picked file is deleted after it has been picked and before publishing, so its upload
        // fails.
        new File(path).delete();
        publish.findViewById(R.id.textView_more).performClick();
        assertTrue(await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(publish.isFinishing());
        // The dialog shown while publishing has been dismissed, and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
