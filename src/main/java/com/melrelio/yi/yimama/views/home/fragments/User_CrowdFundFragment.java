/*
 * Shows a paged, pull-to-refresh list of crowdfunding entries for the userId argument, loaded ten
 * at a time from "api/cf/listReferInvolvedCf". After view binding, init sets up the list, adapter
 * and refresh listeners and requests page 1. Pulling down reloads page 1, pulling up asks for the
 * next page, and tapping a row opens the detail screen with userId and that row's cfNum.
 * getCrowdfund posts the request with this fragment as callback, and onOkResponse decodes the
 * reply into designerlist for the adapter. The pageNum field chooses replace or append and empty
 * view or toast, and it is stepped back after a failed later page.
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
import com.melrelio.yi.yimama.model.request.User_CFReq;
import com.melrelio.yi.yimama.model.response.CrowdFundPersonRes;
import com.melrelio.yi.yimama.model.response.CrowdFundRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.adpater.MyCrowdWorksAdapter;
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

/**
 * 描述:用户众筹
 */
@EFragment(R.layout.base_1)
public class User_CrowdFundFragment extends BaseFragment {
    /**
     * Supplied as a fragment argument; sent as the request's userId and passed on to the detail
     * screen.
     */
    @FragmentArg
    long userId;
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    private View emptyView = null;
    private MyCrowdWorksAdapter crowdFundAdapter;
    private ListView lv_designer_list;
    /**
     * Backing list passed to MyCrowdWorksAdapter; onOkResponse edits it in place and then notifies
     * the adapter.
     */
    private ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> designerlist = new ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData>();
    /**
     * The 1-based page most recently requested. onOkResponse reads this field, while getCrowdfund
     * uses its own parameter.
     */
    private int pageNum = 1;

    @AfterViews
    void init() {
        initView();
        getCrowdfund(pageNum);
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        crowdFundAdapter = new MyCrowdWorksAdapter(getActivity(), designerlist);
        lv_designer_list.setAdapter(crowdFundAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of list indexes, so position 1 opens
                // designerlist.get(0).
                CrowdFundPersonRes.CrowdFundResList.CrowdFundResData crowdFundResData = designerlist.get(position - 1);
                CrowdFundDetailActivity_.intent(getActivity()).userId(userId).cfNum(crowdFundResData.getCfNum()).start();
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 1 so the reply replaces the list instead of being appended to it.
                pageNum = 1;
                getCrowdfund(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment keeps the field in step with the page requested; from page 2 this
                // asks for page 3.
                getCrowdfund(++pageNum);
            }
        });
    }

    /**
     * 获取用户众筹作品
     *
     * @param pageNum
     */
    public void getCrowdfund(int pageNum) {
        User_CFReq request = new User_CFReq();
        User_CFReq.DataEntity dataEntity = new User_CFReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        // The id is sent as text, so a userId of 42 goes out as "42".
        dataEntity.setUserId(userId + "");
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("listReferInvolvedCf");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // The reply comes back through onOkResponse, where this url string is the case label.
        OkHttpUtils.getInstance().post("api/cf/listReferInvolvedCf", request, CrowdFundRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cf/listReferInvolvedCf":
                // Stops the refresh animation for every reply on this url, success or not.
                pullTo_RefreshView.onRefreshComplete();
                // Only result code "20010" is parsed; other codes reach the rollback at the end.
                if ("20010".equals(responseObject.getResultCode())) {
                    // Decoding takes two steps: the data becomes CrowdFundPersonRes, then fastjson
                    // parses its cfList JSON text into CrowdFundResList.
                    CrowdFundPersonRes crowdFundRes = JsonUtil.getObj(responseObject.getData(), CrowdFundPersonRes.class);
                    CrowdFundPersonRes.CrowdFundResList crowdFundResList = JSON.parseObject(crowdFundRes.getCfList(), CrowdFundPersonRes.CrowdFundResList.class);
                    if (crowdFundResList != null) {
                        List<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> crowdFundResData = crowdFundResList.getDataList();
                        if (crowdFundResData != null) {
                            if (crowdFundResData != null && crowdFundResData.size() > 0) {
                                // Page 1 clears the old rows first, so a pull-down shows fresh
                                // data without duplicates.
                                if (pageNum == 1) {
                                    designerlist.clear();
                                }
                                designerlist.addAll(crowdFundResData);
                                crowdFundAdapter.notifyDataSetChanged();
                            } else {
                                // For an empty page, later pages only show a toast and keep the
                                // advanced pageNum, while page 1 shows the empty view.
                                if (pageNum > 1) {
                                    //列表滑动到最底部
                                    ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                                } else {
                                    pullTo_RefreshView.setEmptyView(emptyView);
                                }
                            }
                        } else {
                            // A null dataList is handled the same way as an empty one.
                            if (pageNum > 1) {
                                //列表滑动到最底部
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            } else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                        }


                    } else {
                        // A cfList that parses to null also ends in the toast or the empty view.
                        if (pageNum > 1) {
                            //列表滑动到最底部
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                        } else {
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }

                } else if (pageNum > 1) {
                    // Rolls back the pull-up increment so the page is retried; for example, a
                    // failed page 4 leaves pageNum at 3, and the next pull-up requests 4 again.
                    pageNum--;
                }
                break;
        }
    }
}
