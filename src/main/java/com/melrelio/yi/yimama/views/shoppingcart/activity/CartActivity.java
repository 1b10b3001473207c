/*
 * Shows the user's shopping cart and lets them tick items, change quantities, delete entries and
 * send ticked items on to order confirmation. After the views bind, initView wires the adapter
 * callbacks and loads the list through getCartList. Every network reply comes back through
 * onOkResponse, keyed by the request path, and it reloads the list after edits and deletions.
 * cartlist_before backs the adapter, and cartlist_sure holds a parallel copy used for checkout and
 * title taps; both are refilled from each search reply. cart_allprice is a running total, adjusted
 * on each tick and quantity change rather than recomputed, and set back to zero whenever the list
 * is cleared or an edit is refused.
 */
package com.melrelio.yi.yimama.views.shoppingcart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.eventbus.EventCart;
import com.melrelio.yi.yimama.model.request.DelCartReq;
import com.melrelio.yi.yimama.model.request.DesignerReq;
import com.melrelio.yi.yimama.model.request.UpdateCartReq;
import com.melrelio.yi.yimama.model.response.ShopCartRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdWorksActivity_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.shoppingcart.adpater.ShopCartAdapter;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenu;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuCreator;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuItem;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Implements the adapter's callback interfaces itself; initView registers this activity as the
 * listener for ticks, edit, plus, minus and delete, so the adapter calls straight back into these
 * methods.
 */
@EActivity(R.layout.activity_cartedit)
public class CartActivity extends BaseActivity implements ShopCartAdapter.onCheckedChanged, ShopCartAdapter.onEditClick, ShopCartAdapter.onAddClick, ShopCartAdapter.onReduceClick, ShopCartAdapter.onOnClick, ShopCartAdapter.onDeleteClick {
    @ViewById
    SwipeMenuListView gridView_cart;
    @ViewById(R.id.go_buy)
    ImageView go_buy;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.checkbox_select)
    CheckBox checkbox_select;
    @ViewById(R.id.textView_total)
    TextView textView_total;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;
    @ViewById(R.id.rlayout_cartlist)
    RelativeLayout rlayout_cartlist;
    @ViewById(R.id.layout_nolist)
    LinearLayout layout_nolist;
    private ShopCartAdapter shopCartAdapter;
    /**
     * Copy of the rows used when building the checkout list and when opening a product's detail;
     * search replies clear and refill it together with cartlist_before, but delCartinfo clears
     * only cartlist_before.
     */
    private ArrayList<ShopCartResData> cartlist_sure = new ArrayList<ShopCartResData>();
    /**
     * Backing list handed to the adapter's constructor, so it is only changed in place (clear,
     * addAll, setNum) and never reassigned, with notifyDataSetChanged after the changes.
     */
    private ArrayList<ShopCartResData> cartlist_before = new ArrayList<ShopCartResData>();
    /**
     * Rows picked for checkout, rebuilt by PayCart from the ticked rows and passed on as a
     * Serializable extra.
     */
    private ArrayList<ShopCartResData> intent_cartlist = new ArrayList<ShopCartResData>();
    /**
     * One flag per row, reallocated to the row count on every non-empty search reply;
     * getChoiceData sets the entries of ticked rows.
     */
    private boolean[] is_choice;
    /**
     * Running sum of num times price over ticked rows whose getCfSta() is 4, in the units of
     * getPrice(); the screen shows it divided by 100.
     */
    private double cart_allprice = 0;
    /**
     * Whether the adapter is in its edit state; setEditClick copies it into
     * shopCartAdapter.CartItemFlag.
     */
    private boolean CartItemFlag = false;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("购物车");
        // From here on onEventMainThread receives EventCart posts, until onDestroy unregisters.
        EventBus.getDefault().register(this);
        shopCartAdapter = new ShopCartAdapter(this, cartlist_before);
        shopCartAdapter.setOnCheckedChanged(this);
        shopCartAdapter.setonEditClick(this);
        shopCartAdapter.setonAddClick(this);
        shopCartAdapter.setonReduceClick(this);
        shopCartAdapter.setonDeleteClick(this);
        gridView_cart.setAdapter(shopCartAdapter);
        //下拉刷新设置
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A pull from the top requests the cart again; the search branch of onOkResponse calls
        // onRefreshComplete to end the pull.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCartList();
            }
        });
        // Ticking a row checkbox calls back into getChoiceData, which adds that row's amount.
        // Unchecking clears the rows only when every row is ticked, because getChoiceData also
        // unchecks this box when a single row is cleared, and the other rows must then stay
        // ticked.
        checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //将所有的商品全部都选中，如果所有的已经全部选中，再次点击将所有的全部置为未选中
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < cartlist_before.size(); i++) {
                        ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(true);
                    }
                } else {
                    // Example with 3 rows: if all 3 are ticked, the user tapped this box, so all
                    // three are cleared; if only 2 are ticked, the uncheck came from a row and
                    // nothing changes.
                    int isChoice_all = 0;
                    for (int i = 0; i < cartlist_before.size(); i++) {
                        if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                            isChoice_all++;
                        }
                    }
                    if (isChoice_all == cartlist_before.size()) {
                        for (int i = 0; i < cartlist_before.size(); i++) {
                            ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(false);
                        }
                    }

                }
            }
        });
        // First load of the cart once the views and listeners are ready.
        getCartList();


    }

    /**
     * Builds a swipe menu with a single red delete item, 90 dp wide. Its index 0 opens the same
     * confirm dialog that setDeleteClick shows.
     */
    public void initswipMenu() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        CartActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        gridView_cart.setMenuCreator(creator);

        gridView_cart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu holds one item, so index 0 is the delete action.
                switch (index) {
                    case 0:
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                CartActivity.this);
                        builder.setMessage("删除该宝贝?");
                        builder.setLeftButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface builder, int which) {
                                        builder.dismiss();
                                    }
                                });

                        builder.setRightButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The loading indicator stays up until the remove reply
                                        // calls dismissLoading.
                                        showLoading();
                                        //删除该条购物车内容
                                        delCartinfo(position);
                                    }
                                });
                        builder.create().show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取购物车列表接口
    public void getCartList() {
        // Sends an empty data body. The header carries a fresh random message id, the current time
        // and the saved token, which is an empty string when none is stored. The reply reaches
        // onOkResponse under the path api/basket/search.
        DesignerReq request = new DesignerReq();
        DesignerReq.DataEntity dataEntity = new DesignerReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID() + "");
        headerEntity.setMsgType("removeBabyInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/search", request, ShopCartRes.class, this);
    }

    /**
     * Sends the row's id together with its quantity as read from cartlist_before, so callers must
     * store the new num on the row before calling.
     */
    private void UpdateCartinfo(int position) {
        UpdateCartReq request = new UpdateCartReq();
        UpdateCartReq.DataEntity dataEntity = new UpdateCartReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setCid(cartlist_before.get(position).getId());
        dataEntity.setAmount(cartlist_before.get(position).getNum());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID() + "");
        headerEntity.setMsgType("edit");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/edit", request, BaseResponse.class, this);
    }

    /**
     * Collects rows whose checkbox is ticked and whose getCfSta() is 4. Example: A (ticked, 4), B
     * (ticked, 2) and C (unticked, 4) give a list holding only A. An empty result shows a toast
     * instead of opening OrderConfirmActivity_.
     */
    private void PayCart() {
        // Cleared first so that a repeated tap does not append the same rows again.
        intent_cartlist.clear();
        for (int i = 0; i < cartlist_sure.size(); i++) {
            if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked() && cartlist_sure.get(i).getCfSta() == 4) {
                ShopCartResData data = cartlist_sure.get(i);
                intent_cartlist.add(data);
            }
        }
        if (intent_cartlist.size() > 0) {
            Intent intent = new Intent(this, OrderConfirmActivity_.class);
            Bundle bundleObject = new Bundle();
            bundleObject.putSerializable("cartlist", intent_cartlist);
            intent.putExtras(bundleObject);
            startActivity(intent);
        } else {
            ToastUtils.ToastMakeText(this, "亲，还没有选择宝贝哟！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 释放EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到购物车同步事件时刷新
     */
    public void onEventMainThread(EventCart isRefersh) {
        // Reacts only to events that carry a true refresh flag; a null event is ignored.
        if (isRefersh != null && isRefersh.isRefersh()) {
            //刷新购物车且刷新列表内容
            intent_cartlist.clear();
            getCartList();
        }
    }

    /**
     * Back closes the screen, layout_pay starts checkout through PayCart, and go_buy opens
     * CrowdWorksActivity_.
     */
    @Click(value = {R.id.imageView_back, R.id.layout_pay, R.id.go_buy})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_pay:
                intent_cartlist.clear();
                PayCart();
                break;
            case R.id.go_buy:
                CrowdWorksActivity_.intent(this).start();
                break;
        }
    }


    //选择checkbox的方法
    @Override
    public void getChoiceData(int position, boolean isChoice) {
        // Adjusts the total by the row's whole amount instead of recomputing it, so each tick must
        // be matched by one untick. Example: num 2 at price 1500 adds 3000, and the total line
        // then passes "30.0" to moneyComma.insertComma.
        if (isChoice) {
            // An empty list leaves the total untouched; otherwise position indexes into
            // cartlist_before.
            if (cartlist_before.size() != 0) {
                if (cartlist_before.get(position).getCfSta() == 4) {
                    cart_allprice += cartlist_before.get(position).getNum() * cartlist_before.get(position).getPrice();
                }
            }
        } else {
            if (cartlist_before.size() != 0) {
                if (cartlist_before.get(position).getCfSta() == 4) {
                    cart_allprice -= cartlist_before.get(position).getNum() * cartlist_before.get(position).getPrice();
                }
            }
        }
        // Counts ticked row views, skipping positions that have no child view.
        int num_choice = 0;
        for (int i = 0; i < cartlist_before.size(); i++) {
            if (gridView_cart.getChildAt(i) != null) {
                if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                    num_choice++;
                    is_choice[i] = true;
                }
            }
        }
        // Keeps the master box in step with the rows: it is on only when every row is ticked.
        // Turning it off here fires its listener, which sees that not all rows are ticked and
        // clears nothing.
        if (num_choice == cartlist_before.size()) {
            checkbox_select.setChecked(true);
        } else {
            checkbox_select.setChecked(false);
        }

        // The total is divided by 100 for display and formatted to two places by moneyComma.
        textView_total.setText("￥" + moneyComma.insertComma(((cart_allprice / 100) + ""), 2));
    }

    /**
     * True until the first edit tap, which seeds the adapter's index.
     */
    private boolean isFrist = true;

    @Override
    public void setEditClick(int position) {
        // Toggles edit mode. A tap while it is off turns it on for that row. A tap while it is on
        // turns it off only on the same row; otherwise the mode stays on and moves. Example: edit
        // row 1 (on, index 1), edit row 3 (on, index 3), edit row 3 again (off).
        if (isFrist) {
            isFrist = false;
            shopCartAdapter.index = position;
        }

        if (CartItemFlag) {
            /*编辑 此时是显示删除和收藏的状态下，再一次点击，则就是不显示的状态*/
            if (shopCartAdapter.index == position) {
                CartItemFlag = false;
                shopCartAdapter.CartItemFlag = false;
                shopCartAdapter.index = position;
            }
        } else {
            CartItemFlag = true;
            shopCartAdapter.CartItemFlag = true;
        }
        shopCartAdapter.index = position;
        shopCartAdapter.notifyDataSetChanged();
    }

    //点击加号的方法
    @Override
    public void setAddClick(int position) {
        // Raises the local quantity first. If the row is ticked it adds one unit price to the
        // total, then redraws and sends the new amount through UpdateCartinfo; a successful reply
        // reloads the list.
        int num = cartlist_before.get(position).getNum();
        Log.i(">>>", position + "加" + num);
        num = num + 1;
        cartlist_before.get(position).setNum(num);
        if (((CheckBox) gridView_cart.getChildAt(position).findViewById(R.id.checkbox_select)).isChecked() && cartlist_before.size() != 0) {
            if (cartlist_before.size() != 0) {
                cart_allprice += cartlist_before.get(position).getPrice();
            }
            // Shows the raw double divided by 100 without moneyComma, e.g. 4500 shows as "￥45.0".
            textView_total.setText("￥" + cart_allprice / 100);
        }
        shopCartAdapter.notifyDataSetChanged();
        UpdateCartinfo(position);
    }

    //点击标题跳转到详情
    @Override
    public void setOnClick(int position) {
        // Takes the row from cartlist_sure and passes its getCfId() as cfNum to the detail screen.
        ShopCartResData cartdata = cartlist_sure.get(position);
        //跳转到众筹详情
        CrowdFundDetailActivity_.intent(this).cfNum(cartdata.getCfId()).start();

    }

    //点击减号的方法
    @Override
    public void setReduceClick(int position) {
        int num = cartlist_before.get(position).getNum();
        Log.i(">>>", position + "减" + num);
        // The quantity never drops below 1; at 1 the tap does nothing and sends no request.
        if (num > 1) {
            num = num - 1;
            cartlist_before.get(position).setNum(num);
            if (((CheckBox) gridView_cart.getChildAt(position).findViewById(R.id.checkbox_select)).isChecked() && cartlist_before.size() != 0) {
                cart_allprice -= cartlist_before.get(position).getPrice();
                textView_total.setText("￥" + cart_allprice / 100);
            }
            shopCartAdapter.notifyDataSetChanged();
            UpdateCartinfo(position);
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the path the request was posted to, so each case matches one post call in
        // this class.
        switch (responseObject.getUrl()) {
            case "api/basket/search":
                // Ends the pull before the result code is checked, so a failed reply stops it too.
                pullToRefreshScrollView.onRefreshComplete();
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCartRes shopCartRes = JsonUtil.getObj(responseObject.getData(), ShopCartRes.class);
                    if (shopCartRes != null) {
                        List<ShopCartResData> shopCartResData = shopCartRes.getGoods();
                        if (shopCartResData != null && shopCartResData.size() > 0) {
                            rlayout_cartlist.setVisibility(View.VISIBLE);
                            layout_nolist.setVisibility(View.GONE);
                            // Both lists are cleared and refilled from the same reply, so
                            // positions match between them.
                            cartlist_before.clear();
                            cartlist_sure.clear();
                            cartlist_before.addAll(shopCartResData);
                            cartlist_sure.addAll(shopCartResData);
                            // Fresh flags sized to the new row count, all false.
                            is_choice = new boolean[cartlist_before.size()];
                            shopCartAdapter.notifyDataSetChanged();
                            //刷新购物车的数量
                            int totalNum = 0;
                            for (int i = 0; i < cartlist_before.size(); i++) {
                                totalNum = totalNum + cartlist_before.get(i).getNum();
                            }
                            SPUtils.setParam(this, "cart_num", totalNum);
                        } else {
                            SPUtils.setParam(this, "cart_num", 0);
                            //没有列表数据情况下的处理
                            rlayout_cartlist.setVisibility(View.GONE);
                            layout_nolist.setVisibility(View.VISIBLE);
                            // No row stays behind for checkout, and nothing stays in the total.
                            cartlist_before.clear();
                            cartlist_sure.clear();
                            cart_allprice = 0;
                            textView_total.setText("￥0.00");
                        }
                        shopCartAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A reply without the "00000" code keeps the current list and shows the
                    // server's message.
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            // A delete reloads the list whatever the result, which refills cartlist_before after
            // delCartinfo cleared it.
            case "api/basket/remove":
                // Pairs with the showLoading call made before delCartinfo.
                dismissLoading();
                if (!"00000".equals(responseObject.getResultCode())) {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                shopCartAdapter.notifyDataSetChanged();
                getCartList();
                break;
            case "api/basket/edit":
                // An edit reloads the list, so server-side amounts replace the local ones; a
                // refused edit also clears the selection and total first.
                if ("00000".equals(responseObject.getResultCode())) {
                    getCartList();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                    // Unticks each ticked row view, which runs getChoiceData for each one, before
                    // the total is set to zero.
                    for (int i = 0; i < cartlist_before.size(); i++) {
                        if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                            ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(false);
                        }
                    }
                    cart_allprice = 0;
                    textView_total.setText("￥0.00");
                    getCartList();
                }
                break;
        }
    }

    /**
     * Reads the row id before clearing the list, since position only points at a row while
     * cartlist_before is filled. Unticking the rows and zeroing the total means the reload after
     * the reply starts with no selection.
     */
    private void delCartinfo(int position) {
        DelCartReq request = new DelCartReq();
        DelCartReq.DataEntity dataEntity = new DelCartReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // The id is sent as a string.
        dataEntity.setId(cartlist_before.get(position).getId() + "");
        for (int i = 0; i < cartlist_before.size(); i++) {
            if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(false);
            }
        }
        // The list is emptied now and refilled by the search that the remove reply triggers.
        cartlist_before.clear();
        cart_allprice=0;
        textView_total.setText("￥0.00");



        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID() + "");
        headerEntity.setMsgType("remove");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/remove", request, BaseResponse.class, this);
    }

    /**
     * Converts dp to pixels with the screen's display metrics; 90 dp at density 2.0 gives 180 px,
     * and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation before deleting. Cancel only dismisses the dialog; confirm shows
     * loading and calls delCartinfo with the position captured as final.
     */
    @Override
    public void setDeleteClick(final int position) {
        CustomDialog.Builder builder=new CustomDialog.Builder(this);
        builder.setMessage("删除该宝贝?");
        builder.setLeftButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface builder, int which) {
                        builder.dismiss();
                    }
                });

        builder.setRightButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        //删除该条购物车内容
                        delCartinfo(position);
                    }
                });
        builder.create().show();
    }
}
