/*
 * Lists the signed-in user's crowdfunding works in a pull-to-refresh grid, ten per page, fetched
 * from the endpoint path passed in as labelId. initView binds the adapter to the shared
 * designerlist, wires pull-down to reload page 1 and pull-up to request the next page, and then
 * issues the first request. getCrowdfund posts with this fragment as the callback, so replies
 * arrive in onOkResponse. onOkResponse replaces or appends to designerlist, depending on the
 * pageNum field. Tapping a cell chooses the next screen from labelId and the item's status.
 */
package com.melrelio.yi.yimama.views.ower.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundReq;
import com.melrelio.yi.yimama.model.response.CrowdFundPersonRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.EditDescribeActivity_;
import com.melrelio.yi.yimama.views.home.adpater.MyCrowdWorksAdapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_crowed_during_work)
public class MyWorkFragment extends BaseFragment {
    /**
     * Used as the request path and as the key matched against each response URL; its value also
     * decides where a tapped item leads.
     */
    @FragmentArg
    String labelId;


    @ViewById(R.id.gridView_crow_druing_list)
    GridViewInScrollView gridView_crow_druing_list;

    private ArrayList<String> list;
    /**
     * Shared with the adapter by reference, so it is always changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> designerlist = new ArrayList<>();
    @ViewById(R.id.pull_crow_during_view)
    PullToRefreshScrollView pull_crow_during_view;

    /**
     * Page last requested, starting at 1; onOkResponse reads it to choose between replacing and
     * appending.
     */
    private int pageNum = 1;
    private MyCrowdWorksAdapter crowdFundAdapter;

    @AfterViews
    void init() {
        initView();
        list = new ArrayList<>();
        list.add(labelId);
    }

    public void initView() {

        crowdFundAdapter = new MyCrowdWorksAdapter(getActivity(), designerlist);
        gridView_crow_druing_list.setAdapter(crowdFundAdapter);
        // BOTH turns on both the pull-down and the pull-up gesture on the scroll view.
        pull_crow_during_view.setMode(PullToRefreshBase.Mode.BOTH);
        pull_crow_during_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes the reply clear the grid before adding, so a pull-down
                // replaces rather than duplicates.
                pageNum = 1;
                getCrowdfund(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Advanced before the request and stepped back only when the server returns an
                // error code, so an empty page still moves the counter on.
                pageNum += 1;
                getCrowdfund(pageNum);
            }
        });
        gridView_crow_druing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid has no header rows, so position indexes designerlist directly.
                CrowdFundPersonRes.CrowdFundResList.CrowdFundResData CrowdFundResData = designerlist.get(position);

                if (labelId.equals("api/mama/listMyWorksUnfinished")) {

                    // For unfinished works only status 3 opens the detail screen; any other status
                    // opens the description editor keyed by mlId and cfNum.
                    if (CrowdFundResData.getCfStatus() == 3) {
                        CrowdFundDetailActivity_.intent(getActivity()).cfNum(CrowdFundResData.getCfNum())
                                .labelId(labelId).start();
                    } else {
                        EditDescribeActivity_.intent(getActivity()).mlId(CrowdFundResData.getMlId())
                                .cfNum(CrowdFundResData.getCfNum()).start();
                    }


                } else if (labelId.equals("api/mama/listMyWorksFinished")) {

                    // Finished works, and any other label value, open the detail screen with
                    // userId, cfNum and labelId.
                    CrowdFundDetailActivity_.intent(getActivity()).userId(CrowdFundResData.getUserId())
                            .cfNum(CrowdFundResData.getCfNum()).labelId(labelId).start();

                } else {
                    CrowdFundDetailActivity_.intent(getActivity()).userId(CrowdFundResData.getUserId())
                            .cfNum(CrowdFundResData.getCfNum()).labelId(labelId).start();
                }

            }
        });
        getCrowdfund(pageNum);
    }

    /**
     * The parameter shadows the field, so a call can name any page without touching pageNum; the
     * reply comes back through onOkResponse.
     */
    public void getCrowdfund(int pageNum) {

        CrowdFundReq request = new CrowdFundReq();
        CrowdFundReq.DataEntity data = new CrowdFundReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        data.setPageNo(pageNum);
        data.setPageSize(10);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("addorcancelfav");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Token kept in preferences, defaulting to an empty string; appending "" turns the
        // returned object into a String.
        header.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(data);
        request.setHeader(header);

        // Because labelId is the request path, replies are later recognised by comparing their URL
        // with it.
        OkHttpUtils.getInstance().post(labelId, request, CrowdFundPersonRes.class, this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Only replies to this fragment's own path are handled; others reaching this callback are
        // ignored.
        if (responseObject.getUrl().equals(labelId)) {
            // The refresh spinner is stopped on every matching reply, whether it succeeded or not.
            pull_crow_during_view.onRefreshComplete();

            // Any result code other than 20010 undoes the pull-up advance; for example, a failed
            // request for page 3 leaves pageNum at 2, so the next pull-up asks for 3 again.
            if (!"20010".equals(responseObject.getResultCode()) && pageNum > 1) {
                pageNum -= 1;
            }
            if ("20010".equals(responseObject.getResultCode())) {

                // cfList arrives as a JSON string and is parsed a second time with fastjson into
                // the list wrapper.
                CrowdFundPersonRes CrowdFundPersonRes = JsonUtil.getObj(responseObject.getData(), CrowdFundPersonRes.class);
                // A null payload or a null list wrapper empties the grid, whatever page was asked
                // for.
                if (CrowdFundPersonRes == null) {
                    designerlist.clear();
                    crowdFundAdapter.notifyDataSetChanged();
                } else {
                    CrowdFundPersonRes.CrowdFundResList labelsList = JSON.parseObject(CrowdFundPersonRes.getCfList(), CrowdFundPersonRes.CrowdFundResList.class);
                    if (labelsList == null) {
                        designerlist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                    } else {

                        List<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> crowdFundResData = labelsList.getDataList();

                        if (crowdFundResData != null) {

                            // Page 1 replaces the contents and later pages append, so a non-null
                            // but empty list clears the grid on page 1 and adds nothing, with no
                            // toast, on a later page.
                            if (pageNum == 1) {
                                designerlist.clear();
                                crowdFundAdapter.notifyDataSetChanged();
                            }
                            designerlist.addAll(crowdFundResData);
                            crowdFundAdapter.notifyDataSetChanged();


                        } else {
                            // A missing data list past page 1 shows a no-more-data toast; on page
                            // 1 the grid is left as it was.
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            }
                        }
                    }
                }


            }


        }

    }


}
