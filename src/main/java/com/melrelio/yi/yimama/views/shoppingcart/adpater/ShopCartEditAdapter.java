/*
 * Builds rows for the cart's edit list with the same recycling pattern as the main cart list:
 * inflate once, cache the children in a tagged ViewHolder, and rebind every field on each call.
 * Ticked items are remembered in checkedIds by item id, so recycled rows show the right state.
 * Complete, delete, add and reduce taps go to host callbacks by row position, and each callback
 * must be registered before its button is tapped.
 */
package com.melrelio.yi.yimama.views.shoppingcart.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopCartEditAdapter extends BaseAdapter {
	private Context context;
	private List<ShopCartResData> lists;
	private DisplayImageOptions options=ImageLoaderUtils.getDisplayImageOptionLoadImg();
	/**
	 * Each adapter instance has its own set, so selections made in the main cart list are not
	 * reflected here.
	 */
	private Set<Long> checkedIds = new HashSet<Long>();
	public ShopCartEditAdapter(Context context,List<ShopCartResData> lists) {
		this.context = context;
		this.lists = lists;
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
		// Position is returned as the id, as in the main cart adapter.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		final ShopCartResData info = lists.get(position);
		// Inflation and lookups happen only for a new view; otherwise the holder is taken from the
		// tag.
		if(convertView==null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_cartedit, parent, false);
			mHolder.imageView_product = (ImageView) convertView.findViewById(R.id.imageView_product);
			mHolder.textView_reduce = (TextView) convertView.findViewById(R.id.textView_reduce);
			mHolder.textView_number = (TextView) convertView.findViewById(R.id.textView_number);
			mHolder.textView_add = (TextView) convertView.findViewById(R.id.textView_add);
			mHolder.textView_complete = (TextView) convertView.findViewById(R.id.textView_complete);
			mHolder.textView_size = (TextView) convertView.findViewById(R.id.textView_size);
			mHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
			mHolder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
			mHolder.checkbox_select = (CheckBox) convertView.findViewById(R.id.checkbox_select);
			mHolder.imageView_delete = (ImageView) convertView.findViewById(R.id.imageView_delete);
			convertView.setTag(mHolder);
		}else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("http://res2.shop-media.example/media/"+info.getCfDesignSketch(), mHolder.imageView_product,options);
		// Quantity appears twice: bare in the stepper, and in the text "数量：2件" for a quantity of
		// 2.
		mHolder.textView_number.setText(""+info.getNum());
		mHolder.textView_size.setText("尺码："+info.getSizeName());
		mHolder.textView_num.setText("数量："+info.getNum()+"件");
		// Price in cents is divided as a float: 9900 shows as "￥99.0" and 1990 as "￥19.9".
		mHolder.textView_price.setText("￥"+(float)info.getPrice()/100);
		// The listener is cleared before the check state is restored, so a recycled row does not
		// report a change for the previous item.
		mHolder.checkbox_select.setOnCheckedChangeListener(null);
		mHolder.checkbox_select.setChecked(checkedIds.contains(info.getId()));
		mHolder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean choice) {
				if (choice) {
					checkedIds.add(info.getId());
				} else {
					checkedIds.remove(info.getId());
				}
				// checkedIds is updated first, then the host callback receives the position and
				// the new state.
				listener.getChoiceData(position, choice);
			}
		});
		// These handlers capture the position of this bind. Each bind replaces them, so a recycled
		// row reports the position it is showing now.
		mHolder.textView_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				completeListener.setCompleteClick(position);
			}
		});
		mHolder.imageView_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delListener.setDelClick(position);
			}
		});
		mHolder.textView_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addListener.setAddClick(position);
			}
		});
		mHolder.textView_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reduceListener.setReduceClick(position);
			}
		});
		return convertView;
	}
	/**
	 * Child views found once at inflation and reused through the tag.
	 */
	class ViewHolder{
		private ImageView imageView_product,imageView_delete;
		private TextView textView_size,textView_num,textView_price,textView_complete,textView_add,textView_reduce,textView_number;
		private CheckBox checkbox_select;
	}
	/**
	 * Host callback for checkbox changes, registered through setOnCheckedChanged.
	 */
	private onCheckedChanged listener;
	public interface onCheckedChanged{
		public void getChoiceData(int position,boolean choice);
	}
	public void setOnCheckedChanged(onCheckedChanged listener){
		this.listener=listener;
	}
	private onCompleteClick completeListener;
	public interface onCompleteClick{
		public void setCompleteClick(int position);
	}
	public void setonCompleteClick(onCompleteClick completeListener){
		this.completeListener=completeListener;
	}
	private onDelClick delListener;
	public interface onDelClick{
		public void setDelClick(int position);
	}
	public void setonDelClick(onDelClick delListener){
		this.delListener=delListener;
	}
	private onAddClick addListener;
	public interface onAddClick{
		public void setAddClick(int position);
	}
	public void setonAddClick(onAddClick addListener){
		this.addListener=addListener;
	}
	private onReduceClick reduceListener;
	public interface onReduceClick{
		public void setReduceClick(int position);
	}
	public void setonReduceClick(onReduceClick reduceListener){
		this.reduceListener=reduceListener;
	}
}
