/*
 * Shows the signed-in user's unfinished crowdfunding works in a paged pull-to-refresh grid and
 * lets the user open or delete them. init wires up the adapter, the listeners and EventBus, then
 * getCrowdfund posts a page request. onOkResponse picks its branch by the request URL and merges
 * each page into crowdworklist, which the adapter shares by reference. A delete starts at the
 * adapter's delete callback, goes through a confirm dialog, and ends in deleteUnFinishCrowd, which
 * drops the row locally before posting the delete request. The pull listeners and the response
 * handler share pageNum, and the handler rolls it back when a later page brings nothing.
 */
package com.melrelio.yi.yimama.views.home.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundReq;
import com.melrelio.yi.yimama.model.request.DelCrowReq;
import com.melrelio.yi.yimama.model.response.CrowdFundPersonRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.AuditDescribeActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdLTDZDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdUnFinishActivity;
import com.melrelio.yi.yimama.views.home.activity.EditDescribeActivity_;
import com.melrelio.yi.yimama.views.home.adpater.CrowdUnFinishWorksAdapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Implements the adapter's delete callback, so each row's delete action comes back to
 * setDeleteClick.
 */
@EFragment(R.layout.fragment_crowed_unfinish_work)
public class CrowdUnFinishFragment extends BaseFragment implements CrowdUnFinishWorksAdapter.onDeleteClick {

    @ViewById(R.id.pull_crow_view)
    PullToRefreshScrollView pull_crow_view;
    @ViewById(R.id.gridView_crow_list)
    GridViewInScrollView gridView_crow_list;

    private CrowdUnFinishWorksAdapter crowdFundAdapter;
    /**
     * Backing list handed to the adapter by reference, so changes here appear after
     * notifyDataSetChanged; page 1 replaces its contents and later pages append to it.
     */
    private ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> crowdworklist = new ArrayList<>();

    /**
     * 当前页码
     */
    private int pageNum = 1;


    /**
     * Runs only after the annotated views are bound, so initView can safely use pull_crow_view and
     * gridView_crow_list.
     */
    @AfterViews
    void init() {

        initView();
        getCrowdfund(pageNum);

        CrowdUnFinishActivity crowdUnFinishActivity = (CrowdUnFinishActivity) getActivity();

    }

    public void initView() {

        crowdFundAdapter = new CrowdUnFinishWorksAdapter(getActivity(), crowdworklist);
        // The adapter is registered on the default EventBus here and unregistered in onDestroy, so
        // the two calls must stay paired.
        EventBus.getDefault().register(crowdFundAdapter);
        crowdFundAdapter.setonDeleteClick(this);
        gridView_crow_list.setAdapter(crowdFundAdapter);

        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        pull_crow_view.setMode(PullToRefreshBase.Mode.BOTH);
        pull_crow_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNum = 1;
                getCrowdfund(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is advanced before the request, and onOkResponse steps it back
                // if that page brings nothing. For example, from page 2 a pull-up asks for page 3,
                // and an empty answer returns pageNum to 2.
                pageNum++;
                getCrowdfund(pageNum);
            }
        });


        gridView_crow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position is used directly as an index into crowdworklist.
                CrowdFundPersonRes.CrowdFundResList.CrowdFundResData crowdFundResData = crowdworklist.get(position);

                // Routing depends only on the item's cfSta. A value of 3 opens the audit screen
                // with the status fixed at 3, 6 opens the detail screen with just cfNum, and any
                // other value opens the editor with the item's own status.
                if (crowdFundResData.getCfSta() == 3) {
                    AuditDescribeActivity_.intent(getActivity())
                            .titlename("审核中")
                            .mlId(crowdFundResData.getMlId())
                            .cfStatus(3)
                            .cfNum(crowdFundResData.getCfNum())
                            .start();
                } else if (crowdFundResData.getCfSta() == 6) {
                    CrowdLTDZDetailActivity_.intent(getActivity())
                            .titlename("设计师处理中")
                            .cfNum(crowdFundResData.getCfNum())
                            .start();
                } else if (crowdFundResData.getCfSta() == 0 || crowdFundResData.getCfSta() == 2){
                    EditDescribeActivity_.intent(getActivity())
                            .mlId(crowdFundResData.getMlId())
                            .cfStatus(crowdFundResData.getCfSta())
                            .titlename("继续编辑")
                            .cfNum(crowdFundResData.getCfNum())
                            .start();
                } else {
                    EditDescribeActivity_.intent(getActivity())
                            .mlId(crowdFundResData.getMlId())
                            .cfStatus(crowdFundResData.getCfSta())
                            .titlename("继续编辑")
                            .cfNum(crowdFundResData.getCfNum())
                            .start();
                }

            }
        });
        getCrowdfund(pageNum);
    }


    /**
     * 获取未完成的众筹作品
     *
     * @param pageNum
     */
    public void getCrowdfund(int pageNum) {

        //实体对象的封装
        CrowdFundReq request = new CrowdFundReq();

        CrowdFundReq.DataEntity data = new CrowdFundReq.DataEntity();

        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();


        // Pages hold 10 rows; the page comes from the argument, so callers pass the current
        // pageNum explicitly.
        data.setPageNo(pageNum);
        data.setPageSize(10);

        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("listMyWorksUnfinished");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Concatenating with an empty string turns the stored token value into the String the
        // header expects.
        header.setToken(SPUtils.getParam(getActivity(), "token", "") + "");

        request.setData(data);
        request.setHeader(header);

        // Passing this as the callback routes the reply to onOkResponse, where this URL string
        // picks the branch, so it must match the case label exactly.
        OkHttpUtils.getInstance().post("api/mama/listMyWorksUnfinished", request, CrowdFundPersonRes.class, this);
    }


    public void deleteUnFinishCrowd(int position,int cfId) {

        // The row is removed and the grid refreshed before the server call, so position must still
        // point at the item the dialog was opened for.
        crowdworklist.remove(position);
        crowdFundAdapter.notifyDataSetChanged();


        DelCrowReq request = new DelCrowReq();
        DelCrowReq.DataEntity data = new DelCrowReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setCfId(cfId);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("deleteCf");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(getActivity(), "token", "") + "");

        request.setData(data);
        request.setHeader(header);

        OkHttpUtils.getInstance().post("api/cf/deleteCf", request, BaseResponse.class, this);

    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // One handler serves both requests; the URL the request was posted to decides the branch.
        switch (responseObject.getUrl()) {
            case "api/mama/listMyWorksUnfinished":

                // Stops the refresh indicator whatever the outcome, so the pull gesture can be
                // used again.
                pull_crow_view.onRefreshComplete();
                // Only result code 20010 is handled as success; any other code just undoes a
                // pull-up page increment.
                if ("20010".equals(responseObject.getResultCode())) {
                    // Parsing takes two stages: the response data gives a CrowdFundPersonRes,
                    // whose cfList string is parsed again with fastjson into the paged list.
                    CrowdFundPersonRes CrowdFundPersonRes = JsonUtil.getObj(responseObject.getData(), CrowdFundPersonRes.class);

                    // A null result empties the grid whatever the page number.
                    if (CrowdFundPersonRes == null) {
                        crowdworklist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        break;
                    }

                    CrowdFundPersonRes.CrowdFundResList crowdFundResList = JSON.parseObject(CrowdFundPersonRes.getCfList(), CrowdFundPersonRes.CrowdFundResList.class);

                    if (crowdFundResList == null) {
                        crowdworklist.clear();
                        crowdFundAdapter.notifyDataSetChanged();
                        break;
                    }


                    List<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> crowdFundResData = crowdFundResList.getDataList();


                    if (crowdFundResData != null) {
                        // Page 1 replaces the list and later pages append to it. For example, 10
                        // rows on page 1 and then 4 on page 2 leave 14 rows.
                        if (pageNum == 1) {
                            crowdworklist.clear();
                        }
                        crowdworklist.addAll(crowdFundResData);
                        crowdFundAdapter.notifyDataSetChanged();
                    } else {
                        // A missing data list on a later page tells the user there is no more data
                        // and undoes the increment; on page 1 the list is left as it was.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        }
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;


            //众筹单未完成  编辑 删除
            case "api/cf/deleteCf":
                // Pairs with the showLoading call in the confirm handler of setDeleteClick.
                dismissLoading();
                // On 50003 the row is already gone locally, so only the grid is refreshed;
                // otherwise the server's message is shown.
                if ("50003".equals(responseObject.getResultCode())) {

                    crowdFundAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.ToastMakeText(getActivity(),responseObject.getResultMsg());
                }

                break;
        }

    }

    @Override
    public void setDeleteClick(final int potion) {
        // Asks for confirmation before deleting; the cancel button only closes the dialog.
        final CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setMessage("删除作品?");
        builder.setLeftButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setRightButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //执行删除操作 删除作品
                showLoading();
                // The id is read from crowdworklist when the user confirms, then
                // deleteUnFinishCrowd removes that same position.
                deleteUnFinishCrowd(potion,crowdworklist.get(potion).getId());
            }
        });
        builder.create().show();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView, so the adapter stops receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(crowdFundAdapter);
    }

}
