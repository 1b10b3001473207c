/*
 * Shows a paged grid of finished products, ten per page, with the saved token in each request
 * header. initView connects the adapter to productlist, sets the pull listeners and the click that
 * opens StyleRequestActivity_, then requests page 1. Pull down resets to page 1 and pull up
 * advances one page. The post's reply reaches onOkResponse, which uses the shared pageNum field to
 * replace or extend the list and to show a toast when a page comes back empty.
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
import com.melrelio.yi.yimama.model.request.DgProductReq;
import com.melrelio.yi.yimama.model.response.DesignerRes;
import com.melrelio.yi.yimama.model.response.DgProductRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.StyleRequestActivity_;
import com.melrelio.yi.yimama.views.home.adpater.DgProductAdapter;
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

@EFragment(R.layout.fragment_home_category)
public class CategoryFragment extends BaseFragment {
    @ViewById(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @ViewById(R.id.gridView_list)
    GridViewInScrollView gridView_list;

    private DgProductAdapter dgProductAdapter;
    /**
     * Same instance is used by dgProductAdapter and by the click handler, so it is cleared and
     * refilled rather than reassigned.
     */
    private ArrayList<DgProductRes.DesignList.Product> productlist = new ArrayList<>();
    /**
     * Tracks the page last requested. The response handler reads it to know whether the reply is
     * page 1.
     */
    private int pageNum = 1;

    /**
     * Runs after AndroidAnnotations has injected the pull view and grid, so initView can use them.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        dgProductAdapter = new DgProductAdapter(getActivity(), productlist);
        gridView_list.setAdapter(dgProductAdapter);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);//设置分页加载模式
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Setting the field to 1 first makes the coming reply replace productlist rather
                // than extend it.
                pageNum = 1;
                getDgProduct(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The field moves ahead before the request. A reply with an unsuccessful result
                // code moves it back in onOkResponse.
                pageNum++;
                getDgProduct(pageNum);
            }
        });
        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match productlist indexes one to one, since the grid's adapter reads
                // this list.
                DgProductRes.DesignList.Product data = productlist.get(position);
                StyleRequestActivity_.intent(getActivity()).backPic(data.getBackPic()).frontPic(data.getFrontPic()).title(data.getDescription()).price(data.getPrice()).sorderamount(data.getSorderamount()).PhotoId(data.getId()).designerId(data.getDesignerId()).start();
            }
        });
        getDgProduct(pageNum);
    }

    /**
     * 查询成品
     */
    public void getDgProduct(int pageNum) {
        // The pageNum parameter hides the field of the same name. The reply handler still reads
        // the field, so the two must agree when this is called.
        DgProductReq request = new DgProductReq();
        DgProductReq.DataEntity dataEntity = new DgProductReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setPageNo(pageNum);//当前页
        dataEntity.setPageSize(10);//每页几条
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("queryMaterial");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The token comes from SPUtils.getParam with an empty default and is turned into a String
        // by concatenation with an empty string.
        headerEntity.setToken("" + SPUtils.getParam(getActivity(), "token", ""));

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // The path doubles as the key that onOkResponse switches on when the reply arrives.
        OkHttpUtils.getInstance().post("api/designer/queryMaterial", request, DesignerRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/designer/queryMaterial":// 成品
                // Ending the refresh before checking the result code keeps the pull view from
                // staying in its loading state after any reply.
                pullToRefreshScrollView.onRefreshComplete();
                if ("00000".equals(responseObject.getResultCode())) {
                    DgProductRes designerRes = JsonUtil.getObj(responseObject.getData(), DgProductRes.class);
                    // The page field holds JSON text, so it goes through a second parse into the
                    // list wrapper.
                    DgProductRes.DesignList designList = JSON.parseObject(designerRes.getPage(), DgProductRes.DesignList.class);
                    if (designList != null) {
                        List<DgProductRes.DesignList.Product> data = designList.getDataList();
                        if (data != null && data.size() > 0) {
                            // A first page swaps out the whole list. Any other page is added after
                            // the current items.
                            if (pageNum == 1) {
                                productlist.clear();
                            }
                            productlist.addAll(data);
                            dgProductAdapter.notifyDataSetChanged();
                        } else {
                            // An empty reply shows no more data on later pages and no data on page
                            // 1. The page counter stays where it is.
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            } else {
                                ToastUtils.ToastMakeText(getActivity(), "暂无数据");
                            }
                        }
                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                        } else {
                            ToastUtils.ToastMakeText(getActivity(), "暂无数据");
                        }
                    }
                } else if (pageNum > 1) {
                    // A later page that was not loaded is requested again on the next pull-up.
                    pageNum--;
                }
                break;
        }
    }
}
