/*
 * Paged list of people, fetched for the ID passed as the "cfId" extra. Pulling down resets pageNum
 * to 1 and reloads; pulling up increments it and loads the next page of 10 rows. Each reply
 * arrives in onOkResponse, which reads the pageNum field to decide whether to replace the rows,
 * append to them, or undo the increment, so the field must be set before each request is sent.
 * raisePersonlist is the instance the adapter was built with; it is changed in place and the
 * adapter is notified after each change.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ZanReq;
import com.melrelio.yi.yimama.model.response.ZanRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.adpater.CrowdListAdapter;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CrowdListActivity extends BaseActivity {
    private ListView lv_designer_list;
    private View emptyView = null;
    /**
     * Shared with CrowdListAdapter from initView on; contents change through clear and addAll,
     * each followed by notifyDataSetChanged.
     */
    private ArrayList<ZanRes.ZanFollow.ZanUser> raisePersonlist = new ArrayList<>();
    PullToRefreshListView pullTo_RefreshView;
    /**
     * Page last requested, starting at 1. Example: after two pull-ups it is 3, and if page 3 comes
     * back empty it drops back to 2.
     */
    private int pageNum = 1;
    private CrowdListAdapter crowdListAdapter;
    private long cfId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_list);
        // Falls back to 0 when the extra is missing.
        cfId=getIntent().getLongExtra("cfId",0);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("推荐的人");
        pullTo_RefreshView = (PullToRefreshListView) findViewById(R.id.pullTo_RefreshView_crowd);
        initView();

        getZanListinfo(pageNum);

    }

    public void initView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH enables both pull-down refresh and pull-up loading, which map to the two callbacks
        // below.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        crowdListAdapter = new CrowdListAdapter(this, raisePersonlist);
        lv_designer_list.setAdapter(crowdListAdapter);
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getZanListinfo(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                getZanListinfo(pageNum);

            }
        });

    }
    /**
     * 推荐的人
     * @param pageNum
     */
    private void getZanListinfo(int pageNum) {
        // The parameter shadows the field and only sets the page number that is sent; the reply
        // handler reads the field, which onCreate and both refresh callbacks set before calling.
        ZanReq request = new ZanReq();
        ZanReq.DataEntity dataEntity = new ZanReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        dataEntity.setTid(cfId);
        dataEntity.setXcate(0);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raiselist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));

        request.setData(dataEntity);
        request.setHeader(headerEntity);

        // The reply arrives in onOkResponse under this same path.
        OkHttpUtils.getInstance().post("api/follow/raiselist", request, ZanRes.class, this);
    }



    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {

            case "api/follow/raiselist":
                if ("00000".equals(responseObject.getResultCode())) {
                        // The refresh indicator is stopped before parsing, so it also ends when
                        // the page turns out to be empty.
                        pullTo_RefreshView.onRefreshComplete();
                        ZanRes zanRes = JsonUtil.getObj(responseObject.getData(), ZanRes.class);
                        // getFollow() holds the nested object as JSON text, so it is parsed a
                        // second time with fastjson; a null result is handled the same way as an
                        // empty page.
                        ZanRes.ZanFollow follow = JSON.parseObject(zanRes.getFollow(), ZanRes.ZanFollow.class);
                        if (follow != null) {
                            List<ZanRes.ZanFollow.ZanUser> data = follow.getDataList();
                            if (data != null && data.size() > 0) {
                                // Page 1 replaces the list and later pages append to it. An empty
                                // later page keeps the rows, steps the counter back and shows a toast.
                                if (pageNum == 1) {
                                    raisePersonlist.clear();
                                }
                                raisePersonlist.addAll(data);
                                crowdListAdapter.notifyDataSetChanged();
                            } else if (pageNum > 1) {
                                pageNum--;
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                            } else {
                                // An empty first page clears the old rows, so a pull-down that
                                // finds nothing shows an empty list.
                                raisePersonlist.clear();
                                crowdListAdapter.notifyDataSetChanged();
                                ToastUtils.ToastMakeText(this, "暂无数据");
                            }

                        } else {
                            if (pageNum > 1) {
                                pageNum--;
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                            } else {
                                raisePersonlist.clear();
                                crowdListAdapter.notifyDataSetChanged();
                                ToastUtils.ToastMakeText(this, "暂无数据");
                            }
                        }
                } else {
                        // A failed request also stops the indicator. Stepping pageNum back means
                        // the next pull-up requests the same page again; for example, a failure on
                        // page 3 leaves pageNum at 2.
                        pullTo_RefreshView.onRefreshComplete();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }


    }

}
