/*
 * Shows the coin withdrawal history as a pull-to-refresh list that loads pages of 10 records from
 * "api/cashout/apply_cashout_record". The pageNum field tracks the last page requested. Pulling
 * down resets it to 1; pulling up increments it before the request, and onOkResponse undoes that
 * increment when a later page comes back empty or fails. Records build up in designerlist, which
 * the adapter shares, so every change is followed by notifyDataSetChanged. The activity itself is
 * passed as the response listener, and onOkResponse dispatches on the response URL.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.AllOrdersReq;
import com.melrelio.yi.yimama.model.response.CoinListRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.adpater.CoinListAdapter;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.UUID;

public class CoinListActivity extends BaseActivity {
    PullToRefreshListView pullTo_RefreshView;
    private ListView lv_designer_list;
    private View emptyView = null;
    private ArrayList<String> list;
    private CoinListAdapter coinListAdapter;
    /**
     * The backing list is shared with the adapter. It is changed in place and never replaced, so
     * the adapter always sees the current rows.
     */
    private ArrayList<CoinListRes.CashoutRecordListEntity> designerlist = new ArrayList<CoinListRes.CashoutRecordListEntity>();
    /**
     * The 1-based number of the page last requested.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_list);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("爱心币明细");
        pullTo_RefreshView = (PullToRefreshListView) findViewById(R.id.pullTo_RefreshView);
        initView();
        getCrowdfund(pageNum);
    }

    public void initView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        // The inner ListView is taken from the pull-to-refresh wrapper so the adapter can be
        // attached to it.
        lv_designer_list = pullTo_RefreshView.getRefreshableView();//先呼叫此方法
        // BOTH turns on both the pull-down and the pull-up gesture.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        coinListAdapter = new CoinListAdapter(this, designerlist);
        lv_designer_list.setAdapter(coinListAdapter);
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getCrowdfund(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The pre-increment moves the field to the next page before the request, for
                // example from 2 to 3. onOkResponse rolls it back if page 3 returns nothing.
                getCrowdfund(++pageNum);
            }

        });

    }

    /**
     * The parameter shadows the field. Only the value passed in is sent, and the field is not
     * changed here.
     */
    public void getCrowdfund(int pageNum) {
        BaseRequest request = new BaseRequest();
        AllOrdersReq.DataEntity data = new AllOrdersReq.DataEntity();
        data.setPageNo(pageNum);
        data.setPageSize(10);
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setHeader(header);
        request.setData(data);
        // Passing this routes the response to onOkResponse below.
        OkHttpUtils.getInstance().post("api/cashout/apply_cashout_record", request, CoinListRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cashout/apply_cashout_record":
                // The refresh indicator is stopped first so it ends on every outcome for this URL.
                pullTo_RefreshView.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {
                    CoinListRes allOrdersRes = JsonUtil.getObj(responseObject.getData(), CoinListRes.class);
                    // A missing body or a missing record list clears all loaded rows and shows the
                    // empty view, whatever the page number is.
                    if (allOrdersRes == null) {

                        pullTo_RefreshView.setEmptyView(emptyView);
                        designerlist.clear();
                        coinListAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (allOrdersRes.getCashoutRecordList() == null) {

                        pullTo_RefreshView.setEmptyView(emptyView);
                        designerlist.clear();
                        coinListAdapter.notifyDataSetChanged();

                        return;
                    }
                    if (allOrdersRes.getCashoutRecordList() == null ||
                            allOrdersRes.getCashoutRecordList().size() == 0) {
                        // An empty later page keeps the loaded rows and rolls pageNum back, for
                        // example from 3 to 2, so the next pull-up asks for page 3 again. An empty
                        // first page shows the empty view but does not clear the rows already in
                        // the list.
                        if (pageNum > 1) {
                            pageNum--;
                            ToastUtils.ToastMakeText(this, "没有更多数据");

                        } else {
                            pullTo_RefreshView.setEmptyView(emptyView);

                        }
                        return;
                    }
                    // Page 1 replaces the list; later pages are appended to it.
                    if (pageNum == 1) {
                        designerlist.clear();
                    }
                    designerlist.addAll(allOrdersRes.getCashoutRecordList());
                    coinListAdapter.notifyDataSetChanged();

                } else if (pageNum > 1) {
                    pageNum--;
                }
        }
    }
}
