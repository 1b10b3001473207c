/*
 * Drives the account screens end to end under Robolectric. Each test clicks through real
 * activities, fills fields and then checks both the UI and backend.state, the JSON data the test
 * backend works on. Helpers from ProfileTest and TestSupport open started activities, click views
 * and turn NumberPicker wheels. waitFor wraps every check that has to wait for a request to
 * finish. Sign-in happens before each test and TestSupport.endWork after it.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.TestSupport.rows;
import static com.melrelio.yi.yimama.ProfileTest.click;
import static com.melrelio.yi.yimama.ProfileTest.clickInDialog;
import static com.melrelio.yi.yimama.ProfileTest.open;
import static com.melrelio.yi.yimama.ProfileTest.returnTo;
import static com.melrelio.yi.yimama.ProfileTest.turn;
import static com.melrelio.yi.yimama.ProfileTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.ower.activity.AddressInfoActivity;
import com.melrelio.yi.yimama.views.ower.activity.CoinActivity;
import com.melrelio.yi.yimama.views.ower.activity.CoinToRmbSuccessActivity;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/** The account screens from the "my" tab: addresses, love money, pay password, coupons, help, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;
    private MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn(backend, context);
    }

    /** Opens the screen behind a row of the "my" tab. */
    private Activity fromMyTab(int row) throws Exception {
        // Builds a new main activity on each call and keeps it in main; the row id is looked up in
        // the my tab's view.
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ProfileTest.myTab(main).findViewById(row).performClick();
        return open(main);
    }

    /** The row views of a laid-out recycler list. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured 1080 px
        // wide and up to 4000 px tall before lookup. A position that was not laid out would give a
        // null holder here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JSONArray addresses() {
        // Reads the array from backend.state on each call, so every check sees the backend's
        // latest change.
        return backend.state.getJSONArray("addresses");
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeletedFromSettings() throws Exception {
        Activity setting = fromMyTab(R.id.iv_site);
        click(setting, R.id.rl_address);
        Activity addresses = open(setting);
        RecyclerView list = addresses.findViewById(R.id.address_list);
        // The fixture starts with two addresses, so the new one lands at index 2.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));

        click(addresses, R.id.add_address_layout);
        Activity add = open(addresses);
        ((EditText) add.findViewById(R.id.user_name_edit)).setText("李小雨");
        ((EditText) add.findViewById(R.id.user_code_edit)).setText("315000");
        ((EditText) add.findViewById(R.id.user_phone_edit)).setText("13800000009");
        ((EditText) add.findViewById(R.id.user_add2_edit)).setText("中山路1号");
        click(add, R.id.user_add1_edit);
        // The picker dialog's three wheels are used as province, city and district, in that order.
        List<NumberPicker> wheels = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        assertTrue(TestSupport.waitFor(() -> wheels.get(0).getMaxValue() == 3 && wheels.get(2).getMaxValue() == 1));
        // Turning the province wheel reloads the city and district wheels. Turning the city wheel
        // reloads districts again, and here the first district entry is empty.
        turn(wheels.get(0), 2);
        assertTrue(TestSupport.waitFor(() -> wheels.get(1).getMaxValue() == 1 && "上城区".equals(wheels.get(2).getDisplayedValues()[0])));
        turn(wheels.get(1), 1);
        assertTrue(TestSupport.waitFor(() -> "".equals(wheels.get(2).getDisplayedValues()[0])));
        clickInDialog("确定");
        // The field shows province and city joined, with nothing added for the empty district.
        assertEquals("浙江省宁波市", ((TextView) add.findViewById(R.id.user_add1_edit)).getText().toString());
        click(add, R.id.textView_right);
        assertTrue(TestSupport.waitFor(() -> add.isFinishing() && addresses().size() == 3));
        // added stays in use across the edit below. The later fullname check depends on the
        // backend changing this same object in place.
        JSONObject added = addresses().getJSONObject(2);
        assertEquals("330200", added.getString("cityCode"));
        assertEquals("1", added.getString("defaultdeliveraddress"));
        returnTo(addresses, add);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3));

        // edit the new one (last in the list)
        row(list, 2).findViewById(R.id.edit).performClick();
        Activity edit = open(addresses);
        ((EditText) edit.findViewById(R.id.user_name_edit)).setText("李大雨");
        click(edit, R.id.textView_right);
        assertTrue(TestSupport.waitFor(() -> edit.isFinishing() && "李大雨".equals(added.getString("fullname"))));
        returnTo(addresses, edit);

        // One click changes the flags of two records, so both the new address and the first one
        // are checked.
        row(list, 2).findViewById(R.id.set_defult).performClick();
        assertTrue(TestSupport.waitFor(() -> "0".equals(added.getString("defaultdeliveraddress"))));
        assertEquals("1", addresses().getJSONObject(0).getString("defaultdeliveraddress"));

        // Deleting goes through the confirm dialog, after which both the backend and the adapter
        // must be back to two.
        row(list, 1).findViewById(R.id.delete).performClick();
        clickInDialog("确定");
        assertTrue(TestSupport.waitFor(() -> addresses().size() == 2 && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aProvinceWithoutCitiesCanBeTurnedToAndConfirmed() throws Exception {
        // The extra province has an empty city list and is appended last. This raises the province
        // wheel's max from 3 to 4, so turning to 4 selects it.
        backend.state.getJSONArray("regions").add(JSONObject.parseObject("{'code':'710000','name':'台湾省','cities':[]}"));
        AddressInfoActivity add = Robolectric.buildActivity(AddressInfoActivity.class).setup().get();
        click(add, R.id.user_add1_edit);
        List<NumberPicker> wheels = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        assertTrue(TestSupport.waitFor(() -> wheels.get(0).getMaxValue() == 4 && wheels.get(2).getMaxValue() == 1));
        turn(wheels.get(0), 4);
        // the wheels are drawn again once the province's (empty) city list is in
        String[] shown = wheels.get(1).getDisplayedValues();
        // This compares array identity, not content, so the wait ends as soon as the wheel is
        // given a new array, even if its text looks unchanged.
        assertTrue(TestSupport.waitFor(() -> wheels.get(1).getDisplayedValues() != shown));
        assertEquals("", wheels.get(1).getDisplayedValues()[0]);
        clickInDialog("确定");
        // With no city or district chosen, the confirmed text stays empty.
        assertEquals("", ((TextView) add.findViewById(R.id.user_add1_edit)).getText().toString());
    }

    private JSONObject me() {
        // Relies on the signed-in user being the first entry of users.
        return backend.state.getJSONArray("users").getJSONObject(0);
    }

    /** The session user has a pay password and a bound Alipay account, on both sides. */
    private void payReady() {
        me().put("hasPayPwd", true);
        me().put("payPwd", "123456");
        JSONObject account = new JSONObject();
        account.put("accountName", "13900000002");
        account.put("mobilephone", "13800000001");
        backend.state.getJSONObject("cashoutAccounts").put("1", account);
        // The preference entries mirror the backend fields, so code that reads only preferences
        // sees the same state.
        SPUtils.setParam(context, "userName", "13800000001");
        SPUtils.setParam(context, "hasPayPwd", "true");
        SPUtils.setParam(context, "bindedPaymentAccount", "true");
    }

    @Test
    public void loveMoneyRecordsPageAndACashOutLowersTheBalance() throws Exception {
        payReady();
        CoinActivity coin = (CoinActivity) fromMyTab(R.id.rl_myLoveMoney);
        // The balance starts at 50000; the cash-out below takes 30000 of it.
        assertTrue(TestSupport.waitFor(() -> coin.coin == 50000));

        click(coin, R.id.coin_list);
        Activity records = open(coin);
        PullToRefreshListView pull = records.findViewById(R.id.pullTo_RefreshView);
        assertTrue(TestSupport.waitFor(() -> rows(pull.getRefreshableView()) == 10));
        // callListener is private, so it is reached by reflection. Called with false here, it
        // makes the records page fetch more, and the list grows from 10 to 12 rows.
        ReflectionHelpers.callInstanceMethod(pull, "callListener", ClassParameter.from(boolean.class, false));
        assertTrue(TestSupport.waitFor(() -> rows(pull.getRefreshableView()) == 12));

        click(coin, R.id.coin_to_rmb);
        Activity cash = open(coin);
        click(cash, R.id.goto_statements);
        // The statements button starts a record list with type 2 in its intent.
        assertEquals(2, shadowOf(cash).getNextStartedActivity().getIntExtra("type", 0));
        EditText amount = cash.findViewById(R.id.editText_coin_num);
        amount.setText("150");
        // With 150 entered, submit stays disabled; with 300 it can be pressed.
        assertFalse(cash.findViewById(R.id.layout_submit).isClickable());
        amount.setText("300");
        click(cash, R.id.layout_submit);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText pwd = pay.findViewById(R.id.editText_pay_pw);
        pwd.setText("111111");
        pay.findViewById(R.id.pay_btn).performClick();
        // A wrong password only brings a toast; the same popup is then used to enter the right
        // one.
        assertTrue(TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        pwd.setText("123456");
        pay.findViewById(R.id.pay_btn).performClick();
        assertTrue(TestSupport.waitFor(cash::isFinishing));
        assertEquals(CoinToRmbSuccessActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
        // The 300 entered is stored as 30000, and 50000 − 30000 leaves the 20000 asserted here.
        assertEquals(20000, backend.state.getJSONObject("loveMoney").getIntValue("1"));
        JSONArray all = backend.state.getJSONObject("cashouts").getJSONArray("1");
        assertEquals("30000", all.getJSONObject(all.size() - 1).getString("orderTotalSum"));
    }

    @Test
    public void alipayAccountIsChangedWithTheSmsCode() throws Exception {
        payReady();
        Activity coin = fromMyTab(R.id.rl_myLoveMoney);
        click(coin, R.id.bind_alipay);
        Activity bind = open(coin);
        TextView old = bind.findViewById(R.id.editText_old_account);
        // The old account shows its first three and last four characters around four stars.
        assertTrue(TestSupport.waitFor(() -> "139****0002".equals(old.getText().toString())));
        click(bind, R.id.textView_get_code);
        JSONObject codes = backend.state.getJSONObject("codes");
        // The code is filed under the user's phone (the userName preference), not under the
        // payment account, so it is read from codes with that key.
        assertTrue(TestSupport.waitFor(() -> codes.containsKey("13800000001")));
        ((EditText) bind.findViewById(R.id.editText__new_account)).setText("13900000003");
        ((EditText) bind.findViewById(R.id.editText__name)).setText("王小雨");
        ((EditText) bind.findViewById(R.id.editText_code)).setText(codes.getString("13800000001"));
        click(bind, R.id.layout_bind);
        assertTrue(TestSupport.waitFor(bind::isFinishing));
        assertEquals("13900000003", backend.state.getJSONObject("cashoutAccounts").getJSONObject("1").getString("accountName"));
        // The bind screen also returns the new account to its caller in the result intent.
        assertEquals("13900000003", shadowOf(bind).getResultIntent().getStringExtra("accountName"));
    }

    @Test
    public void aShortBoundAccountWithoutAPhoneShowsMasked() throws Exception {
        JSONObject account = new JSONObject();
        account.put("accountName", "a@b.cn");
        backend.state.getJSONObject("cashoutAccounts").put("1", account);
        SPUtils.setParam(context, "userName", "13800000001");
        SPUtils.setParam(context, "bindedPaymentAccount", "true");
        Activity coin = fromMyTab(R.id.rl_myLoveMoney);
        click(coin, R.id.coin_to_rmb);
        Activity cash = open(coin);
        TextView shown = cash.findViewById(R.id.bind_alipay);
        // A short account with no phone keeps only its first three characters before the stars, on
        // the cash-out screen and on the bind screen alike.
        assertTrue(TestSupport.waitFor(() -> "提现账户:a@b****".equals(shown.getText().toString())));

        click(coin, R.id.bind_alipay);
        Activity bind = open(coin);
        TextView old = bind.findViewById(R.id.editText_old_account);
        assertTrue(TestSupport.waitFor(() -> "a@b****".equals(old.getText().toString())));
    }

    @Test
    public void payPasswordIsSetChangedAndResetBySms() throws Exception {
        SPUtils.setParam(context, "userName", "13800000001");
        Activity coin = fromMyTab(R.id.rl_myLoveMoney);
        click(coin, R.id.password_manager);
        Activity set = open(coin);
        ((EditText) set.findViewById(R.id.editText_new_pw)).setText("123456");
        ((EditText) set.findViewById(R.id.editText_confirm_pw)).setText("123457");
        click(set, R.id.layout_submit);
        // A mismatched confirmation is caught at once, so the toast is checked without waiting.
        assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.editText_confirm_pw)).setText("123456");
        click(set, R.id.layout_submit);
        assertTrue(TestSupport.waitFor(set::isFinishing));
        // A successful set stores hasPayPwd in preferences as the string "true".
        assertEquals("true", SPUtils.getParam(context, "hasPayPwd", ""));

        click(coin, R.id.password_manager);
        Activity manager = open(coin);
        click(manager, R.id.change_pw);
        Activity check = open(manager);
        ((EditText) check.findViewById(R.id.editText_old_pw)).setText("123456");
        click(check, R.id.layout_submit);
        // Checking the old password closes that screen and opens the change screen from it.
        assertTrue(TestSupport.waitFor(check::isFinishing));
        Activity change = open(check);
        ((EditText) change.findViewById(R.id.editText_new_pw)).setText("654321");
        ((EditText) change.findViewById(R.id.editText_confirm_pw)).setText("654321");
        click(change, R.id.layout_submit);
        assertTrue(TestSupport.waitFor(change::isFinishing));
        assertEquals("654321", me().getString("payPwd"));

        click(manager, R.id.back_pw);
        Activity reset = open(manager);
        click(reset, R.id.textView_get_code);
        JSONObject codes = backend.state.getJSONObject("codes");
        assertTrue(TestSupport.waitFor(() -> codes.containsKey("13800000001")));
        ((EditText) reset.findViewById(R.id.editText_code)).setText(codes.getString("13800000001"));
        // layout_next moves to the new-password step on the same screen, so the same activity is
        // filled again.
        click(reset, R.id.layout_next);
        ((EditText) reset.findViewById(R.id.editText_new_pw)).setText("111111");
        ((EditText) reset.findViewById(R.id.editText_confirm_pw)).setText("111111");
        click(reset, R.id.layout_submit);
        assertTrue(TestSupport.waitFor(reset::isFinishing));
        assertEquals("111111", me().getString("payPwd"));
    }

    @Test
    public void couponsAreListedByState() throws Exception {
        Activity coupons = fromMyTab(R.id.rl_my_card);
        ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Expected row counts and first coupon names for each tab, in the order the fragment
        // manager lists the tabs.
        int[] expected = {2, 1, 1};
        String[] first = {"新人专享券", "亲子装优惠券", "夏日清凉券"};
        List<Fragment> tabs = ((FragmentActivity) coupons).getSupportFragmentManager().getFragments();
        for (int i = 0; i < 3; i++) {
            Fragment tab = tabs.get(i);
            ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
            int n = expected[i];
            assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == n));
            // The list's adapter counts the header row, so the first coupon sits at
            // getHeaderViewsCount().
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals(first[i], ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        }
    }

    @Test
    public void helpShowsAnswersAndTheServiceNumberAndStoresFeedback() throws Exception {
        Activity help = fromMyTab(R.id.rl_help_fankui);
        ListView list = help.findViewById(R.id.feedback_list);
        // Of the five rows, row 2 opens an answer and row 0 carries the call and feedback buttons.
        assertTrue(TestSupport.waitFor(() -> rows(list) == 5));
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.text).performClick();
        Activity answer = open(help);
        TextView text = answer.findViewById(R.id.answer);
        assertTrue(TestSupport.waitFor(() -> text.getText().toString().startsWith("在我的爱心币")));

        list.getAdapter().getView(0, null, list).findViewById(R.id.connect).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
        // Confirming the dialog starts a dial intent for the service number.
        clickInDialog("确定");
        assertEquals("tel:4008001130", shadowOf(help).getNextStartedActivity().getDataString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.feedback_layout).performClick();
        Activity post = open(help);
        click(post, R.id.submit);
        // Empty feedback text is refused at once with a toast.
        assertEquals("反馈内容不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.text)).setText("希望增加更多尺码");
        ((EditText) post.findViewById(R.id.phone)).setText("13800000001");
        click(post, R.id.submit);
        JSONArray feedbacks = backend.state.getJSONArray("feedbacks");
        // A size of 1 shows the single valid submit was stored.
        assertTrue(TestSupport.waitFor(() -> feedbacks.size() == 1));
        assertEquals("希望增加更多尺码", feedbacks.getJSONObject(0).getString("content"));
    }

    @Test
    public void logoutForgetsTheSessionAndTheMyTabShowsLoggedOut() throws Exception {
        Activity setting = fromMyTab(R.id.iv_site);
        click(setting, R.id.layout_logout);
        // Logout clears the token preference at once. The setting screen then starts the main
        // activity, whose my tab shows the login row again.
        assertEquals("", SPUtils.getParam(context, "token", ""));
        MainActivity_ again = open(setting);
        assertEquals(View.VISIBLE, ProfileTest.myTab(again).findViewById(R.id.rl_login).getVisibility());
        assertEquals(View.GONE, ProfileTest.myTab(again).findViewById(R.id.rlayout_community).getVisibility());
    }
}
