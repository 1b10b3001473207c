/*
 * Lists the user's expired coupons (type 3) ten at a time in a pull-to-refresh list, using the
 * same coupon endpoint as the other coupon tabs. After the views are bound, init sets up the list
 * and loads page 1. The refresh listener moves the pageNum field before each request. onOkResponse
 * reads that same field to decide between replacing and appending, and undoes the move when the
 * page yields nothing or the call fails.
 */
package com.melrelio.yi.yimama.views.ower.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.DiscountReq;
import com.melrelio.yi.yimama.model.response.DiscountRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.ower.adpater.DiscountOverTimeAdapter;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.base_1)
public class DiscountOverTimeFragment extends BaseFragment {
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    /**
     * Built once in initView; shown only when the first page is empty.
     */
    private View emptyView = null;

    private DiscountOverTimeAdapter discountovertimeAdapter;
    private ListView lv_discount_list;
    /**
     * Shared with the adapter by reference, so rows are added or cleared here and the adapter is
     * then notified.
     */
    private ArrayList<DiscountRes.DiscountEntity> discountlist = new ArrayList<>();
    private int pageNum = 1;

    @AfterViews
    void init() {
        initView();
        getDiscountlist(pageNum);
    }

    /**
     * 初始化组件
     */
    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_discount_empty, null);

        lv_discount_list = pullTo_RefreshView.getRefreshableView();
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        discountovertimeAdapter = new DiscountOverTimeAdapter(getActivity(), discountlist);
        lv_discount_list.setAdapter(discountovertimeAdapter);
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getDiscountlist(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment: page 1 already shown means page 2 is requested and the field
                // reads 2 when the response arrives.
                getDiscountlist(++pageNum);
            }
        });


    }

    /**
     * 请求已过期优惠列表
     */
    public void getDiscountlist(int pageNum) {
        // The argument hides the field of the same name, and onOkResponse looks only at the field,
        // so the field must already hold this page number.
        DiscountReq request = new DiscountReq();
        DiscountReq.DataEntity data = new DiscountReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        data.setPageNo(pageNum);
        data.setPageSize(10);
        data.setType(3);// 优惠券状态（1未使用,2已使用,3已过期）
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(getActivity(), "token", ""));
        request.setData(data);
        request.setHeader(headerEntity);
        // This fragment is the callback; the path string is what onOkResponse switches on.
        OkHttpUtils.getInstance().post("api/yh/myCoupon", request, DiscountRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/yh/myCoupon":
                // The pull indicator is reset first, whatever the result code turns out to be.
                pullTo_RefreshView.onRefreshComplete();
                if ("0".equals(responseObject.getResultCode())) {
                    DiscountRes allOrdersRes = JsonUtil.getObj(responseObject.getData(), DiscountRes.class);
                    List<DiscountRes.DiscountEntity> allOrdersResData = allOrdersRes.getList();

                    if (allOrdersResData != null && allOrdersResData.size() > 0) {
                        // Page 1 replaces the rows, e.g. after a pull-down; any later page is
                        // appended below them.
                        if (pageNum == 1)
                            discountlist.clear();
                        discountlist.addAll(allOrdersResData);
                        discountovertimeAdapter.notifyDataSetChanged();
                    }else {
                        // No rows on page 3 means there is nothing more; pageNum returns to 2 so
                        // the next pull-up tries page 3 again.
                        if (pageNum > 1) {
                            pageNum--;
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                        } else {
                            // No rows on page 1: earlier rows are cleared and the empty view is
                            // installed.
                            discountlist.clear();
                            discountovertimeAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }
                } else {
                    // On error a later page is rolled back for retry, and the result code itself
                    // is toasted.
                    if (pageNum > 1)
                        pageNum--;
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultCode());
                }
                break;

        }
    }
}
