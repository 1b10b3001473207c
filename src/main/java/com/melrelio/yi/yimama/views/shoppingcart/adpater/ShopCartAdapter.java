/*
 * Builds the rows of the shopping cart list, reusing inflated views through a ViewHolder kept in
 * the view's tag. Selection state lives in checkedIds, keyed by item id rather than row, so each
 * bind re-checks a recycled row from the set. Each tap on checkbox, edit, delete, add or reduce
 * goes by row position to a callback the host registers through a setter, and the adapter itself
 * only opens the detail screen. The public fields CartItemFlag and index choose one row to draw in
 * edit mode, and the host changes them and refreshes the list.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopCartAdapter extends BaseAdapter{
	private Context context;
	private List<ShopCartResData> lists;
	private DisplayImageOptions options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
	/**
	 * Ids of items whose checkbox is ticked. The set survives view recycling and is changed only
	 * by the checkbox listener.
	 */
	private final Set<Long> checkedIds = new HashSet<Long>();
	public ShopCartAdapter(Context context,List<ShopCartResData> lists) {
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
		
		// Row position serves as the item id, so ids shift when items are removed.
		return position;
	}
	/**
	 * When true, the row whose position equals index is drawn in edit mode and all others in
	 * normal mode; when false, every row is normal.
	 */
	public boolean CartItemFlag = false;
	public int index=0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		final ShopCartResData info = lists.get(position);
		// A new view is inflated and its children looked up once; later binds take them from the
		// tag.
		if(convertView==null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_cartlist, parent, false);
			mHolder.imageView_product = (ImageView) convertView.findViewById(R.id.imageView_product);
			mHolder.good_delete_btn = (ImageView) convertView.findViewById(R.id.good_delete_btn);
			mHolder.textView_titletex = (TextView) convertView.findViewById(R.id.textView_titletex);
			mHolder.textView_size = (TextView) convertView.findViewById(R.id.textView_size);
			mHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
			mHolder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);
			mHolder.textView_edit = (TextView) convertView.findViewById(R.id.textView_edit);
			mHolder.checkbox_select = (CheckBox) convertView.findViewById(R.id.checkbox_select);
			mHolder.textView_add = (TextView) convertView.findViewById(R.id.textView_add);
			mHolder.textView_reduce = (TextView) convertView.findViewById(R.id.textView_reduce);
			mHolder.textView_number = (TextView) convertView.findViewById(R.id.textView_number);
			mHolder.layout_number = (LinearLayout) convertView.findViewById(R.id.layout_number);
			mHolder.layout_cart = (RelativeLayout) convertView.findViewById(R.id.layout_cart);
			mHolder.textView_edit_display = (TextView) convertView.findViewById(R.id.textView_edit_display);
			mHolder.ll_click = (LinearLayout) convertView.findViewById(R.id.ll_click);
			mHolder.good_tip = (TextView) convertView.findViewById(R.id.good_tip);
			mHolder.tv_ll = (LinearLayout) convertView.findViewById(R.id.tv_ll);
			mHolder.imageview_ll = (LinearLayout) convertView.findViewById(R.id.imageview_ll);
			convertView.setTag(mHolder);
		}else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("http://res2.shop-media.example/media/"+info.getCfDesignSketch(), mHolder.imageView_product,options);
		// Only status 4 shows the selection checkbox, and its tip shows the in-progress label
		// while remaining time is above zero and the ended label otherwise. Any other status hides
		// the checkbox but keeps its space, and always shows the ended label.
		if(info.getCfSta()==4){
			mHolder.checkbox_select.setEnabled(true);
			mHolder.textView_edit.setEnabled(true);
			mHolder.checkbox_select.setVisibility(View.VISIBLE);
			mHolder.textView_edit.setVisibility(View.VISIBLE);
			mHolder.good_tip.setVisibility(View.VISIBLE);
			if(info.getRemainTime()>0){
				mHolder.good_tip.setVisibility(View.VISIBLE);
				mHolder.good_tip.setText("众筹中");
			}else{
				mHolder.good_tip.setText("已结束");
			}
		}else{
			mHolder.checkbox_select.setVisibility(View.INVISIBLE);
			mHolder.textView_edit.setVisibility(View.VISIBLE);
			mHolder.checkbox_select.setEnabled(true);
			mHolder.textView_edit.setEnabled(true);
			mHolder.good_tip.setText("已结束");
		}
		mHolder.textView_titletex.setText(info.getCfTitle());
		mHolder.textView_size.setText("尺码："+info.getSizeName());
		mHolder.textView_num.setText("x"+info.getNum());
		// Price is in cents: 12900 becomes the string "129.0" before insertComma formats it with
		// the argument 2.
		mHolder.textView_price.setText("￥"+moneyComma.insertComma(String.valueOf((float)info.getPrice()/100),2));
		mHolder.textView_number.setText(""+info.getNum());
		// The listener is cleared first so that setChecked does not fire the previous item's
		// callback when a recycled row is restored from checkedIds.
		mHolder.checkbox_select.setOnCheckedChangeListener(null);
		mHolder.checkbox_select.setChecked(checkedIds.contains(info.getId()));
		mHolder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean choice) {
				if(choice){
					checkedIds.add(info.getId());
				}else{
					checkedIds.remove(info.getId());
				}
				// The set is updated before the host is told, so the host sees the new selection.
				// The host callback must be registered before the first tap.
				listener.getChoiceData(position, choice);
			}
		});
		// Edit, delete, add and reduce taps pass only the bound position; the host decides what
		// they do.
		mHolder.tv_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editListener.setEditClick(position);
			}
		});
		mHolder.imageview_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteListener.setDeleteClick(position);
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
		// The item is stored on the views so the click handlers read the data of the row's current
		// binding.
		mHolder.imageView_product.setTag(info);
		mHolder.layout_cart.setTag(info);
		// The image and the card both open the detail screen with the item's user id, crowdfunding
		// id and status as a string label.
		mHolder.imageView_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopCartResData cfinfo = (ShopCartResData) v.getTag();
				CrowdFundDetailActivity_.intent(context)
				.userId(cfinfo.getUserId())
				.cfNum(cfinfo.getCfId())
				.labelId(cfinfo.getCfSta()+"")
				.start();
			}
		});
		mHolder.layout_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopCartResData cfinfo = (ShopCartResData) v.getTag();
				CrowdFundDetailActivity_.intent(context)
				.userId(cfinfo.getUserId())
				.cfNum(cfinfo.getCfId())
				.labelId(cfinfo.getCfSta()+"")
				.start();
			}
		});
		// Example: with CartItemFlag true and index 2, row 2 shows the delete button, hides the
		// tip and labels the edit button "完成". It swaps the title for the quantity stepper only if
		// its status is 4. Rows 0, 1 and 3 stay normal.
		if(CartItemFlag){
			if(index==position){
				if(info.getCfSta()==4){
					mHolder.layout_number.setVisibility(View.VISIBLE);
					mHolder.textView_titletex.setVisibility(View.INVISIBLE);

				}else{
					mHolder.layout_number.setVisibility(View.INVISIBLE);
					mHolder.textView_titletex.setVisibility(View.VISIBLE);
				}
				mHolder.good_delete_btn.setVisibility(View.VISIBLE);
				mHolder.good_tip.setVisibility(View.INVISIBLE);
				mHolder.textView_edit.setText("完成");

			}else{
				mHolder.textView_edit.setText("编辑");
				mHolder.textView_titletex.setVisibility(View.VISIBLE);
				mHolder.good_delete_btn.setVisibility(View.INVISIBLE);
				mHolder.good_tip.setVisibility(View.VISIBLE);
				mHolder.layout_number.setVisibility(View.INVISIBLE);

			}
		}else{
			// Normal mode resets every view the edit branch may have changed, because recycled
			// views keep their last state.
			mHolder.textView_edit.setText("编辑");
			mHolder.good_delete_btn.setVisibility(View.INVISIBLE);
			mHolder.textView_titletex.setVisibility(View.VISIBLE);
			mHolder.layout_number.setVisibility(View.INVISIBLE);
				mHolder.good_tip.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	/**
	 * Caches the child views found at inflation so getView avoids repeated lookups.
	 */
	class ViewHolder{
		private ImageView imageView_product,good_delete_btn;
		private TextView textView_titletex,textView_size,textView_num,textView_price,textView_edit,textView_add,textView_reduce,textView_number,good_tip;
		private CheckBox checkbox_select;
		private LinearLayout layout_number,ll_click,imageview_ll,tv_ll;
		private RelativeLayout layout_cart;
		private TextView textView_edit_display;
	}
	/**
	 * Receives each checkbox change as the position and the new state.
	 */
	private onCheckedChanged listener;
	public interface onCheckedChanged{
		public void getChoiceData(int position,boolean choice);
	}
	public void setOnCheckedChanged(onCheckedChanged listener){
		this.listener=listener;
	}
	private onDeleteClick deleteListener;
	public interface onDeleteClick{
		public void setDeleteClick(int position);
	}
	public void setonDeleteClick(onDeleteClick deleteListener){
		this.deleteListener=deleteListener;
	}
	private onEditClick editListener;
	public interface onEditClick{
		public void setEditClick(int position);
	}
	public void setonEditClick(onEditClick editListener){
		this.editListener=editListener;
	}
	private onAddClick addListener;
	public interface onAddClick{
		public void setAddClick(int position);
	}
	public void setonAddClick(onAddClick addListener){
		this.addListener=addListener;
	}
	public interface onOnClick{
		public void setOnClick(int position);
	}
	private onReduceClick reduceListener;
	public interface onReduceClick{
		public void setReduceClick(int position);
	}
	public void setonReduceClick(onReduceClick reduceListener){
		this.reduceListener=reduceListener;
	}
}
