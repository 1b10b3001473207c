package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.model.eventbus.EventCart;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.home.activity.CrowdWorksActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_3_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.CartActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Cart, order confirmation, payment and the orders lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signIn(backend, context);
    }

    private JSONArray basket() {
        return backend.state.getJSONObject("baskets").getJSONArray("1");
    }

    /** Clicks the button of the open confirm dialog that bears this label. */
    private static void clickDialog(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cartTabEditsRemovesAndChecksOutRunningWorks() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View cartTab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_3_) {
                cartTab = f.getView();
            }
        }
        final ListView cart = cartTab.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> cart.getChildCount() == 2));

        // the running work: one more, then checked; the ended one is removed
        cart.getChildAt(0).findViewById(R.id.tv_ll).performClick();
        cart.getChildAt(0).findViewById(R.id.textView_add).performClick();
        assertTrue(TestSupport.waitFor(() -> basket().getJSONObject(0).getIntValue("num") == 2));
        cart.getChildAt(1).findViewById(R.id.imageview_ll).performClick();
        clickDialog("确定");
        assertTrue(TestSupport.waitFor(() -> basket().size() == 1 && cart.getChildCount() == 1));
        cart.getChildAt(0).findViewById(R.id.checkbox_select).performClick();
        assertEquals("￥318.00", ((TextView) cartTab.findViewById(R.id.textView_total)).getText().toString());

        cartTab.findViewById(R.id.layout_pay).performClick();
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity_.class.getName(), confirm.getComponent().getClassName());
        ArrayList<?> lines = (ArrayList<?>) confirm.getSerializableExtra("cartlist");
        assertEquals(1, lines.size());
    }

    @Test
    public void emptyCartOffersWorksAndReloadsOnEventCart() throws Exception {
        JSONArray saved = (JSONArray) basket().clone();
        basket().clear();
        CartActivity_ cart = Robolectric.buildActivity(CartActivity_.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> cart.findViewById(R.id.layout_nolist).getVisibility() == View.VISIBLE));
        cart.findViewById(R.id.go_buy).performClick();
        assertEquals(CrowdWorksActivity_.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        basket().addAll(saved);
        EventBus.getDefault().post(new EventCart(true));
        ListView list = cart.findViewById(R.id.gridView_cart);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 2));
        assertEquals(View.GONE, cart.findViewById(R.id.layout_nolist).getVisibility());
    }
}
