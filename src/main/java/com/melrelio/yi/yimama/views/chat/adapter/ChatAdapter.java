/*
 * Binds a list of chat messages to rows of one layout that holds both a received (left) and a sent
 * (right) bubble, showing one and hiding the other for each message. getView reuses rows through a
 * ViewHolder kept in the view tag. It fills in the time, the avatar, and either an image or text.
 * When a message carries a reference type, the text is styled and a click can open the referenced
 * crowdfunding or topic screen. setData swaps the backing list and asks the list view to redraw.
 */
package com.melrelio.yi.yimama.views.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.chat.bean.ChatMsg;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivityHelps_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter extends BaseAdapter{

	/**
	 * Backing list read by getCount, getItem and getView; it must stay non-null, since getCount
	 * calls size() on it directly.
	 */
	private List<ChatMsg> lists;
	private final Context context;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	public ChatAdapter(Context context, @NonNull List<ChatMsg> lists){
		this.context=context;
		this.lists = lists;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public void setData(List<ChatMsg> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row: inflate a new one, look up all twelve
		// child views once, and keep them in a ViewHolder on the tag. Recycled rows just read the
		// holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, null);
			// left 布局
			viewHolder.item_left= convertView.findViewById(R.id.item_left);
			viewHolder.datetime_left= (TextView) convertView.findViewById(R.id.datetime_left);
			viewHolder.icon_left= (ImageView) convertView.findViewById(R.id.icon_left);
			viewHolder.textView2_left= (TextView) convertView.findViewById(R.id.textView2_left);
			viewHolder.imageView2_left= (ImageView) convertView.findViewById(R.id.imageView2_left);
			viewHolder.progressBar1_left= (ProgressBar) convertView.findViewById(R.id.progressBar1_left);
			// right 布局
			viewHolder.item= convertView.findViewById(R.id.item_right);
			viewHolder.datetime= (TextView) convertView.findViewById(R.id.datetime);
			viewHolder.icon= (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.textView2= (TextView) convertView.findViewById(R.id.textView2);
			viewHolder.imageView2= (ImageView) convertView.findViewById(R.id.imageView2);
			viewHolder.progressBar1= (ProgressBar) convertView.findViewById(R.id.progressBar1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		 ChatMsg chatMsg = lists.get(position);

		// Only status FROM goes to the left bubble; every other value, including TO, takes the
		// right branch. Both branches set visibility on both halves because a recycled row may
		// still show the other side.
		if (chatMsg.status == ChatMsg.FROM) {
			viewHolder.item_left.setVisibility(View.VISIBLE);
			viewHolder.item.setVisibility(View.GONE);

			// date is unboxed here, so a message whose date is null throws.
			viewHolder.datetime_left.setText(TimeUtil.getChatTime(chatMsg.date.longValue()));
            ImageLoader.getInstance().displayImage("http://res2.media-host.example/media/" + chatMsg.headerImg, viewHolder.icon_left);//设置对方头像
			// String.valueOf turns a null msg into the text "null", so this prefix test never
			// throws. A msg that starts with the 7-character prefix has the rest passed to the
			// image loader as an address.
			if (String.valueOf(chatMsg.msg).startsWith("yimama@")) {//图片消息
				viewHolder.textView2_left.setVisibility(View.GONE);
				viewHolder.imageView2_left.setVisibility(View.VISIBLE);
				//图片填充
				ImageLoader.getInstance().displayImage(chatMsg.msg.replace("yimama@", ""), viewHolder.imageView2_left);
			} else {
				viewHolder.textView2_left.setVisibility(View.VISIBLE);
				viewHolder.imageView2_left.setVisibility(View.GONE);
				//文本填充
				viewHolder.textView2_left.setText(chatMsg.msg);
                // Any non-empty refType makes the text styled, but only CF, TOPIC, CP and ORDER
                // also get the " 点击查看 " suffix, so an unknown type is styled without it.
                if(chatMsg.refType!=null && !chatMsg.refType.equals("")){
                    if("CF".equals(chatMsg.refType)){
                    	viewHolder.textView2_left.append(" 点击查看 ");
                    }else if("TOPIC".equals(chatMsg.refType)){
						viewHolder.textView2_left.append(" 点击查看 ");
                    }else if("CP".equals(chatMsg.refType)){
						viewHolder.textView2_left.append(" 点击查看 ");
                    }else if("ORDER".equals(chatMsg.refType)){
						viewHolder.textView2_left.append(" 点击查看 ");
                    }
                    // The spans cover the whole text, message included: for msg "hi" with refType
                    // CF the text is "hi 点击查看 ", and both spans run from 0 to 8. The plain setText
                    // above has already dropped any spans left from an earlier binding of this
                    // recycled view.
                    String finalString =viewHolder.textView2_left.getText().toString();
                    SpannableString ss = new SpannableString(finalString);
                    ss.setSpan(new ForegroundColorSpan(Color.RED), 0, finalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new UnderlineSpan(),0,finalString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.textView2_left.setText(ss);
                }
				// The message travels in the tag, so the listener reads whatever message this view
				// is bound to at click time. A listener is set even when refType is empty; then
				// neither branch matches and a click does nothing, as it also does for CP and
				// ORDER.
				viewHolder.textView2_left.setTag(chatMsg);
                viewHolder.textView2_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatMsg entity =(ChatMsg)v.getTag();
                        if("CF".equals(entity.refType)){

                            // The referenced id is passed under the REFID extra, and the screen is
                            // started from the adapter's context.
                            Intent resultIntent = new Intent(context,
                                CrowdFundDetailActivityHelps_.class);//众筹
                            resultIntent.putExtra("REFID",entity.referId);
                            context.startActivity(resultIntent);
                        }else if("TOPIC".equals(entity.refType)){
                            Intent resultIntent = new Intent(context,
                                TopicTextActivity_.class);//帖子
                            resultIntent.putExtra("REFID",entity.referId);
                            context.startActivity(resultIntent);
                        }
                    }
                });
			}
		} else {
			viewHolder.item.setVisibility(View.VISIBLE);
			viewHolder.item_left.setVisibility(View.GONE);

			viewHolder.datetime.setText(TimeUtil.getChatTime(chatMsg.date.longValue()));
            ImageLoader.getInstance().displayImage("http://res2.media-host.example/media/"+chatMsg.headerImg, viewHolder.icon);//设置自己头像
			// Here the prefix is cut with substring(7), its length, so only the leading copy is
			// dropped, whereas the left branch removes every occurrence with replace.
			if (String.valueOf(chatMsg.msg).startsWith("yimama@")) {//图片消息
				viewHolder.textView2.setVisibility(View.GONE);
				viewHolder.imageView2.setVisibility(View.VISIBLE);
				//图片填充
				ImageLoader.getInstance().displayImage(chatMsg.msg.substring(7), viewHolder.imageView2);
			} else {
				viewHolder.textView2.setVisibility(View.VISIBLE);
				viewHolder.imageView2.setVisibility(View.GONE);
				//文本填充
				viewHolder.textView2.setText(String.valueOf(chatMsg.msg));
                if(chatMsg.refType!=null && !chatMsg.refType.equals("")){
                    if("CF".equals(chatMsg.refType)){
						viewHolder.textView2.append(" 点击查看 ");
                    }else if("TOPIC".equals(chatMsg.refType)){
						viewHolder.textView2.append(" 点击查看 ");
                    }else if("CP".equals(chatMsg.refType)){
						viewHolder.textView2.append(" 点击查看 ");
                    }else if("ORDER".equals(chatMsg.refType)){
						viewHolder.textView2.append(" 点击查看 ");
                    }

                    String finalString =viewHolder.textView2.getText().toString();
                    SpannableString ss = new SpannableString(finalString);
                    ss.setSpan(new ForegroundColorSpan(Color.RED), 0, finalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new UnderlineSpan(),0, finalString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder.textView2.setText(ss);
                }
				// The sent bubble uses the same tag-based click handling as the received one.
				viewHolder.textView2.setTag(chatMsg);
                viewHolder.textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatMsg entity =(ChatMsg)v.getTag();
                        if("CF".equals(entity.refType)){

                            Intent resultIntent = new Intent(context, CrowdFundDetailActivityHelps_.class);//众筹
                            resultIntent.putExtra("REFID",entity.referId);
                            context.startActivity(resultIntent);
                        }else if("TOPIC".equals(entity.refType)){
                            Intent resultIntent = new Intent(context, TopicTextActivity_.class);//帖子
                            resultIntent.putExtra("REFID",entity.referId);
                            context.startActivity(resultIntent);
                        }
                    }
                });
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views of both bubbles for one inflated row so getView avoids repeated
	 * findViewById; fields without the _left suffix belong to the sent (right) bubble.
	 */
	public static class ViewHolder {
		//from
		private View item_left;
		private TextView datetime_left;
		private ImageView icon_left;
		private TextView textView2_left;
		private ImageView imageView2_left;
		private ProgressBar progressBar1_left;
		//to
		private View item;
		private TextView datetime;
		private ImageView icon;
		private TextView textView2;
		private ImageView imageView2;
		private ProgressBar progressBar1;

	}
}
