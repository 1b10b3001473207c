/*
 * Robolectric tests drive the profile screens reached from the "my" tab, working against the
 * Backend from TestSupport, whose `state` JSON the assertions read and sometimes change
 * beforehand. Each test signs in first and calls TestSupport.endWork afterwards. Most steps follow
 * one pattern: click a row, build the activity that click started with `open`, change and confirm
 * it, then hand its result to the parent with `returnTo`. Leaving the profile with back sends the
 * edits to the backend. Static helpers find views of a type, click dialog texts and turn
 * NumberPicker wheels as a user would.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The profile from the "my" tab: its editors, the avatar, the region picker and the babies. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The Robolectric application; its content resolver holds the avatar image, and its shadow
     * grants the media permission and holds the popup and started intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, so no state carries over between tests.
        backend = TestSupport.backend();
        TestSupport.signIn(backend, context);
    }

    /** Builds the activity that `from` started last (as it started it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws Exception {
        // Peek first to learn the class, then take the intent with getNextStartedActivity so the
        // next `open` sees the activity started after this one.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    static void returnTo(Activity from, Activity child) {
        // getNextStartedActivityForResult gives the request the parent made; receiveResult hands
        // it the child's code and intent. Call it once per child, in the order the children were
        // started.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static View click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        return v;
    }

    private static TextView info(Activity a, int row) {
        // Every profile row holds its value in a TextView with id user_info, so the row id picks
        // the value.
        return a.findViewById(row).findViewById(R.id.user_info);
    }

    private JSONObject mama() {
        // The mamas record under key "1"; the birthday, signature, area and baby assertions read
        // it.
        return backend.state.getJSONObject("mamas").getJSONObject("1");
    }

    private UserInfoActivity userInfo() throws Exception {
        UserInfoActivity ui = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits until the loaded nick "小雨妈妈" shows, so edits start from the backend's data and not
        // from an empty screen.
        assertTrue(TestSupport.waitFor(() -> "小雨妈妈".equals(info(ui, R.id.user_nick_layout).getText().toString())));
        return ui;
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void profileEditsAreSavedOnLeavingAndShownOnTheMyTab() throws Exception {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        View my = myTab(main);
        // Tapping the title photo starts the person screen; its community row leads on to
        // UserInfoActivity.
        my.findViewById(R.id.imageView_titlephoto).performClick();
        Activity person = open(main);
        click(person, R.id.rlayout_community);
        UserInfoActivity ui = open(person);
        assertTrue(TestSupport.waitFor(() -> "小雨妈妈".equals(info(ui, R.id.user_nick_layout).getText().toString())));

        // editText answers the text the editor opened with, so this checks the editor was given
        // the current nick.
        assertEquals("小雨妈妈", editText(ui, R.id.user_nick_layout, "雨妈"));
        editText(ui, R.id.user_usersig_layout, "慢慢长大");
        // Months count from 0, so 2 is March and the saved birthday is "1991-03-03".
        pickDate(ui, R.id.user_birthday_layout, 1991, 2, 3);

        // the avatar: a small image among the device's pictures, picked in the gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        // The resolver picks the file's path; it is read back from the DATA column and then
        // written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File image;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            image = new File(c.getString(0));
        }
        // The picture folder may not exist yet, so it is made before the bytes are written.
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Granted before the album is chosen from the popup that the avatar row opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        click(ui, R.id.user_info_mama_layout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_album).performClick();
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picker's class is read from the intent that choose_album started.
        Activity picker = Robolectric.buildActivity(pickerClass(pickIntent), pickIntent).setup().get();
        GridView grid = views(picker.getWindow().getDecorView(), GridView.class).get(0);
        // Clicking the first cell picks the image inserted above, the only one inserted.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        click(ui, R.id.imageView_back);
        JSONObject user = backend.state.getJSONArray("users").getJSONObject(0);
        // Back saves everything; the stored header image ends with "_" plus the file's name.
        assertTrue(TestSupport.waitFor(() -> ui.isFinishing() && user.getString("headerImg").endsWith("_" + image.getName())));
        assertEquals("雨妈", user.getString("userNick"));
        assertEquals("慢慢长大", mama().getString("userSig"));
        assertEquals("1991-03-03", mama().getString("birthday"));

        // Pausing and resuming the main screen makes the my tab show the new nick.
        controller.pause().resume();
        TextView nickName = my.findViewById(R.id.user_nick_name);
        assertTrue(TestSupport.waitFor(() -> "雨妈".equals(nickName.getText().toString())));
    }

    /** The "my" tab's view. */
    static View myTab(MainActivity_ main) {
        // Throws an AssertionError if no MyCenterFragment_ is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCenterFragment_) {
                return f.getView();
            }
        }
        throw new AssertionError("my tab");
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root comes before its children, and children are searched depth first, giving layout
        // order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // The condition re-checks instanceof, so a plain View adds no children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Clicks the view showing text in the latest dialog. */
    static void clickInDialog(String text) {
        // Buttons are TextViews, so a dialog button is found by its label; the first match is
        // clicked.
        for (TextView v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (text.equals(v.getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    /** Turns a wheel as a user would: its value changes and its listener hears of it. */
    static void turn(NumberPicker wheel, int value) {
        // The private setValueInternal with true notifies the OnValueChangeListener, as a user's
        // scroll does; setValue would not.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void areaPickerSetsThePickedProvinceCityAndArea() throws Exception {
        UserInfoActivity ui = userInfo();
        click(ui, R.id.user_area_layout);
        Activity area = open(ui);
        click(area, R.id.ll_area_all);
        // Three wheels, in order province, city and area; they stay valid while the dialog is
        // reused below.
        List<NumberPicker> wheels = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        // Waits for the first load: four provinces (max 3) and two areas.
        assertTrue(TestSupport.waitFor(() -> wheels.get(0).getMaxValue() == 3 && wheels.get(2).getMaxValue() == 1));
        // Province 2 loads its cities and areas; its first area is "上城区".
        turn(wheels.get(0), 2);
        assertTrue(TestSupport.waitFor(() -> "上城区".equals(wheels.get(2).getDisplayedValues()[0])));
        turn(wheels.get(0), 1);
        // Province 1 has two cities (max 1); its first area is "玄武区".
        assertTrue(TestSupport.waitFor(() -> wheels.get(1).getMaxValue() == 1 && "玄武区".equals(wheels.get(2).getDisplayedValues()[0])));
        turn(wheels.get(1), 1);
        assertTrue(TestSupport.waitFor(() -> "虎丘区".equals(wheels.get(2).getDisplayedValues()[0])));
        // Province 1, city 1, area 1 gives "江苏省苏州市吴中区".
        turn(wheels.get(2), 1);
        clickInDialog("确定");
        TextView picked = area.findViewById(R.id.edit_area);
        assertEquals("江苏省苏州市吴中区", picked.getText().toString());

        // a province seen before, confirmed at once from what was loaded for it
        click(area, R.id.ll_area_all);
        // Province 2 was loaded before, so confirming right away, with no wait, must still give
        // its first city and area.
        turn(wheels.get(0), 2);
        clickInDialog("确定");
        assertEquals("浙江省杭州市上城区", picked.getText().toString());
        // Confirms the area screen so the parent gets the result and shows the area.
        click(area, R.id.textView_right);
        returnTo(ui, area);
        assertEquals("浙江省杭州市上城区", info(ui, R.id.user_area_layout).getText().toString());

        click(ui, R.id.imageView_back);
        assertTrue(TestSupport.waitFor(() -> "浙江省杭州市上城区".equals(mama().getString("area"))));
    }

    @Test
    public void anUnsetAreaIsNotSavedAsThePrompt() throws Exception {
        // With an empty area the screen shows the prompt "请设置区域"; saving must keep "" and not
        // store the prompt.
        mama().put("area", "");
        UserInfoActivity ui = userInfo();
        assertEquals("请设置区域", info(ui, R.id.user_area_layout).getText().toString());
        click(ui, R.id.imageView_back);
        assertTrue(TestSupport.waitFor(ui::isFinishing));
        assertEquals("", mama().getString("area"));
    }

    @Test
    public void babiesAreAddedEditedAndRemoved() throws Exception {
        UserInfoActivity ui = userInfo();
        click(ui, R.id.add_baby_info);
        Activity add = open(ui);
        editText(add, R.id.user_nick_layout, "小豆子");
        click(add, R.id.user_gender_layout);
        Activity gender = open(add);
        click(gender, R.id.rl_nan);
        click(gender, R.id.textView_right);
        returnTo(add, gender);
        pickDate(add, R.id.user_birthday_layout, 2016, 6, 1);
        click(add, R.id.textView_right);
        // Held by reference: the waits below see the backend change this same array.
        JSONArray babies = mama().getJSONArray("babies");
        assertTrue(TestSupport.waitFor(() -> add.isFinishing() && babies.size() == 2));
        // Picking rl_nan stores gender "1"; month 6 means "2016-07-01".
        assertEquals("1", babies.getJSONObject(1).getString("gender"));
        assertEquals("2016-07-01", babies.getJSONObject(1).getString("birthday"));
        returnTo(ui, add);

        // edit the first: a new name, the gender it had
        ListView list = ui.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // A null view at position 0 opens the edit screen for the first baby.
        list.performItemClick(null, 0, 0);
        Activity edit = open(ui);
        editText(edit, R.id.user_nick_layout, "糖果");
        click(edit, R.id.imageView_back);
        assertTrue(TestSupport.waitFor(edit::isFinishing));
        assertEquals("糖果", babies.getJSONObject(0).getString("babyName"));
        // The first baby keeps its gender "0", since only the name was edited.
        assertEquals("0", babies.getJSONObject(0).getString("gender"));
        returnTo(ui, edit);

        // remove the first by a long press
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // The long-click listener is called directly; "确定" in its dialog confirms the removal.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickInDialog("确定");
        assertTrue(TestSupport.waitFor(() -> babies.size() == 1 && list.getAdapter().getCount() == 1));
        // The added baby, at index 1 before, is the only one left.
        assertEquals("小豆子", babies.getJSONObject(0).getString("babyName"));
    }

    @Test
    public void anEmptyNickOrBabyNameIsRefusedAndNothingSaved() throws Exception {
        UserInfoActivity ui = userInfo();
        click(ui, R.id.user_nick_layout);
        Activity nick = open(ui);
        ((EditText) nick.findViewById(R.id.editText_info)).setText(" ");
        click(nick, R.id.textView_more);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        // A baby with gender and birthday but no name is refused, and the backend keeps its one
        // baby.
        click(ui, R.id.add_baby_info);
        Activity add = open(ui);
        click(add, R.id.user_gender_layout);
        Activity gender = open(add);
        click(gender, R.id.rl_nv);
        click(gender, R.id.textView_right);
        returnTo(add, gender);
        pickDate(add, R.id.user_birthday_layout, 2016, 6, 1);
        click(add, R.id.textView_right);
        assertEquals("请您将宝宝的信息填完整哦", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, mama().getJSONArray("babies").size());
    }

    @Test
    public void aRefusedBabyEditCanBeLeftOrRetried() throws Exception {
        UserInfoActivity ui = userInfo();
        ListView list = ui.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // Clearing the backend's babies after the list loaded makes the later save of that baby
        // fail.
        backend.state.getJSONObject("mamas").getJSONObject("1").getJSONArray("babies").clear();
        list.performItemClick(null, 0, 0);
        Activity edit = open(ui);
        click(edit, R.id.imageView_back);
        assertTrue(TestSupport.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the back button is clickable, so the user can leave or try again.
        assertTrue(edit.findViewById(R.id.imageView_back).isClickable());
    }

    /** Edits a text row in its editor and brings the text back; answers the text it opened with. */
    private static String editText(Activity from, int row, String text) throws Exception {
        click(from, row);
        Activity editor = open(from);
        EditText edit = editor.findViewById(R.id.editText_info);
        // Read before setText, to answer what the editor opened with.
        String before = edit.getText().toString();
        edit.setText(text);
        click(editor, R.id.textView_more);
        returnTo(from, editor);
        return before;
    }

    /** Picks a date (month from 0) in the birthday editor and brings it back. */
    private static void pickDate(Activity from, int row, int year, int month, int day) throws Exception {
        click(from, row);
        Activity birthday = open(from);
        // ll_birthday shows a DatePickerDialog, the latest dialog.
        click(birthday, R.id.ll_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView picked = birthday.findViewById(R.id.edit_birthday);
        // The screen shows yyyy-MM-dd with the month plus one: 1991, 2, 3 shows "1991-03-03".
        String text = String.format("%04d-%02d-%02d", year, month + 1, day);
        assertTrue(TestSupport.waitFor(() -> text.equals(picked.getText().toString())));
        click(birthday, R.id.textView_right);
        returnTo(from, birthday);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> pickerClass(Intent intent) throws Exception {
        // The picker class comes from the given intent, without taking it from the started queue.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
