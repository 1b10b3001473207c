/*
 * Shows a paged, pull-to-refresh list of topics loaded from "api/topic/getusertopiclist", ten per
 * page. After view binding, init sets up the list, adapter and refresh listeners, then requests
 * page 1. Pulling down reloads page 1 and pulling up asks for the next page. getListFollow posts
 * the request with this fragment as callback, and onOkResponse merges the reply into topiclist,
 * which the adapter displays. The pageNum field is shared by the listeners and the response
 * handler, which uses it to choose between replacing rows, appending them, showing the empty view,
 * or stepping back a page.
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
import com.melrelio.yi.yimama.model.request.ListFollowReq;
import com.melrelio.yi.yimama.model.response.TopicListRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.home.adpater.TopicAdapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 描述:用户关注的话题
 */

@EFragment(R.layout.base_1)
public class TopicFragment extends BaseFragment {

    @FragmentArg
    long userId;
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    private View emptyView = null;
    private TopicAdapter topicAdapter;
    private ListView lv_designer_list;
    /**
     * Backing list passed to TopicAdapter; onOkResponse changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<TopicListRes.TopicList.Topic> topiclist = new ArrayList<TopicListRes.TopicList.Topic>();
    /**
     * The 1-based page most recently requested. The response handler reads this field, not the
     * argument given to getListFollow.
     */
    private int pageNum = 1;

    @AfterViews
    void init() {
        initView();
        getListFollow(pageNum);
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // Mode BOTH enables both gestures, and each one drives one of the two refresh callbacks
        // below.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        topicAdapter = new TopicAdapter(getActivity(), topiclist);
        lv_designer_list.setAdapter(topicAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of list indexes, so position 1 opens
                // topiclist.get(0).
                TopicListRes.TopicList.Topic topic=topiclist.get(position-1);
                TopicTextActivity_.intent(getActivity()).Topicid(topic.getTopicId()).start();
            }
        });

        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onOkResponse clear the old rows before it adds the fresh
                // first page.
                pageNum = 1;
                getListFollow(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment so the field already holds the new page when the reply arrives;
                // from page 2 this requests page 3.
                getListFollow(++pageNum);
            }
        });
    }

    /**
     * The parameter shadows the field; only the value passed in goes into the request.
     */
    public void getListFollow(int pageNum){
        ListFollowReq request = new ListFollowReq();
        ListFollowReq.DataEntity dataEntity = new ListFollowReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setTid(1l);
        dataEntity.setPageSize(10);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getusertopiclist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The token is read through SPUtils with an empty default, and appending "" turns the
        // result into a String.
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "")+"");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // The reply arrives later through onOkResponse, where this same url string is the case
        // label.
        OkHttpUtils.getInstance().post("api/topic/getusertopiclist", request, TopicListRes.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/topic/getusertopiclist":
                // Stops the refresh indicator for every reply on this url, whatever its result
                // code.
                pullTo_RefreshView.onRefreshComplete();
                // Only result code "20010" is parsed; any other code falls through to the page
                // rollback below.
                if ("20010".equals(responseObject.getResultCode())) {
                    // The reply is decoded twice: the data becomes TopicListRes, then fastjson
                    // parses its topicList JSON text into TopicList.
                    TopicListRes topicListRes = JsonUtil.getObj(responseObject.getData(), TopicListRes.class);
                    TopicListRes.TopicList data = JSON.parseObject(topicListRes.getTopicList(), TopicListRes.TopicList.class);
                    if (data != null) {
                        List<TopicListRes.TopicList.Topic> topics=data.getDataList();
                        if (topics != null && topics.size() > 0) {
                            if (pageNum == 1) {
                                topiclist.clear();
                            }
                            topiclist.addAll(topics);
                            topicAdapter.notifyDataSetChanged();
                        } else {
                            // On a later page an empty reply only shows a toast, and pageNum keeps
                            // its advanced value. On page 1 it shows the empty view.
                            if (pageNum > 1) {
                                //列表滑动到最底部
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            } else{
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                        }
                    }
                } else if (pageNum > 1) {
                    // Undoes the pull-up increment so the next pull-up asks for the same page
                    // again; for example, a failed page 3 leaves pageNum at 2.
                    pageNum--;
                }
                break;
        }
    }

}
