/*
 * Lists crowdfunding entries for one label in a pull-to-refresh list, ten per page, and opens
 * CrowdFundDetailActivity_ for a tapped entry. init builds the views, wraps labelId in a
 * one-element filter list and requests page 1. A pull down reloads from page 1, a pull up asks for
 * the next page, and onResume resets paging and shows the refreshing state. onOkResponse handles
 * getCrowdfund's reply, replacing or appending designerlist according to the shared pageNum field,
 * and attaches emptyView when there is nothing to show.
 */
package com.melrelio.yi.yimama.views.home.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundReq;
import com.melrelio.yi.yimama.model.response.CrowdFundRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.adpater.CrowdFund1Adapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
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
public class CrowdFundFragment extends BaseFragment {
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    /**
     * Given as a fragment argument. It is sent as the list filter and also passed on to the detail
     * screen.
     */
    @FragmentArg
    String labelId;

    private CrowdFund1Adapter crowdFundAdapter;
    /**
     * Inflated once in initView and attached only when a reply yields nothing to show.
     */
    private View emptyView = null;
    private ListView lv_designer_list;
    private ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> designerlist = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Filter sent as cfSta. It holds only labelId and is built in init after initView.
     */
    private ArrayList<String> list;

    @AfterViews
    void init() {
        initView();
        // The filter list has to exist before getCrowdfund runs, because the request reads it.
        list=new ArrayList<>();
        list.add(labelId);
        getCrowdfund(pageNum);
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        crowdFundAdapter = new CrowdFund1Adapter(getActivity(), designerlist);
        lv_designer_list.setAdapter(crowdFundAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of designerlist indexes, so position 1 opens
                // designerlist.get(0).
                CrowdFundRes.CrowdFundResList.CrowdFundResData crowdFundResData = designerlist.get(position - 1);//需要-1
                CrowdFundDetailActivity_.intent(getActivity()).userId(crowdFundResData.getUserId()).cfNum(crowdFundResData.getCfNum()).labelId(labelId).start();
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getCrowdfund(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The field is pre-incremented, so the request and the later reply agree on the
                // page.
                getCrowdfund(++pageNum);
            }
        });
    }
    /**
     * The parameter shadows the field. onOkResponse reads the field, so callers pass the field
     * itself.
     */
    public void getCrowdfund(int pageNum) {
        CrowdFundReq request = new CrowdFundReq();
        CrowdFundReq.DataEntity dataEntity = new CrowdFundReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        dataEntity.setCfSta(list);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("addorcancelfav");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The stored token is read with an empty default and concatenated onto an empty string to
        // give a String.
        headerEntity.setToken(""+SPUtils.getParam(getActivity(), "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/list", request, CrowdFundRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cf/list":
                // Completing the refresh before the result check stops the indicator whatever code
                // comes back.
                pullTo_RefreshView.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {
                    CrowdFundRes crowdFundRes = JsonUtil.getObj(responseObject.getData(), CrowdFundRes.class);
                    // A missing body or page counts as nothing to show: the list is cleared and
                    // emptyView attached, even when a later page was asked for.
                    if (crowdFundRes == null) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                        designerlist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        return;
                    }
                    // The page member is a JSON string, parsed again into the list wrapper.
                    CrowdFundRes.CrowdFundResList crowdFundResList = JSON.parseObject(crowdFundRes.getPage(), CrowdFundRes.CrowdFundResList.class);
                    if (crowdFundResList == null) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                        designerlist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        return;
                    }
                    List<CrowdFundRes.CrowdFundResList.CrowdFundResData> crowdFundResData = crowdFundResList.getDataList();
                    // A non-null but empty list also takes this branch, so an empty page 1 clears
                    // the list without showing emptyView.
                    if (crowdFundResData != null) {
                        if (pageNum == 1) {
                            designerlist.clear();
                        }
                        designerlist.addAll(crowdFundResData);
                        crowdFundAdapter.notifyDataSetChanged();
                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                        } else {
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }
                } else if (pageNum > 1) {
                    // A failed later page is undone so the next pull up asks for it again. Page 1
                    // needs no rollback.
                    pageNum--;
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 1 makes the next reply replace designerlist instead of appending, so the
        // list restarts from the top on each resume.
        pageNum=1;
        // Also runs on the first resume, after init has already requested page 1.
        pullTo_RefreshView.setRefreshing();
    }
}
