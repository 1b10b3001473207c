/*
 * Shows crowdfunding works filtered by a single status value in a paged pull-to-refresh grid, and
 * opens a work's detail screen on tap. init wires up the adapter and refresh listeners, builds the
 * status filter list, then getCrowdfund posts the first page. onOkResponse merges each page into
 * crowdworklist, which the adapter shares by reference. The pull listeners and the response
 * handler share pageNum, and the handler steps it back whenever a later page brings no rows or
 * fails.
 */
package com.melrelio.yi.yimama.views.home.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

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
import com.melrelio.yi.yimama.views.home.adpater.CrowdWorksAdapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_crowed_work)
public class CrowdWorksFragment extends BaseFragment{

    @ViewById(R.id.pull_crow_view)
    PullToRefreshScrollView pull_crow_view;
    @ViewById(R.id.gridView_crow_list)
    GridViewInScrollView gridView_crow_list;

    private CrowdWorksAdapter crowdFundAdapter;
    /**
     * Backing list handed to the adapter by reference; page 1 replaces its contents and later
     * pages append to it.
     */
    private ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> crowdworklist = new ArrayList<>();

    /**
     * 当前页码
     */
    private  int pageNum = 1;
    /**
     * Status filter sent as cfSta in every request; it holds the single value "4", the same label
     * the detail screen receives.
     */
    private ArrayList<String> list;

    @AfterViews
    void init() {

        initView();
        // Built after initView but before the first getCrowdfund, because every request reads it
        // and the pull listeners only fire later.
        list = new ArrayList<String>();
        list.add("4");
        getCrowdfund(pageNum);

    }

    public void initView() {

        crowdFundAdapter = new CrowdWorksAdapter(getActivity(), crowdworklist);
        gridView_crow_list.setAdapter(crowdFundAdapter);

        pull_crow_view.setMode(PullToRefreshBase.Mode.BOTH);
        pull_crow_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNum = 1;
                getCrowdfund(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request; onOkResponse steps it back if the page
                // is empty or fails, so the next pull-up asks for the same page again.
                pageNum++;
                getCrowdfund(pageNum);
            }
        });


        gridView_crow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap opens the detail screen with the item's userId and cfNum and the fixed
                // label "4".
                CrowdFundRes.CrowdFundResList.CrowdFundResData crowdFundResData = crowdworklist.get(position);
                CrowdFundDetailActivity_.intent(getActivity())
                        .userId(crowdFundResData.getUserId())
                        .cfNum(crowdFundResData.getCfNum())
                        .labelId("4")
                        .start();
            }
        });
    }


    /**
     * 获取众筹信息 作品标签
     * @param pageNum
     */
    public void getCrowdfund(int pageNum){

        //实体对象的封装
        CrowdFundReq request = new CrowdFundReq();

        CrowdFundReq.DataEntity data = new CrowdFundReq.DataEntity();

        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();


        data.setPageNo(pageNum);
        // Pages hold 10 rows; the page number comes from the argument.
        data.setPageSize(10);

        data.setCfSta(list);
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("addorcancelfav");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(getActivity(),"token","") +"");

        request.setData(data);
        request.setHeader(header);

        // Passing this routes the reply to onOkResponse, where this URL must match the case label
        // exactly.
        OkHttpUtils.getInstance().post("api/cf/list",request, CrowdFundRes.class,this);
    }






    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cf/list":

                // Stops the refresh indicator whatever the outcome, so the list can be pulled
                // again.
                pull_crow_view.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {

                    // The response data gives a CrowdFundRes whose page string is parsed a second
                    // time with fastjson into the paged list.
                    CrowdFundRes crowdFundRes = JsonUtil.getObj(responseObject.getData(), CrowdFundRes.class);

                    // A null result undoes any pull-up increment and empties the grid, even when
                    // earlier pages were showing.
                    if(crowdFundRes == null){
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        crowdworklist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        break;
                    }

                    CrowdFundRes.CrowdFundResList crowdFundResList = JSON.parseObject(crowdFundRes.getPage(), CrowdFundRes.CrowdFundResList.class);

                    if(crowdFundResList == null){
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        crowdworklist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        break;
                    }


                    List<CrowdFundRes.CrowdFundResList.CrowdFundResData> crowdFundResData = crowdFundResList.getDataList();


                    if (crowdFundResData != null) {
                        // Page 1 replaces the list and later pages append to it. For example, 10
                        // rows and then 6 leave 16.
                        if (pageNum == 1) {
                            crowdworklist.clear();
                        }
                        crowdworklist.addAll(crowdFundResData);
                        crowdFundAdapter.notifyDataSetChanged();
                        // An empty later page adds nothing but still rolls the page back. For
                        // example, a pull from page 2 asks for page 3, gets nothing, and pageNum
                        // returns to 2, so the next pull asks for page 3 again.
                        if (crowdFundResData.isEmpty() && pageNum > 1) {
                            pageNum--;
                        }
                    } else {
                        // A missing data list on a later page tells the user there is no more data
                        // and undoes the increment.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    // A non-success result code on a later page also rolls the page back.
                    pageNum--;
                }
                break;
        }
    }
}
