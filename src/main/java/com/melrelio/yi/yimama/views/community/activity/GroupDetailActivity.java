/*
 * Shows one forum: its header (name, image, description) and a paged, pull-to-refresh list of its
 * topics, and opens topic detail or the publishing screen. Both server calls go through
 * OkHttpUtils with this activity as listener, and onOkResponse routes each reply by its URL. The
 * pageNum field is shared between the request and response sides. It is set before a topic
 * request, read again when the reply arrives to decide between replacing and appending, and rolled
 * back when a later page brings nothing.
 */
package com.melrelio.yi.yimama.views.community.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ForumReq;
import com.melrelio.yi.yimama.model.request.TopicListReq;
import com.melrelio.yi.yimama.model.response.ForumListRes;
import com.melrelio.yi.yimama.model.response.ForumRes;
import com.melrelio.yi.yimama.model.response.TopicListRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.adpater.TopicAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_community_groupdetail)
public class GroupDetailActivity extends BaseActivity {

	/**
	 * Forum id passed in by the launcher. It is sent as tid for the forum request, as hostId for
	 * topics, and forwarded to the publish screen.
	 */
	@Extra
	long forumId;

	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.textView_more)
	TextView textView_more;
	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.textView_Des)
	TextView textView_Des;
	@ViewById(R.id.textView_banzhu)
	TextView textView_banzhu;
	@ViewById(R.id.ImageView_headimg)
	ImageView ImageView_headimg;
	@ViewById(R.id.pullTo_RefreshView)
	PullToRefreshListView pullTo_RefreshView;

	private ListView lv_designer_list;

	private TopicAdapter topicAdapter;
	private View emptyView = null;

	private DisplayImageOptions options;
	/**
	 * Backing list shared with the adapter. It is changed in place and followed by
	 * notifyDataSetChanged, not reassigned.
	 */
	private ArrayList<TopicListRes.TopicList.Topic> topiclist = new ArrayList<TopicListRes.TopicList.Topic>();

	/**
	 * 1-based number of the last topic page requested; each page holds 10 topics.
	 */
	private int pageNum = 1;

	@AfterViews
	void init() {
		initView();
		getForumList();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to page 1 reloads the list from scratch on every return to this screen, so a
		// topic published in the meantime shows up.
		pageNum = 1;
		getTopicList(pageNum);
	}

	public void initView() {

		textView_more.setText("发起话题");

		options = ImageLoaderUtils.getDisplayImageOption565Df();

		emptyView = LayoutInflater.from(GroupDetailActivity.this).inflate(R.layout.view_empty, null);

		lv_designer_list = pullTo_RefreshView.getRefreshableView();
		pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);

		topicAdapter = new TopicAdapter(GroupDetailActivity.this, topiclist);
		lv_designer_list.setAdapter(topicAdapter);

		lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The list index is position minus one, so tapping the row at position 1 opens
				// topiclist[0].
				TopicListRes.TopicList.Topic topic = topiclist.get(position - 1);
				TopicTextActivity_.intent(GroupDetailActivity.this).Topicid(topic.getTopicId()).start();
			}
		});

		pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getTopicList(pageNum);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the reply arrives. onOkResponse decrements it again
				// if that page is empty or the call fails. For example, a pull-up from page 2 asks
				// for page 3 and falls back to 2 on an empty reply.
				pageNum++;
				getTopicList(pageNum);
			}
		});
	}

	public void getForumList() {

		ForumReq request = new ForumReq();
		ForumReq.DataEntity dataEntity = new ForumReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

		dataEntity.setTid(forumId);

		headerEntity.setClientRes("andriod");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("get");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		// The saved token, or an empty string if none is stored, is concatenated with "" to turn
		// getParam's result into a String.
		headerEntity.setToken(SPUtils.getParam(GroupDetailActivity.this, "token", "") + "");

		request.setData(dataEntity);
		request.setHeader(headerEntity);

		OkHttpUtils.getInstance().post("api/forum/get", request, ForumListRes.class, GroupDetailActivity.this);
	}

	/**
	 * The parameter shadows the field. Every caller passes the field itself, so the page sent
	 * matches the one onOkResponse later reads.
	 */
	public void getTopicList(int pageNum) {

		TopicListReq request = new TopicListReq();
		TopicListReq.DataEntity dataEntity = new TopicListReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

		dataEntity.setHostId(forumId);
		// Host type 1 is the same value PublishTopicActivity uses when posting, so listed and
		// published topics share a host.
		dataEntity.setHostType((short) 1);
		dataEntity.setPageNo(pageNum);
		dataEntity.setPageSize(10L);

		headerEntity.setClientRes("andriod");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("gethosttopiclist");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		headerEntity.setToken(SPUtils.getParam(GroupDetailActivity.this, "token", "") + "");

		request.setData(dataEntity);
		request.setHeader(headerEntity);

		OkHttpUtils.getInstance().post("api/topic/gethosttopiclist", request, TopicListRes.class, GroupDetailActivity.this);
	}

	@Override
	public void onOkResponse(BaseResponse responseObject) {
		switch (responseObject.getUrl()) {
		case "api/forum/get":
			if ("20020".equals(responseObject.getResultCode())) {

				ForumRes forumRes = JsonUtil.getObj(responseObject.getData(), ForumRes.class);

				// The forum field inside the response data is itself JSON text and is parsed a
				// second time. A null result leaves the header views unchanged.
				ForumRes.ForumData forumData = JSON.parseObject(forumRes.getForum(), ForumRes.ForumData.class);

				if (forumData != null) {
					textView_title.setText(forumData.getForumName());
					ImageLoader.getInstance().displayImage(forumData.getHeadImg(), ImageView_headimg, options);
					textView_banzhu.setText(forumData.getForumName());
					textView_Des.setText(forumData.getForumDescription());
				}

			}

			break;
		case "api/topic/gethosttopiclist":

			// Called before the result is checked, so the refresh indicator stops whether the call
			// succeeded or not.
			pullTo_RefreshView.onRefreshComplete();

			if ("20010".equals(responseObject.getResultCode())) {

				TopicListRes topicListRes = JsonUtil.getObj(responseObject.getData(), TopicListRes.class);
				TopicListRes.TopicList topicList = JSON.parseObject(topicListRes.getTopicList(), TopicListRes.TopicList.class);

				if (topicList != null) {

					List<TopicListRes.TopicList.Topic> oList = topicList.getDataList();

					if (oList != null && oList.size() > 0) {
						// Page 1 replaces the list contents; any later page appends to them.
						if (pageNum == 1) {
							topiclist.clear();
						}
						topiclist.addAll(oList);
						topicAdapter.notifyDataSetChanged();
					} else {
						if (pageNum > 1) {
							ToastUtils.ToastMakeText(GroupDetailActivity.this, "没有更多数据");
							pageNum--;
						} else {
							pullTo_RefreshView.setEmptyView(emptyView);
						}
					}
				}
			} else if (pageNum > 1) {
				pageNum--;
			}

			break;
		}
	}

	@Click(value = { R.id.imageView_back, R.id.textView_more })
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:

			finish();

			break;
		case R.id.textView_more:

			PublishTopicActivity_.intent(GroupDetailActivity.this).forumId(forumId).start();

			pageNum = 1;
			break;
		}
	}
}
