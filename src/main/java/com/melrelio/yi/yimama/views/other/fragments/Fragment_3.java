/*
 * Shows the signed-in user's shopping cart as a server-fetched list where rows can be selected,
 * edited in quantity, deleted, or sent on to order confirmation. getCartList posts a search
 * request, and onOkResponse copies the returned goods into cartlist_before and cartlist_sure and
 * refreshes the adapter. The adapter's callbacks (check, edit, add, reduce, delete) come back into
 * this fragment, which keeps the running total in cart_allprice and sends edit or remove requests
 * whose replies trigger another fetch. Selection is read from the row checkboxes in the list's
 * child views rather than stored in the data, so list index and child index are treated as the
 * same row. An EventCart event posted through EventBus resets the selection and reloads.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.app.Activity;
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
import com.melrelio.yi.yimama.model.request.UpdateCartReq;
import com.melrelio.yi.yimama.model.response.ShopCartRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.home.activity.CrowdWorksActivity_;
import com.melrelio.yi.yimama.views.home.activity.MessageCenterActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ALL")
@EFragment(R.layout.fragment_fragment_3)
public class Fragment_3 extends BaseFragment implements ShopCartAdapter.onCheckedChanged
        , ShopCartAdapter.onEditClick, ShopCartAdapter.onAddClick, ShopCartAdapter.onReduceClick, ShopCartAdapter.onDeleteClick {

    /**
     * Copy of the last non-empty fetch that PayCart reads from; delCartinfo and the EventCart
     * handler do not clear it, so it only changes when a fetch returns goods.
     */
    private ArrayList<ShopCartResData> cartlist_sure = new ArrayList<>();
    /**
     * The list the adapter shows, shared by reference with it; the positions passed to every
     * adapter callback index into this list and into gridView_cart's children.
     */
    private ArrayList<ShopCartResData> cartlist_before = new ArrayList<>();
    /**
     * Rows chosen for checkout, rebuilt by each PayCart call and handed to the order screen as a
     * Serializable extra.
     */
    private ArrayList<ShopCartResData> intent_cartlist = new ArrayList<>();
    /**
     * Running total of the selected rows, adjusted one step at a time and shown divided by 100;
     * for example, selected rows of 2 × 1500 and 1 × 800 give 3800, displayed as 38.
     */
    private double cart_allprice = 0;
    /**
     * Reallocated at the cart's size on each fetch that returns goods; getChoiceData sets an entry
     * true for each row whose checkbox it finds checked.
     */
    private boolean[] is_choice;
    /**
     * Edit-mode switch that setEditClick toggles and copies into shopCartAdapter.CartItemFlag so
     * the adapter can draw rows to match.
     */
    private boolean CartItemFlag = false;
    private ShopCartAdapter shopCartAdapter;
    /**
     * Request code for the login screen opened from the message icon; onActivityResult uses it to
     * open the message center after a successful login.
     */
    public static final int CHAT_BACK = 401;
    @ViewById
    SwipeMenuListView gridView_cart;
    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;

    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.textView_title)
    TextView textView_title;

    @ViewById(R.id.textView_total)
    TextView textView_total;
    @ViewById(R.id.checkbox_select)
    CheckBox checkbox_select;
    @ViewById(R.id.go_buy)
    ImageView go_buy;
    @ViewById(R.id.layout_nolist)
    LinearLayout layout_nolist;
    @ViewById(R.id.rlayout_cartlist)
    RelativeLayout rlayout_cartlist;


    /**
     * Runs after AndroidAnnotations injects the views. Registering here is paired with the
     * unregister in onDestroy, so onEventMainThread gets events for the whole life of the view.
     */
    @AfterViews
    void init() {
        EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        textView_title.setText("购物车");

        // The adapter holds cartlist_before itself, so clearing or refilling that list and then
        // calling notifyDataSetChanged is enough to redraw the rows.
        shopCartAdapter =new ShopCartAdapter(getActivity(), cartlist_before);

        // This fragment serves as all five adapter callbacks, which is why it implements the five
        // ShopCartAdapter interfaces.
        shopCartAdapter.setOnCheckedChanged(this);
        shopCartAdapter.setonEditClick(this);
        shopCartAdapter.setonAddClick(this);
        shopCartAdapter.setonReduceClick(this);
        shopCartAdapter.setonDeleteClick(this);
        gridView_cart.setAdapter(shopCartAdapter);

        // Only a pull from the top is allowed. Each pull fetches the cart again, and the search
        // reply calls onRefreshComplete to stop the indicator.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCartList();
            }
        });

        checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Checking select-all checks every row's checkbox by child index, so the row
                    // listeners then update the total one row at a time.
                    for(int i=0; i<cartlist_before.size() ;i++)
                    {
                        ((CheckBox)gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(true);
                    }
                }else{
                    // only clear the rows when all of them were checked
                    int isChoice_all = 0;
                    for(int i=0; i<cartlist_before.size() ;i++)
                    {
                        if(((CheckBox)gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked())
                        {
                            isChoice_all++;
                        }
                    }
                    // The all-checked test matters because getChoiceData unchecks select-all when
                    // a single row is cleared. That fires this listener with false; at that point
                    // fewer rows than the list size are checked, so the remaining selection is
                    // kept.
                    if(isChoice_all == cartlist_before.size()){
                        for(int i=0; i<cartlist_before.size() ;i++)
                        {
                            ((CheckBox)gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(false);
                        }
                    }
                }



            }
        });

    }

    /**
     * Sets up a swipe menu with one red delete item, 90dp wide, and routes its clicks to the same
     * confirm-then-delete flow used by setDeleteClick.
     */
    public void initswipMenu() {
        SwipeMenuCreator creator =  new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };


        gridView_cart.setMenuCreator(creator);

        // set MenuItemClickListener
        gridView_cart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, so it is the delete action for the
                // swiped position.
                switch (index) {
                    case 0:
                        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                        builder.setMessage("删除该宝贝?");
                        builder.setLeftButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface builder,
                                                        int which) {
                                        builder.dismiss();
                                    }
                                });
                        builder.setRightButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The loading indicator shown here is closed by
                                        // dismissLoading in the remove branch of onOkResponse.
                                        showLoading();
                                        delCartinfo(position);
                                    }
                                });
                        builder.create().show();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when a non-empty token is stored, so a signed-out user never sends a
        // search. Because it runs on every resume, the list reloads each time the fragment returns
        // to the foreground.
        if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
            getCartList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the views
     * can be touched here. The fetch is sent first. The local list, row checks and total are then
     * cleared at once, and the asynchronous reply refills them later.
     */
    public void onEventMainThread(EventCart isRefersh) {
        if (isRefersh != null && isRefersh.isRefersh()) {
            intent_cartlist.clear();
            getCartList();

            for (int i = 0; i < cartlist_before.size(); i++) {
                if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                    ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(false);
                }
            }
            cartlist_before.clear();
            cart_allprice = 0;
            textView_total.setText("￥0.00");
        }
    }

    /**
     * A single AndroidAnnotations click handler for three views, dispatched by view id.
     */
    @Click({R.id.layout_pay, R.id.go_buy, R.id.imageView_more})
    void click(View v) {
        switch (v.getId()) {
            case R.id.layout_pay:
                PayCart();
                break;
            case R.id.go_buy:
                CrowdWorksActivity_.intent(getActivity()).start();
                break;
            case R.id.imageView_more:
                // A stored token opens the message center directly. Otherwise login is started for
                // a result, and onActivityResult opens the message center only if login returns
                // RESULT_OK.
                if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    MessageCenterActivity_
                            .intent(getActivity())
                            .start();
                } else {
                    Intent t = new Intent(getContext(), LoginForPicActivity_.class);
                    t.putExtra("resultcode", "chatback");
                    startActivityForResult(t, CHAT_BACK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a search request with an empty data body and a header carrying a random UUID message
     * id, the current timestamp and the stored token. The reply comes back to onOkResponse under
     * the path "api/basket/search".
     */
    public void getCartList() {
        BaseRequest request = new BaseRequest();
        BaseRequest.DataEntity dataEntity = new BaseRequest.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("search");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/search", request, ShopCartRes.class, this);
    }

    /**
     * Sends the row's id with its current num as the new amount, so callers must call setNum
     * before this, as setAddClick and setReduceClick do.
     */
    private void UpdateCartinfo(int position){
        UpdateCartReq request = new UpdateCartReq();
        UpdateCartReq.DataEntity dataEntity = new UpdateCartReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setCid(cartlist_before.get(position).getId());
        dataEntity.setAmount(cartlist_before.get(position).getNum());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("edit");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/edit", request, BaseResponse.class, this);
    }


    /**
     * Each case matches the path string passed to post, so a new request path needs a matching
     * case here.
     */
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Any result code other than "00000" shows the server's message and leaves local state as
        // it was, except a failed remove or edit, which fetches the list again.
        switch (responseObject.getUrl()){
            case "api/basket/search":
                // Stops the pull-to-refresh indicator on every search reply, successful or not.
                pullToRefreshScrollView.onRefreshComplete();
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCartRes shopCartRes = JsonUtil.getObj(responseObject.getData(), ShopCartRes.class);
                    // A body that does not parse leaves the list and views exactly as they were.
                    if (shopCartRes == null) {
                        return;
                    } else {
                        List<ShopCartResData> shopCartResData = shopCartRes.getGoods();
                        if (shopCartResData != null && shopCartResData.size() > 0) {
                            rlayout_cartlist.setVisibility(View.VISIBLE);
                            layout_nolist.setVisibility(View.GONE);
                            // Both lists are replaced with the same items, is_choice is reset to
                            // all false at the new size, and cart_num stores the sum of
                            // quantities; for example, rows with num 2 and 3 store 5.
                            cartlist_before.clear();
                            cartlist_sure.clear();
                            cartlist_before.addAll(shopCartResData);
                            cartlist_sure.addAll(shopCartResData);
                            is_choice = new boolean[cartlist_before.size()];
                            shopCartAdapter.notifyDataSetChanged();
                            int totalNum = 0;
                            for (int i = 0; i < cartlist_before.size(); i++) {
                                totalNum += cartlist_before.get(i).getNum();
                            }
                            SPUtils.setParam(getActivity(), "cart_num", totalNum);
                        } else {
                            // An empty cart stores a count of 0 and swaps in the empty layout; the
                            // lists are not touched in this branch.
                            SPUtils.setParam(getActivity(), "cart_num", 0);
                            rlayout_cartlist.setVisibility(View.GONE);
                            layout_nolist.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
                }
                break;

            case "api/basket/remove":
                dismissLoading();
                // delCartinfo already emptied the local list. On success, onResume fetches it
                // again, but only if a token is stored. On failure, it is fetched again directly.
                shopCartAdapter.notifyDataSetChanged();
                if ("00000".equals(responseObject.getResultCode())) {
                    onResume();
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
                    getCartList();
                }
                break;

            case "api/basket/edit":
                // An edit triggers a full re-fetch, which replaces the locally changed quantities
                // with the server's; a refused edit also clears the selection and total first.
                if ("00000".equals(responseObject.getResultCode())) {
                    getCartList();
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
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
     * Row i goes to checkout only if its child view exists, its checkbox is checked and its cfSta
     * is 4; other checked rows are skipped. If nothing qualifies, a toast appears and no screen
     * opens.
     */
    private void PayCart() {
        intent_cartlist.clear();
        for (int i = 0; i < cartlist_sure.size(); i++) {
            if (gridView_cart.getChildAt(i) != null && ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked() && cartlist_sure.get(i).getCfSta() == 4) {
                ShopCartResData data = cartlist_sure.get(i);
                intent_cartlist.add(data);
            }
        }
        if (intent_cartlist.size() > 0) {

            Intent intent = new Intent(getActivity(), OrderConfirmActivity_.class);
            Bundle bundleObject = new Bundle();
            bundleObject.putSerializable("cartlist", intent_cartlist);
            intent.putExtras(bundleObject);
            startActivity(intent);
        } else {
            ToastUtils.ToastMakeText(getActivity(),"亲，还没有选择宝贝哟！");
        }
    }

    /**
     * Adds or subtracts num × price only for rows whose cfSta is 4, so other rows can be checked
     * without changing the total. For example, checking a row with price 1250 and num 2 adds 2500,
     * which is passed to insertComma as 25.0.
     */
    @Override
    public void getChoiceData(int position, boolean isChoice) {
        if (isChoice == true) {
            if (cartlist_before.size() != 0 && cartlist_before.get(position).getCfSta() == 4) {
                cart_allprice += cartlist_before.get(position).getNum() * cartlist_before.get(position).getPrice();
            }

        } else {
            if (cartlist_before.size() != 0 && cartlist_before.get(position).getCfSta() == 4) {
                cart_allprice -= cartlist_before.get(position).getNum() * cartlist_before.get(position).getPrice();
            }
        }
        // Counts checked row views again to keep select-all in step: it is checked only when every
        // row is checked, and unchecked otherwise.
        int num_choice = 0;
        for (int i = 0; i < cartlist_before.size(); i++) {
            if(gridView_cart.getChildAt(i)!=null){
            if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                num_choice++;
                is_choice[i] = true;
            }
            }
        }
        if (num_choice == cartlist_before.size()) {
            checkbox_select.setChecked(true);
        } else {
            checkbox_select.setChecked(false);
        }
        textView_total.setText("￥" + moneyComma.insertComma(String.valueOf(cart_allprice / 100), 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHAT_BACK:
                if (resultCode == Activity.RESULT_OK) {
                    MessageCenterActivity_.intent(getActivity()).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the first edit tap so adapter.index gets a value before the same-row comparison below
     * is made.
     */
    boolean isFrist=true;

    /**
     * Toggles edit mode. Off → tap row 1 turns it on with index 1. A tap on row 2 keeps it on and
     * moves index to 2. A second tap on row 2 turns it off. Only a repeat tap on the current row
     * leaves edit mode.
     */
    @Override
    public void setEditClick(int position) {
        if (isFrist) {
            isFrist = false;
            shopCartAdapter.index = position;
        }
        Log.i(">>>", position + "");
        Log.i(">>>", shopCartAdapter.index + "");
        if (CartItemFlag) {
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

    /**
     * Raises the quantity locally before telling the server. A checked row also adds one unit
     * price to the total, shown as the raw total divided by 100; for example, 3800 plus 1500 gives
     * 5300, displayed as 53.0. The edit reply then fetches the list again.
     */
    @Override
    public void setAddClick(int position) {
        int num = cartlist_before.get(position).getNum();
        Log.i(">>>", position + "加" + num);

        num = num+1;
        cartlist_before.get(position).setNum(num);

        if(((CheckBox) gridView_cart.getChildAt(position).findViewById(R.id.checkbox_select)).isChecked() && cartlist_before.size()!=0){
            if(cartlist_before.size()!=0){
                cart_allprice += cartlist_before.get(position).getPrice();
            }
            textView_total.setText("￥" + cart_allprice/100);
        }
        shopCartAdapter.notifyDataSetChanged();
        UpdateCartinfo(position);
    }

    /**
     * A quantity never drops below 1. At 1, the tap does nothing and sends no request; above it, a
     * checked row subtracts one unit price from the total.
     */
    @Override
    public void setReduceClick(int position) {

        int num = cartlist_before.get(position).getNum();
        Log.i(">>>", position + "减" + num);
        if(num > 1){
            num = num-1;
            cartlist_before.get(position).setNum(num);

            if(((CheckBox) gridView_cart.getChildAt(position).findViewById(R.id.checkbox_select)).isChecked()){
                if(cartlist_before.size()!=0){
                    cart_allprice -= cartlist_before.get(position).getPrice();
                }

                textView_total.setText("￥" + cart_allprice/100);

            }
            shopCartAdapter.notifyDataSetChanged();
            UpdateCartinfo(position);
        }
    }

    /**
     * Unchecks every row, empties the list and zeroes the total, then posts the remove request.
     * The reply is handled in the remove branch of onOkResponse.
     */
    private void delCartinfo(int position) {
        DelCartReq request = new DelCartReq();
        DelCartReq.DataEntity dataEntity = new DelCartReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // The id must be read before cartlist_before.clear() below, since get(position) would fail
        // on the emptied list.
        dataEntity.setId(cartlist_before.get(position).getId() + "");

        for (int i = 0; i < cartlist_before.size(); i++) {
            if (((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).isChecked()) {
                ((CheckBox) gridView_cart.getChildAt(i).findViewById(R.id.checkbox_select)).setChecked(false);
            }
        }
        // The list and total are emptied before the reply arrives. They are rebuilt by the
        // re-fetch that follows the reply, whether the remove succeeded or not.
        cartlist_before.clear();
        cart_allprice = 0;
        textView_total.setText("￥0.00");

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("remove");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/remove", request, BaseResponse.class, this);
    }

    /**
     * Converts dp to pixels with the screen's display metrics; for example, 90dp at a density of 2
     * gives 180px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Confirms before deleting. Cancel only closes the dialog, while confirm shows the loading
     * indicator and removes the row at this position.
     */
    @Override
    public void setDeleteClick(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setMessage("删除该宝贝?");
        builder.setLeftButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface builder,
                                        int which) {
                        builder.dismiss();
                    }
                });
        builder.setRightButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading();
                delCartinfo(position);
            }
        });
        builder.create().show();
    }
}
