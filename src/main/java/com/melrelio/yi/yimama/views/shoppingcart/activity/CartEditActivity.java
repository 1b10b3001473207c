/*
 * Shows the shopping cart as an editable list, keeps a running price total of the ticked rows, and
 * lets the user change quantities, delete items and go on to order confirmation. initView
 * registers this activity as the adapter's callback for ticks, quantity buttons, completion and
 * delete, then requests the cart. Replies from the search, edit and remove endpoints all come back
 * through onOkResponse, which tells them apart by URL. cartlist is shared with the adapter and
 * refilled in place, and cart_allprice holds the ticked total in hundredths, changed only by
 * deltas from the tick and quantity callbacks.
 */
package com.melrelio.yi.yimama.views.shoppingcart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.dialogs.BaseDialog;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.DelCartReq;
import com.melrelio.yi.yimama.model.request.DesignerReq;
import com.melrelio.yi.yimama.model.request.UpdateCartReq;
import com.melrelio.yi.yimama.model.response.ShopCartRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.shoppingcart.adpater.ShopCartEditAdapter;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车
 */
@EActivity(R.layout.activity_cartedit)
public class CartEditActivity extends BaseActivity implements ShopCartEditAdapter.onCheckedChanged, ShopCartEditAdapter.onCompleteClick, ShopCartEditAdapter.onDelClick, ShopCartEditAdapter.onAddClick, ShopCartEditAdapter.onReduceClick {
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    SwipeMenuListView gridView_cart;
    private ScrollView mScrollView;
    private ShopCartEditAdapter shopCartAdapter;
    @ViewById(R.id.checkbox_select)
    CheckBox checkbox_select;
    @ViewById(R.id.textView_total)
    TextView textView_total;
    /**
     * This is the same list instance given to the adapter, so it is refilled with clear and addAll
     * rather than reassigned; otherwise notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<ShopCartResData> cartlist = new ArrayList<>();
    /**
     * Reused on every pay tap and cleared first, so rows chosen on an earlier tap are not carried
     * into the next order.
     */
    private ArrayList<ShopCartResData> intent_cartlist = new ArrayList<>();
    /**
     * Reallocated to the cart size on each successful search, so an index from cartlist is always
     * in range here after the first load.
     */
    private boolean[] is_choice;
    private double cart_allprice = 0;//总价
    boolean isOK = false;
    private BaseDialog delDialog;
    /**
     * Kept in a field because the delete dialog is built once and its confirm listener reads this
     * field, so it acts on the row tapped most recently, not on the row from when the dialog was
     * created.
     */
    private int delPosition;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("购物车");
        shopCartAdapter = new ShopCartEditAdapter(this, cartlist);
        shopCartAdapter.setOnCheckedChanged(this);
        shopCartAdapter.setonCompleteClick(this);
        shopCartAdapter.setonDelClick(this);
        shopCartAdapter.setonAddClick(this);
        shopCartAdapter.setonReduceClick(this);
        gridView_cart.setAdapter(shopCartAdapter);
        gridView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

            }

        });
        // The master box and the row boxes share the id checkbox_select, so each row's box is
        // looked up inside that row's view. Ticking the master box ticks every row.
        checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int isChoice_all = 0;
                if (isChecked) {
                    // 全部选中
                    for (int i = 0; i < cartlist.size(); i++) {
                        CheckBox cb = (CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select);
                        cb.setChecked(true);
                    }
                } else {
                    // 全部没选中
                    for (int i = 0; i < cartlist.size(); i++) {
                        CheckBox cb = (CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select);
                        if (cb.isChecked()) {
                            isChoice_all = isChoice_all + 1;
                        }
                    }
                    // Rows are unticked only if all were ticked. If the user unticks one of three
                    // ticked rows, getChoiceData counts 2, not 3, and clears the master box; this
                    // listener then also counts 2 and leaves the other two rows ticked. Unticking
                    // the master box while all three are ticked counts 3 and unticks them all.
                    if (isChoice_all == cartlist.size()) {
                        for (int i = 0; i < cartlist.size(); i++) {
                            CheckBox cb = (CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select);
                            cb.setChecked(false);
                        }
                    }
                }
            }
        });
        getCartList();
    }

    //获取购物车
    public void getCartList() {
        // The data entity is sent empty and only the header carries content: a new random message
        // id, the current time and the token stored in preferences. The reply is handled in
        // onOkResponse under "api/basket/search".
        DesignerReq request = new DesignerReq();
        DesignerReq.DataEntity dataEntity = new DesignerReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("removeBabyInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/search", request, ShopCartRes.class, this);
    }

    private void PayCart() {
        intent_cartlist.clear();
        for (int i = 0; i < cartlist.size(); i++) {
            CheckBox cb = (CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select);
            // A row goes to the order only if it is ticked and its getCfSta() returns 4; ticked
            // rows with any other value are silently left out.
            if (cb.isChecked() && cartlist.get(i).getCfSta() == 4) {
                ShopCartResData data = cartlist.get(i);
                intent_cartlist.add(data);
            }
        }
        if (intent_cartlist.size() > 0) {
            Intent intent = new Intent(this, OrderConfirmActivity_.class);
            Bundle bundleObject = new Bundle();
            // The chosen rows are passed as one Serializable extra under the key "cartlist".
            bundleObject.putSerializable("cartlist", intent_cartlist);
            intent.putExtras(bundleObject);
            startActivity(intent);
        } else {
            ToastUtils.ToastMakeText(this, "亲，还没有选择宝贝哟！");
        }
    }

    @Click({R.id.imageView_back, R.id.layout_pay})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_pay:
                PayCart();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the total by the row's full line amount: a row with num 2 and price 1500 adds 3000
     * when ticked and removes 3000 when unticked. It then recounts the ticked rows among the
     * list's child views.
     */
    @Override
    public void getChoiceData(int position, boolean isChoice) {
        if (isChoice) {
            // Skips the total update when the list is empty, so a tick callback after a refresh
            // that emptied the cart does not call get on an empty list.
            if (cartlist.size() != 0) {
                cart_allprice = cart_allprice + cartlist.get(position).getNum()
                        * (cartlist.get(position).getPrice());
            }
        } else {
            if (cartlist.size() != 0) {
                cart_allprice = cart_allprice - cartlist.get(position).getNum()
                        * (cartlist.get(position).getPrice());
            }
        }
        int num_choice = 0;
        for (int i = 0; i < cartlist.size(); i++) {
            if (gridView_cart.getChildAt(i) != null) {
                CheckBox cb = (CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select);
                if (cb.isChecked()) {
                    num_choice = num_choice + 1;
                    is_choice[i] = true;
                }
            }

        }
        // Keeps the master box in step: it is set only when every row counted is ticked. Setting
        // it fires the master listener, whose count check stops a partial untick from clearing all
        // rows.
        if (num_choice == cartlist.size()) {
            checkbox_select.setChecked(true);
        } else {
            checkbox_select.setChecked(false);
        }
        // The total in hundredths is divided by 100 and concatenated, so 6100 shows as "￥61.0".
        textView_total.setText("￥" + cart_allprice / 100);
    }

    @Override
    public void setCompleteClick(int position) {
        UpdateCartinfo(position);
    }

    @Override
    public void setDelClick(int position) {
        showDelDialog(position);
    }

    /**
     * The new quantity exists only on this device until setCompleteClick sends it through
     * UpdateCartinfo. No upper limit is applied here.
     */
    @Override
    public void setAddClick(int position) {
        int num = cartlist.get(position).getNum();
        num = num + 1;
        cartlist.get(position).setNum(num);
        shopCartAdapter.notifyDataSetChanged();
        adjustCheckedTotal(position, 1);
    }

    @Override
    public void setReduceClick(int position) {
        int num = cartlist.get(position).getNum();
        // The quantity never drops below 1 here; at 1 the tap does nothing, and removal goes
        // through the delete dialog instead.
        if (num > 1) {
            num = num - 1;
            cartlist.get(position).setNum(num);
            shopCartAdapter.notifyDataSetChanged();
            adjustCheckedTotal(position, -1);
        }
    }

    /**
     * Changes the total only when the row is visible and ticked, because only ticked rows count. A
     * quantity step of one changes the line amount by one unit price: price 1500 with delta -1
     * takes 1500 off the total.
     */
    private void adjustCheckedTotal(int position, int delta) {
        View row = gridView_cart.getChildAt(position);
        if (row != null && ((CheckBox) row.findViewById(R.id.checkbox_select)).isChecked()) {
            cart_allprice = cart_allprice + delta * cartlist.get(position).getPrice();
            textView_total.setText("￥" + cart_allprice / 100);
        }
    }

    /**
     * Sends the row's id and its current local quantity as the new amount. Only a failure is
     * reported to the user, in onOkResponse under "api/basket/edit".
     */
    private void UpdateCartinfo(int position) {
        UpdateCartReq request = new UpdateCartReq();
        UpdateCartReq.DataEntity dataEntity = new UpdateCartReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setCid(cartlist.get(position).getId());
        dataEntity.setAmount(cartlist.get(position).getNum());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("edit");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/edit", request, BaseResponse.class, this);
    }

    /**
     * The id is sent as a string made from the row's id. The loading indicator shown by the dialog
     * stays up until the "api/basket/remove" reply arrives.
     */
    private void delCartinfo(int position) {
        DelCartReq request = new DelCartReq();
        DelCartReq.DataEntity dataEntity = new DelCartReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setId("" + cartlist.get(position).getId());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("remove");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/remove", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are matched by request URL. A URL not listed here is ignored.
        switch (responseObject.getUrl()) {
            case "api/basket/search":
                // "00000" is the result code these handlers treat as success; any other code shows
                // the server's result message.
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCartRes shopCartRes = JsonUtil.getObj(responseObject.getData(), ShopCartRes.class);
                    // If the data cannot be parsed into ShopCartRes, the current list is left as
                    // it is.
                    if (shopCartRes != null) {
                        // 刷新购物车列表
                        List<ShopCartResData> shopCartResData = shopCartRes.getGoods();
                        if (shopCartResData != null && shopCartResData.size() > 0) {
                            cartlist.clear();
                            cartlist.addAll(shopCartResData);
                            // The tick array is rebuilt for the new size, so every flag starts
                            // false after a refresh.
                            is_choice = new boolean[cartlist.size()];
                            shopCartAdapter.notifyDataSetChanged();
                        } else {
                            // A null or empty goods list clears the cart display instead of
                            // leaving old rows.
                            cartlist.clear();
                            shopCartAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/basket/edit":
                if (!"00000".equals(responseObject.getResultCode())) {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/basket/remove":
                // Ends the loading state started by the dialog's confirm button, whether the
                // delete succeeded or not.
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    // After a successful delete the whole cart is fetched again rather than
                    // removing the row locally; the row is unticked first, so its amount leaves
                    // the total.
                    ((CheckBox) gridView_cart.getChildAt(delPosition).findViewById(R.id.checkbox_select)).setChecked(false);
                    getCartList();
                    ToastUtils.ToastMakeText(this, "删除成功！");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }
    }

    /**
     * Records the position first, so the shared dialog acts on this row.
     */
    private void showDelDialog(int position) {
        delPosition = position;
        // The dialog and its button listeners are created on the first delete only and reused
        // after that.
        if (delDialog == null) {
            delDialog = new BaseDialog(this, R.layout.dialog_cancel_pay, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.textView_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                            // The loading indicator is shown before the request is sent and is
                            // closed in onOkResponse when the remove reply arrives.
                            showLoading();
                            delCartinfo(delPosition);
                        }
                    });
                }
            });
        }
        delDialog.show(false);
    }
}
