/*
 * Shows a paged list of users related to the account in userId, fetched from one of two follow
 * endpoints chosen by labelId, and opens a user's space when a row is tapped. After view
 * injection, init sets up the list and requests page 1. Pull-down resets pageNum to 1 and pull-up
 * increments it, and both then call getDesigner, which posts a ten-row request with this fragment
 * as the callback. onOkResponse stops the refresh animation and either replaces followlist (page
 * 1) or appends to it. It rolls pageNum back when a later page is empty or the result code does
 * not match.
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
import com.melrelio.yi.yimama.model.response.ListFollowRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.PersonSpaceActivity_;
import com.melrelio.yi.yimama.views.home.adpater.Follow_FansiAdapter;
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
 * 关注、粉丝
 */
@EFragment(R.layout.base_1)
public class Follow_FansiFragment extends BaseFragment {
    /**
     * Whose follow list is requested; it is sent as the tid field of every request.
     */
    @FragmentArg
    long userId;
    /**
     * "1" selects the listFollows endpoint; any other value, including null, selects listFensi.
     */
    @FragmentArg
    String labelId;
    /**
     * Inflated once in initView and attached to the refresh view only when page 1 comes back with
     * no rows.
     */
    private View emptyView = null;
    private ListView lv_designer_list;
    private Follow_FansiAdapter follow_FansiAdapter;
    /**
     * Backing list shared with follow_FansiAdapter; it is changed in place and never reassigned,
     * so the adapter always sees the current rows.
     */
    private ArrayList<ListFollowRes.Follows.Follow> followlist = new ArrayList<>();
    /**
     * Page last requested, starting at 1; onOkResponse reads this field, not getDesigner's
     * parameter, to decide between replacing and appending.
     */
    private int pageNum = 1;
    @ViewById(R.id.pullTo_RefreshView)
    PullToRefreshListView pullTo_RefreshView;

    /**
     * Runs after view injection, so pullTo_RefreshView is set; initView must come before the first
     * request because the response handler uses the adapter it creates.
     */
    @AfterViews
    void init() {

        initView();
        getDesigner(pageNum);
    }


    public void initView() {
        // Inflated with no parent, so it stays detached until setEmptyView is called.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();

        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        follow_FansiAdapter = new Follow_FansiAdapter(getActivity(), followlist);
        lv_designer_list.setAdapter(follow_FansiAdapter);

        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                ListFollowRes.Follows.Follow data = followlist.get(position - 1);
                PersonSpaceActivity_.intent(Follow_FansiFragment.this.getActivity()).userId(data.getUserId()).start();
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the field makes the reply clear the old rows before adding the new
                // ones.
                pageNum = 1;
                getDesigner(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; if that page is empty or fails, onOkResponse
                // decrements it so the next pull-up asks for the same page again.
                pageNum++;
                getDesigner(pageNum);
            }
        });
    }

    /**
     * Builds a header and a data entity for page pageNum with page size 10, then posts to the
     * endpoint chosen by labelId; the reply reaches onOkResponse with that endpoint path as its
     * URL.
     */
    public void getDesigner(int pageNum) {
        ListFollowReq request = new ListFollowReq();

        ListFollowReq.DataEntity dataEntity = new ListFollowReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(10);
        dataEntity.setTid(userId);//用户id
        headerEntity.setClientRes("andriod");                    //*客户端平台（iOS、android、web）
        headerEntity.setMsgId(UUID.randomUUID().toString());    //*消息id（UUID），唯一标识消息
        headerEntity.setMsgType("listFensi");                //*消息类型

        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));        //*时间戳
        // Token is read from shared preferences with an empty default, and concatenating an empty
        // string turns the stored value into a String.
        headerEntity.setToken(SPUtils.getParam(getActivity(), "token", "") + "");                            //用户token字符串
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        if ("1".equals(labelId)) {
            OkHttpUtils.getInstance().post("api/follow/listFollows", request, ListFollowRes.class, this);
        } else {
            OkHttpUtils.getInstance().post("api/follow/listFensi", request, ListFollowRes.class, this);
        }


    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the request path, so replies from both endpoints are handled here; the two
        // cases run identical steps.
        switch (responseObject.getUrl()) {
            case "api/follow/listFollows":
                // Stops the refresh indicator whatever the result code.
                pullTo_RefreshView.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {

                    ListFollowRes listFollowRes = JsonUtil.getObj(responseObject.getData(), ListFollowRes.class);
                    // followList holds a JSON string, which is parsed a second time into the page
                    // object.
                    ListFollowRes.Follows follows = JSON.parseObject(listFollowRes.getFollowList(), ListFollowRes.Follows.class);
                    if (follows != null) {
                        List<ListFollowRes.Follows.Follow> follow = follows.getDataList();
                        if (follow != null && follow.size() > 0) {
                            // Example: after a pull-down pageNum is 1, so the ten old rows are
                            // cleared and replaced; on a pull-up to page 2 the new rows are
                            // appended after them.
                            if (pageNum == 1) {
                                followlist.clear();
                            }
                            followlist.addAll(follow);
                            follow_FansiAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page means the end was reached: if page 3 returns
                            // nothing, the toast shows and pageNum goes back to 2.
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                                pageNum--;
                            } else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }

                        }
                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        } else {
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }

                } else if (pageNum > 1) {
                    // A failed later page is undone so it is requested again; a failed page 1
                    // leaves the list as it was.
                    pageNum--;
                }
                break;
            // Handles the fans endpoint exactly as the listFollows case above.
            case "api/follow/listFensi":
                pullTo_RefreshView.onRefreshComplete();
                if ("20010".equals(responseObject.getResultCode())) {

                    ListFollowRes listFollowRes = JsonUtil.getObj(responseObject.getData(), ListFollowRes.class);
                    ListFollowRes.Follows follows = JSON.parseObject(listFollowRes.getFollowList(), ListFollowRes.Follows.class);
                    if (follows != null) {
                        List<ListFollowRes.Follows.Follow> follow = follows.getDataList();
                        if (follow != null && follow.size() > 0) {
                            if (pageNum == 1) {
                                followlist.clear();
                            }
                            followlist.addAll(follow);
                            follow_FansiAdapter.notifyDataSetChanged();
                        } else {
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                                pageNum--;
                            } else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }

                        }
                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        } else {
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }

                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }
}
