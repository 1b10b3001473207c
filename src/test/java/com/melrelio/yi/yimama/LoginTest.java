/*
 * Exercises the phone and SMS code login screen, opened with a result code as the main screen's
 * gated actions do. A code is requested by typing the phone and clicking, then read back from the
 * backend's state rather than guessed. A login click then either finishes the activity with a
 * result and stores the token and user name in the SPUtils preferences file, or shows a toast and
 * stores nothing. Each test builds a fresh activity after the backend starts.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login by phone and SMS code, as the main screen's gated actions open it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13912345678";
    private Backend backend;
    private LoginForPicActivity_ activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // The resultcode extra names the action that asked for login; a successful login hands it
        // back in the result intent.
        Intent intent = new Intent().putExtra("resultcode", "ltdz");
        activity = Robolectric.buildActivity(LoginForPicActivity_.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String requestCode() throws Exception {
        type(R.id.editText__phone, PHONE);
        activity.findViewById(R.id.textView_get_code).performClick();
        // Both must hold: the backend has recorded a code for PHONE, and the screen has shown the
        // code-sent toast.
        assertTrue(TestSupport.waitFor(() -> backend.state.getJSONObject("codes").containsKey(PHONE)
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Reading the issued code from the backend means the test never guesses it.
        return backend.state.getJSONObject("codes").getString(PHONE);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void logsInWithTheIssuedCode() throws Exception {
        type(R.id.editText_code, requestCode());
        activity.findViewById(R.id.layout_login).performClick();
        assertTrue(TestSupport.waitFor(activity::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ltdz", shadowOf(activity).getResultIntent().getStringExtra("resultcode"));
        assertNotNull(prefs().getString("token", null));
        // The stored user name must match the user the backend finds for the stored token.
        assertEquals(backend.userByToken(tokenHeader()).getString("userName"), prefs().getString("userName", ""));
        assertEquals(1, SPUtils.getParam(activity, "LOGIN_TYPE", 0));
    }

    /**
     * Builds a header object holding the stored token, the form userByToken takes.
     */
    private com.alibaba.fastjson.JSONObject tokenHeader() {
        com.alibaba.fastjson.JSONObject header = new com.alibaba.fastjson.JSONObject();
        header.put("token", prefs().getString("token", null));
        return header;
    }

    @Test
    public void wrongCodeShowsTheMessageAndStoresNothing() throws Exception {
        String code = requestCode();
        // Picks a code sure to differ: an issued 111111 is answered with 222222, and any other
        // code with 111111.
        type(R.id.editText_code, code.equals("111111") ? "222222" : "111111");
        activity.findViewById(R.id.layout_login).performClick();
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // A refused code keeps the screen open.
        assertFalse(activity.isFinishing());
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void emptyPhoneAsksForIt() {
        // With the phone empty, both checks toast at once, so no wait is needed.
        activity.findViewById(R.id.textView_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A code alone is not enough; the second message asks for both phone and code.
        type(R.id.editText_code, "123456");
        activity.findViewById(R.id.layout_login).performClick();
        assertEquals("请输入手机号以及验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("token"));
    }
}
