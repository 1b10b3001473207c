/*
 * Lists designers in a paged pull-to-refresh list and opens a designer's product screen on tap,
 * sending the user to login first when no token is stored. init binds the adapter and listeners,
 * then getDesigner posts page requests. The replies reach onOkResponse and are merged into
 * designerlist, which the adapter shares by reference. The pull listeners and the response handler
 * share pageNum, and the handler rolls it back when a later page is empty or fails; an empty first
 * page shows a placeholder view instead.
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
import com.melrelio.yi.yimama.model.request.DesignerReq;
import com.melrelio.yi.yimama.model.response.DesignerRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.DesignProductActivity_;
import com.melrelio.yi.yimama.views.home.adpater.DesignerAdapter;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.base_1)
public class DesignerFragment extends BaseFragment {

    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;

    /**
     * The ListView inside the pull-to-refresh wrapper; it comes from getRefreshableView rather
     * than being bound by id.
     */
    private ListView lv_designer_list;
    private DesignerAdapter designerAdapter;

    /**
     * Placeholder inflated once in initView and attached only when page 1 returns no rows.
     */
    private View emptyView = null;
    /**
     * 当前页码
     */
    private  int pageNum = 1;

    private ArrayList<DesignerRes.DesignList.Designer> designerlist = new ArrayList<>();

    @AfterViews
    void init() {
        initView();
        getDesigner(pageNum);
    }


    public void initView() {

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);

        // The adapter and click listener go on this inner ListView, while refresh listeners and
        // the empty view go on the wrapper.
        lv_designer_list = pullTo_RefreshView.getRefreshableView();

        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);

        designerAdapter = new DesignerAdapter(getActivity(), designerlist);
        lv_designer_list.setAdapter(designerAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A null or empty stored token sends the user to the login screen instead of
                // opening the designer.
                if (SPUtils.getParam(getContext(),"token","") == null ||
                        SPUtils.getParam(getContext(),"token","").equals("")) {

                    LoginActivity_.intent(getContext()).start();

                } else {
                    // The clicked position runs one ahead of the designerlist index, so position -
                    // 1 is used; position 1 maps to the first designer.
                    DesignerRes.DesignList.Designer designerResData = designerlist.get(position - 1);
                    DesignProductActivity_.intent(getActivity())
                            .designerID(designerResData.getUserId())
                            .start();
                }

            }
        });

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getDesigner(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onOkResponse steps it back if that page
                // brings nothing or fails.
                pageNum++;
                getDesigner(pageNum);
            }
        });
    }


    public void getDesigner(int pageNum){

        //实体对象的封装
        DesignerReq request = new DesignerReq();

        DesignerReq.DataEntity data = new DesignerReq.DataEntity();

        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();


        data.setPageNo(pageNum);
        // Pages hold 10 rows; the page number comes from the argument.
        data.setPageSize(10);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("addorcancelfav");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(getActivity(),"token","") +"");

        request.setData(data);
        request.setHeader(header);

        // Passing this routes the reply to onOkResponse, where this URL must match the case label
        // exactly.
        OkHttpUtils.getInstance().post("api/designer/list",request, DesignerRes.class,this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/designer/list":

                // Stops the refresh indicator whatever the outcome, so the list can be pulled
                // again.
                pullTo_RefreshView.onRefreshComplete();

                // This endpoint treats result code 00000 as success, unlike the 20010 checked by
                // the crowdfunding lists.
                if ("00000".equals(responseObject.getResultCode())) {

                    DesignerRes designerRes = JsonUtil.getObj(responseObject.getData(), DesignerRes.class);

                    // The page data arrives as a JSON string inside the response and is parsed a
                    // second time with fastjson into DesignList.
                    DesignerRes.DesignList designList = JSON.parseObject(designerRes.getPage(), DesignerRes.DesignList.class);

                    if (designList != null) {
                        List<DesignerRes.DesignList.Designer> data = designList.getDataList();

                        // Only a non-empty page is merged: page 1 replaces the list and later
                        // pages append to it.
                        if (data != null && data.size() > 0) {
                            if (pageNum == 1) {
                                designerlist.clear();
                            }
                            designerlist.addAll(data);
                            designerAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page shows a toast and rolls pageNum back so the next
                            // pull-up retries it; an empty first page leaves the list as it was
                            // and shows the placeholder.
                            if (pageNum > 1){
                                ToastUtils.ToastMakeText(getActivity(),"没有更多数据");
                                pageNum--;
                            }else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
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
