/*
 * Shows a paged list of the users who liked an item, identified by the "tId" intent extra, in a
 * pull-to-refresh list that loads ten rows per page. onCreate builds the views and requests page
 * 1. Pulling down resets the page counter to 1, pulling up advances it, and each pull posts a
 * request to "api/follow/diaryRaiseList". The field pageNum is the shared cursor: onOkResponse
 * reads it to decide whether to replace or append rows, and steps it back when a later page comes
 * back empty or fails. Rows are kept in raisePersonlist and shown after notifyDataSetChanged.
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
import com.melrelio.yi.yimama.model.request.TAZanReq;
import com.melrelio.yi.yimama.model.response.TAZanRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.adpater.TACrowdListAdapter;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TACrowdListActivity extends BaseActivity {

    /**
     * Read with getIntExtra and widened to long. It is 0 when the extra is absent, and it is sent
     * as the request's tid.
     */
    private long cfId;
    PullToRefreshListView pullTo_RefreshView;
    private ListView lv_designer_list;
    private View emptyView = null;
    private TACrowdListAdapter crowdListAdapter;
    /**
     * Rows shown by crowdListAdapter, which is built with this list. onOkResponse clears it and
     * appends to it in place.
     */
    private ArrayList<TAZanRes.FollowListBean.DataListBean> raisePersonlist = new ArrayList<>();
    /**
     * A page cursor that starts at 1. Pull-up increments it before requesting, and onOkResponse
     * decrements it when a page past 1 is empty or returns an error code, so the next pull-up asks
     * for that page number again.
     */
    private int pageNum =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tacrowd_list);
        cfId = getIntent().getIntExtra("tId",0);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("TA们也点了赞");
        pullTo_RefreshView = (PullToRefreshListView) findViewById(R.id.pullTo_RefreshView_crowd);
        // initView must run before the first request, because the response handler calls
        // onRefreshComplete and notifyDataSetChanged on the view and adapter it sets up.
        initView();
        getZanListinfo(pageNum);
    }


    public void initView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH enables pull-down and pull-up, which map to the two callbacks of the
        // OnRefreshListener2 below.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        crowdListAdapter = new TACrowdListAdapter(this,raisePersonlist);
        lv_designer_list.setAdapter(crowdListAdapter);
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, and the response handler clears the list whenever
                // it sees pageNum 1.
                pageNum = 1;
                getZanListinfo(pageNum);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The cursor advances before the reply arrives. For example, from page 2 this
                // requests page 3, and if page 3 has no rows the handler drops pageNum back to 2.
                pageNum++;
                getZanListinfo(pageNum);
            }
        });
    }

    //获取点赞列表信息
    private void getZanListinfo( int pageNum) {
        // Builds a request for one page with a page size of 10 and cfId as the tid. The header
        // carries a fresh UUID message id, the saved token and the current time. The reply reaches
        // onOkResponse, which reads the field pageNum rather than this argument; every caller here
        // passes the field.
        TAZanReq request = new TAZanReq();
        TAZanReq.DataEntity dataEntity = new TAZanReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        dataEntity.setTid(cfId);

        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("listReferDMsg");
        // Concatenating with "" turns whatever getParam returns into a String.
        headerEntity.setToken(""+SPUtils.getParam(this,"token",""));
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // Passing this as the listener routes the reply to onOkResponse, which switches on this
        // same URL.
        OkHttpUtils.getInstance().post("api/follow/diaryRaiseList", request, TAZanRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the request URL, so replies from any other endpoint are ignored.
        switch (responseObject.getUrl()){
            case "api/follow/diaryRaiseList":
                if ("00000".equals(responseObject.getResultCode())){
                    // Stops the refresh indicator before any branch runs, so it also ends on empty
                    // pages.
                    pullTo_RefreshView.onRefreshComplete();
                    // The list is cleared whenever page 1 returns, so an empty first page also
                    // removes the rows already shown.
                    if (pageNum == 1) {
                        raisePersonlist.clear();
                        crowdListAdapter.notifyDataSetChanged();
                    }
                    // Parses the data payload into TAZanRes. A null followList and an empty
                    // dataList lead to the same messages below.
                    TAZanRes tAZanRes = JsonUtil.getObj(responseObject.getData(), TAZanRes.class);
                    TAZanRes.FollowListBean zanFollow = tAZanRes.getFollowList();
                    if (zanFollow !=null){
                        List<TAZanRes.FollowListBean.DataListBean> data = zanFollow.getDataList();
                        if (data!=null&&data.size()>0){
                            raisePersonlist.addAll(data);
                            crowdListAdapter.notifyDataSetChanged();
                        }else{
                            // A later page with no rows means the end was reached. Undoing the
                            // increment makes the next pull-up retry this page number.
                            if(pageNum>1){
                                pageNum--;
                                ToastUtils.ToastMakeText(this,"没有更多数据");
                            }else {
                                ToastUtils.ToastMakeText(this,"暂无数据");
                            }
                        }
                    }else {
                        if(pageNum>1){
                            pageNum--;
                            ToastUtils.ToastMakeText(this,"没有更多数据");
                        }else {
                            ToastUtils.ToastMakeText(this,"暂无数据");
                        }
                    }
                } else {
                    pullTo_RefreshView.onRefreshComplete();
                    // On any code other than "00000", undo a pull-up's increment and show the
                    // server's message. Page 1 stays at 1.
                    if (pageNum > 1) pageNum--;
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
        }
    }

}
