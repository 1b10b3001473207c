/*
 * Shows crowdfunding entries for the stored login token in a grid inside a pull-to-refresh scroll
 * view, four per page. Tapping an entry opens its detail screen with userId and the entry's cfNum.
 * init wires the views and requests page 1; pull-down resets pageNum, while pull-up and a tap on
 * load_more both advance it and call getCrowdfund. onOkResponse parses the reply in two steps,
 * updates load_more from the total page count, and replaces or appends to designerlist, which
 * backs the adapter. A null body or page object clears the grid, and a failed later page rolls
 * pageNum back.
 */
package com.melrelio.yi.yimama.views.home.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.melrelio.yi.yimama.views.home.activity.PersonCenterActivity;
import com.melrelio.yi.yimama.views.home.adpater.MyCrowdWorksAdapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 我参与的众筹view
 */
@EFragment(R.layout.fragment_my_crowd)
public class MyCrowdFundFragment extends BaseFragment {
    /**
     * Passed unchanged to the detail screen; the request itself identifies the user only through
     * the stored token.
     */
    @FragmentArg
    long userId;
    private MyCrowdWorksAdapter crowdFundAdapter;
    @ViewById(R.id.gridView_crow_list)
    GridViewInScrollView gridView_crow_list;
    /**
     * Backing list of crowdFundAdapter, changed in place; a grid position equals the list index.
     */
    private ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> designerlist = new ArrayList<>();
    /**
     * Page last requested; onOkResponse reads it to pick replace or append and to compare against
     * the total page count.
     */
    private int pageNum = 1;
    @ViewById(R.id.tv_crowd)
    TextView tv_crowd;
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshScrollView pullTo_RefreshView;
    @AfterViews
    void init() {
        initView();
        getCrowdfund(pageNum);

    }

    @ViewById(R.id.load_more)
    TextView load_more;

    /**
     * load_more is made unclickable once the last page is reached, which stops this path from
     * requesting more; pull-up has no such limit.
     */
    @Click(R.id.load_more)
    void click(View v) {
        switch (v.getId()) {
            case R.id.load_more:
                pageNum += 1;
                getCrowdfund(pageNum);
                break;
        }
    }

    public void initView() {
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        crowdFundAdapter = new MyCrowdWorksAdapter(getActivity(), designerlist);
        gridView_crow_list.setAdapter(crowdFundAdapter);
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page 1 makes the reply clear the grid before adding rows.
                pageNum = 1;
                getCrowdfund(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNum = pageNum + 1;
                getCrowdfund(pageNum);
            }
        });
        gridView_crow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CrowdFundPersonRes.CrowdFundResList.CrowdFundResData crowdFundResData = designerlist.get(position);

                CrowdFundDetailActivity_.intent(MyCrowdFundFragment.this.getActivity()).userId(userId).cfNum(crowdFundResData.getCfNum()).start();
            }
        });
    }

    /**
     * Posts page pageNum with page size 4; the token, read from shared preferences with an empty
     * default, goes into both the data entity and the header.
     */
    public void getCrowdfund(int pageNum) {
        User_CFReq request = new User_CFReq();

        User_CFReq.DataEntity dataEntity = new User_CFReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(4);
        dataEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");

        headerEntity.setClientRes("android");                    //*客户端平台（iOS、android、web）
        headerEntity.setMsgId(UUID.randomUUID().toString());    //*消息id（UUID），唯一标识消息
        headerEntity.setMsgType("listReferInvolvedCf");                //*消息类型

        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));        //*时间戳
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");                            //用户token字符串
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/cf/queryUserCf", request, CrowdFundRes.class, this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cf/queryUserCf":
                // Ends the pull indicator on every reply for this path.
                pullTo_RefreshView.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {

                    CrowdFundPersonRes crowdFundPersonRes = JsonUtil.getObj(responseObject.getData(), CrowdFundPersonRes.class);
                    // With no parsable data the grid is emptied and the method returns early,
                    // skipping the load_more and pageNum updates.
                    if (crowdFundPersonRes == null) {
                        designerlist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // cfList is a JSON string that is parsed again into the page object.
                        CrowdFundPersonRes.CrowdFundResList crowdFundResList = JSON.parseObject(crowdFundPersonRes.getCfList(), CrowdFundPersonRes.CrowdFundResList.class);
                        // A missing page object clears the grid and makes tv_crowd visible;
                        // nothing in this class hides it again.
                        if (crowdFundResList == null) {
                            designerlist.clear();
                            crowdFundAdapter.notifyDataSetChanged();
                            tv_crowd.setVisibility(View.VISIBLE);
                        } else {
                            int totalPage = crowdFundResList.getTotalPage();
                            // Example: with totalPage 3, pageNum 1 or 2 keeps load_more active; at
                            // pageNum 3 it shows the no-more text and stops accepting clicks.
                            if (totalPage > pageNum) {
                                load_more.setText("加载更多");
                                load_more.setClickable(true);
                            } else {
                                load_more.setText("暂无更多");
                                load_more.setClickable(false);
                            }
                            List<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> crowdFundResData = crowdFundResList.getDataList();
                            if (crowdFundResData != null) {
                                // Page 1 replaces the rows and later pages append, so page 2 takes
                                // the grid from 4 to at most 8 items.
                                if (pageNum == 1) {
                                    designerlist.clear();
                                }
                                designerlist.addAll(crowdFundResData);
                                crowdFundAdapter.notifyDataSetChanged();

                            } else {
                                // A null list on a later page only shows a toast; pageNum is not
                                // decremented on this path.
                                if (pageNum > 1) {
                                    ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                                }

                            }

                            PersonCenterActivity activity = (PersonCenterActivity) getActivity();
                        }

                    }
                } else if (pageNum > 1) {
                    // A failed later page is undone so the same page is requested again on the
                    // next pull-up or tap.
                    pageNum--;
                }
                break;

        }
    }

}
