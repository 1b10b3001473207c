/*
 * Robolectric tests cover the guide, the pay-password and nick screens, and the image upload of
 * UploadImgUtil, each working against the Backend from TestSupport. Before each test the token
 * "t-screens" is set both on the backend's first user and in SPUtils, so the stored token and the
 * backend record agree. Each test builds one activity or calls the utility, acts on its views,
 * then checks shared preferences, the result intent or the backend state.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.other.activity.GuideActivity;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.ower.activity.SetPayPwActivity;
import com.melrelio.yi.yimama.views.ower.activity.SetUserNickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The guide, the profile and pay-password screens, and the upload through UploadImgUtil. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        // The same token goes into the backend record and the app's stored preferences.
        backend.state.getJSONArray("users").getJSONObject(0).put("token", "t-screens");
        SPUtils.setParam(context, "token", "t-screens");
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void guideEndsOnTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager_guide)).setCurrentItem(2);
        guide.findViewById(R.id.textView_start).performClick();

        // Finishing the guide stores "false" under guide_activity in my_pref, and the main screen
        // is started.
        assertEquals("false", guide.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("guide_activity", ""));
        assertEquals(MainActivity_.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payPasswordIsSetStoredAndReturned() throws Exception {
        SetPayPwActivity activity = Robolectric.buildActivity(SetPayPwActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_new_pw)).setText("123456");
        ((EditText) activity.findViewById(R.id.editText_confirm_pw)).setText("123456");
        activity.findViewById(R.id.layout_submit).performClick();
        // Submitting goes through the backend, so the test waits for the screen to finish.
        assertTrue(TestSupport.waitFor(activity::isFinishing));

        // The new password shows up in three places: the hasPayPwd flag, the "pwd" result extra
        // and the backend user.
        assertEquals("true", SPUtils.getParam(context, "hasPayPwd", ""));
        assertEquals("123456", shadowOf(activity).getResultIntent().getStringExtra("pwd"));
        assertEquals("123456", backend.state.getJSONArray("users").getJSONObject(0).getString("payPwd"));
    }

    @Test
    public void nickComesBackToTheCaller() {
        // The extra fills the editor with the current nick.
        Intent intent = new Intent().putExtra("user_nick_info", "小雨妈妈");
        SetUserNickActivity activity = Robolectric.buildActivity(SetUserNickActivity.class, intent).setup().get();
        EditText nick = activity.findViewById(R.id.editText_info);
        assertEquals("小雨妈妈", nick.getText().toString());
        nick.setText("雨妈");
        activity.findViewById(R.id.textView_more).performClick();

        // Confirming sets RESULT_OK and hands the new nick back as "user_nick".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("雨妈", shadowOf(activity).getResultIntent().getStringExtra("user_nick"));
    }

    @Test
    public void uploadsAnswerRelativePathsInInputOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Names in reverse order catch results sorted by name; the contents differ in their last
        // byte.
        for (String name : new String[]{"b.jpg", "a.jpg"}) {
            File file = new File(context.getCacheDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, (byte) name.charAt(0)});
            paths.add(file.getPath());
        }
        final List<List<FileBean>> result = new ArrayList<>();
        UploadImgUtil.getInstance().uploadMoreImg(context, paths, files -> {
            // The callback must run on the main looper.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            result.add(files);
        });
        assertTrue(TestSupport.waitFor(() -> !result.isEmpty()));

        List<FileBean> files = result.get(0);
        assertEquals(2, files.size());
        assertEquals("b.jpg", files.get(0).getFileName());
        assertEquals("a.jpg", files.get(1).getFileName());
        // The stored path is "upload/", then some prefix, then "_b.jpg".
        assertTrue(files.get(0).getFilePath().matches("upload/.+_b\\.jpg"));
    }
}
