/*
 * Shows a pull-to-refresh list of diary records, five per page, and lets the user like, dislike,
 * share and delete them. When labelId is "1" only the current user's records are requested; when
 * it is "0" everyone's are, and the header, rank link and post button are shown. queryRecrod posts
 * a page request, and onOkResponse drops records already held, then sends one like-list request
 * per new record through queryTop10. When every awaited like list has arrived, both lists are
 * sorted by descending id and the page is merged into the adapter, which pairs row n of
 * dataListAll with entry n of zanAllList. Like and dislike clicks change the cached counts in
 * place, send a raise request and redraw only that row, while a delete posts a "refresh" event
 * that reloads page 1.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.natives.ImageBrowseObject;
import com.melrelio.yi.yimama.model.request.MarkRaiseReq;
import com.melrelio.yi.yimama.model.request.RecordInfoReq;
import com.melrelio.yi.yimama.model.request.RecordRaiseTop10Req;
import com.melrelio.yi.yimama.model.request.RemoveDiaryReq;
import com.melrelio.yi.yimama.model.response.RecordInfoRes;
import com.melrelio.yi.yimama.model.response.RecordRaiseTop10Res;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.ShareUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.ImageBrowseActivity_;
import com.melrelio.yi.yimama.views.home.activity.MessageCenterActivity_;
import com.melrelio.yi.yimama.views.home.adpater.ZanListAdapter1;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.other.activity.MarkChoiceActivity;
import com.melrelio.yi.yimama.views.other.activity.RankActivity;
import com.melrelio.yi.yimama.views.ower.activity.TACrowdListActivity;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fragment_record)
public class Fragment_Record extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes for the login screen, started when an action needs a token that is not stored;
     * onActivityResult handles the first four the same way.
     */
    public static final int ZANCLICK = 100;
    public static final int CAICLICK = 101;
    public static final int FABIAO = 102;
    public static final int RECORD_CHAT_BACK = 103;
    public static final int RANK = 104;

    @ViewById(R.id.record_tv)
    TextView record_tv;
    @ViewById(R.id.fragment_record_floatImage)
    ImageView floatImage;
    @ViewById(R.id.fragement_record_listView)
    PullToRefreshListView pullTo_RefreshView;
    @ViewById(R.id.textView_rank)
    TextView textView_rank;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.line)
    View line;
    @ViewById(R.id.rl)
    RelativeLayout rl;
    @ViewById(R.id.rel)
    RelativeLayout rel;

    @ViewById(R.id.textView_title)
    TextView textView_title;

    /**
     * Id of the logged-in user read from preferences, empty when none is stored; getView compares
     * it as an integer with each record's userId.
     */
    private String myUserId;
    private ListView record_listview;
    /**
     * Screen width in pixels; CFImgAdapter1 derives every image cell size from it.
     */
    int screenWidth;

    /**
     * Inflated without a parent in init and set as the list's empty view only when page 1 returns
     * no records.
     */
    private View emptyView = null;
    Handler handler = new Handler();
    /**
     * Reassigned on every row bind in initItem, so it only ever refers to the adapter of the last
     * row drawn.
     */
    private ZanListAdapter1 zanAdapter;
    /**
     * Created once, on the first completed merge; it wraps dataListAll itself, so later merges
     * only need notifyDataSetChanged.
     */
    public RecordAdapter adapter;
    /**
     * Every record shown, sorted by descending id; its indices must line up with zanAllList
     * because getView reads both at the same position.
     */
    private List<RecordInfoRes.DmsgListBean.DataListBean> dataListAll;
    /**
     * The latest page after duplicates are removed; it is kept until all of its like lists arrive
     * and the page can be merged.
     */
    private List<RecordInfoRes.DmsgListBean.DataListBean> dataList;
    /**
     * One like list per record shown plus any for the pending page, sorted by descending tid once
     * a page completes.
     */
    private List<RecordRaiseTop10Res> zanAllList;
    // the diaries whose like lists the last load still waits for
    private List<Integer> awaited = new ArrayList<>();
    /**
     * Size zanAllList must reach before the pending page is merged.
     */
    private int length;
    /**
     * 1-based page number; pull-down resets it to 1 and pull-up adds 1 before each request.
     */
    int pageNum;
    /**
     * Fragment argument choosing the mode: "1" for the user's own records, "0" for the shared
     * feed.
     */
    @FragmentArg
    String labelId;

    /**
     * Sets up the header for the mode, registers for EventBus events (unregistered in onDestroy)
     * so the "refresh" event can reach onEventMainThread, and starts the first page load through
     * initView.
     */
    @AfterViews
    void init() {
        // Mode "1" hides the header bar, post button, divider and rank link; mode "0" shows them;
        // any other value leaves the layout's defaults.
        if (labelId.equals("1")) {
            rl.setVisibility(View.GONE);
            floatImage.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            textView_rank.setVisibility(View.GONE);
        } else if (labelId.equals("0")) {
            rl.setVisibility(View.VISIBLE);
            floatImage.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            textView_rank.setVisibility(View.VISIBLE);
        }
        //注册事件
        EventBus.getDefault().register(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Kept in a field because the reply handler, not init, decides when it is needed.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        dataListAll = new ArrayList<>();
        zanAllList = new ArrayList<>();

        // Read here so the first page's rows can already tell the user's own records apart;
        // queryRecrod reads it again before each request.
        myUserId = SPUtils.getParam(getActivity(), "id", "").toString();
        // The first page request is sent inside initView, before the click listeners below are
        // set.
        initView();
        floatImage.setOnClickListener(this);
        imageView_more.setOnClickListener(this);
        textView_rank.setOnClickListener(this);
    }

    /**
     * Each of the three header buttons runs the same check: a non-empty stored token opens its
     * target, otherwise the login screen opens with that button's request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //排行
            case R.id.textView_rank:
                // The stored token is turned into a string and tested for emptiness; an empty
                // string means the user is logged out.
                if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    startActivity(new Intent(getActivity(), RankActivity.class));
                } else {
                    //跳转登录
                    Intent t = new Intent(getContext(), LoginActivity_.class);
                    getActivity().startActivityForResult(t, RANK);
                }
                break;
            //消息
            case R.id.imageView_more:
                if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    MessageCenterActivity_.intent(getActivity()).start();
                } else {
                    //跳转登录
                    Intent t = new Intent(getContext(), LoginActivity_.class);
                    // Only the message-button path adds this extra to the login intent.
                    t.putExtra("resultcode", "chatback");
                    getActivity().startActivityForResult(t, RECORD_CHAT_BACK);
                }
                break;
            case R.id.fragment_record_floatImage:
                if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    Intent intent = new Intent(getActivity(), MarkChoiceActivity.class);
                    startActivity(intent);
                } else {
                    //跳转登录
                    Intent intent = new Intent(getActivity(), LoginActivity_.class);
                    getActivity().startActivityForResult(intent, FABIAO);
                }

                break;
        }
    }

    /**
     * Replies are told apart by the URL string they were posted with, so each case label must
     * match the string given to post exactly, including the space in the diary-list path.
     */
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/msg/ listAllDiaryMsgDetail":
            case "api/msg/listMyDiaryMsgDetail":

                // "20010" is the only code this branch treats as a successful page; any other code
                // shows the server's message.
                if ("20010".equals(responseObject.getResultCode())) {
                    // The loading dialog and the pull indicator are stopped on both branches,
                    // before any like-list request is sent.
                    dismissLoading();
                    pullTo_RefreshView.onRefreshComplete();
                    RecordInfoRes recordInfoRes = JsonUtil.getObj(responseObject.getData(), RecordInfoRes.class);

                    // A reply without a list object hides the list and shows the record_tv text
                    // view in its place.
                    if (recordInfoRes.getDmsgList() == null) {
                        pullTo_RefreshView.setVisibility(View.GONE);
                        record_tv.setVisibility(View.VISIBLE);
                    } else {
                        pullTo_RefreshView.setVisibility(View.VISIBLE);
                        record_tv.setVisibility(View.GONE);
                        dataList = recordInfoRes.getDmsgList().getDataList();
                        // A missing data list on a later page only shows a "no more data" toast;
                        // on page 1 the empty view is set. Returning here leaves the records
                        // already held untouched.
                        if (recordInfoRes == null || dataList == null) {
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            } else {
                                pullTo_RefreshView.setEmptyView(emptyView);
                            }
                            return;
                        }

                        // Page 1 clears the records, the like lists and the awaited ids, then
                        // notifies at once so the list shows no rows while the clearing is in
                        // effect; rows left on screen would otherwise read positions that no
                        // longer exist.
                        if (pageNum == 1) {
                            dataListAll.clear();
                            zanAllList.clear();
                            awaited.clear();
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }

                        // Ids of the records already held, used to drop records repeated from an
                        // earlier page.
                        List<Integer> listInt = new ArrayList<>();
                        for (int i = 0; i < dataListAll.size(); i++) {
                            listInt.add(dataListAll.get(i).getId());
                        }

                        // Removing at i and stepping i back keeps the next record from being
                        // skipped. For example, with page ids [9, 8, 7] and 8 already held, 8 is
                        // removed at i = 1, i goes back to 0 and then to 1, which now holds 7.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (listInt.contains(dataList.get(i).getId())) {
                                dataList.remove(i--);
                            }
                        }

                        // This is the size zanAllList must reach before the page is merged below:
                        // one like-list response per new record in this page, on top of those
                        // already held. For example, 10 held plus 5 new gives 15, so the merge runs
                        // on the 15th response.
                        length = zanAllList.size() + dataList.size();

                        // Each id is added to awaited before its request is sent, so the reply
                        // handler can always find it. If every record on the page was a duplicate,
                        // no request is sent and nothing is merged.
                        for (int i = 0; i < dataList.size(); i++) {
                            awaited.add(dataList.get(i).getId());
                            queryTop10(dataList.get(i).getId());
                        }

                    }
                } else {
                    // Failed page: the message is shown and the lists are not changed.
                    dismissLoading();
                    pullTo_RefreshView.onRefreshComplete();
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
                }
                break;
            // Like-list replies may arrive in any order; each is added as it comes, and the page
            // is merged only when the count reaches length.
            case "api/follow/diaryRaiseTopx": //每条说说的点赞列表

                // A like list that fails while a page waits counts as an empty one, so the page is
                // still merged and shown.
                if ("00000".equals(responseObject.getResultCode()) || !awaited.isEmpty()) {
                    // The reply data is parsed even when the code is a failure; in that case the
                    // result is replaced with an empty list below.
                    RecordRaiseTop10Res recordRaiseTop10Res = JsonUtil.getObj(responseObject.getData(), RecordRaiseTop10Res.class);
                    if (!"00000".equals(responseObject.getResultCode())) {
                        ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
                        // the failed reply names no diary: its tid is set when the page is merged
                        recordRaiseTop10Res = new RecordRaiseTop10Res();
                        // The empty follow list lets initItem draw the row with no like avatars;
                        // the tid is left unset, and the merge below treats tid 0 as unassigned.
                        recordRaiseTop10Res.setFollowList(new ArrayList<RecordRaiseTop10Res.FollowListBean>());
                    } else if (!awaited.remove(Integer.valueOf(recordRaiseTop10Res.getTid()))) {
                        // One list per awaited diary: a reply a newer page 1 no longer waits for stays out.
                        break;
                    }
                    // Both successful and failed replies count toward length, so a failed like
                    // list does not hold the page back.
                    zanAllList.add(recordRaiseTop10Res);
                    // Example: with 10 lists held and 5 new records, length is 15, and the 15th
                    // reply triggers the merge.
                    if (zanAllList.size() == length) {
                        // The diaries still awaited are those whose like lists failed: each takes
                        // one of the empty lists.
                        for (RecordRaiseTop10Res zan : zanAllList) {
                            // Successful replies have already removed their ids from awaited, so
                            // the ids left over are handed out in order to the empty lists.
                            if (zan.getTid() == 0) {
                                zan.setTid(awaited.remove(0));
                            }
                        }
                        // Sorting the like lists by descending tid puts them in the same order as
                        // the records sorted below. Example: tids 12, 15, 9 become 15, 12, 9.
                        Collections.sort(zanAllList, new SortComparator1());

                        // The page is appended and the whole list is sorted again, so a page whose
                        // ids are higher than those already held still lands at the top.
                        dataListAll.addAll(dataList);
                        Collections.sort(dataListAll, new SortComparator());

                        // First merge: the adapter is created over dataListAll; later merges only
                        // refresh it.
                        if (adapter == null) {
                            adapter = new RecordAdapter(dataListAll);
                            record_listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // After a load-more, the selection is moved back from the end by the new
                        // rows plus two. For example, a count of 17 with 5 new rows selects
                        // position 10.
                        if (pageNum > 1) record_listview.setSelection(record_listview.getCount() - 2 - dataList.size());

                    }
                } else {
                    // A failure that arrives when no page is waiting only shows the server's
                    // message.
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
                }

                break;
            case "api/msg/ listReferDiaryMsg":
                if ("20010".equals(responseObject.getResultCode())) {
                }
                break;

            // Raise replies need no handling on success because zanClick and downClick have
            // already updated the counts and redrawn the row.
            case "api/follow/raise":

                if ("00000".equals(responseObject.getResultCode())) {
                }
                break;

            //删除记录
            case "api/msg/removeDiary":
                // "20030" means the record was removed. Instead of editing the lists, a "refresh"
                // event is posted, and onEventMainThread turns it into a page-1 reload.
                if ("20030".equals(responseObject.getResultCode())) {
                    EventBus.getDefault().post(new String("refresh"));
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getResultMsg());
                }
                break;
        }
    }

    /**
     * Sets the first page, the title and the pull listeners, then sends the first request with the
     * loading dialog shown; the dialog is dismissed in onOkResponse.
     */
    private void initView() {
        pageNum = 1;

        textView_title.setText("记 录");
        // The inner ListView is kept because the adapter, the selection and updateSingleRow all
        // work on it rather than on the pull wrapper.
        record_listview = pullTo_RefreshView.getRefreshableView();
        record_listview.setDividerHeight(0);
        // 设置Mode为BOTH模式
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置Listener监听
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always reloads from page 1, which makes onOkResponse clear every
                // list before merging.
                pageNum = 1;
                queryRecrod(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request, so the reply handler sees pageNum
                // > 1 and appends rather than clears.
                pageNum += 1;
                queryRecrod(pageNum);
            }
        });
        // The loading dialog is shown only for this first load; pull refreshes rely on the pull
        // indicator instead.
        showLoading();
        queryRecrod(pageNum);

    }

    /**
     * 记录查询
     */
    public void queryRecrod(int pageNum) {

        // Builds the page request: a page size of 5, a fresh message id and timestamp, and the
        // stored token (an empty string when none is stored). The reply comes back to onOkResponse
        // through this fragment.
        RecordInfoReq request = new RecordInfoReq();
        RecordInfoReq.DataEntity dataEntity = new RecordInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // 封装请求参数
        dataEntity.setPageNo(pageNum);
        // Five records per page means each page triggers at most five like-list requests.
        dataEntity.setPageSize(5);
        // Read again so that a login since init is reflected in the userId filter and in the
        // ownership checks in getView.
        myUserId = SPUtils.getParam(getActivity(), "id", "").toString();

        headerEntity.setMsgType("listAllDiaryMsgDetail");
        // Only the own-records mode sends a userId; mode "0" leaves it unset and gets everyone's
        // records.
        if (labelId.equals("1")) {
            dataEntity.setUserId(myUserId);
        }

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(getActivity(), "token", ""));


        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/msg/ listAllDiaryMsgDetail", request, RecordInfoRes.class, this);
    }

    /**
     * 点赞，踩
     *
     * @param xtype 0-取消赞，1-赞，2-踩，3-取消踩
     */
    private void queryMarkRaiseReq(int xtype, long tid) {
        // Sends one like or dislike change for diary tid, with xtype as listed above; the reply
        // reaches the "api/follow/raise" case of onOkResponse.
        MarkRaiseReq request = new MarkRaiseReq();
        MarkRaiseReq.DataEntity dataEntity = new MarkRaiseReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        // 封装请求参数
        dataEntity.setTid(tid);
        // The category value 4 is sent for every raise from this screen.
        dataEntity.setXcate(4);
        dataEntity.setXtype(xtype);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raise");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(getActivity(), "token", ""));

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // 添加到请求队列
        OkHttpUtils.getInstance().post("api/follow/raise", request, BaseResponse.class, this);
    }

    /**
     * 点赞查询
     */
    private void queryTop10(int id) {

        // Requests the like list of one diary; its reply is matched to awaited by the tid it
        // carries.
        RecordRaiseTop10Req request = new RecordRaiseTop10Req();
        RecordRaiseTop10Req.DataEntity dataEntity = new RecordRaiseTop10Req.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        // 封装请求参数
        dataEntity.setTid(id);

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("diaryRaiseTopx");

        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(getActivity(), "token", ""));

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // 添加到请求队列
        OkHttpUtils.getInstance().post("api/follow/diaryRaiseTopx", request, RecordRaiseTop10Res.class, this);

    }

    /**
     * Orders like lists by descending tid using the negated difference. Example: lhs 9 and rhs 15
     * give -(9 - 15) = 6, so 9 sorts after 15.
     */
    private class SortComparator1 implements Comparator<RecordRaiseTop10Res> {
        @Override
        public int compare(RecordRaiseTop10Res lhs, RecordRaiseTop10Res rhs) {
            int i = -(lhs.getTid() - rhs.getTid());
            return i;

        }

    }

    /**
     * Orders records by descending id the same way as SortComparator1, so that record n and like
     * list n describe the same diary.
     */
    private class SortComparator implements Comparator<RecordInfoRes.DmsgListBean.DataListBean> {
        @Override
        public int compare(RecordInfoRes.DmsgListBean.DataListBean lhs, RecordInfoRes.DmsgListBean.DataListBean rhs) {
            int i = -(lhs.getId() - rhs.getId());
            return i;

        }
    }

    /**
     * 删除记录
     */
    private void queryRemoveDiaryRes(RecordInfoRes.DmsgListBean.DataListBean msg) {
        // Asks the server to delete a record, identified by its xuid rather than its id; the reply
        // is handled in the "api/msg/removeDiary" case.
        RemoveDiaryReq request = new RemoveDiaryReq();
        RemoveDiaryReq.DataEntity dataEntity = new RemoveDiaryReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // 封装请求参数
        dataEntity.setXuid(msg.getXuid());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("removeDiary");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));

        headerEntity.setToken("" + SPUtils.getParam(getActivity(), "token", ""));

        // 将参数添加到请求实体中
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // 添加到请求队列
        OkHttpUtils.getInstance().post("api/msg/removeDiary", request, BaseResponse.class, this);
    }

    /**
     * Draws the tag in bold pink inside brackets, followed by the message in bold dark grey.
     * Example: tag "Sleep" and message "ok" render as "[ Sleep ] ok". Both strings go through
     * Html.fromHtml, so any markup in them is parsed.
     */
    public void handString(TextView textView, String message_one, String message_two) {
        String newMessageInfo = "<font color='#fc92a4'><b>[ " + message_one + " ] </b></font>" +
                "<font color='#333333'><b>" + message_two + "</b></font>";
        textView.setText(Html.fromHtml(newMessageInfo));
    }

    /**
     * Draws a bold grey label followed by a bold pink value, as used for the like and dislike
     * counts.
     */
    public void handString2(TextView textView, String message_one, String message_two) {
        String newMessageInfo = "<font color='#666666'><b>" + message_one + "  </b></font>" +
                "<font color='#fc92a4'><b>" + message_two + "</b></font>";
        textView.setText(Html.fromHtml(newMessageInfo));
    }

    /**
     * Row view cache; it is stored as the row's tag, and initView fills its fields.
     */
    public class ViewHolder {
        ImageView imageViewTitlephoto;
        TextView userNickName;
        TextView lvTv;
        TextView nickName;
        TextView userXb;
        TextView userNl;
        LinearLayout llBaby;
        RelativeLayout rlayoutCommunity;
        TextView fragmentRecordTextViewDescribe1;
        GridViewInScrollView fragmentRecordGridView;
        TextView fragmentRecordTextViewTime;
        TextView tv_upTime;
        LinearLayout fragmentRecordShare;
        LinearLayout fragmentRecordDelete;
        TextView fragmentRecordScore;
        TextView fragmentRecordTextViewDescribe2;
        ImageView fragmentRecordImageViewZan2;
        ImageView fragmentRecordImageViewCai2;
        LinearLayout recordLlOne;
        View line;
        TextView fragmentRecordTextViewZan;
        TextView fragmentRecordTextViewCai;
        GridViewInScrollView gridViewZan;
        ImageView iv_focus;
        ImageView iv_more;
        RelativeLayout relTime;

        /**
         * Looks up every view again on each call, including for recycled rows, so the holder
         * always matches the view passed in.
         */
        public void initView(ViewHolder viewHolder, View view) {

            viewHolder.imageViewTitlephoto = (ImageView) view.findViewById(R.id.imageView_titlephoto);
            viewHolder.userNickName = (TextView) view.findViewById(R.id.user_nick_name);
            viewHolder.lvTv = (TextView) view.findViewById(R.id.lv_tv);
            viewHolder.nickName = (TextView) view.findViewById(R.id.nick_name);
            viewHolder.userXb = (TextView) view.findViewById(R.id.user_xb);
            viewHolder.userNl = (TextView) view.findViewById(R.id.user_nl);
            viewHolder.llBaby = (LinearLayout) view.findViewById(R.id.ll_baby);
            viewHolder.rlayoutCommunity = (RelativeLayout) view.findViewById(R.id.rlayout_community);
            viewHolder.fragmentRecordTextViewDescribe1 = (TextView) view.findViewById(R.id.fragment_record_textView_describe1);
            viewHolder.fragmentRecordGridView = (GridViewInScrollView) view.findViewById(R.id.fragment_record_gridView);
            viewHolder.fragmentRecordTextViewTime = (TextView) view.findViewById(R.id.fragment_record_textView_time);
            viewHolder.tv_upTime = (TextView) view.findViewById(R.id.up_time);
            viewHolder.fragmentRecordShare = (LinearLayout) view.findViewById(R.id.fragment_record_image_share);
            viewHolder.fragmentRecordDelete = (LinearLayout) view.findViewById(R.id.fragment_record_image_delete);
            viewHolder.fragmentRecordTextViewDescribe2 = (TextView) view.findViewById(R.id.fragment_record_textView_describe2);
            viewHolder.fragmentRecordImageViewZan2 = (ImageView) view.findViewById(R.id.fragment_record_imageView_zan2);
            viewHolder.fragmentRecordImageViewCai2 = (ImageView) view.findViewById(R.id.fragment_record_imageView_cai2);
            viewHolder.recordLlOne = (LinearLayout) view.findViewById(R.id.record_ll_one);
            viewHolder.fragmentRecordTextViewZan = (TextView) view.findViewById(R.id.fragment_record_textView_zan);
            viewHolder.fragmentRecordTextViewCai = (TextView) view.findViewById(R.id.fragment_record_textView_cai);
            viewHolder.gridViewZan = (GridViewInScrollView) view.findViewById(R.id.gridView_zan);
            viewHolder.fragmentRecordScore = (TextView) view.findViewById(R.id.record_score);
            viewHolder.iv_focus = (ImageView) view.findViewById(R.id.fragment_record_imageView_focus);
            viewHolder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
            viewHolder.line = (View) view.findViewById(R.id.line);
            viewHolder.relTime = (RelativeLayout) view.findViewById(R.id.relTime);

        }


    }

    /**
     * Adapter for the record rows. Its list is the same object as dataListAll, and getView reads
     * zanAllList at the same position, so both lists must hold the same records in the same order.
     */
    public class RecordAdapter extends BaseAdapter {

        private final List<RecordInfoRes.DmsgListBean.DataListBean> dataList1;

        public RecordAdapter(List<RecordInfoRes.DmsgListBean.DataListBean> dataList) {

            this.dataList1 = dataList;
        }

        @Override
        public int getCount() {
            // The row count comes from the records alone, so zanAllList must be at least this long
            // whenever the list draws.
            return dataList1.size();
        }

        @Override
        public RecordInfoRes.DmsgListBean.DataListBean getItem(int position) {
            return dataList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The record and its like list are fetched by the same position, relying on the shared
            // descending-id order set at merge time.
            final RecordInfoRes.DmsgListBean.DataListBean dataListBean = dataList1.get(position);

            final RecordRaiseTop10Res recordRaiseTop10Res = zanAllList.get(position);

            final List<RecordRaiseTop10Res.FollowListBean> followListBeans = zanAllList.get(position).getFollowList();

            final ViewHolder viewHolder;
            // A new row is inflated and tagged with a fresh holder; a recycled row reuses its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = View.inflate(parent.getContext(), R.layout.fragment_record_list_item, null);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //初始化控件
            viewHolder.initView(viewHolder, convertView);
            // Delete is shown only when a user id is stored, it equals the record's author, and a
            // login password is stored. The id is parsed as an integer, so it must be numeric
            // whenever it is non-empty.
            if (!myUserId.equals("") && Integer.parseInt(myUserId) == dataListBean.getUserId() && !SPUtils.getParam(getActivity(), "login_pwd", "").equals("")) {
                viewHolder.fragmentRecordTextViewDescribe1.setVisibility(View.VISIBLE);
                viewHolder.fragmentRecordDelete.setVisibility(View.VISIBLE);
                viewHolder.iv_focus.setVisibility(View.GONE);
            } else {
                viewHolder.fragmentRecordTextViewDescribe1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not delete
                // is offered.
                viewHolder.fragmentRecordDelete.setVisibility(View.INVISIBLE);
                viewHolder.iv_focus.setVisibility(View.GONE);
            }

            viewHolder.rlayoutCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            /**
             * 删除
             */
            viewHolder.fragmentRecordDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is kept in the pos field before the confirmation dialog
                    // opens.
                    pos = position;//点击的位置
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage("您确定要删除该记录吗？");
                    builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface builder, int which) {
                            builder.dismiss();
                        }
                    });
                    builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the right-hand button sends the delete; the list itself changes
                            // later, through the refresh event.
                            queryRemoveDiaryRes(dataListBean);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            viewHolder.fragmentRecordShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link carries the author's xuid and the tid of this row's like
                    // list, which equals the record id after the merge.
                    String article_url = "http://app2.photo-diary.example/share/share-list.html?userId=" + dataListBean.getXuid() + "&listId=" + zanAllList.get(position).getTid();
                    String article_title = dataListBean.getTag();
                    String article_content = dataListBean.getContent();

                    // Without a header image the share popup gets the number 1 in place of an
                    // image URL.
                    if (dataListBean.getUserHeaderImg() == null) {
                        ShareUtils.getInstance(getActivity()).showPopWindow(rel, article_url, article_title, article_content, 1);
                    } else {
                        ShareUtils.getInstance(getActivity()).showPopWindow(rel, article_url, article_title, article_content, "http://res2.photo-diary.example/media/" + dataListBean.getUserHeaderImg());
                    }

                }
            });


            viewHolder.fragmentRecordImageViewZan2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored token applies the like at once; otherwise the record, position and
                    // follow list are saved in fields and the login screen opens with ZANCLICK.
                    if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                        zanClick(dataListBean, followListBeans, position);
                    } else {
                        //跳转登录
                        Intent intent = new Intent(getActivity(), LoginActivity_.class);
                        dataListBean1 = dataListBean;
                        pos = position;
                        followListBeans1 = followListBeans;
                        getActivity().startActivityForResult(intent, ZANCLICK);
                    }
                }
            });
            viewHolder.fragmentRecordImageViewCai2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.getParam(getContext(), "token", "").toString() != null && !SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                        downClick(dataListBean, followListBeans, position);
                    } else {
                        //跳转登录
                        Intent intent = new Intent(getActivity(), LoginActivity_.class);
                        dataListBean1 = dataListBean;
                        pos = position;
                        followListBeans1 = followListBeans;
                        getActivity().startActivityForResult(intent, CAICLICK);
                    }
                }
            });
            // Texts, icons, images and like avatars are bound only after the click listeners are
            // set.
            initItem(dataListBean, viewHolder, recordRaiseTop10Res);
            getItemHeight(position, convertView);
            return convertView;
        }

        /**
         * Applies a tap on dislike: reads the cached counts, changes them according to the user's
         * current like and dislike flags, writes them back, sends the matching raise request and
         * redraws only this row. If the flags are missing or both set, nothing changes, but the
         * row is still redrawn.
         */
        public void downClick(RecordInfoRes.DmsgListBean.DataListBean dataListBean, List<RecordRaiseTop10Res.FollowListBean> followListBeans, int position) {

            int downCount;
            int praiseCount;
            int score;
            RecordInfoRes.DmsgListBean.DataListBean.ExtInfoBean.StatBean stat = dataListBean.getExtInfo().getStat();
            praiseCount = stat.getPraiseCount();
            downCount = stat.getDownCount();
            score = stat.getScore();

            // Liked to disliked: one like fewer, one dislike more, and the score falls by 2 (one
            // for each change). Example: 3 likes, 1 dislike and score 10 become 2, 2 and 8.
            if (dataListBean.getExtInfo().getPriv() != null && dataListBean.getExtInfo().getPriv().isPraised() && !dataListBean.getExtInfo().getPriv().isDowned()) {//赞-->踩
                //主动更改缓存数据，以作为一时的页面刷新
                dataListBean.getExtInfo().getPriv().setPraised(false);
                dataListBean.getExtInfo().getPriv().setDowned(true);

                //数据同缓存操作
                praiseCount = praiseCount - 1;
                // The shared followListBeanMine object is removed first, then any entry carrying
                // the user's own id, so a like list loaded from the server also loses the user's
                // avatar.
                followListBeans.remove(followListBeanMine);
                downCount = downCount + 1;
                score = score - 2;
                for (int i = 0; i < followListBeans.size(); i++) {
                    if (followListBeans.get(i).getUserId() == Integer.parseInt(myUserId)) {
                        followListBeans.remove(followListBeans.get(i));
                    }
                }
                // xtype 2 records a dislike; the server receives only the new state, not the old
                // like.
                queryMarkRaiseReq(2, dataListBean.getId());

            } else if (dataListBean.getExtInfo().getPriv() != null && !dataListBean.getExtInfo().getPriv().isDowned() && !dataListBean.getExtInfo().getPriv().isPraised()) {//默认-->踩

                // Neutral to disliked: one dislike more and the score falls by 1.
                dataListBean.getExtInfo().getPriv().setDowned(true);
                downCount = downCount + 1;
                score = score - 1;
                queryMarkRaiseReq(2, dataListBean.getId());

            } else if (dataListBean.getExtInfo().getPriv() != null && dataListBean.getExtInfo().getPriv().isDowned() && !dataListBean.getExtInfo().getPriv().isPraised()) {//踩-->默认

                // Disliked to neutral: one dislike fewer, the score rises by 1, and xtype 3
                // withdraws the dislike.
                dataListBean.getExtInfo().getPriv().setDowned(false);
                downCount = downCount - 1;
                score = score + 1;
                queryMarkRaiseReq(3, dataListBean.getId());
            }

            // The counts are written back into the record's stat object, which initItem reads when
            // the row is redrawn.
            stat.setPraiseCount(praiseCount);
            stat.setDownCount(downCount);
            stat.setScore(score);

            markId = dataListBean.getId();
            // Only the tapped row is rebuilt; the rest of the list is not redrawn.
            updateSingleRow(record_listview, position);
        }

        /**
         * 点赞或默认时的点击逻辑
         * @param dataListBean  请求到的原始数据list中的单个数据体
         * @param followListBeans 点赞数据responseBean的follow数组列表
         */
        public void zanClick(RecordInfoRes.DmsgListBean.DataListBean dataListBean, List<RecordRaiseTop10Res.FollowListBean> followListBeans, int position) {
            // Like-side counterpart of downClick: the same read, change, write-back, request and
            // single-row redraw, chosen from the same flags.
            int downCount;
            int praiseCount;
            int score;
            RecordInfoRes.DmsgListBean.DataListBean.ExtInfoBean.StatBean stat = dataListBean.getExtInfo().getStat();
            downCount = stat.getDownCount();
            praiseCount = stat.getPraiseCount();
            score = stat.getScore();

            // Disliked to liked: one dislike fewer, one like more, and the score rises by 2. The
            // user's avatar entry is added and xtype 1 is sent.
            if (dataListBean.getExtInfo().getPriv() != null && dataListBean.getExtInfo().getPriv().isDowned() && !dataListBean.getExtInfo().getPriv().isPraised()) {//踩--->赞
                dataListBean.getExtInfo().getPriv().setDowned(false);
                downCount -= 1;
                dataListBean.getExtInfo().getPriv().setPraised(true);
                praiseCount += 1;
                score += +2;

                // The shared entry gets the stored header image and the user id only when a header
                // image is stored; otherwise it is added with whatever it held before.
                if (!("" + SPUtils.getParam(getActivity(), "headerImg", "")).equals("")) {
                    followListBeanMine.setUserImg("" + SPUtils.getParam(getActivity(), "headerImg", ""));
                    followListBeanMine.setUserId(Integer.parseInt(myUserId));
                }
                // The same followListBeanMine object is added to each liked row's list, which lets
                // it be removed later by reference from any of them.
                followListBeans.add(followListBeanMine);

                queryMarkRaiseReq(1, dataListBean.getId());

            } else if (dataListBean.getExtInfo().getPriv() != null && !dataListBean.getExtInfo().getPriv().isPraised() && !dataListBean.getExtInfo().getPriv().isDowned()) {//默认--->赞
                // Neutral to liked: one like more and the score rises by 1.
                dataListBean.getExtInfo().getPriv().setPraised(true);
                praiseCount += 1;
                ++score;
                if (!("" + SPUtils.getParam(getActivity(), "headerImg", "")).equals("")) {
                    followListBeanMine.setUserImg("" + SPUtils.getParam(getActivity(), "headerImg", ""));
                    followListBeanMine.setUserId(Integer.parseInt(myUserId));
                }
                followListBeans.add(followListBeanMine);
                queryMarkRaiseReq(1, dataListBean.getId());

            } else if (dataListBean.getExtInfo().getPriv() != null && dataListBean.getExtInfo().getPriv().isPraised() && !dataListBean.getExtInfo().getPriv().isDowned()) {//赞-->默认
                // Liked to neutral: one like fewer, the score falls by 1, the user's avatar
                // entries are removed, and xtype 0 withdraws the like.
                dataListBean.getExtInfo().getPriv().setPraised(false);
                praiseCount -= 1;
                --score;

                followListBeans.remove(followListBeanMine);
                for (int i = 0; i < followListBeans.size(); i++) {
                    if (followListBeans.get(i).getUserId() == Integer.parseInt(myUserId)) {
                        followListBeans.remove(followListBeans.get(i));
                    }
                }

                queryMarkRaiseReq(0, dataListBean.getId());
            }
            // Writing back after the branches means a tap that matches no branch stores the counts
            // unchanged.
            stat.setDownCount(downCount);
            stat.setPraiseCount(praiseCount);
            stat.setScore(score);
            markId = dataListBean.getId();
            updateSingleRow(record_listview, position);
        }


        /**
         * Fills one row from its record and like list: tag and content, like and dislike counts,
         * score, avatar, the mode-specific time and baby area, the like and dislike icons, the
         * image grid and up to six like avatars.
         */
        private void initItem(RecordInfoRes.DmsgListBean.DataListBean dmsg, final ViewHolder viewHolder, RecordRaiseTop10Res recordRaiseTop10Res) {

            // The tid is captured for the tap handlers below, which open the full like list.
            final List<RecordRaiseTop10Res.FollowListBean> followListBeans = recordRaiseTop10Res.getFollowList();
            final int tid = recordRaiseTop10Res.getTid();

            final ArrayList<RecordInfoRes.DmsgListBean.DataListBean.ImgListBean> imgList = (ArrayList<RecordInfoRes.DmsgListBean.DataListBean.ImgListBean>) dmsg.getImgList();

            viewHolder.userNickName.setText(dmsg.getUserNick());
            if (dmsg.getContent() != null) {
                handString(viewHolder.fragmentRecordTextViewDescribe1, dmsg.getTag(), dmsg.getContent());
            } else {
                handString(viewHolder.fragmentRecordTextViewDescribe1, dmsg.getTag(), "");
            }

            // A like count of zero shows as "0" and a positive one with "+". For example, 3 shows
            // "+3".
            if (dmsg.getExtInfo().getStat().getPraiseCount() == 0) {
                handString2(viewHolder.fragmentRecordTextViewZan, "心情大好赞 ", dmsg.getExtInfo().getStat().getPraiseCount() + "");
            } else {
                handString2(viewHolder.fragmentRecordTextViewZan, "心情大好赞 ", "+" + dmsg.getExtInfo().getStat().getPraiseCount());
            }
            // Dislike counts use "-" instead. For example, 2 shows "-2", and zero shows "0".
            if (dmsg.getExtInfo().getStat().getDownCount() == 0) {
                handString2(viewHolder.fragmentRecordTextViewCai, "宝宝心里苦 ", dmsg.getExtInfo().getStat().getDownCount() + "");
            } else {
                handString2(viewHolder.fragmentRecordTextViewCai, "宝宝心里苦 ", "-" + dmsg.getExtInfo().getStat().getDownCount());
            }

            viewHolder.fragmentRecordScore.setText("" + dmsg.getExtInfo().getStat().getScore());

            // The avatar URL is the media host followed by the record's image name, shown round
            // with the default avatar as placeholder.
            ImageLoader.getInstance().displayImage("http://res2.photo-diary.example/media/" + dmsg.getUserHeaderImg(), viewHolder.imageViewTitlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img, 9999));

            // Feed mode shows the rank title, baby details and the time under the name; own mode
            // hides the community block and shows the time in relTime.
            if (labelId.equals("0")) {
                viewHolder.fragmentRecordTextViewTime.setVisibility(View.VISIBLE);
                viewHolder.relTime.setVisibility(View.GONE);
                viewHolder.fragmentRecordTextViewTime.setText(TimeUtil.getChatTime(dmsg.getPostTime()));
                viewHolder.rlayoutCommunity.setVisibility(View.VISIBLE);
                viewHolder.lvTv.setText(dmsg.getExtInfo().getBabyInfo().getRankTitle());
                viewHolder.userNl.setText(dmsg.getExtInfo().getBabyInfo().getBabyAgeDesc());

                // A missing baby age hides the baby block and clears the label; otherwise gender 0
                // picks one label and any other value picks the other.
                if (dmsg.getExtInfo().getBabyInfo().getBabyAgeDesc()==null){
                    viewHolder.llBaby.setVisibility(View.GONE);
                    viewHolder.nickName.setText("");
                }else {
                    viewHolder.llBaby.setVisibility(View.VISIBLE);
                    // Gender 0 selects the first label; every other value falls to the else
                    // branch.
                    if (dmsg.getExtInfo().getBabyInfo().getBabyGender()==0){
                        viewHolder.nickName.setText("小公举");
                    }else {
                        viewHolder.nickName.setText("小王纸");
                    }
                }
            } else if (labelId.equals("1")) {
                viewHolder.rlayoutCommunity.setVisibility(View.GONE);
                viewHolder.relTime.setVisibility(View.VISIBLE);
                viewHolder.fragmentRecordTextViewTime.setVisibility(View.GONE);
                viewHolder.tv_upTime.setText(TimeUtil.getChatTime(dmsg.getPostTime()));
            }


            if (dmsg.getExtInfo().getPriv() != null && dmsg.getExtInfo().getPriv().isPraised()) {
                viewHolder.fragmentRecordImageViewZan2.setImageResource(R.mipmap.zan_2);
            } else {
                viewHolder.fragmentRecordImageViewZan2.setImageResource(R.mipmap.zan_2_default);
            }

            if (dmsg.getExtInfo().getPriv() != null && dmsg.getExtInfo().getPriv().isDowned()) {
                viewHolder.fragmentRecordImageViewCai2.setImageResource(R.mipmap.cai_2);
            } else {
                viewHolder.fragmentRecordImageViewCai2.setImageResource(R.mipmap.cai_2_default);
            }

            // Column count follows the image count: more than 4 gives 3 columns, 2 to 4 give 2,
            // and 1 gives 1. An empty list leaves the count the recycled row already had.
            if (imgList.size() > 4) {
                viewHolder.fragmentRecordGridView.setNumColumns(3);
            } else if (imgList.size() == 4 || imgList.size() == 3 || imgList.size() == 2) {
                viewHolder.fragmentRecordGridView.setNumColumns(2);
            } else if (imgList.size() == 1) {
                viewHolder.fragmentRecordGridView.setNumColumns(1);
            }
            // A new image adapter is built on every bind; it sizes its cells from the same image
            // count.
            viewHolder.fragmentRecordGridView.setAdapter(new CFImgAdapter1(getActivity(), imgList));

            //点赞列表

            if (followListBeans != null) {
                // At most six avatars are shown. For example, 9 likes show the first 6, and
                // tapping any avatar or the more icon opens the full list for this tid.
                final List<RecordRaiseTop10Res.FollowListBean> followListBeans1;
                // subList returns a view of the follow list, not a copy, so changes to the list
                // show through it.
                if (followListBeans.size() > 6) {
                    followListBeans1 = followListBeans.subList(0, 6);
                } else {
                    followListBeans1 = followListBeans;
                }
                zanAdapter = new ZanListAdapter1(getActivity(), followListBeans1);
                viewHolder.gridViewZan.setAdapter(zanAdapter);
                viewHolder.gridViewZan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), TACrowdListActivity.class);
                        // The like-list screen is given the tid under the key "tId".
                        intent.putExtra("tId", tid);
                        startActivity(intent);

                    }
                });
                viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TACrowdListActivity.class);
                        intent.putExtra("tId", tid);
                        startActivity(intent);
                    }
                });
            }
        }


        /**
         * Redraws one row in place by handing its on-screen view to getView as the convertView.
         */
        private void updateSingleRow(ListView listView, int position) {
            //getChildAt的参数是可见项的序号，+1 跳过列表头
            View view = listView.getChildAt(position + 1 - listView.getFirstVisiblePosition());
            // Example: position 4 with first visible position 2 gives child 3. If the row is off
            // screen, getChildAt returns null and getView builds a new detached view, so nothing
            // visible changes.
            getView(position, view, listView);
        }
    }

    /**
     * Adapter for a record's image grid; each cell is sized from the screen width and the total
     * number of images.
     */
    public class CFImgAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<RecordInfoRes.DmsgListBean.DataListBean.ImgListBean> imgList;
        private DisplayImageOptions options;

        public CFImgAdapter1(Context context, ArrayList<RecordInfoRes.DmsgListBean.DataListBean.ImgListBean> imgList) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.imgList = imgList;

            // The display options are built once per adapter and reused for every cell.
            this.options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return imgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout.LayoutParams params = null;
            // More than 4 images: square cells a third of the screen wide. With 3 or 4: squares
            // half the screen wide.
            if (imgList.size() > 4) {
                params = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
            } else if (imgList.size() == 4 || imgList.size() == 3) {
                params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
            } else if (imgList.size() == 2) {
                // Two images: half width with height scaled by 480/357, evaluated left to right.
                // On a 1080 px screen this is 540 * 480 / 357 = 726.
                params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2 * 480 / 357);
            } else if (imgList.size() == 1) {
                // One image: full width with height scaled by 480/726. On a 1080 px screen this is
                // 518400 / 726 = 714.
                params = new LinearLayout.LayoutParams(screenWidth, screenWidth * 480 / 726);
            }

            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.adapter_home_cfimglist2, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            // The image view is looked up on every call, so a recycled cell always gets fresh
            // layout params.
            holder.imageView_img = (ImageView) convertView.findViewById(R.id.imageView_img);
            holder.imageView_img.setLayoutParams(params);

            // A null or empty image name passes null to the loader rather than the bare media
            // prefix.
            if (imgList.get(position).getUrl() != null && !imgList.get(position).getUrl().equals("")) {
                ImageLoader.getInstance().displayImage("http://res2.photo-diary.example/media/" + imgList.get(position).getUrl(), holder.imageView_img, options);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.imageView_img, options);
            }

            holder.imageView_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping opens the browser with every image of this record, starting at the
                    // tapped one; the titles are all empty strings.
                    List<String> titles = new ArrayList<String>();
                    List<String> imageUrls = new ArrayList<String>();
                    for (RecordInfoRes.DmsgListBean.DataListBean.ImgListBean image : imgList) {
                        titles.add("");
                        imageUrls.add("http://res2.photo-diary.example/media/" + image.getUrl());
                    }
                    ImageBrowseObject imageBrowseObject = new ImageBrowseObject(titles, imageUrls);
                    // The position captured here is the cell's index in imgList, which is also its
                    // index in imageUrls.
                    ImageBrowseActivity_.intent(context).imageBrowseObject(imageBrowseObject).index(position).start();
                }
            });

            return convertView;
        }
    }

    /**
     * Cell cache for CFImgAdapter1, stored as the cell's tag.
     */
    public class ViewHolder1 {
        public ImageView imageView_img;
    }

    /**
     * All four login request codes fall through to one branch, which reloads the current page only
     * when a login password is now stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Fragment_Record.ZANCLICK:

            case Fragment_Record.CAICLICK:

            case Fragment_Record.FABIAO:

            case Fragment_Record.RECORD_CHAT_BACK:

                // The reload uses the current pageNum, so a return from login after scrolling
                // reloads that page, not page 1.
                if (!SPUtils.getParam(getActivity(), "login_pwd", "").equals("")) {
                    queryRecrod(pageNum);
                }
                break;
        }
    }

    private int markId;

    /**
     * A single follow entry stands for the current user's own like; it is shared by every row and
     * removed by reference.
     */
    RecordRaiseTop10Res.FollowListBean followListBeanMine = new RecordRaiseTop10Res.FollowListBean();
    /**
     * Position of the row last tapped for delete, or for a like or dislike that needed a login.
     */
    public int pos;
    /**
     * Record and follow list saved when a like or dislike tap needs a login first.
     */
    public RecordInfoRes.DmsgListBean.DataListBean dataListBean1 = null;
    public List<RecordRaiseTop10Res.FollowListBean> followListBeans1 = null;

    //接收EventBus事件
    public void onEventMainThread(String event) {
        // Reloads from the first page after a delete or a new post, so the list drops the deleted
        // record and starts with the newest one.
        if (event.equals("refresh")) {
            // Resetting pageNum to 1 makes onOkResponse clear every list before merging the reply.
            pageNum = 1;
            queryRecrod(pageNum);
        }
    }

    /**
     * Unregistering here pairs with the registration in init, so a destroyed fragment receives no
     * more refresh events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 测量项内容的高度
     */
    public int getItemHeight(int position, View view) {
        // Passing 0 for both specs measures unconstrained, so the result is the row's natural
        // height.
        view.measure(0, 0);
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight;
    }
}
