/*
 * Binds comment rows: avatar, user name, relative post time, text, rank title, a like icon and a
 * delete button. Avatar and name taps, like taps and delete taps are forwarded by position to
 * three callback interfaces that the owning screen registers through the setters. The delete
 * button shows only when the id saved in shared preferences matches the comment's owner, so one
 * list can hold the signed-in user's comments and other users' comments.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CommentRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentRes.Comment.CommentList> lists;
	/**
	 * Receives like taps; the click handlers call all three listeners without a null check, so
	 * each must be set before its view can be tapped.
	 */
	private onZanClick listener;
	private onPersonClick listener1;
	private onDeleteCommont listener2;
	private DisplayImageOptions options = ImageLoaderUtils.getDisplayImageOption565Df();
	public CommentAdapter(Context context, List<CommentRes.Comment.CommentList> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentRes.Comment.CommentList info = lists.get(position);
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false keeps the row layout's own
			// layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_comment, parent, false);
			mHolder.imageView_toux= (ImageView)convertView.findViewById(R.id.imageView_toux);
			mHolder.imageView_zan= (ImageView)convertView.findViewById(R.id.imageView_zan);
			mHolder.textView_usename= (TextView)convertView.findViewById(R.id.textView_usename);
			mHolder.textView_committime= (TextView)convertView.findViewById(R.id.textView_committime);
			mHolder.textView_content= (TextView)convertView.findViewById(R.id.textView_content);
			mHolder.lv_tv= (TextView)convertView.findViewById(R.id.lv_tv);
			mHolder.textView_delete= (TextView)convertView.findViewById(R.id.textView_delete);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A null or empty avatar path passes null, so a recycled row shows the options' empty-URI
		// image rather than the previous user's avatar.
		if (info.getUserImg()!=null&&!info.getUserImg().equals("")){
			ImageLoader.getInstance().displayImage("http://res2.media.example/media/" + info.getUserImg(), mHolder.imageView_toux,
					ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img,9999));
		}else {
			ImageLoader.getInstance().displayImage(null, mHolder.imageView_toux,
					ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img,9999));
		}

		mHolder.textView_usename.setText(info.getUserName());
		mHolder.textView_committime.setText(TimeUtil.getChatTime(info.getPostDate()));
		mHolder.textView_content.setText(info.getPostText());
		mHolder.lv_tv.setText(info.getExtInfo().getRankTitle());

		// 只有评论作者本人可以删除
		if (!SPUtils.getParam(context,"id","").toString().equals("")&&Integer.parseInt(SPUtils.getParam(context, "id", "").toString()) == info.getOwnerUser())
		{
			// The stored id is read as a string: an empty value means no saved user and hides the
			// button; any other value must be numeric, because Integer.parseInt parses it before
			// it is compared with the owner id.
			mHolder.textView_delete.setVisibility(View.VISIBLE);
		}else {
			mHolder.textView_delete.setVisibility(View.GONE);
		}

		// An isRaise of 0 shows the plain like icon; any other value shows the liked icon.
		if (info.getIsRaise() == 0)
		{
			mHolder.imageView_zan.setImageResource(R.mipmap.zan);
		}else {
			mHolder.imageView_zan.setImageResource(R.mipmap.zan_yes);
		}

		// Listeners are reattached on each bind because they capture the position of the row now
		// displayed.
		mHolder.textView_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener2.setDeleteClick(position);
			}
		});
		mHolder.imageView_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.setZanClick(position);
			}
		});

		// Avatar and name taps both report to the same person callback.
		mHolder.imageView_toux.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener1.setPersonClick(position);
			}
		});

		mHolder.textView_usename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener1.setPersonClick(position);
			}
		});

		return convertView;
	}


	class ViewHolder {
		private ImageView imageView_toux;
		private ImageView imageView_zan;
		private TextView textView_usename;
		private TextView textView_committime;
		private TextView textView_content;
		private TextView lv_tv;
		private TextView textView_delete;

	}

	public void setonZanClick(onZanClick listener) {
		this.listener = listener;
	}

	public void setonDeleteCommont(onDeleteCommont listener) {
		this.listener2 = listener;
	}

	public void setonPersonClick(onPersonClick listener1) {
		this.listener1 = listener1;
	}

	/**
	 * Each callback receives the adapter position, which indexes the list passed to the
	 * constructor.
	 */
	public interface onZanClick {
		void setZanClick(int position);
	}

	public interface onDeleteCommont {
		void setDeleteClick(int position);
	}

	public interface onPersonClick {
		void setPersonClick(int position);
	}
}
