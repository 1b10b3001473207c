/*
 * Shows one item's set of remote images: each row is a single ImageView sized by how many images
 * the list holds, and tapping any image opens the image browser over the whole set. The screen
 * width is read once in the constructor and every size is derived from it, so sizes follow the
 * width at construction time. The shared params field is rebuilt on each bind before it is
 * applied.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activeandroid.util.Log;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.natives.ImageBrowseObject;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.views.home.activity.ImageBrowseActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表的Adapter
 *
 */
public class CFImgAdapter1 extends BaseAdapter {
	private LayoutInflater mInflater; // 动态布局映射
	private Context context;
	private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> list;
	private DisplayImageOptions options;
	/**
	 * Display width in pixels, captured when the adapter is built.
	 */
	private int screenWidth = 0;
	LinearLayout.LayoutParams params;
	public CFImgAdapter1(Context context,
			ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> list) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_home_cfimglist, null);
			holder.imageView_img = (ImageView) convertView.findViewById(R.id.imageView_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty URL passes null to the loader, so a recycled view drops the previous
		// row's image.
		if (list.get(position).getUrl()!=null&&!list.get(position).getUrl().equals(""))
		{
			ImageLoader.getInstance().displayImage("http://res2.media.example/media/"+list.get(position).getUrl(), holder.imageView_img,options);
		}else {
			ImageLoader.getInstance().displayImage(null, holder.imageView_img,options);
		}

		// 按图片数量决定每张图的尺寸
		if (list.size() > 4) {
			// More than four images go three per row: a screenWidth of 1080 gives (1080-24-24)/3 =
			// 344 pixels square.
			int ww = (screenWidth - 24 - 3*8) / 3;
			params = new LinearLayout.LayoutParams(ww,ww);
		} else if ((list.size() == 4 || list.size() == 3)) {
			// Three or four images go two per row: 1080 gives (1080-36)/2 = 522 pixels square.
			int fhbwidth = (screenWidth - 24 - 12) / 2;
			params = new LinearLayout.LayoutParams(fhbwidth, fhbwidth);
		}else if (list.size() == 2) {
			final int fhbwidth =  (screenWidth - 24 - 12) / 2;
			Log.i("test",""+fhbwidth);
			// Height keeps a 357:480 width-to-height ratio; 522 wide gives 522*480/357 = 701 after
			// integer division.
			int higth=fhbwidth*480/357;
			params = new LinearLayout.LayoutParams(fhbwidth, higth);
		}else if (list.size() == 1) {
			final int fhbwidth = screenWidth - 24;
			// A single image spans the width less 24 at a 726:480 ratio; 1080 gives 1056 wide by
			// 698 high.
			int higth=fhbwidth*480/726;
			params = new LinearLayout.LayoutParams(fhbwidth, higth);
		}

		holder.imageView_img.setLayoutParams(params);
		// A new listener is attached on every bind so the captured position matches the row now
		// shown.
		holder.imageView_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> titles =new ArrayList<>();
				List<String> imageUrls =new ArrayList<>();
				// URLs are rebuilt from the current list so the browser can page through the whole
				// set, starting at the tapped index; each image gets an empty title.
				for(CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img img:list){
					titles.add("");
					imageUrls.add("http://res2.media.example/media/"+img.getUrl());
				}
				ImageBrowseObject imageBrowseObject =new ImageBrowseObject(titles,imageUrls);
				ImageBrowseActivity_.intent(context).imageBrowseObject(imageBrowseObject).index(position).start();
			}
		});
		return convertView;
	}


	public final class ViewHolder {
		public ImageView imageView_img;

	}
}
