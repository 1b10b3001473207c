/*
 * Lists community forums ten per page in a pull-to-refresh list that works in both directions.
 * init loads page 1; pulling down resets pageNum to 1 and pulling up requests the next page. Each
 * request is a POST whose answer reaches onOkResponse. That method unwraps the answer in two
 * stages, because the forum list arrives as text that fastjson parses again, and then either shows
 * the empty view or merges the page into forumlist. A tap opens that forum's group detail screen.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ForumListReq;
import com.melrelio.yi.yimama.model.response.ForumListRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.community.activity.GroupDetailActivity_;
import com.melrelio.yi.yimama.views.community.adpater.ForumListAdapter;
import com.melrelio.yi.yimama.views.home.activity.MessageCenterActivity_;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fragment_2)
public class Fragment_2 extends BaseFragment {
    /**
     * Taken from the pull-to-refresh view in initView, not injected.
     */
    private ListView lv_designer_list;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;
    private ForumListAdapter forumListAdapter;
    /**
     * Inflated once in initView and set on the list whenever an answer yields no forums.
     */
    private View emptyView = null;
    /**
     * Tracks the page last requested; onOkResponse reads this field, not the page that was sent,
     * to decide between replacing and appending.
     */
    private int pageNum = 1;
    private ArrayList<ForumListRes.ForumData.Forum> forumlist = new ArrayList<>();

    @AfterViews
    void init() {
        initView();
        getForumList(pageNum);
    }

    public void initView() {
        textView_title.setText("麻麻社区");
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        forumListAdapter = new ForumListAdapter(getActivity(), forumlist);
        lv_designer_list.setAdapter(forumListAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by one because the refreshable ListView puts a row before the data, so
                // row 1 maps to forumlist index 0.
                ForumListRes.ForumData.Forum data = forumlist.get(position - 1);
                GroupDetailActivity_.intent(getActivity()).forumId(data.getForumId()).start();
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that the answer for page 1 clears the old rows.
                pageNum = 1;
                getForumList(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increment: from page 1, pulling up requests page 2 and leaves pageNum at 2
                // for the answer.
                getForumList(++pageNum);
            }
        });
    }

    /**
     * The parameter hides the field of the same name, and the request uses the value passed in.
     */
    public void getForumList(int pageNum) {
        ForumListReq request = new ForumListReq();
        ForumListReq.DataEntity dataEntity = new ForumListReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Stored token, or "" when there is none; appending "" turns the stored value into a
        // String.
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/forum/list", request, ForumListRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/forum/list":
                // Stops the refresh indicator before any result check, so failed or empty answers
                // do not leave it spinning.
                pullTo_RefreshView.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {
                    ForumListRes forumListRes = JsonUtil.getObj(responseObject.getData(), ForumListRes.class);
                    if (forumListRes == null) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                        return;
                    }
                    // Second parsing stage: the inner forum list is parsed from its text into
                    // ForumData.
                    ForumListRes.ForumData data = JSON.parseObject(forumListRes.getForumList(), ForumListRes.ForumData.class);
                    if (data == null) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                        return;
                    }
                    List<ForumListRes.ForumData.Forum> forum = data.getDataList();
                    if (forum == null) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                        return;
                    }
                    // forum is known to be non-null here, so only the size decides; an empty page
                    // shows the empty view and keeps the rows already loaded.
                    if (forum == null || forum.size() <= 0) {
                        pullTo_RefreshView.setEmptyView(emptyView);
                    } else {
                        // Page 1 replaces the shown list, and later pages are appended to it.
                        if (pageNum == 1) {
                            forumlist.clear();
                        }
                        forumlist.addAll(forum);
                        forumListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the message center directly, with no token check of the kind the home tab makes.
     */
    @Click({R.id.imageView_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_more:
                MessageCenterActivity_.intent(getActivity()).start();
                break;
        }
    }
}
