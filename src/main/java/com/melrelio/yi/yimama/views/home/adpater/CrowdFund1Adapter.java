/*
 * Binds crowdfunding design rows from a list of response entries: front sketch image, name, short
 * description, price, sold count, target count and a countdown. Child views are looked up once per
 * inflated row and cached in a holder on the row's tag, then refilled from the entry at each
 * position. The countdown view keeps its own running state across reuse, so binding starts it only
 * when it is not already running.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CrowdFundRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.widget.TimeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 自定义适配器
 * 
 * 
 */
public class CrowdFund1Adapter extends BaseAdapter {
	private LayoutInflater mInflater; // 动态布局映射
	private Context context;
	/**
	 * Entries are shown in order; position indexes this list directly, and getItemId returns the
	 * position itself.
	 */
	private ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> list;

	public CrowdFund1Adapter(Context context,
                             ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are reused through ViewHolder. The price is divided by 100F for display, so 1999 shows
	 * ￥19.99 and 2000 shows ￥20.0. The timer view is shown only for status 4 and hidden otherwise;
	 * all other fields are set on every bind.
	 */
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		final CrowdFundRes.CrowdFundResList.CrowdFundResData info = list.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, which is why the InflateParams lint warning is
			// suppressed; the layout root's layout_ attributes are not applied.
			convertView = mInflater.inflate(R.layout.adapter_home_crowdfun, null);
			holder.imageView_cfimg = (ImageView) convertView.findViewById(R.id.imageView_cfimg);
			holder.textView_cfname = (TextView) convertView.findViewById(R.id.textView_cfname);
			holder.textView_cfshortdes = (TextView) convertView.findViewById(R.id.textView_cfshortdes);
			holder.textView_cfprice = (TextView) convertView.findViewById(R.id.textView_cfprice);
			holder.textView_sale = (TextView) convertView.findViewById(R.id.textView_sale);
			holder.textView_goal = (TextView) convertView.findViewById(R.id.textView_goal);
			holder.textView_time = (TimeTextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置设计稿正面
		ImageLoader.getInstance().displayImage("http://res2.media.example/media/"+info.getDesignSketchFront(), holder.imageView_cfimg,
				ImageLoaderUtils.getDisplayImageOptionLoadImg());

		// 设置设计名称
		holder.textView_cfname.setText(info.getCfName());
		
		// 设置短描述
		holder.textView_cfshortdes.setText(info.getCfShortDescription());
		
		// 设置价格
		holder.textView_cfprice.setText("￥"+info.getPrice()/100F);
		
		// 设置已售数量
		holder.textView_sale.setText("已售："+info.getPayNum());
		
		// 设置目标数量
		holder.textView_goal.setText("目标："+info.getNum());
		
		
		//设置时间
		if (info.getCfSta()!=4){
           holder.textView_time.setVisibility(View.GONE);
		}else {
			holder.textView_time.setVisibility(View.VISIBLE);
			if (info.getRemainTime()>0){
				// The remaining time is converted by TimeUtil.getTime2 and then split into the
				// long array that setTimes takes; a zero or negative value clears the text
				// instead.
				long[] time = TimeUtil.getReduceTime(TimeUtil.getTime2(info.getRemainTime()));
				holder.textView_time.setTimes(time);
			}else {
				holder.textView_time.setText("");
			}

			// Checking isRun keeps a recycled row's timer from being started again while it is
			// already counting.
			if (!holder.textView_time.isRun()) {
				holder.textView_time.run();
			}
		}

		return convertView;
	}

	/**
	 * Stored on each row's tag so getView finds child views once per inflated row.
	 */
	public final class ViewHolder {
		public ImageView imageView_cfimg;		//设计图

		public TextView textView_cfname;		//设计名称
		public TextView textView_cfshortdes;	//短描述
		public TextView textView_cfprice;		//价格
		public TextView textView_sale;         //已售
		public TextView textView_goal;         //目标
		/**
		 * Countdown view whose running state persists across rebinding and is read through isRun.
		 */
		public TimeTextView textView_time;
	}
}
