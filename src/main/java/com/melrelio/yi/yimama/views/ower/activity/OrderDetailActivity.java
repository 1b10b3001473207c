/*
 * Shows one order's details, fetched from the server by the order id passed in the launching
 * intent, and offers the action that fits the order's status. onCreate binds the views and then
 * posts the detail request with this activity as listener, so the reply comes back through
 * onOkResponse, which fills the address, product, price, coupon, remark and shipment rows. The
 * status-driven bottom button then opens a confirmation dialog, or the payment lookup, and each of
 * those posts its own request and handles its own reply in an inline listener. The contact rows
 * start a chat with a customer-service user fetched from the server, or a phone call.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.http.OkHttpUtils.OnOkHttpListener;
import com.melrelio.yi.yimama.model.request.ConfirmRecipientReq;
import com.melrelio.yi.yimama.model.request.OrderDetailReq;
import com.melrelio.yi.yimama.model.request.SystemUserReq;
import com.melrelio.yi.yimama.model.response.ConfirmRecipientRes;
import com.melrelio.yi.yimama.model.response.OrderDetailRes;
import com.melrelio.yi.yimama.model.response.SystemUserRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.shoppingcart.activity.PayActivity_;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.UUID;

//订单详情
public class OrderDetailActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds this same instance, so the anonymous listeners and getNewTradeId can pass it as the
     * context for layout inflation, stored-token lookup, toasts and the payment screen launch.
     */
    private OrderDetailActivity activity;
    private TextView textView_titletex;
    private TextView textView_size;
    private TextView textView_num;
    private TextView textView_price;
    private TextView textView_num1;
    private ImageView imageView_img;
    private TextView real_account;
    private View bottom_layout;
    private View ll_left;
    private TextView real_account1;
    private TextView button;
    private RelativeLayout btn_lxkf;
    private RelativeLayout btn_bddh;
    /**
     * Created once in onCreate. Each confirmation dialog opens only while this one is not showing,
     * and it is handed to the cancel, confirm and delete calls, which dismiss it after a
     * successful reply.
     */
    private NormalDialog normalDialog;
    /**
     * Read from the intent extra "remainTime", defaulting to 0 when the extra is absent. It is
     * read only for status 2, where a value above zero keeps the bottom button bar visible.
     */
    private long remainTime;
    private TextView textView_receive;
    private TextView textView_tel;
    private TextView textView_address;
    private LinearLayout order_des_ll;
    private TextView order_extra;
    private LinearLayout stream_list;
    private LinearLayout ll_coupon;
    private TextView tv_coupon_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is initialised before setContentView, and setContentView must run before
        // any findViewById call in initView.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_detail);
        activity = this;
        normalDialog = new NormalDialog(activity);
        Intent intent = this.getIntent();
        final String orderId = intent.getStringExtra("orderId");
        remainTime = intent.getLongExtra("remainTime", 0);

        // Without an "orderId" extra, neither the view binding nor the request happens, so the
        // screen shows only the raw layout. onOkResponse assumes the fields are bound, which is
        // only true once initView has run.
        if (orderId != null) {
            this.initView();
            getOrderDetail(orderId);
        }
    }

    /**
     * Binds every view field and wires the back and contact buttons. It has to run before
     * getOrderDetail, because the reply handler writes straight into these fields.
     */
    private void initView() {
        findViewById(R.id.imageView_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text is fixed here and not taken from the order.
        TextView title = (TextView) findViewById(R.id.textView_title);
        title.setText("订单详情");
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        btn_lxkf = (RelativeLayout) findViewById(R.id.btn_lxkf);
        btn_bddh = (RelativeLayout) findViewById(R.id.btn_bddh);
        textView_receive = (TextView) findViewById(R.id.textView_receive);
        textView_tel = (TextView) findViewById(R.id.textView_tel);
        textView_address = (TextView) findViewById(R.id.textView_address);
        imageView_img = (ImageView) findViewById(R.id.imageView_img);
        textView_titletex = (TextView) findViewById(R.id.textView_titletex);
        textView_size = (TextView) findViewById(R.id.textView_size);
        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_price = (TextView) findViewById(R.id.textView_price);
        textView_num1 = (TextView) findViewById(R.id.textView_num1);
        real_account = (TextView) findViewById(R.id.real_account);
        real_account1 = (TextView) findViewById(R.id.real_account1);
        order_des_ll = (LinearLayout) findViewById(R.id.order_des_ll);
        bottom_layout = findViewById(R.id.bottom_layout);
        ll_left = findViewById(R.id.ll_left);
        button = (TextView) findViewById(R.id.button);
        order_extra = (TextView) findViewById(R.id.order_extra);
        stream_list = (LinearLayout) findViewById(R.id.stream_list);
        btn_lxkf.setOnClickListener(this);
        btn_bddh.setOnClickListener(this);
    }

    /**
     * Builds the standard request envelope, a data part carrying the order id plus a header with a
     * fresh random message id, a timestamp and the stored login token. It posts the envelope and
     * passes this activity as the listener, so the reply lands in onOkResponse.
     */
    private void getOrderDetail(String orderId) {
        //获取订单详情
        final OrderDetailReq request = new OrderDetailReq();
        OrderDetailReq.DataEntity data = new OrderDetailReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        data.setOrderId(orderId);
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The stored token is read with an empty-string default, and the + "" turns the returned
        // value into the String the header needs.
        header.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(data);
        request.setHeader(header);
        // The same path string is the case label in onOkResponse, so changing one without the
        // other leaves the reply unhandled, since it falls into the default branch.
        OkHttpUtils.getInstance().post("api/cforder/v2/getOrderMsg", request, OrderDetailRes.class, this);

    }


    /**
     * Replies are routed by the URL they were posted to. Only the order-detail path is handled
     * here, and the other requests in this class use their own inline listeners.
     */
    @Override
    public void onOkResponse(final BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cforder/v2/getOrderMsg":
                // The body is parsed only when the result code equals 20010. Any other code shows
                // the server's result message as a toast, and the screen stays unfilled.
                if ("20010".equals(responseObject.getResultCode())) {//获取
                    final OrderDetailRes orderDetailRes = JsonUtil.getObj(responseObject.getData(), OrderDetailRes.class);
                    if (orderDetailRes != null) {  //添加头部位置信息
                        // The address block is filled only when address info is present. The + ""
                        // makes a null field show as the text "null" instead of throwing.
                        if (orderDetailRes.getAddressInfo() != null) {
                            textView_receive.setText(orderDetailRes.getAddressInfo().getUserName() + "");
                            textView_tel.setText(orderDetailRes.getAddressInfo().getUserPhone() + "");
                            textView_address.setText(orderDetailRes.getAddressInfo().getAddress() + "");
                        }
                        if (orderDetailRes.getOrder() != null) {
                            //特卖Img
                            ImageLoader.getInstance().displayImage("http://res.shop.example/media/" + (orderDetailRes.getOrder().getCfPicture()), imageView_img);
                            //特卖标题
                            textView_titletex.setText(orderDetailRes.getOrder().getCfTitle() + "");
                            //规格
                            textView_size.setText(orderDetailRes.getOrder().getSizeName() + "");

                            //数量
                            textView_num.setText(orderDetailRes.getOrder().getNum() + "件");
                            //单价
                            textView_price.setText(String.format(getString(R.string.activity_owner_order_price), moneyComma.insertComma(String.valueOf(orderDetailRes.getOrder().getPrice() / 100.00), 2)));
                            //共计
                            textView_num1.setText(String.format(getString(R.string.activity_owner_order_tip2), String.valueOf(orderDetailRes.getOrder().getNum())));
                            // The order total goes through the same cents-to-text conversion and
                            // fills both total fields with identical text.
                            real_account.setText(String.format(getString(R.string.activity_owner_order_price), moneyComma.insertComma(String.valueOf(orderDetailRes.getOrder().getTotal() / 100.00), 2)));
                            real_account1.setText(String.format(getString(R.string.activity_owner_order_price), moneyComma.insertComma(String.valueOf(orderDetailRes.getOrder().getTotal() / 100.00), 2)));

                            //优惠券
                            if (orderDetailRes.getOrder().getCouponPrice() > 0) {
                                ll_coupon.setVisibility(View.VISIBLE);
                                tv_coupon_price.setText("-￥" + moneyComma.insertComma(String.valueOf(orderDetailRes.getOrder().getCouponPrice() / 100.00), 2));
                            } else {
                                ll_coupon.setVisibility(View.GONE);
                            }

                            //备注
                            if (orderDetailRes.getOrder().getRemark() != null && !orderDetailRes.getOrder().getRemark().equals("")) {
                                order_extra.setText(orderDetailRes.getOrder().getRemark());
                            } else {
                                order_des_ll.setVisibility(View.GONE);
                            }
                            //按钮
                            if (1 == orderDetailRes.getOrder().getOrderSta()) {
                                button.setText("付款");
                                bottom_layout.setVisibility(View.VISIBLE);
                                ll_left.setVisibility(View.VISIBLE);
                            } else if (2 == orderDetailRes.getOrder().getOrderSta()) {
                                button.setText("取消订单");
                                ll_left.setVisibility(View.VISIBLE);
                                //判断时间
                                if (remainTime > 0) {
                                    bottom_layout.setVisibility(View.VISIBLE);
                                } else {
                                    bottom_layout.setVisibility(View.GONE);
                                }
                            } else if (6 == orderDetailRes.getOrder().getOrderSta()) {
                                button.setText("删除订单");
                                ll_left.setVisibility(View.VISIBLE);
                                bottom_layout.setVisibility(View.GONE);
                            } else if (3 == orderDetailRes.getOrder().getOrderSta()) {
                                button.setText("确认收货");
                                // INVISIBLE keeps the left part's space in the layout while hiding
                                // it, unlike the GONE used elsewhere.
                                ll_left.setVisibility(View.INVISIBLE);
                            } else {
                                bottom_layout.setVisibility(View.GONE);
                            }
                            // The click handler re-reads the status from the same captured
                            // response, so it always stays in step with the label chosen above.
                            button.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (1 == orderDetailRes.getOrder().getOrderSta()) {
                                        // Passes the total still in hundredths. getNewTradeId
                                        // divides it by 100.00 only when it opens the payment
                                        // screen.
                                        getNewTradeId(orderDetailRes.getOrder().getOrderId(), orderDetailRes.getOrder().getCfTitle(), orderDetailRes.getOrder().getTotal());
                                    } else if (2 == orderDetailRes.getOrder().getOrderSta()) {
                                        // The cancel, confirm and delete branches share the same
                                        // pattern. A two-button dialog is built, the left button
                                        // only closes it, and the right button closes it and then
                                        // posts the matching request.
                                        if (!normalDialog.isShowing()) {
                                            final CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailActivity.this);
                                            builder.setMessage("取消订单");
                                            builder.setLeftButton("取消", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.setRightButton("确定", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    cancelOrder(OrderDetailActivity.this, orderDetailRes.getOrder().getOrderId(), normalDialog);
                                                }
                                            });
                                            builder.create().show();
                                        }

                                    } else if (3 == orderDetailRes.getOrder().getOrderSta()) {
                                        if (!normalDialog.isShowing()) {
                                            final CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailActivity.this);
                                            builder.setMessage("确认收货");
                                            builder.setLeftButton("取消", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.setRightButton("确定", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    confirmRecipient(OrderDetailActivity.this, orderDetailRes.getOrder().getOrderId(), normalDialog);
                                                }
                                            });
                                            builder.create().show();
                                        }

                                    } else if (6 == orderDetailRes.getOrder().getOrderSta()) {
                                        if (!normalDialog.isShowing()) {
                                            final CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailActivity.this);
                                            builder.setMessage("是否删除订单");
                                            builder.setLeftButton("取消", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.setRightButton("确定", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    deleteOrder(OrderDetailActivity.this, orderDetailRes.getOrder().getOrderId(), normalDialog);
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }
                                }
                            });
                        }

                        //物流
                        stream_list.removeAllViews();
                        // With an order but no logistics info, only one row is added, holding the
                        // order number and the order time.
                        if (orderDetailRes.getOrder() != null && orderDetailRes.getLogisticsInfo() == null) {
                            View item0 = LayoutInflater.from(activity).inflate(R.layout.item_stream_list, null);
                            TextView accept_station = (TextView) item0.findViewById(R.id.accept_station);
                            TextView accept_time = (TextView) item0.findViewById(R.id.accept_time);
                            accept_station.setText("订单编号:" + orderDetailRes.getOrder().getOrderId());
                            accept_time.setText("下单时间:" + orderDetailRes.getOrder().getStime());
                            stream_list.addView(item0);
                        } else if (orderDetailRes.getOrder() != null) {
                            // With logistics info, the first row repeats the order number and time
                            // but shows its extra label. A second row, with the car icon, divider
                            // and arrow, shows the carrier name and tracking number.
                            View item01 = LayoutInflater.from(activity).inflate(R.layout.item_stream_list, null);
                            TextView accept_station = (TextView) item01.findViewById(R.id.accept_station);
                            TextView accept_time = (TextView) item01.findViewById(R.id.accept_time);
                            TextView text = (TextView) item01.findViewById(R.id.text);
                            text.setVisibility(View.VISIBLE);
                            text.setText("配送中");
                            accept_station.setText("订单编号:" + orderDetailRes.getOrder().getOrderId());
                            accept_time.setText("下单时间:" + orderDetailRes.getOrder().getStime());
                            stream_list.addView(item01);
                            View item = LayoutInflater.from(activity).inflate(R.layout.item_stream_list, null);
                            TextView accept_station1 = (TextView) item.findViewById(R.id.accept_station);
                            TextView accept_time1 = (TextView) item.findViewById(R.id.accept_time);
                            ImageView car = (ImageView) item.findViewById(R.id.imageview_order);
                            View imageViewRight = item.findViewById(R.id.imageview_right);
                            TextView text1 = (TextView) item.findViewById(R.id.text);
                            text1.setVisibility(View.VISIBLE);
                            text1.setText("物流信息");
                            View viewLine = item.findViewById(R.id.view_line);
                            viewLine.setVisibility(View.VISIBLE);
                            imageViewRight.setVisibility(View.VISIBLE);
                            car.setImageResource(R.mipmap.car);
                            accept_station1.setText("物流公司:" + orderDetailRes.getLogisticsInfo().getShipperName());
                            accept_time1.setText("快递单号:" + orderDetailRes.getLogisticsInfo().getLogisticCode());
                            stream_list.addView(item);
                            // Tapping the logistics row opens the detail screen only when the
                            // trace list is non-empty. It passes the whole logistics object, the
                            // trace list cast to an ArrayList for the parcelable extra, and the
                            // product image URL.
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (orderDetailRes.getLogisticsInfo().getTraces().size() != 0) {
                                        Intent intent = new Intent(OrderDetailActivity.this, LogisticsDetail.class);
                                        intent.putExtra("content", orderDetailRes.getLogisticsInfo());
                                        intent.putParcelableArrayListExtra("list", (ArrayList) orderDetailRes.getLogisticsInfo().getTraces());
                                        intent.putExtra("url", "http://res.shop.example/media/" + (orderDetailRes.getOrder().getCfPicture()));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two contact rows are registered with this activity as listener. Any other id
        // falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_lxkf:
                getSystemUser();
                break;
            case R.id.btn_bddh:
                // ACTION_CALL dials immediately, without the dialer's confirm step. On Android
                // this requires the CALL_PHONE permission, and starting it without that permission
                // throws a SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
                this.startActivity(intent);
                break;
        }
    }

    /**
     * Asks the server for a customer-service account, sending type 4, and opens the chat screen
     * for it, passing its username, avatar URL and nickname as extras.
     */
    private void getSystemUser() {
        SystemUserReq request = new SystemUserReq();
        SystemUserReq.DataEntity data = new SystemUserReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setType(4);
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("getSysCustomer");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setData(data);
        request.setHeader(header);

        OkHttpUtils.getInstance().post("api/user/getSysCustomer", request, SystemUserRes.class, new OnOkHttpListener() {

            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // Success here is result code 20020, unlike the detail request. Any other code
                // shows the server's message as a toast.
                if ("20020".equals(responseObject.getResultCode())) {
                    SystemUserRes systemUserRes = JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
                    // The customer field is itself a JSON string, so it is parsed a second time
                    // with fastjson into a User. The chat screen opens only if that parse yields
                    // an object.
                    SystemUserRes.User data = JSON.parseObject(systemUserRes.getCustomer(), SystemUserRes.User.class);
                    if (data != null) {
                        String SysUserName = data.getUsername();
                        String SysUserImg = data.getAvatarImg();
                        String userNick = data.getUserNick();
                        Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                        intent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, SysUserName);
                        intent.putExtra("icon_url", SysUserImg);
                        intent.putExtra("dataSubject", userNick);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.ToastMakeText(OrderDetailActivity.this, responseObject.getResultMsg());
                }
            }
        });
    }

    //确认收货
    private void confirmRecipient(final Context context, String orderId, final DialogInterface dialog) {
        // Posts the order id to the confirm-receipt path. Only result code 20010 with a true
        // result toasts success, dismisses the passed dialog and opens the order list with an
        // empty type. A false result or any other code toasts failure and leaves the screen as it
        // is.
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity data = new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setOrderId(orderId);
        // The header fields are filled the same way as in the detail request, apart from the
        // client string.
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(context, "token", "") + "");
        request.setData(data);
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/cforder/confirmRecipient", request, ConfirmRecipientRes.class, new OnOkHttpListener() {
            @Override
            public void onOkResponse(final BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if (confirmRecipientRes.isResult()) {
                        // Casts the context to Activity for the toast helper, so callers must pass
                        // an Activity. Every caller here passes this activity.
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                        MyOrdersActivity_.intent(context).type("").start();
                    } else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    //删除订单
    private void deleteOrder(final Context context, String orderId, final DialogInterface dialog) {
        // Reuses the confirm-receipt request and response types for deletion, since the body
        // carries only the order id. Its success path and failure toasts mirror confirmRecipient.
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity data = new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setOrderId(orderId);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(context, "token", "") + "");

        request.setData(data);
        request.setHeader(header);

        OkHttpUtils.getInstance().post("api/cforder/del", request, ConfirmRecipientRes.class, new OnOkHttpListener() {
            @Override
            public void onOkResponse(final BaseResponse responseObject) {
                // Deletion checks result code 20030, while confirm and cancel check 20010, so each
                // path must keep its own code.
                if ("20030".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if (confirmRecipientRes.isResult()) {
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                        // The order list is started with an empty type, whatever filter the user
                        // came from.
                        MyOrdersActivity_.intent(context).type("").start();
                    } else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    //取消订单
    private void cancelOrder(final Context context, String orderId, final DialogInterface dialog) {
        // Posts the order id to the cancel path. On result code 20010 with a true result, it
        // toasts success, dismisses the dialog and reopens the order list. Otherwise it toasts
        // failure.
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity data = new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setOrderId(orderId);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(context, "token", "") + "");

        request.setData(data);
        request.setHeader(header);

        OkHttpUtils.getInstance().post("api/cforder/cancel", request, ConfirmRecipientRes.class, new OnOkHttpListener() {
            @Override
            public void onOkResponse(final BaseResponse responseObject) {
                // Success needs both the result code and the parsed result flag. A 20010 reply
                // whose result is false still counts as failure.
                if ("20010".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if (confirmRecipientRes.isResult()) {
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                        MyOrdersActivity_.intent(context).type("").start();
                    } else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    //查询新生成的tradeNo
    private void getNewTradeId(String orderId, final String cfTitle, final int total) {
        // For an unpaid order, asks the update path for a new trade id, then opens the payment
        // screen with it, using the title as both name and description.
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity data = new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setOrderId(orderId);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Unlike the action methods, this one reads the token through the activity field rather
        // than a passed context.
        header.setToken(SPUtils.getParam(activity, "token", "") + "");

        request.setData(data);
        request.setHeader(header);

        OkHttpUtils.getInstance().post("api/cforder/update", request, ConfirmRecipientRes.class, new OnOkHttpListener() {
            @Override
            public void onOkResponse(final BaseResponse responseObject) {
                // Success here is result code 00000, and no result flag is checked before reading
                // the trade id.
                if ("00000".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    // The total is converted back from hundredths. For example, 2599 divided by
                    // 100.00 gives a pay amount of 25.99, and the (double) cast leaves that value
                    // unchanged.
                    PayActivity_.intent(activity).CFname(cfTitle).CFDes(cfTitle).payNum((double) (total / 100.00)).Order(confirmRecipientRes.getTradeId()).start();
                } else {
                    ToastUtils.ToastMakeText(activity, "操作失败");
                }
            }
        });
    }
}
