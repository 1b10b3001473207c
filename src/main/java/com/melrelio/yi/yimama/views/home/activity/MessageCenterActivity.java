/*
 * Shows LastChatMsg entries read through DbUtil in a pull-to-refresh list. They load once after
 * the views are bound and again on each pull from the top. Both paths go through setCenterMsg,
 * which replaces the contents of lastChatMsglist and ends the refresh. Tapping a row opens
 * ChatActivity with that entry's recipient, subject and avatar.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;
import com.melrelio.yi.yimama.views.chat.utils.DbUtil;
import com.melrelio.yi.yimama.views.home.adpater.MessageCenterAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshBase;
import com.melrelio.yi.yimama.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_message_center)
public class MessageCenterActivity extends BaseActivity {
	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.pullTo_RefreshView)
	PullToRefreshListView pullTo_RefreshView;
	private ListView lv_designer_list;
	private MessageCenterAdapter messageCenterAdapter;
	private View emptyView = null;
	private ArrayList<LastChatMsg> lastChatMsglist=new ArrayList<LastChatMsg>();
	@AfterViews
	void init() {
		initView();
		setCenterMsg();
	}

	public void initView() {
		textView_title.setText("消息中心");
		// Inflated once here, but attached only when a load returns no rows.
		emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
		lv_designer_list = pullTo_RefreshView.getRefreshableView();
		// Only a pull down from the top of the list triggers a refresh.
		pullTo_RefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The adapter gets the lastChatMsglist object itself. Later loads clear and refill that
		// object instead of reassigning the field.
		messageCenterAdapter=new MessageCenterAdapter(this, lastChatMsglist);
		pullTo_RefreshView.setAdapter(messageCenterAdapter);
		pullTo_RefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one ahead of the list: tapping the first message arrives as
				// position 1 and reads element 0.
				LastChatMsg data = lastChatMsglist.get(position-1);
		        Intent resultIntent = new Intent(MessageCenterActivity.this, ChatActivity.class);
		        // toJid goes under ChatActivity.INTENT_EXTRA_USERNAME, while subject and headerImg
		        // use the plain keys dataSubject and icon_url.
		        resultIntent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, data.toJid);
		        resultIntent.putExtra("dataSubject", data.subject); // 消息主题(话题名)
		        resultIntent.putExtra("icon_url", data.headerImg); // 好友头像
		        startActivity(resultIntent);
			}
		});
		pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				setCenterMsg();
			}
		});
	}

	@Click({ R.id.imageView_back})
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		}
	}

	private void setCenterMsg() {
		// One call serves the first load and every refresh. Rows arrive through the callback
		// rather than as a return value.
		new DbUtil().selectChatMsgAll(new DbUtil.SelectLastMsgCallback() {
			@Override
			public void callback(List<LastChatMsg> result) {
				Log.i(">>>>--聊天记录", JsonUtil.toString(result));
                // With no rows, the list is cleared and the empty view is set.
                if (result.size() == 0) {
                	lastChatMsglist.clear();
                	messageCenterAdapter.notifyDataSetChanged();
                	pullTo_RefreshView.setEmptyView(emptyView);
                	pullTo_RefreshView.onRefreshComplete();
                }else{
                	// 获取最后消息列表
                	lastChatMsglist.clear();
                	// The old rows are cleared before addAll, so after notifyDataSetChanged the
                	// list holds only this result.
                	lastChatMsglist.addAll(result);
                	messageCenterAdapter.notifyDataSetChanged();
				    // Both branches end with onRefreshComplete, so the pull indicator stops
				    // whether or not rows came back.
				    pullTo_RefreshView.onRefreshComplete();
                }
			}
		});
	}
}
