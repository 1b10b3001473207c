/*
 * Robolectric tests cover the cart tab and cart screens, order confirmation with coupons and
 * address, the pay screen, and the orders lists, each checked against a Backend's JSON state.
 * Every test starts from a fresh backend and signs in, then reads that state back: the basket
 * under key "1", orders, coupons, loveMoney and lmPayments. Started activities are taken with
 * shadowOf(...).getNextStartedActivity() and built by hand, and results are delivered with
 * receiveResult, so every screen change is an explicit step. Helpers build the checkout intent,
 * wait for confirmation to load, go through the coupon picker, open the pay screen and find and
 * act on order rows.
 */
package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.model.eventbus.EventCart;
import com.melrelio.yi.yimama.model.response.AllOrdersRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.home.activity.CrowdWorksActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_3_;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.other.fragments.MyCenterFragment_;
import com.melrelio.yi.yimama.views.ower.activity.AddressActivity;
import com.melrelio.yi.yimama.views.ower.activity.LogisticsDetail;
import com.melrelio.yi.yimama.views.ower.activity.OrderDetailActivity;
import com.melrelio.yi.yimama.views.ower.activity.MyOrdersActivity_;
import com.melrelio.yi.yimama.views.ower.activity.SetPayPwActivity;
import com.melrelio.yi.yimama.views.ower.activity.MyCartDiscountActivity_;
import com.melrelio.yi.yimama.views.ower.fragments.CartDiscountFragment_;
import com.melrelio.yi.yimama.views.ower.fragments.OrdersFragment_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.PayActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.PaySuccessActivity_;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;
import com.melrelio.yi.yimama.views.shoppingcart.activity.CartActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.CartEditActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;

import de.greenrobot.event.EventBus;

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

import java.util.ArrayList;

/** Cart, order confirmation, payment and the orders lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The Robolectric application, used for intents and for SPUtils preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Recreated in every setUp; tests both mutate its state to set up cases and read it back to
     * check results.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn(backend, context);
    }

    /**
     * Returns the stored JSONArray itself, not a copy, so clear, remove and addAll on it change
     * what the backend serves next.
     */
    private JSONArray basket() {
        return backend.state.getJSONObject("baskets").getJSONArray("1");
    }

    /** Clicks the button of the open confirm dialog that bears this label. */
    private static void clickDialog(String label) {
        // Searches the latest dialog's decor view for views whose text matches the label and
        // clicks the first match. If nothing matches, found.get(0) throws and the test fails
        // there.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void cartTabEditsRemovesAndChecksOutRunningWorks() throws Exception {
        // setup() resumes the main activity, so the cart tab fragment already has a view.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View cartTab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_3_) {
                cartTab = f.getView();
            }
        }
        final ListView cart = cartTab.findViewById(R.id.gridView_cart);
        // Both seeded basket lines must be laid out as children before rows are clicked by index.
        assertTrue(TestSupport.waitFor(() -> cart.getChildCount() == 2));

        // the running work: one more, then checked; the ended one is removed
        cart.getChildAt(0).findViewById(R.id.tv_ll).performClick();
        cart.getChildAt(0).findViewById(R.id.textView_add).performClick();
        assertTrue(TestSupport.waitFor(() -> basket().getJSONObject(0).getIntValue("num") == 2));
        // Row 1 is the ended work; its remove asks for confirmation before any request.
        cart.getChildAt(1).findViewById(R.id.imageview_ll).performClick();
        clickDialog("确定");
        // Waits until the backend and the laid-out list both drop to one line.
        assertTrue(TestSupport.waitFor(() -> basket().size() == 1 && cart.getChildCount() == 1));
        cart.getChildAt(0).findViewById(R.id.checkbox_select).performClick();
        // Two pieces at price 15900, shown as 159.00 each, give ￥318.00 once the line is ticked.
        assertEquals("￥318.00", ((TextView) cartTab.findViewById(R.id.textView_total)).getText().toString());

        cartTab.findViewById(R.id.layout_pay).performClick();
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity_.class.getName(), confirm.getComponent().getClassName());
        // Only the ticked line is handed to order confirmation in the cartlist extra.
        ArrayList<?> lines = (ArrayList<?>) confirm.getSerializableExtra("cartlist");
        assertEquals(1, lines.size());
    }

    @Test
    public void emptyCartOffersWorksAndReloadsOnEventCart() throws Exception {
        // A clone is needed because basket() returns the live array that clear() is about to
        // empty.
        JSONArray saved = (JSONArray) basket().clone();
        basket().clear();
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class).setup().get();
        // With an empty basket the cart shows its empty layout.
        assertTrue(TestSupport.waitFor(() -> cart.findViewById(R.id.layout_nolist).getVisibility() == View.VISIBLE));
        // Its go_buy button leads to the works list.
        cart.findViewById(R.id.go_buy).performClick();
        assertEquals(CrowdWorksActivity_.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        basket().addAll(saved);
        // Posting EventCart(true) makes the open cart load again, so the restored lines appear
        // without recreating the activity.
        EventBus.getDefault().post(new EventCart(true));
        ListView list = cart.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2));
        assertEquals(View.GONE, cart.findViewById(R.id.layout_nolist).getVisibility());
    }

    @Test
    public void aRefusedRemoveOnTheCartTabReloadsTheCart() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View cartTab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_3_) {
                cartTab = f.getView();
            }
        }
        final ListView cart = cartTab.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> cart.getChildCount() == 2));

        // the ended work leaves the basket elsewhere meanwhile, so its remove is refused
        cart.getChildAt(1).findViewById(R.id.imageview_ll).performClick();
        // The line leaves the backend between opening the dialog and confirming, so the delete
        // request is refused.
        basket().remove(1);
        clickDialog("确定");
        // After the refusal the cart loads again: the toast shows and both adapter rows and
        // children drop to one.
        assertTrue(TestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())
                && TestSupport.rows(cart) == 1 && cart.getChildCount() == 1));
    }

    @Test
    public void aTickedCartLineStaysTickedAfterPlusAndChecksOut() throws Exception {
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class).setup().get();
        ListView list = cart.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2));
        // The line is ticked before the plus, to check that the reload after the edit keeps the
        // tick.
        list.getChildAt(0).findViewById(R.id.checkbox_select).performClick();
        list.getChildAt(0).findViewById(R.id.tv_ll).performClick();
        list.getChildAt(0).findViewById(R.id.textView_add).performClick();
        // the edit's reply reloads the cart (4 pieces then) and its rows are laid out again
        assertTrue(TestSupport.waitFor(() -> Integer.valueOf(4).equals(SPUtils.getParam(context, "cart_num", 0)) && !list.isLayoutRequested()));
        // The backend's num for the first line is now 2.
        assertEquals(2, basket().getJSONObject(0).getIntValue("num"));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_select)).isChecked());

        cart.findViewById(R.id.layout_pay).performClick();
        // Checkout carries the single ticked line with its updated count of 2.
        ArrayList<?> lines = (ArrayList<?>) TestSupport.next(cart, OrderConfirmActivity_.class).getSerializableExtra("cartlist");
        assertEquals(1, lines.size());
        assertEquals(2, ((ShopCartResData) lines.get(0)).getNum());
    }

    @Test
    public void checkingOutOnceTheLastCartLineIsRemovedAsksForALine() throws Exception {
        // Only one line is left before the screen even opens.
        basket().remove(1);
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class).setup().get();
        ListView list = cart.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).findViewById(R.id.imageview_ll).performClick();
        clickDialog("确定");
        // Removing it empties the backend basket and brings up the empty layout.
        assertTrue(TestSupport.waitFor(() -> basket().isEmpty() && cart.findViewById(R.id.layout_nolist).getVisibility() == View.VISIBLE));
        cart.findViewById(R.id.layout_pay).performClick();
        // Paying with nothing ticked only shows the toast; no order is made.
        assertEquals("亲，还没有选择宝贝哟！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTickedLineRemovedOnTheCartEditScreenLeavesTheTotal() throws Exception {
        CartEditActivity_ edit = Robolectric.buildActivity(CartEditActivity_.class).setup().get();
        ListView list = edit.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2));
        // The edit screen shows price 15900 as ￥159.0, with one decimal, unlike the cart tab's
        // two.
        assertEquals("￥159.0", ((TextView) list.getChildAt(0).findViewById(R.id.textView_price)).getText().toString());
        list.getChildAt(0).findViewById(R.id.checkbox_select).performClick();
        // The total follows the tick: one line at ￥159.0.
        assertEquals("￥159.0", text(edit, R.id.textView_total));
        list.getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        // This dialog is confirmed through its textView_yes view rather than by label.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_yes).performClick();
        assertTrue(TestSupport.waitFor(() -> basket().size() == 1 && TestSupport.rows(list) == 1));
        // The removed line was the ticked one, so the total falls to ￥0.0.
        assertEquals("￥0.0", text(edit, R.id.textView_total));
    }

    /** The cart's first line (the running work) as the cart hands it to order confirmation. */
    private static Intent checkout() {
        // Parses the single-quoted JSON with fastjson. The price is in hundredths (15900 shows as
        // 159.00), and remainTime is in milliseconds: 432000000 / 86400000 = 5 days.
        ArrayList<ShopCartResData> lines = new ArrayList<>();
        lines.add(JSON.parseObject("{'id':1,'cfId':'CF20160601001','cfTitle':'夏日母女亲子连衣裙','price':15900,'num':1,"
                + "'sizeId':2,'sizeName':'M','cfSta':4,'remainTime':432000000}", ShopCartResData.class));
        return new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity_.class).putExtra("cartlist", lines);
    }

    private static OrderConfirmActivity_ confirm(Intent intent) throws Exception {
        // Builds confirmation from the given intent, then waits for data that loads in the
        // background.
        OrderConfirmActivity_ confirm = Robolectric.buildActivity(OrderConfirmActivity_.class, intent).setup().get();
        ViewGroup lines = confirm.findViewById(R.id.gridView_cart);
        // It is ready once the receiver is filled, the first line is laid out and that line's
        // coupon label no longer reads "0张可用". Tests without an address can't use this, because
        // the receiver stays empty.
        assertTrue(TestSupport.waitFor(() -> text(confirm, R.id.textView_receive).length() > 0 && lines.getChildCount() > 0
                && !"0张可用".equals(((TextView) lines.getChildAt(0).findViewById(R.id.tv_discount_num)).getText().toString())));
        return confirm;
    }

    /** Opens the coupon row's picker; takes its first usable coupon, or none; the order screen that comes back. */
    private static OrderConfirmActivity_ pickCoupon(OrderConfirmActivity_ confirm, boolean none) throws Exception {
        ((ViewGroup) confirm.findViewById(R.id.gridView_cart)).getChildAt(0).findViewById(R.id.ll_discount).performClick();
        // The picker is built from the intent the coupon row started.
        MyCartDiscountActivity_ picker = Robolectric.buildActivity(MyCartDiscountActivity_.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        View page = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartDiscountFragment_) {
                page = f.getView();
            }
        }
        // The refreshable list counts header and footer rows, so more than two items means at
        // least one coupon.
        ListView usable = ((PullToRefreshListView) page.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        assertTrue(TestSupport.waitFor(() -> usable.getCount() > 2));
        if (none) {
            page.findViewById(R.id.ll_bottom).performClick();
        } else {
            // Position 1 is the first coupon after the header.
            usable.performItemClick(null, 1, 1);
        }
        // The picker starts a new confirmation screen rather than returning a result, so the
        // caller gets a freshly built activity.
        return confirm(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void orderIsMadeWithTheCouponAndThePickedAddress() throws Exception {
        OrderConfirmActivity_ confirm = confirm(checkout());
        assertEquals("王小雨", text(confirm, R.id.textView_receive));
        // Two coupons are usable for the first line.
        assertEquals("2张可用", text(confirm, R.id.tv_discount_num));

        confirm = pickCoupon(confirm, false);
        // With the coupon the total drops from 159.00 to 139.00, a 20.00 deduction.
        assertEquals("139.00", text(confirm, R.id.textView_total));
        confirm.findViewById(R.id.rlayout_address).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        RecyclerView list = addresses.findViewById(R.id.address_list);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();
        // Robolectric does not pass results back by itself, so the address screen's result is
        // delivered to confirmation by hand.
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("王大伟", text(confirm, R.id.textView_receive));

        confirm.findViewById(R.id.layout_order).performClick();
        // Placing the order finishes the screen once the backend answers.
        assertTrue(TestSupport.waitFor(confirm::isFinishing));
        JSONArray orders = backend.state.getJSONArray("orders");
        // Six orders are seeded, so the new one is at index 6.
        JSONObject order = orders.getJSONObject(6);
        assertEquals(13900, order.getIntValue("total"));
        // The second listed address, the one picked above, is stored with the order.
        assertEquals(1501, order.getIntValue("addressId"));
        assertEquals("used", backend.state.getJSONArray("coupons").getJSONObject(0).getString("state"));
        // The ordered line leaves the two-line basket.
        assertEquals(1, basket().size());
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity_.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the order's tradeId as "Order" and the amount in yuan, 13900 shown
        // as 139.0.
        assertEquals(order.getString("tradeId"), pay.getStringExtra("Order"));
        assertEquals(139.0, pay.getDoubleExtra("payNum", 0), 0);
    }

    @Test
    public void optingOutOfTheCouponOrdersWithoutIt() throws Exception {
        // Takes a coupon, then goes through the picker again and chooses none.
        OrderConfirmActivity_ confirm = pickCoupon(pickCoupon(confirm(checkout()), false), true);
        assertEquals("159.00", text(confirm, R.id.textView_total));
        confirm.findViewById(R.id.layout_order).performClick();
        JSONArray orders = backend.state.getJSONArray("orders");
        // Ordering is polled by count, since the screen is not awaited here.
        assertTrue(TestSupport.waitFor(() -> orders.size() == 7));
        assertEquals(15900, orders.getJSONObject(6).getIntValue("total"));
        // Opting out leaves the first coupon usable.
        assertEquals("usable", backend.state.getJSONArray("coupons").getJSONObject(0).getString("state"));
    }

    @Test
    public void aCouponAboveItsLineDoesNotLowerTheOtherLines() throws Exception {
        ArrayList<ShopCartResData> lines = new ArrayList<>();
        lines.add(JSON.parseObject("{'id':1,'cfId':'CF20160601001','price':15900,'num':1,'cfSta':4,'useCoupon':1,'couponPrice':20000}", ShopCartResData.class));
        lines.add(JSON.parseObject("{'id':2,'cfId':'CF20160605002','price':8900,'num':1,'cfSta':4}", ShopCartResData.class));
        OrderConfirmActivity_ confirm = confirm(new Intent(context, OrderConfirmActivity_.class).putExtra("cartlist", lines));
        assertEquals("89.00", text(confirm, R.id.textView_total));
    }

    @Test
    public void withoutAnAddressNoOrderIsMade() throws Exception {
        // With no addresses the receiver never fills, so confirm() would wait in vain.
        backend.state.getJSONArray("addresses").clear();
        OrderConfirmActivity_ confirm = Robolectric.buildActivity(OrderConfirmActivity_.class, checkout()).setup().get();
        ViewGroup lines = confirm.findViewById(R.id.gridView_cart);
        // Waits for the tv hint and the coupon count instead.
        assertTrue(TestSupport.waitFor(() -> confirm.findViewById(R.id.tv).getVisibility() == View.VISIBLE && lines.getChildCount() > 0
                && "2张可用".equals(((TextView) lines.getChildAt(0).findViewById(R.id.tv_discount_num)).getText().toString())));
        confirm.findViewById(R.id.layout_order).performClick();
        // Ordering without an address stops at the toast, and the order count stays at the seeded
        // six.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(6, backend.state.getJSONArray("orders").size());
    }

    private JSONObject order(int index) {
        return backend.state.getJSONArray("orders").getJSONObject(index);
    }

    private long balance() {
        // The love-money balance of user "1" in hundredths: 50000 shows as 500.
        return backend.state.getJSONObject("loveMoney").getLongValue("1");
    }

    /** The pay screen as order confirmation opens it for the unpaid seed order, once the balance shows. */
    private PayActivity_ pay() throws Exception {
        // The same extras order confirmation passes for the unpaid seed order with tradeId T1500.
        Intent intent = new Intent(context, PayActivity_.class).putExtra("CFname", "夏日母女亲子连衣裙")
                .putExtra("CFDes", "衣麻麻众筹").putExtra("payNum", 159.0).putExtra("Order", "T1500");
        PayActivity_ pay = Robolectric.buildActivity(PayActivity_.class, intent).setup().get();
        // The balance loads in the background; the coin label is filled once it arrives.
        assertTrue(TestSupport.waitFor(() -> text(pay, R.id.textView_coin).startsWith("可用爱心币")));
        return pay;
    }

    /** Opens the pay-password pop-up for love money and pays with this password. */
    private void payWithLoveMoney(PayActivity_ pay, String password) throws Exception {
        // With a pay password set and love money chosen, the pay button opens a password pop-up
        // instead of paying.
        pay.findViewById(R.id.layout_crowd).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.editText_pay_pw)).setText(password);
        popup.findViewById(R.id.pay_btn).performClick();
    }

    @Test
    public void loveMoneyPaysTheOrderOnceAPayPasswordIsSet() throws Exception {
        PayActivity_ pay = pay();
        assertEquals("可用爱心币：500", text(pay, R.id.textView_coin));
        pay.findViewById(R.id.checkbox_aixin).performClick();
        pay.findViewById(R.id.layout_crowd).performClick();
        SetPayPwActivity set = Robolectric.buildActivity(SetPayPwActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.editText_new_pw)).setText("123456");
        ((EditText) set.findViewById(R.id.editText_confirm_pw)).setText("123456");
        set.findViewById(R.id.layout_submit).performClick();
        // Setting the password is asynchronous; the screen finishes once the backend accepts it.
        assertTrue(TestSupport.waitFor(set::isFinishing));

        payWithLoveMoney(pay, "123456");
        assertTrue(TestSupport.waitFor(pay::isFinishing));
        // Paying 159.00 from 500.00 leaves 34100 hundredths.
        assertEquals(50000 - 15900, balance());
        // Order 0 goes from orderSta 1 to 2.
        assertEquals(2, order(0).getIntValue("orderSta"));
        PaySuccessActivity_ success = Robolectric.buildActivity(PaySuccessActivity_.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("T1500", text(success, R.id.textView_orderId));
        success.findViewById(R.id.textView_more).performClick();
        Intent orders = shadowOf(success).getNextStartedActivity();
        assertEquals(MyOrdersActivity_.class.getName(), orders.getComponent().getClassName());
        // The success screen's more button opens the orders list on tab "2".
        assertEquals("2", orders.getStringExtra("type"));
    }

    @Test
    public void aWrongPayPasswordTakesNothing() throws Exception {
        // The backend and the local preference both say a password exists, so paying goes straight
        // to the pop-up.
        backend.state.getJSONArray("users").getJSONObject(0).fluentPut("payPwd", "123456").put("hasPayPwd", true);
        SPUtils.setParam(context, "hasPayPwd", "true");
        PayActivity_ pay = pay();
        pay.findViewById(R.id.checkbox_aixin).performClick();
        payWithLoveMoney(pay, "654321");
        // A wrong password brings up a dialog, and nothing is charged or marked paid.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(pay.isFinishing());
        assertEquals(50000, balance());
        assertEquals(1, order(0).getIntValue("orderSta"));
    }

    @Test
    public void aBalanceBelowTheAmountIsRefusedBeforeAnyRequest() throws Exception {
        // 10000 hundredths is 100.00, below the 159.00 due.
        backend.state.getJSONObject("loveMoney").put("1", 10000);
        PayActivity_ pay = pay();
        assertEquals("可用爱心币：100", text(pay, R.id.textView_coin));
        pay.findViewById(R.id.checkbox_aixin).performClick();
        pay.findViewById(R.id.layout_crowd).performClick();
        // The refusal is shown at once and no screen is started.
        assertEquals("爱心币余额不足，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        // lmPayments stays empty, so no payment reached the backend.
        assertTrue(backend.state.getJSONObject("lmPayments").isEmpty());
    }

    @Test
    public void alipayAndWechatPayAreAnsweredUnpaid() throws Exception {
        PayActivity_ pay = pay();
        // Without ticking love money the first press answers unpaid through the first toast.
        pay.findViewById(R.id.layout_crowd).performClick();
        assertTrue(TestSupport.waitFor(() -> "支付宝支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        // Switching to the second checkbox gives its own unpaid toast.
        pay.findViewById(R.id.checkbox_weixin).performClick();
        pay.findViewById(R.id.layout_crowd).performClick();
        assertEquals("微信支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Neither attempt changes the order state or the balance.
        assertEquals(1, order(0).getIntValue("orderSta"));
        assertEquals(50000, balance());
    }

    /** The orders tab of this state ("" for all) once its rows are in. */
    private static ListView ordersTab(MyOrdersActivity_ orders, String state, int rows) throws Exception {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Finds the tab by its labelId argument. rows + 2 accounts for the pull list's header
            // and footer. An AssertionError naming the state is thrown if no tab matches.
            if (f instanceof OrdersFragment_ && state.equals(f.getArguments().getString("labelId"))) {
                ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
                assertTrue(TestSupport.waitFor(() -> list.getCount() == rows + 2));
                return list;
            }
        }
        throw new AssertionError(state);
    }

    /** Scrolls to the order's row, clicks its action button, and the dialog's confirm if one asks. */
    private static void act(ListView list, String orderId, boolean confirm) throws Exception {
        // Starts at 1 to skip the header row, and walks the adapter until the order id matches.
        int p = 1;
        while (!orderId.equals(((AllOrdersRes.CfListEntity.DataListEntity) list.getItemAtPosition(p)).getOrderId())) {
            p++;
        }
        int row = p;
        list.setSelection(row);
        // Only laid-out rows are children, so it scrolls to the row and waits until it is visible.
        assertTrue(TestSupport.waitFor(() -> row >= list.getFirstVisiblePosition() && row <= list.getLastVisiblePosition()));
        // Child indexes start at the first visible position, so the offset maps the adapter
        // position to the child.
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.btn_submit).performClick();
        if (confirm) {
            clickDialog("确定");
        }
    }

    @Test
    public void ordersFromTheMyTabPayCancelConfirmAndDelete() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCenterFragment_) {
                // The "my" tab's order entry opens the orders list on tab "1".
                f.getView().findViewById(R.id.rl_order2).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("type"));
        // The controller is kept so the activity can be paused and resumed at the end.
        ActivityController<MyOrdersActivity_> controller = Robolectric.buildActivity(MyOrdersActivity_.class, intent).setup();
        MyOrdersActivity_ orders = controller.get();

        act(ordersTab(orders, "1", 1), "O1500", false);
        // The pay screen is started after a request, so its intent is polled for.
        assertTrue(TestSupport.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null));
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals(order(0).getString("tradeId"), pay.getStringExtra("Order"));
        assertEquals(159.0, pay.getDoubleExtra("payNum", 0), 0);

        // Cancelling paid order O1501 marks it -1 and refunds 13800 into the balance.
        act(ordersTab(orders, "2", 1), "O1501", true);
        assertTrue(TestSupport.waitFor(() -> order(1).getIntValue("orderSta") == -1));
        assertEquals(50000 + 13800, balance());
        // Confirming O1502 on tab "3" moves it to orderSta 4.
        act(ordersTab(orders, "3", 1), "O1502", true);
        assertTrue(TestSupport.waitFor(() -> order(2).getIntValue("orderSta") == 4));
        ListView all = ordersTab(orders, "", 6);
        act(all, "O1504", true);
        // Right after the delete the list still has 5 rows plus header and footer, while the
        // backend drops to five orders.
        assertEquals(5 + 2, all.getCount());
        assertTrue(TestSupport.waitFor(() -> backend.state.getJSONArray("orders").size() == 5));

        // Pausing and resuming makes the tabs load again: all shows five, and paid shows none
        // after the cancel.
        controller.pause().resume();
        ordersTab(orders, "", 5);
        ordersTab(orders, "2", 0);
    }

    @Test
    public void orderDetailCancelsAPaidOrderAndOpensServiceAndLogistics() throws Exception {
        MyOrdersActivity_ orders = Robolectric.buildActivity(MyOrdersActivity_.class).setup().get();
        ListView all = ordersTab(orders, "", 6);
        // Position 4 is the shipped order; its detail loads the title and receiver in the
        // background.
        all.performItemClick(null, 4, 4);
        OrderDetailActivity shipped = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.waitFor(() -> "纯棉宝宝连体哈衣".equals(text(shipped, R.id.textView_titletex))));
        assertEquals("王大伟", text(shipped, R.id.textView_receive));
        ((ViewGroup) shipped.findViewById(R.id.stream_list)).getChildAt(1).performClick();
        Intent logistics = shadowOf(shipped).getNextStartedActivity();
        assertEquals(LogisticsDetail.class.getName(), logistics.getComponent().getClassName());
        // Clicking the second stream row opens logistics with the two entries passed as a
        // parcelable list.
        assertEquals(2, logistics.getParcelableArrayListExtra("list").size());
        shipped.findViewById(R.id.btn_lxkf).performClick();
        // The chat is started after a lookup, so its intent is polled for.
        assertTrue(TestSupport.waitFor(() -> shadowOf(shipped).peekNextStartedActivity() != null));
        Intent chat = shadowOf(shipped).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // the customer-service user's chat account
        assertEquals(backend.state.getJSONArray("users").getJSONObject(1).getString("userName"),
                chat.getStringExtra(ChatActivity.INTENT_EXTRA_USERNAME));

        all.performItemClick(null, 5, 5);
        Intent paid = shadowOf(orders).getNextStartedActivity();
        // Position 5 is paid order O1501, passed to the detail as orderId.
        assertEquals("O1501", paid.getStringExtra("orderId"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, paid).setup().get();
        // The detail's button shows the cancel label once it loads; cancelling sets orderSta to
        // -1.
        assertTrue(TestSupport.waitFor(() -> "取消订单".equals(text(detail, R.id.button))));
        detail.findViewById(R.id.button).performClick();
        clickDialog("确定");
        assertTrue(TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(-1, order(1).getIntValue("orderSta"));
    }

    @Test
    public void ordersShowOnceAfterAPullUpAndAReturnFromTheDetail() throws Exception {
        ActivityController<MyOrdersActivity_> controller = Robolectric.buildActivity(MyOrdersActivity_.class).setup();
        MyOrdersActivity_ orders = controller.get();
        ListView unpaid = ordersTab(orders, "1", 1);
        // Touches go to the list's parent, the pull-to-refresh container that handles pull-up.
        View pull = (View) unpaid.getParent();
        unpaid.scrollListBy(500);
        // Scrolled to the end, so an upward drag counts as a pull-up for more.
        assertFalse(unpaid.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // Down at y 300, moves to 250 then 50, and up at 50: a 250-pixel upward drag.
        float[] ys = {300, 250, 50, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
        // With one unpaid order there is nothing more to load, and a toast says so.
        assertTrue(TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));

        // meanwhile a second unpaid order: the reload shows both, once
        backend.state.getJSONArray("orders").add(((JSONObject) order(0).clone()).fluentPut("orderId", "O1506"));
        // Opens the detail of row 1, the first unpaid order after the header.
        unpaid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        // The cancelled result arrives while paused and the resume follows, as on a real return
        // from the detail.
        controller.pause();
        shadowOf(orders).receiveResult(detail, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertTrue(TestSupport.waitFor(() -> unpaid.getCount() != 3));
        // Two orders plus header and footer: the reload shows the new order once and does not
        // repeat rows.
        assertEquals(2 + 2, unpaid.getCount());
        // The all tab now holds the six seeded orders plus the added one.
        ordersTab(orders, "", 7);
    }
}
