/*
 * Shows one topic with its images, author, like, favourite and follow state, and a paged comment
 * list. From here the user can like the topic or a comment, favourite the topic, follow the
 * author, share, delete a comment, or open the compose screen. Each action builds a request with
 * the same header fields and posts it through OkHttpUtils with this activity as the callback.
 * onOkResponse then switches on the response URL and updates the fields and views for that action.
 * Fields the responses read back, such as zan_falg, comment_position, pageNum and the isRaise,
 * isFav and isUserFollowed flags, are set before or by the matching request.
 */
package com.melrelio.yi.yimama.views.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.eventbus.EventPublicTopic;
import com.melrelio.yi.yimama.model.request.CommentListReq;
import com.melrelio.yi.yimama.model.request.ImgURLBean;
import com.melrelio.yi.yimama.model.request.TopicReq;
import com.melrelio.yi.yimama.model.request.UserInfoReq;
import com.melrelio.yi.yimama.model.request.ZanRAISReq;
import com.melrelio.yi.yimama.model.response.CommentRes;
import com.melrelio.yi.yimama.model.response.TopicRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.ShareUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.PersonSpaceActivity_;
import com.melrelio.yi.yimama.views.home.adpater.CommentAdapter;
import com.melrelio.yi.yimama.views.home.adpater.TopicImgListAdapter;
import com.melrelio.yi.yimama.views.other.activity.ShareBaseActivity;
import com.melrelio.yi.yimama.views.widget.ScrollDisabledListView;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The three CommentAdapter callbacks hand back a row position, and that position indexes
 * cfcommon_list directly.
 */
@EActivity(R.layout.activity_commity_topictext)
public class TopicTextActivity extends ShareBaseActivity implements CommentAdapter.onZanClick, CommentAdapter.onPersonClick, CommentAdapter.onDeleteCommont {
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.listView_comment)
    ScrollDisabledListView listView_comment;
    @ViewById(R.id.listView_img)
    ScrollDisabledListView listView_img;

    private CommentAdapter commentAdapter;
    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Can be replaced by a "REFID" string extra in initView. It is used as the id for the topic
     * fetch, the comment list, topic likes, favourites and the compose screen.
     */
    @Extra
    long Topicid;
    @ViewById(R.id.imageView_headimg)
    ImageView imageView_headimg;
    @ViewById(R.id.textView_comment)
    TextView textView_comment;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.textView_time)
    TextView textView_time;
    @ViewById(R.id.textView_username)
    TextView textView_username;
    @ViewById(R.id.textView_content)
    TextView textView_content;
    @ViewById(R.id.textView_titlecontent)
    TextView textView_titlecontent;
    @ViewById(R.id.textView_zan)
    TextView textView_zan;
    @ViewById(R.id.imageView_zan)
    ImageView imageView_zan;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.imageView_note)
    ImageView imageView_note;
    /**
     * Starts from the topic's disNum, goes up by one on each refresh event, and goes down by one
     * after each successful delete; it feeds the comment label.
     */
    private int Comment_num;
    private DisplayImageOptions options;
    private TopicImgListAdapter imgadapter;
    /**
     * The topic's like count, kept locally after the first load and changed only by successful
     * topic like toggles.
     */
    private int RaiseNum;
    // true when the like targets the topic itself, false when it targets a comment
    private boolean zan_falg;
    /**
     * Holds 0 or 1 from the server; the raise, favourite and follow responses flip these flags
     * after a success.
     */
    private int isRaise;
    private int isFav;
    private int isUserFollowed;
    /**
     * The topic author's id, which Addfollow sends. It stays 0 until the topic response arrives.
     */
    private long userId;
    @ViewById
    RelativeLayout rlayout_detail;
    /**
     * These three feed the share popup; the title and content stay null until the topic response
     * sets them.
     */
    private String article_url;
    private String article_title;
    private String article_content;
    /**
     * The row of the latest comment like or delete tap; the raise and remove responses use it to
     * find which row to change.
     */
    private int comment_position;
    @AfterViews
    void init() {

        // initView must run first because it settles Topicid from REFID and creates the adapters
        // that the topic response fills; it also sends the first comment query.
        initView();
        GetTopic();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * An EventBus main-thread handler. TopicCommActivity posts the event with the refresh flag set
     * after a comment is added. The count goes up locally instead of re-fetching the topic, and
     * resetting pageNum to 1 makes the list response clear the list before adding the first page
     * again.
     */
    public void onEventMainThread(EventPublicTopic event) {
        if (event != null) {
            if (event.isRefersh()) {
                pageNum = 1;
                Comment_num = Comment_num + 1;
                textView_comment.setText("评论（" + Comment_num + ")");
                queryComments();
            }
        }
    }

    public void initView() {
        textView_title.setText("话题正文");
        Intent intent=getIntent();
        // opened from elsewhere with the topic id passed as a string extra
        if (intent.hasExtra("REFID")){
            // Long.valueOf throws NumberFormatException if the extra is not a decimal number.
            Topicid=Long.valueOf(intent.getStringExtra("REFID"));
        }
        EventBus.getDefault().register(this);
        // Built after the REFID override so the shared link carries the final topic id.
        article_url="http://share.example/topic/topicInfo?topicId="+Topicid;
        options=ImageLoaderUtils.getDisplayImageOption565Df();

        // Both adapters wrap the same list objects that the responses change, so each change is
        // followed by notifyDataSetChanged.
        imgadapter = new TopicImgListAdapter(this, topicImgContent);
        listView_img.setAdapter(imgadapter);

        commentAdapter = new CommentAdapter(this, cfcommon_list);
        commentAdapter.setonZanClick(this);
        commentAdapter.setonPersonClick(this);
        commentAdapter.setonDeleteCommont(this);
        listView_comment.setAdapter(commentAdapter);
        // Only the pull-up gesture is enabled, and it loads the next page; the pull-down handler
        // is left empty.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request; a failed list response lowers it
                // again so the same page can be retried.
                pageNum++;
                queryComments();
            }
        });
        queryComments();
    }
    /**
     * The 1-based comment page. Page 1 replaces the list, and later pages append to it.
     */
    private int pageNum = 1;

    /**
     * Asks for one page of ten comments on this topic. It uses refType 1, the same value the
     * compose screen is given.
     */
    private void queryComments() {
        CommentListReq req = new CommentListReq();
        CommentListReq.DataEntity data = new CommentListReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();


        data.setPageNo(pageNum);
        data.setPageSize(10);
        data.setTid(Topicid);
        data.setRefType(1);
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "")+"");
        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/comments/list", req, CommentRes.class, this);

    }

    /**
     * Fetches the topic itself with xtype 1; the reply fills the header views and all the local
     * flags and counts.
     */
    private void GetTopic() {
        TopicReq req = new TopicReq();
        TopicReq.DataEntity data = new TopicReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();


        data.setId(Topicid);
        data.setXtype((short) 1);

        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("get");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "")+"");
        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/topic/get", req, TopicRes.class, this);

    }

    /**
     * Sends a like toggle for either the topic (type 1 with Topicid) or a comment (type 3 with its
     * id). The response does not tell the two apart, so the caller must set zan_falg first. The
     * loading indicator shown here is dismissed in the raise branch of onOkResponse.
     */
    private void PostZanRais(long id, int type) {
        showLoading();
        ZanRAISReq req = new ZanRAISReq();
        ZanRAISReq.DataEntity data = new ZanRAISReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setTid(id);
        data.setXcate(type);

        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("raise");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "")+"");
        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/follow/raise", req, BaseResponse.class, this);

    }
    /**
     * Toggles the favourite on this topic using the same request shape as a like, with xcate 1.
     * The response decides from isFav whether it was an add or a removal.
     */
    private void AddorCanelFav() {
        showLoading();
        ZanRAISReq req = new ZanRAISReq();
        ZanRAISReq.DataEntity data = new ZanRAISReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setTid(Topicid);
        data.setXcate(1);

        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("addorcancelfav");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "")+"");
        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/fav/addorcancelfav", req, BaseResponse.class, this);

    }

    /**
     * Sends the author's userId to the follow endpoint for both follow and unfollow. The response
     * flips isUserFollowed on any success.
     */
    private void Addfollow() {
        showLoading();
        UserInfoReq  req = new UserInfoReq();
        UserInfoReq.DataEntity data = new UserInfoReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setTid(userId);

        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("addFollow");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "")+"");
        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/follow/addFollow", req, BaseResponse.class, this);
    }






    /**
     * Shared with commentAdapter, so an index from an adapter callback and comment_position both
     * refer to this list.
     */
    private ArrayList<CommentRes.Comment.CommentList> cfcommon_list = new ArrayList<>();
    /**
     * Filled from the topic response and shown by imgadapter.
     */
    private ArrayList<ImgURLBean> topicImgContent=new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so that no more events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOkResponse(BaseResponse response) {
        // The case labels are the same path strings passed to post, so a renamed endpoint needs
        // both changed.
        switch (response.getUrl()) {
            case "api/topic/get":
                // This branch and the comment list treat "20010" as success, while the action
                // endpoints check for "00000".
                if ("20010".equals(response.getResultCode())) {
                    // The reply is parsed in two steps: first the data into TopicRes, then its
                    // topic string into Topic with fastjson. A null topic leaves every view as it
                    // was.
                    TopicRes mTopicRes = JsonUtil.getObj(response.getData(), TopicRes.class);
                    TopicRes.Topic mtopic = JSON.parseObject(mTopicRes.getTopic(), TopicRes.Topic.class);
                    if (mtopic != null) {
                        // Each image entry is cast to String, wrapped in an ImgURLBean and
                        // appended to the list; nothing clears the list first.
                        for (int i = 0; i < mtopic.getTopicImgContent().size(); i++) {
                            ImgURLBean  ImgURLBean=new ImgURLBean();
                            ImgURLBean.setUrl((String) mtopic.getTopicImgContent().get(i));
                            topicImgContent.add(ImgURLBean);
                            }
                        imgadapter.notifyDataSetChanged();
                        ImageLoader.getInstance().displayImage(mtopic.getUserImg(), imageView_headimg, options);
                        textView_username.setText(mtopic.getUserName());
                        textView_titlecontent.setText(mtopic.getTopicTitle());
                        article_title=mtopic.getTopicTitle();
                        article_content=mtopic.getTopicSubject();
                        textView_time.setText(TimeUtil.getChatTime(mtopic.getCreated()));
                        textView_content.setText(mtopic.getTopicSubject());
                        textView_comment.setText("评论（" + mtopic.getDisNum() + ")");
                        textView_zan.setText("赞 " + mtopic.getRaiseNum());
                        RaiseNum =mtopic.getRaiseNum();
                        Comment_num=mtopic.getDisNum();
                        isRaise=mtopic.getIsRaise();
                        isFav=mtopic.getIsFav();
                        isUserFollowed=mtopic.getIsUserFollowed();
                        userId=mtopic.getUserId();
                        // Only 0 and 1 set the like icon; any other value keeps the icon from the
                        // layout. The follow icon treats every non-zero value as followed.
                        if (mtopic.getIsRaise()==0){
                            imageView_zan.setImageResource(R.mipmap.zan);
                        }else if (mtopic.getIsRaise()==1){
                            imageView_zan.setImageResource(R.mipmap.zan_yes);
                        }
                        if (isFav==0){
                            imageView_more.setImageResource(R.mipmap.collect_no);
                        }else if(isFav==1){
                            imageView_more.setImageResource(R.mipmap.collect_yes);
                        }
                        if (isUserFollowed==0){
                            imageView_note.setImageResource(R.mipmap.follow5);
                        }else {
                            imageView_note.setImageResource(R.mipmap.follow4);
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }

                break;
            case "api/fav/addorcancelfav":
                dismissLoading();
                if ("00000".equals(response.getResultCode())) {
                    // Flips the local flag and icon after a success; an isFav that is neither 0
                    // nor 1 only dismisses the loading indicator.
                    if (isFav==0){
                        isFav=1;
                        imageView_more.setImageResource(R.mipmap.collect_yes);
                        ToastUtils.ToastMakeText(this, "收藏成功");
                    }else if (isFav==1){
                        isFav=0;
                        imageView_more.setImageResource(R.mipmap.collect_no);
                        ToastUtils.ToastMakeText(this, "取消收藏");
                    }

                    } else {
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }
                break;
            case "api/follow/raise":
                dismissLoading();
                if ("00000".equals(response.getResultCode())) {
                    // True when the tap was on the topic, false when it came from a comment row
                    // through setZanClick.
                    if (zan_falg) {
                        if (isRaise==0){
                            RaiseNum=RaiseNum+1;
                            isRaise=1;
                            imageView_zan.setImageResource(R.mipmap.zan_yes);
                            Toast.makeText(this,"点赞成功",Toast.LENGTH_SHORT).show();
                        }else if (isRaise==1){
                            // The count never goes below zero. For example, 5 with isRaise 1
                            // becomes 4, but 0 with isRaise 1 stays 0.
                            if (RaiseNum>0){
                                RaiseNum=RaiseNum-1;
                            }
                            isRaise=0;
                            imageView_zan.setImageResource(R.mipmap.zan);
                            Toast.makeText(this,"取消点赞",Toast.LENGTH_SHORT).show();
                        }
                        textView_zan.setText("赞 " + RaiseNum);
                    } else {
                        // For a comment only its isRaise flag is flipped, and the adapter redraws
                        // the row from the list.
                        if (cfcommon_list.get(comment_position).getIsRaise()==0){
                            cfcommon_list.get(comment_position).setIsRaise(1);
                            Toast.makeText(this,"点赞成功",Toast.LENGTH_SHORT).show();
                        }else {
                            cfcommon_list.get(comment_position).setIsRaise(0);
                            Toast.makeText(this,"取消点赞",Toast.LENGTH_SHORT).show();
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }

                break;
            case "api/comments/list":
                // Stops the pull-up spinner before the result is checked, so it stops on both
                // success and failure.
                pullToRefreshScrollView.onRefreshComplete();
                if ("20010".equals(response.getResultCode())) {
                    CommentRes mCommentRes = JsonUtil.getObj(response.getData(), CommentRes.class);
                    CommentRes.Comment mComment = JSON.parseObject(mCommentRes.getCommentsList(), CommentRes.Comment.class);
                    if (mComment != null) {
                        List<CommentRes.Comment.CommentList> commentLists = mComment.getDataList();
                        if (commentLists != null) {
                            // Clearing on page 1 lets a refresh after a new comment replace the
                            // list instead of repeating rows.
                            if (pageNum == 1) {
                                cfcommon_list.clear();
                            }
                            cfcommon_list.addAll(commentLists);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // A null page past the first means no more comments, so the user gets
                            // a toast instead of a list change.
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(this, "没有更多评论");
                            }
                        }
                    }
                } else {
                    // Undoes the increment from onPullUpToRefresh, so the next pull asks for the
                    // same page; page 1 never drops below 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }

                break;
            case "api/comments/remove":
                dismissLoading();
                if ("00000".equals(response.getResultCode())) {
                    // comment_position was set in setDeleteClick; the count follows the list
                    cfcommon_list.remove(comment_position);
                    commentAdapter.notifyDataSetChanged();
                    Comment_num = Comment_num - 1;
                    textView_comment.setText("评论（" + Comment_num + ")");
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }
                break;
            case "api/follow/addFollow":
                dismissLoading();
                if ("00000".equals(response.getResultCode())) {
                    // Any success flips the state, so the single endpoint acts as both follow and
                    // unfollow.
                    if (isUserFollowed==0){
                        isUserFollowed=1;
                        imageView_note.setImageResource(R.mipmap.follow4);
                        Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show();
                    }else {
                        isUserFollowed=0;
                        imageView_note.setImageResource(R.mipmap.follow5);
                        Toast.makeText(this,"取消关注",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ToastUtils.ToastMakeText(this, response.getResultMsg());
                }
                break;

        }
    }

    @Click({R.id.imageView_back, R.id.layout_comment, R.id.layout_zan, R.id.layout_share, R.id.imageView_more, R.id.imageView_note})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.layout_comment:
                // Opens the compose screen for this topic with refType 1. Its success event
                // returns here through onEventMainThread.
                TopicCommActivity_.intent(this).tid(Topicid).refType(1).start();
                break;
            case R.id.imageView_more:
                AddorCanelFav();
                break;
            case R.id.layout_zan:
                // Set before the request so that the raise response updates the topic and not a
                // comment row.
                zan_falg = true;
                PostZanRais(Topicid, 1);
                break;
            case R.id.layout_share:
                // rlayout_detail anchors the popup; the title and content are null if the topic
                // has not loaded yet.
                ShareUtils.getInstance(this).showPopWindow(rlayout_detail,article_url,article_title,article_content,0);
                break;
            case R.id.imageView_note:
                Addfollow();
                break;


        }
    }

    @Override
    public void setZanClick(int position) {
        // The flag and the row position are stored before sending, because the raise response
        // reads both. The comment's id is sent with type 3.
        zan_falg = false;
        comment_position = position;
        PostZanRais(cfcommon_list.get(position).getId(), 3);
    }
    /**
     * Removes one's own comment, keyed by its server id; the row goes when the reply says so.
     */
    @Override
    public void setDeleteClick(int position) {
        showLoading();
        // Stored before the request because the remove response deletes this row from
        // cfcommon_list.
        comment_position = position;
        ZanRAISReq req = new ZanRAISReq();
        ZanRAISReq.DataEntity data = new ZanRAISReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        // Sends the comment's server id, not its row position.
        data.setTid(cfcommon_list.get(position).getId());

        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("remove");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "")+"");
        req.setData(data);
        req.setHeader(header);
        OkHttpUtils.getInstance().post("api/comments/remove", req, BaseResponse.class, this);
    }
    @Override
    public void setPersonClick(int position) {
        // Opens the author's space using the postUser of the tapped comment row.
        PersonSpaceActivity_.intent(this).userId(cfcommon_list.get(position).getPostUser()).start();
    }
}
