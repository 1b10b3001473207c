/*
 * Shows an order confirmation screen for the cart lines passed in the "cartlist" extra, along with
 * a delivery address and the total after coupons. On start it reads the lines, asks the server how
 * many coupons each line can use, fills the adapter and totals, and loads the user's first saved
 * address. Tapping the address opens AddressActivity, and the chosen address comes back through
 * onActivityResult. Submitting requires a non-zero Address_id. It builds one order per cart line
 * and posts them with this activity as listener, so onOkResponse handles the reply and opens the
 * payment screen. The fields cartlist, totalPrice, Address_id and orderadpater are shared by all
 * these steps.
 */
package com.melrelio.yi.yimama.views.shoppingcart.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.eventbus.EventCart;
import com.melrelio.yi.yimama.model.request.CfOrderReq;
import com.melrelio.yi.yimama.model.request.DiscountReq;
import com.melrelio.yi.yimama.model.response.AddressRes;
import com.melrelio.yi.yimama.model.response.DiscountRes;
import com.melrelio.yi.yimama.model.response.OrderRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.activity.AddressActivity;
import com.melrelio.yi.yimama.views.shoppingcart.adpater.OrderConfirmAdapter;
import com.melrelio.yi.yimama.views.widget.GridViewInListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_comfirm)
public class OrderConfirmActivity extends BaseActivity {
    @ViewById(R.id.gridView_cart)
    GridViewInListView gridView_cart;
    /**
     * Replaced in initIntent; index i ties together an adapter row, a goodsInfo entry, a
     * coupon-count result and an order in Pay.
     */
    private ArrayList<ShopCartResData> cartlist = new ArrayList<>();
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.pullToRefreshScrollView)
    ScrollView pullToRefreshScrollView;
    @ViewById
    TextView textView_receive;
    @ViewById
    TextView textView_address;
    @ViewById
    TextView textView_tel;
    @ViewById(R.id.toggleButton_gesture)
    ToggleButton toggleButton_gesture;
    @ViewById(R.id.textview_remark)
    TextView textview_remark;
    @ViewById(R.id.textView_total)
    TextView textView_total;
    @ViewById(R.id.textView_total1)
    TextView textView_total1;
    /**
     * Yuan total after coupons, set by initView; Pay and onOkResponse read it.
     */
    private double totalPrice;
    /**
     * Yuan total before coupons, sent in cents by Pay.
     */
    private double originalTotal;
    /**
     * Holds the title of the last cart line once initView's loop ends, and is shown on the payment
     * screen.
     */
    private String CFname;
    private String CFdes;
    /**
     * Zero means no address is chosen, and click refuses to submit; it is set from the address
     * list reply or from AddressActivity's result.
     */
    private long Address_id;
    private OrderConfirmAdapter orderadpater;

    @Extra
    long couponId;
    @Extra
    int position;
    @Extra
    int useCoupon;

    @ViewById(R.id.ll)
    LinearLayout ll;
    @ViewById(R.id.tv)
    TextView tv;

    private ArrayList<CfOrderReq.DataEntity.Order> orderList = new ArrayList<>();

    /**
     * Request code for AddressActivity, matched in onActivityResult.
     */
    public static int ADDRESS = 100;

    @AfterViews
    void init(){
        // Must run first because the two calls after it read cartlist; initView also creates the
        // adapter that the coupon-count reply refreshes.
        initIntent();
        getDiscountNumsForCart();
        initView();
    }

    public void initView() {
        getAdderssInfo();
        pullToRefreshScrollView.smoothScrollTo(0, 20);

        textView_title.setText("确认订单");
        // The adapter shares cartlist, so coupon counts written into it show up after
        // notifyDataSetChanged; it also keeps the per-row remarks that Pay reads.
        orderadpater = new OrderConfirmAdapter(this, cartlist);
        gridView_cart.setAdapter(orderadpater);
        totalPrice = 0;
        originalTotal = 0;
        for (int i = 0; i < cartlist.size(); i++) {
            // Price in cents times quantity, e.g. 1999 and 2 add 39.98.
            originalTotal += (cartlist.get(i).getPrice() / (float) 100) * (cartlist.get(i).getNum());
            // Prices and coupon amounts are in cents and are turned into yuan here. For example,
            // price 1999, num 2 and couponPrice 500 give 39.98 - 5.00 = 34.98. A coupon above its
            // line counts as the line's amount, so no line is negative.
            totalPrice += Math.max(0, (((cartlist.get(i).getPrice() / (float) 100) * cartlist.get(i).getNum()) - (cartlist.get(i).getCouponPrice()/(float)100)));
            // Overwritten on every pass, so the last line's title is kept.
            CFname = cartlist.get(i).getCfTitle();
        }

        textView_total.setText(formatPrice(totalPrice));
        textView_total1.setText(formatPrice(totalPrice));
    }

    public String formatPrice(double price) {
        // At least one integer digit and exactly two decimals, so 5 becomes "5.00" and 0.5 becomes
        // "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(price);
    }

    public void initIntent() {
            // The sender must put an ArrayList of ShopCartResData under "cartlist"; the cast
            // assumes that type.
            cartlist = (ArrayList<ShopCartResData>) getIntent().getExtras().getSerializable("cartlist");
    }

    /**
     * One handler serves the back button, the address row and the submit button.
     */
    @Click({R.id.imageView_back, R.id.rlayout_address, R.id.layout_order})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_address:
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("CART_ADDRESS_FLAG", 1);
                // The picked address returns to onActivityResult under request code ADDRESS.
                startActivityForResult(intent, ADDRESS);
                break;
            case R.id.layout_order:
                if (Address_id != 0) {
                    Pay();
                } else {
                    ToastUtils.ToastMakeText(this, "请选择收货地址");
                }
                break;
        }
    }

    private void Pay() {
        // Start from an empty list so a repeated submit does not resend earlier orders
        orderList.clear();
        for (int i = 0; i < cartlist.size(); i++) {
            CfOrderReq.DataEntity.Order order = new CfOrderReq.DataEntity.Order();
            if (cartlist.get(i).getId() != null) {
                order.setCartId(cartlist.get(i).getId());
            }
            // Remark typed into the adapter row with the same index.
            order.setRemark(orderadpater.getRemark(i));
            order.setCfNum(cartlist.get(i).getCfId());
            order.setCfTitle(cartlist.get(i).getCfTitle());
            order.setCfPicture(cartlist.get(i).getCfDesignSketch());
            order.setSizeId(cartlist.get(i).getSizeId());
            order.setSizeName(cartlist.get(i).getSizeName());
            order.setAddressId(Address_id);
            order.setPrice(cartlist.get(i).getPrice());
            order.setNum(cartlist.get(i).getNum());
            // Unlike totalPrice, per-line amounts stay in cents: 1999 × 2 − 500 gives 3498, and a
            // larger coupon gives 0 below.
            double Total = cartlist.get(i).getPrice()*cartlist.get(i).getNum() - cartlist.get(i).getCouponPrice();
            if (Total < 0) {
                Total = 0;
            }
            order.setTotal(Total);
            // Cents before the coupon, e.g. 3998.
            order.setOriginalTotal(cartlist.get(i).getPrice()*cartlist.get(i).getNum());

            order.setCouponId(cartlist.get(i).getXuid());

            orderList.add(order);
        }
        CfOrderReq request = new CfOrderReq();
        CfOrderReq.DataEntity dataEntity = new CfOrderReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setBusinessType("1");
        // Number of cart lines, not the sum of quantities.
        dataEntity.setOrderAmount(cartlist.size());
        // This turns the yuan total back into cents, rounded to the nearest cent, so 34.98 is
        // sent as 3498.
        dataEntity.setPayNum(Math.round(totalPrice * 100));
        // 39.98 yuan is sent as 3998.
        dataEntity.setOriginalTotal(Math.round(originalTotal * 100));
        dataEntity.setOrderList(orderList);

        headerEntity.setClientRes("android");
        // Each submission gets a new random message id.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("add");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Token stored under "token", with an empty string when none is saved; the + "" turns the
        // value into a String.
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // Passing this as listener sends the reply to onOkResponse below, which picks it by URL.
        OkHttpUtils.getInstance().post("api/cforder/v2/add", request, OrderRes.class, this);
    }

    private void getAdderssInfo() {
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/adr/userAddressList", request, AddressRes.class, new OkHttpUtils.OnOkHttpListener() {

            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // Only code "20010" counts as success here; any other code leaves the address
                // views as they are.
                if ("20010".equals(responseObject.getResultCode())) {
                    AddressRes addressRes = JsonUtil.getObj(responseObject.getData(), AddressRes.class);
                    if (addressRes != null && addressRes.getAddressList() != null) {
                        if (addressRes.getAddressList().size() > 0) {
                            tv.setVisibility(View.INVISIBLE);
                            ll.setVisibility(View.VISIBLE);
                            // The first saved address becomes the default.
                            AddressRes.AddressListEntity addressdata = addressRes.getAddressList().get(0);
                            Address_id = Long.valueOf(addressdata.getDeliveryid());
                            textView_receive.setText(addressdata.getFullname());
                            textView_tel.setText(addressdata.getMobilephone());
                            // Province, city, area and street are joined without separators.
                            textView_address.setText(addressdata.getProv() + addressdata.getCity() + addressdata.getAreaname() + addressdata.getAddress());
                        } else {
                            // With an empty list, the placeholder shows and Address_id keeps its
                            // current value.
                            tv.setVisibility(View.VISIBLE);
                            ll.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    //先调用这个接口获取各个购物车的可用优惠券数量。
    private void getDiscountNumsForCart() {
        String[] ss = new String[cartlist.size()];
        DiscountReq request = new DiscountReq();
        DiscountReq.DataEntity dataEntity = new DiscountReq.DataEntity();
        if (cartlist != null && cartlist.size() > 0) {
            String[] goodinfo = new String[cartlist.size()];
            for (int i = 0; i < cartlist.size(); i++) {
                // Each entry has the form index-lineTotalInCents-userCouponId-useCoupon, e.g.
                // "0-3998-12-1" for the first line.
                goodinfo[i] = i+"" + "-" + cartlist.get(i).getPrice()*cartlist.get(i).getNum() + "-" + cartlist.get(i).getUserCouponId() + "-" + cartlist.get(i).getUseCoupon();
            }
            dataEntity.setGoodsInfo(goodinfo);
        }

        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgType("usefulCouponCnt");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/yh/usefulCouponCnt", request, DiscountRes.class, new OkHttpUtils.OnOkHttpListener() {

            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // This endpoint signals success with "0", unlike the other two.
                if ("0".equals(responseObject.getResultCode())) {
                    DiscountRes allOrdersRes = JsonUtil.getObj(responseObject.getData(), DiscountRes.class);
                    List<DiscountRes.DiscountEntity> allOrdersResData = allOrdersRes.getList();
                    if (allOrdersResData != null && allOrdersResData.size() > 0) {
                        // Result i is applied to cart line i by position, not by any id.
                        for (int i = 0; i < allOrdersResData.size(); i++) {
                            cartlist.get(i).setUsefulCouponCnt(allOrdersResData.get(i).getUsefulCouponCnt());
                        }
                    }
                    orderadpater.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with ADDRESS applies the picked address; any other result code reloads the
        // address list from the server.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == ADDRESS) {
                    AddressRes.AddressListEntity address = data.getParcelableExtra("CART_ADDRESS");
                    // A missing "CART_ADDRESS" extra leaves the current address unchanged.
                    if (address != null) {
                        tv.setVisibility(View.INVISIBLE);
                        ll.setVisibility(View.VISIBLE);
                        Address_id = Long.valueOf(address.getDeliveryid());
                        textView_receive.setText(address.getFullname());
                        textView_tel.setText(address.getMobilephone());
                        textView_address.setText(address.getProv() + address.getCity() + address.getAreaname() + address.getAddress());
                    }
                }
                break;
            default:
                getAdderssInfo();
                break;
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatch is by request URL; only the order submission is handled here.
        switch (responseObject.getUrl()) {
            case "api/cforder/v2/add":
                // Order creation signals success with "00000"; any other code shows the server's
                // message and stays on this screen.
                if ("00000".equals(responseObject.getResultCode())) {
                    OrderRes orderRes = JsonUtil.getObj(responseObject.getData(), OrderRes.class);
                    if (orderRes != null) {
                        ToastUtils.ToastMakeText(this, "下单成功！");
                        EventCart event = new EventCart(true);
                        // Tells subscribers on the default EventBus that an order was placed.
                        EventBus.getDefault().post(event);
                        // payNum is totalPrice rounded to two decimals through formatPrice and
                        // parsed back, e.g. 34.98.
                        PayActivity_.intent(this)
                                .CFname(CFname)
                                .CFDes("衣麻麻众筹")
                                .payNum(Double.parseDouble(formatPrice(totalPrice)))
                                .Order(orderRes.getTradeId())
                                .start();
                        // Closes the confirmation screen so going back from payment does not
                        // return to it.
                        finish();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }
    }
}
