/*
 * Shows a paged list of users tied to the id passed in the "cfId" extra, loaded ten at a time from
 * the diaryRaiseList endpoint. onCreate wires the title bar and the pull-to-refresh list, then
 * asks for page 1. Pulling down asks for page 1 again, and pulling up asks for the next page.
 * Every request goes through getZanListinfo, and its reply is handled in onOkResponse. That
 * handler replaces the list on page 1 and appends on later pages, and it steps pageNum back when a
 * later page brings nothing or fails. The list and pageNum are shared by the refresh listener, the
 * request builder and the reply handler.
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
import com.melrelio.yi.yimama.views.ower.adpater.RecordListAdapter;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecordListActivity extends BaseActivity {

    /**
     * Id sent as tid in every request; it is 0 when the starting intent has no "cfId" extra.
     */
    private int cfId;
    private View emptyView = null;
    private ListView lv_designer_list;
    private RecordListAdapter RecordListAdapter;
    PullToRefreshListView pullTo_RefreshView;
    /**
     * Backing list handed to the adapter in initView. It is changed in place, so the adapter is
     * told with notifyDataSetChanged after each change.
     */
    private ArrayList<ZanRes.ZanFollow.ZanUser> raisePersonlist = new ArrayList<ZanRes.ZanFollow.ZanUser>();
    /**
     * Page last asked for, starting at 1. onOkResponse reads this field, not the argument of
     * getZanListinfo, to decide whether to clear the list or roll the page back.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_record_list);
        cfId = getIntent().getIntExtra("cfId", 0);
        // 标题返回按键点击事件
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 标题设置
        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText("TA们也点赞了");
        // 初始化页面数据
        pullTo_RefreshView = (PullToRefreshListView) findViewById(R.id.pullTo_RefreshView_crowd);
        initView();
        getZanListinfo(pageNum);
    }

    public void initView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();

        //设置可以上拉，下拉
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        RecordListAdapter = new RecordListAdapter(RecordListActivity.this, raisePersonlist);
        lv_designer_list.setAdapter(RecordListAdapter);

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts at page 1, so the reply replaces the list instead of
                // appending to it.
                pageNum = 1;
                getZanListinfo(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. onOkResponse undoes this if that page
                // comes back empty or fails, so the next pull-up asks for the same page again.
                pageNum++;
                getZanListinfo(pageNum);
            }
        });

    }
    /**
     * Builds the request for one page of ten entries and posts it with this activity as the
     * listener, so the reply lands in onOkResponse.
     */
    private void getZanListinfo(int pageNum) {
        ZanReq zanReq = new ZanReq();
        ZanReq.DataEntity dataEntity = new ZanReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        dataEntity.setTid(cfId);
        dataEntity.setXcate(0);
        headerEntity.setClientRes("android");
        // A fresh random id is made for every request.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raiselist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        zanReq.setData(dataEntity);
        zanReq.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/follow/diaryRaiseList", zanReq, ZanRes.class, RecordListActivity.this);
    }
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart by the path they were posted to, and only the diaryRaiseList path
        // is handled here.
        switch (responseObject.getUrl()) {
            case "api/follow/diaryRaiseList":
                // The refresh indicator is stopped on both result branches, so the list is not
                // left in its refreshing state.
                if ("00000".equals(responseObject.getResultCode())) {
                    pullTo_RefreshView.onRefreshComplete();
                    ZanRes zanRes = JsonUtil.getObj(responseObject.getData(), ZanRes.class);
                    // followList arrives as a JSON string and is parsed a second time into
                    // ZanFollow.
                    ZanRes.ZanFollow zanFollow = JSON.parseObject(zanRes.getFollowList(), ZanRes.ZanFollow.class);
                    if (zanFollow != null) {
                        List<ZanRes.ZanFollow.ZanUser> userList = zanFollow.getDataList();
                        if (userList != null && userList.size() > 0) {
                            // Page 1 replaces the current entries and later pages append. For
                            // example, after two full pages the list holds 20 entries.
                            if(pageNum==1){
                                raisePersonlist.clear();
                            }
                            raisePersonlist.addAll(userList);
                            RecordListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page past the first rolls pageNum back: a pull-up that
                            // asked for page 3 and got nothing leaves pageNum at 2. An empty first
                            // page clears the list instead.
                            if (pageNum > 1) {
                                pageNum--;
                                ToastUtils.ToastMakeText(this, "没有更多数据");
                            } else {
                                raisePersonlist.clear();
                                RecordListAdapter.notifyDataSetChanged();
                                ToastUtils.ToastMakeText(this, "暂无数据");
                            }
                        }
                    } else {
                        // A missing follow list is handled the same way as an empty one.
                        if (pageNum > 1) {
                            pageNum--;
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                        } else {
                            raisePersonlist.clear();
                            RecordListAdapter.notifyDataSetChanged();
                            ToastUtils.ToastMakeText(this, "暂无数据");
                        }

                    }
                } else {
                    pullTo_RefreshView.onRefreshComplete();
                    // On any other result code, a later page is rolled back the same way and the
                    // server's message is shown.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }

    }


}
