package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;
import com.melrelio.yi.yimama.views.ower.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The profile from the "my" tab: its editors, the avatar, the region picker and the babies. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn(backend, context);
    }

    /** Builds the activity that `from` started last (as it started it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    static void returnTo(Activity from, Activity child) {
        shadowOf(from).receiveResult(shadowOf(from).peekNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static View click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        return v;
    }

    private static TextView info(Activity a, int row) {
        return a.findViewById(row).findViewById(R.id.user_info);
    }

    private JSONObject mama() {
        return backend.state.getJSONObject("mamas").getJSONObject("1");
    }

    private UserInfoActivity userInfo() throws Exception {
        UserInfoActivity ui = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "小雨妈妈".equals(info(ui, R.id.user_nick_layout).getText().toString())));
        return ui;
    }

    @Test
    public void profileEditsAreSavedOnLeavingAndShownOnTheMyTab() throws Exception {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        View my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            my = f instanceof MyCenterFragment_ ? f.getView() : my;
        }
        my.findViewById(R.id.imageView_titlephoto).performClick();
        Activity person = open(main);
        click(person, R.id.rlayout_community);
        UserInfoActivity ui = open(person);
        assertTrue(TestSupport.waitFor(() -> "小雨妈妈".equals(info(ui, R.id.user_nick_layout).getText().toString())));

        click(ui, R.id.user_nick_layout);
        Activity nick = open(ui);
        EditText nickText = nick.findViewById(R.id.editText_info);
        assertEquals("小雨妈妈", nickText.getText().toString());
        nickText.setText("雨妈");
        click(nick, R.id.textView_more);
        returnTo(ui, nick);

        click(ui, R.id.user_usersig_layout);
        Activity sig = open(ui);
        ((EditText) sig.findViewById(R.id.editText_info)).setText("慢慢长大");
        click(sig, R.id.textView_more);
        returnTo(ui, sig);

        click(ui, R.id.user_birthday_layout);
        Activity birthday = open(ui);
        click(birthday, R.id.ll_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1991, 2, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView picked = birthday.findViewById(R.id.edit_birthday);
        assertTrue(TestSupport.waitFor(() -> "1991-03-03".equals(picked.getText().toString())));
        click(birthday, R.id.textView_right);
        returnTo(ui, birthday);

        // the avatar: a small image among the device's pictures, picked in the gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File image;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            image = new File(c.getString(0));
        }
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        click(ui, R.id.user_info_mama_layout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_album).performClick();
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(pickerClass(pickIntent), pickIntent).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        click(ui, R.id.imageView_back);
        JSONObject user = backend.state.getJSONArray("users").getJSONObject(0);
        assertTrue(TestSupport.waitFor(() -> ui.isFinishing() && user.getString("headerImg").endsWith("_" + image.getName())));
        assertEquals("雨妈", user.getString("userNick"));
        assertEquals("慢慢长大", mama().getString("userSig"));
        assertEquals("1991-03-03", mama().getString("birthday"));

        controller.pause().resume();
        TextView nickName = my.findViewById(R.id.user_nick_name);
        assertTrue(TestSupport.waitFor(() -> "雨妈".equals(nickName.getText().toString())));
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> pickerClass(Intent intent) throws Exception {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
