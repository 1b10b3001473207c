/*
 * Confirms a finished payment by showing the order id from the OrderId extra. Its three exits each
 * finish this screen: back and view-orders both open the orders list with type "2", while home
 * posts the string "paySuccess" on the default EventBus before opening the main screen.
 */
package com.melrelio.yi.yimama.views.shoppingcart.activity;

import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.ower.activity.MyOrdersActivity_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity {
    @Extra
    String OrderId;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    TextView textView_orderId;
    @ViewById(R.id.textView_more)
    TextView textView_more;


    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("支付成功");
        textView_orderId.setText(OrderId);
    }

    @Click({R.id.imageView_back, R.id.textView_more, R.id.textView_home})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back://返回按钮
                MyOrdersActivity_.intent(PaySuccessActivity.this).type("2").start();
                finish();
                break;
            case R.id.textView_more://查看订单按钮
                MyOrdersActivity_.intent(PaySuccessActivity.this).type("2").start();
                finish();
                break;
            case R.id.textView_home://返回首页按钮
                // Posted before the main screen starts, so any subscriber registered for String
                // events on the default bus receives it on the way home.
                EventBus.getDefault().post(new String("paySuccess"));
                MainActivity_.intent(PaySuccessActivity.this).start();
                finish();
                break;
        }
    }
}
