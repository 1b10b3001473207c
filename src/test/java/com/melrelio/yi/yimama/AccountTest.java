package com.melrelio.yi.yimama;

import static com.melrelio.yi.yimama.ProfileTest.click;
import static com.melrelio.yi.yimama.ProfileTest.clickInDialog;
import static com.melrelio.yi.yimama.ProfileTest.open;
import static com.melrelio.yi.yimama.ProfileTest.returnTo;
import static com.melrelio.yi.yimama.ProfileTest.turn;
import static com.melrelio.yi.yimama.ProfileTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrelio.yi.yimama.server.Backend;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ProfileTest.myTab(main).findViewById(row).performClick();
        return open(main);
    }

    /** The row views of a laid-out recycler list. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JSONArray addresses() {
        return backend.state.getJSONArray("addresses");
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeletedFromSettings() throws Exception {
        Activity setting = fromMyTab(R.id.iv_site);
        click(setting, R.id.rl_address);
        Activity addresses = open(setting);
        RecyclerView list = addresses.findViewById(R.id.address_list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));

        click(addresses, R.id.add_address_layout);
        Activity add = open(addresses);
        ((EditText) add.findViewById(R.id.user_name_edit)).setText("李小雨");
        ((EditText) add.findViewById(R.id.user_code_edit)).setText("315000");
        ((EditText) add.findViewById(R.id.user_phone_edit)).setText("13800000009");
        ((EditText) add.findViewById(R.id.user_add2_edit)).setText("中山路1号");
        click(add, R.id.user_add1_edit);
        List<NumberPicker> wheels = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        assertTrue(TestSupport.waitFor(() -> wheels.get(0).getMaxValue() == 3 && wheels.get(2).getMaxValue() == 1));
        turn(wheels.get(0), 2);
        assertTrue(TestSupport.waitFor(() -> wheels.get(1).getMaxValue() == 1 && "上城区".equals(wheels.get(2).getDisplayedValues()[0])));
        turn(wheels.get(1), 1);
        assertTrue(TestSupport.waitFor(() -> "".equals(wheels.get(2).getDisplayedValues()[0])));
        clickInDialog("确定");
        assertEquals("浙江省宁波市", ((TextView) add.findViewById(R.id.user_add1_edit)).getText().toString());
        click(add, R.id.textView_right);
        assertTrue(TestSupport.waitFor(() -> add.isFinishing() && addresses().size() == 3));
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

        row(list, 2).findViewById(R.id.set_defult).performClick();
        assertTrue(TestSupport.waitFor(() -> "0".equals(added.getString("defaultdeliveraddress"))));
        assertEquals("1", addresses().getJSONObject(0).getString("defaultdeliveraddress"));

        row(list, 1).findViewById(R.id.delete).performClick();
        clickInDialog("确定");
        assertTrue(TestSupport.waitFor(() -> addresses().size() == 2 && list.getAdapter().getItemCount() == 2));
    }
}
