/*
 * Shows one designer's products in a grid inside a pull-to-refresh scroll view, fetched 10 per
 * page. The pageNum field carries the page across calls: pull-down resets it to 1, pull-up
 * increments it, and both call getDgProduct. onOkResponse reads pageNum again to decide whether to
 * replace or append to productlist, the list the grid adapter is built over. Tapping an item opens
 * StyleRequestActivity with that product's fields.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.melrelio.yi.yimama.views.home.adpater.DgProductAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_designproduct)
public class DesignProductActivity extends BaseActivity {

    /**
     * Sent as the designer filter on every page request.
     */
    @Extra
    long designerID;
    @ViewById(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @ViewById(R.id.gridView_list)
    GridViewInScrollView gridView_list;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    /**
     * Backing list for dgProductAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private ArrayList<DgProductRes.DesignList.Product> productlist = new ArrayList<DgProductRes.DesignList.Product>();
    private DgProductAdapter dgProductAdapter;
    /**
     * One-based index of the most recently requested page.
     */
    private int pageNum = 1;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("设计实物");
        // The adapter is created before any request, so the grid starts empty and fills as pages
        // arrive.
        dgProductAdapter = new DgProductAdapter(DesignProductActivity.this, productlist);
        gridView_list.setAdapter(dgProductAdapter);

        // BOTH enables pull-down and pull-up, which map to refresh and load-more.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNum = 1;
                getDgProduct(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, with page 1 shown, a pull-up sets pageNum to 2 and requests items
                // 11 to 20.
                pageNum++;
                getDgProduct(pageNum);
            }
        });

        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productlist directly because the adapter is built over that
                // list.
                DgProductRes.DesignList.Product data = productlist.get(position);
                StyleRequestActivity_.intent(DesignProductActivity.this).backPic(data.getFrontPic()).frontPic(data.getFrontPic())
                        .title(data.getDescription()).price(data.getPrice()).sorderamount(data.getSorderamount())
                        .PhotoId(data.getId()).designerId(data.getDesignerId()).start();
            }
        });
        // The first page loads as soon as the screen opens, with pageNum still 1.
        getDgProduct(pageNum);
    }

    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * 获取产品列表
     */
    public void getDgProduct(int pageNum) {
        DgProductReq request = new DgProductReq();
        DgProductReq.DataEntity data = new DgProductReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        data.setPageNo(pageNum);
        data.setDesignerId(designerID);
        // Fixed page size of 10; an empty page, not a short one, triggers the end-of-data toast.
        data.setPageSize(10);
        header.setClientRes("andriod");// 客户端渠道
        header.setMsgId(UUID.randomUUID().toString());// 消息ID
        header.setMsgType("queryMaterialByDesigner");// 消息类型
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 时间戳
        // The token is always set here, as an empty string when none is stored.
        header.setToken(SPUtils.getParam(this, "token", "") + "");// 用户登录成功返回的TOKEN
        request.setData(data);
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/designer/queryMaterialByDesigner", request, DesignerRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/designer/queryMaterialByDesigner":
                // Runs before the result code is checked, so the refresh indicator stops on both
                // success and failure.
                pullToRefreshScrollView.onRefreshComplete();
                // Result codes other than "00000" show no message.
                if ("00000".equals(responseObject.getResultCode())) {
                    DgProductRes designerRes = JsonUtil.getObj(responseObject.getData(),
                            DgProductRes.class);
                    // The page field is itself a JSON string, parsed a second time into
                    // DesignList.
                    DgProductRes.DesignList designList = JSON.parseObject(designerRes.getPage(),
                            DgProductRes.DesignList.class);
                    if (designList != null) {
                        List<DgProductRes.DesignList.Product> data = designList.getDataList();
                        if (data != null && data.size() > 0) {
                            if (pageNum == 1) {
                                // Clearing happens only when the new page has items, so an empty
                                // first page leaves the old items on screen.
                                productlist.clear();
                            }
                            // Later pages append; for example, two full pages leave 20 products in
                            // the grid.
                            productlist.addAll(data);
                            dgProductAdapter.notifyDataSetChanged();
                        } else {
                            // pageNum is not reduced for an empty page, so after an empty page 3
                            // the next pull-up asks for page 4.
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                            } else {
                                ToastUtils.ToastMakeText(this, "暂无数据");
                            }
                        }
                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                        } else {
                            ToastUtils.ToastMakeText(this, "暂无数据");
                        }
                    }
                } else if (pageNum > 1) {
                    // The failed page is asked for again on the next pull-up.
                    pageNum--;
                }
                break;
        }
    }
}
