/*
 * Shows a grid of products from the material query, ten per page, inside a pull-to-refresh scroll
 * view, and opens the style request screen for a tapped product. init calls initView, which wires
 * the adapter and listeners and then requests page 1. Pull gestures set pageNum and call
 * getDgProduct, and its reply comes back to onOkResponse. That handler replaces productlist on
 * page 1 or appends to it, and shows a toast when a page has no rows.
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

public class GirlStyleFragment extends BaseFragment {
    private DgProductAdapter dgProductAdapter;
    /**
     * Backing list for dgProductAdapter, changed in place; grid positions map directly to list
     * indexes because the grid has no header row.
     */
    private ArrayList<DgProductRes.DesignList.Product> productlist = new ArrayList<>();
    /**
     * Page last requested; onOkResponse compares this field with 1 to choose between replacing and
     * appending.
     */
    private int pageNum = 1;
    @ViewById(R.id.gridView_list)
    GridViewInScrollView gridView_list;

    @ViewById(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;

    @AfterViews
    void init() {

        initView();
    }


    public void initView() {

        dgProductAdapter = new DgProductAdapter(getActivity(), productlist);
        gridView_list.setAdapter(dgProductAdapter);

        // BOTH lets pull-down reload page 1 and pull-up fetch the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);


        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes the reply clear existing products first.
                pageNum = 1;
                getDgProduct(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The field is advanced before the call; only a reply with a non-matching result
                // code rolls it back, while an empty later page keeps the advanced number.
                pageNum = pageNum + 1;
                getDgProduct(pageNum);
            }
        });



        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as is: the grid is a plain view inside the scroll view,
                // unlike a refreshable list whose position 0 is the header.
                DgProductRes.DesignList.Product data = productlist.get(position);
                StyleRequestActivity_.intent(GirlStyleFragment.this.getActivity()).backPic(data.getBackPic()).frontPic(data.getFrontPic())
                        .title(data.getDescription()).price(data.getPrice()).sorderamount(data.getSorderamount())
                        .PhotoId(data.getId()).designerId(data.getDesignerId()).start();
            }
        });


        // Requested last, after the adapter and listeners exist, so the first reply has somewhere
        // to go.
        getDgProduct(pageNum);
    }


    /**
     * Builds a request for page pageNum with page size 10 and no token in the header, then posts
     * it; the reply is handled in onOkResponse under the path api/mt/queryMaterial.
     */
    public void getDgProduct(int pageNum) {
        DgProductReq request = new DgProductReq();

        DgProductReq.DataEntity dataEntity = new DgProductReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        dataEntity.setGender("0");//性别：0女
        headerEntity.setClientRes("android");                    //*客户端平台（iOS、android、web）
        headerEntity.setMsgId(UUID.randomUUID().toString());    //*消息id（UUID），唯一标识消息
        headerEntity.setMsgType("queryMaterial");                //*消息类型

        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));        //*时间戳
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/mt/queryMaterial", request, DesignerRes.class, this);

    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/mt/queryMaterial":
                // Stops the pull indicator for every reply, whether or not it succeeded.
                pullToRefreshScrollView.onRefreshComplete();
                if ("00000".equals(responseObject.getResultCode())) {

                    DgProductRes designerRes = JsonUtil.getObj(responseObject.getData(), DgProductRes.class);
                    // page is a JSON string inside the data and is parsed again into the page
                    // object that holds the product list.
                    DgProductRes.DesignList designList = JSON.parseObject(designerRes.getPage(), DgProductRes.DesignList.class);

                    if (designList != null) {
                        List<DgProductRes.DesignList.Product> data = designList.getDataList();
                        if (data != null && data.size() > 0) {
                            // Example: page 1 with 10 products replaces the grid contents; page 2
                            // with 10 more brings it to 20.
                            if (pageNum == 1) {
                                productlist.clear();
                            }
                            productlist.addAll(data);
                            dgProductAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page only shows a toast, one message past page 1 and
                            // another when page 1 itself has no rows; the grid keeps its earlier
                            // items.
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
                    // A page that was not loaded is requested again on the next pull-up.
                    pageNum--;
                }

                break;

        }
    }
}
