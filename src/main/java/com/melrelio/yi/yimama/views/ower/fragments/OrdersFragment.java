/*
 * Shows the user's orders in a pull-to-refresh list, ten per page, filtered by the status string
 * passed as labelId; every request goes to api/cforder/v2/list. Page 1 is requested from init and
 * again each time the fragment resumes. Pull-down resets to page 1 and pull-up advances pageNum.
 * onOkResponse replaces or appends to designerlist and steps pageNum back when a later page fails
 * or comes back empty. The adapter calls refreshListViewByUser to redraw the rows.
 */
package com.melrelio.yi.yimama.views.ower.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.AllOrdersReq;
import com.melrelio.yi.yimama.model.response.AllOrdersRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.ower.activity.OrderDetailActivity;
import com.melrelio.yi.yimama.views.ower.adpater.OrdersAdapter1;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.base_1)
public class OrdersFragment extends BaseFragment implements OrdersAdapter1.onRefreshListViewByUser {

    /**
     * Order status filter, sent as orderSta; it has no effect on which URL is called.
     */
    @FragmentArg
    String labelId;

    private ArrayList<AllOrdersRes.CfListEntity.DataListEntity> designerlist = new ArrayList<>();

    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;

    private OrdersAdapter1 ordersAdapter;
    private ArrayList<String> list;
    private int pageNum = 1;
    private ListView lv_designer_list;
    /**
     * Inflated once with no parent and handed to the pull widget whenever a reply yields no
     * orders.
     */
    private View emptyView = null;

    @AfterViews
    void init() {
        initView();
        list = new ArrayList<>();
        list.add(labelId);

        // The first display also reaches onResume, which requests page 1 again; since page-1
        // replies clear before adding, whichever reply arrives last decides the list.
        getCrowdfund(labelId, pageNum);
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);


        ordersAdapter = new OrdersAdapter1(getActivity(), designerlist);
        // Registers this fragment as the adapter's refreshListViewByUser callback.
        ordersAdapter.setonOperClick(this);
        lv_designer_list.setAdapter(ordersAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is reduced by one, so the code expects one header row ahead of the data
                // in the refreshable list.
                AllOrdersRes.CfListEntity.DataListEntity CrowdFundResData = designerlist.get(position - 1);
                int orderstu = CrowdFundResData.getOrderSta();
                int cfsta = CrowdFundResData.getCfSta();
                // Both branches open the order detail with orderId and remainTime under request
                // code 2; the list is reloaded by onResume when that screen returns.
                if (orderstu == -1 || orderstu == 0 || orderstu == 4 || orderstu == 6||cfsta==8) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", CrowdFundResData.getOrderId());
                    intent.putExtra("remainTime", CrowdFundResData.getRemainTime());
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", CrowdFundResData.getOrderId());
                    intent.putExtra("remainTime", CrowdFundResData.getRemainTime());
                    startActivityForResult(intent, 2);
                }
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getCrowdfund(labelId, pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The field is incremented before the call, so it already holds the requested page
                // when the reply is handled.
                getCrowdfund(labelId, ++pageNum);
            }
        });

    }

    /**
     * labelId and pageNum here are parameters that shadow the fields; onOkResponse reads the field
     * pageNum.
     */
    public void getCrowdfund(String labelId, int pageNum) {

        AllOrdersReq request = new AllOrdersReq();
        AllOrdersReq.DataEntity data = new AllOrdersReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        data.setPageNo(pageNum);
        data.setPageSize(10);
        data.setOrderSta(labelId);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(data);
        request.setHeader(header);

        OkHttpUtils.getInstance().post("api/cforder/v2/list", request, AllOrdersRes.class, this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cforder/v2/list":

                // The spinner stops on every reply to this path.
                pullTo_RefreshView.onRefreshComplete();

                if ("20010".equals(responseObject.getResultCode())) {

                    AllOrdersRes AllOrdersRes = JsonUtil.getObj(responseObject.getData(), AllOrdersRes.class);
                    // A null payload or a null cfList empties the list and shows the empty view
                    // even on a pull-up page, leaving pageNum unchanged.
                    if (AllOrdersRes == null) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                        designerlist.clear();
                        ordersAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        if (AllOrdersRes.getCfList() == null) {
                            pullTo_RefreshView.setEmptyView(emptyView);
                            designerlist.clear();
                            ordersAdapter.notifyDataSetChanged();
                            return;
                        }

                        List<AllOrdersRes.CfListEntity.DataListEntity> crowdFundResData = AllOrdersRes.getCfList().getDataList();

                        // Only a non-empty list counts as data; on page 1 the old rows are cleared
                        // first, so a refresh replaces them.
                        if (crowdFundResData != null && crowdFundResData.size() > 0) {

                            if (pageNum == 1) {
                                designerlist.clear();
                            }

                            designerlist.addAll(crowdFundResData);
                            ordersAdapter.notifyDataSetChanged();

                        } else {
                            // Past page 1 the loaded items stay and a no-more-data toast appears.
                            // On page 1 the list is emptied and the empty view is set.
                            if (pageNum > 1) {
                                // Stepping back lets the next pull-up ask for the same page again;
                                // for example, an empty page 4 sets pageNum to 3.
                                pageNum--;
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            } else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                                designerlist.clear();
                                ordersAdapter.notifyDataSetChanged();
                            }


                        }
                    }


                } else if (pageNum > 1) {
                    // A failed result code on a later page undoes the pull-up advance; on page 1
                    // nothing changes and the old rows stay.
                    pageNum--;
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, also after a returning activity.
        pageNum = 1;
        getCrowdfund(labelId, pageNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super; the reload after the detail screen happens in onResume.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshListViewByUser() {
        // Redraws the rows from designerlist, then puts the pull widget into its refreshing state
        // and completes it at once; no request is sent from here.
        ordersAdapter.notifyDataSetChanged();

        pullTo_RefreshView.setRefreshing(true);
        pullTo_RefreshView.setRefreshing();
        pullTo_RefreshView.onRefreshComplete();
    }

}
