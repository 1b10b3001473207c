/*
 * Shows the photos passed in by the caller as zoomable ViewPager pages, with a "current/total"
 * title, and deletes the photo on screen when asked. init reads the start position and the list
 * from the intent and builds the pages. The page listener and the delete handler both keep index
 * and size in step with photolist. Each deletion rebuilds the pages and sets the remaining list as
 * the result.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerAdapter;
import com.melrelio.yi.yimama.views.widget.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_image_view_browse_del)
public class ImageBrowseDelActivity extends BaseActivity {

	@ViewById
	ViewPager viewPager_image_browse;
	@ViewById
	TextView textView_title;
	@ViewById
	ImageView imageView_del;
	private ViewPagerAdapter viewPagerAdapter;
	private int index;//图片下标
	private ArrayList<PhotoInfo> photolist = new ArrayList<PhotoInfo>();
	private int size;//图片数量
	private ArrayList<Integer> photoindexlist = new ArrayList<Integer>();

	@AfterViews
	void init() {
		Intent intent=getIntent();
		// Without POSITION the pager opens at page 0. Without PHOTOLIST the empty list created
		// with the field is used.
		if(intent.hasExtra("POSITION")){
			index=intent.getIntExtra("POSITION", 0);
		}
		if(intent.hasExtra("PHOTOLIST")){
			photolist=(ArrayList<PhotoInfo>) intent.getSerializableExtra("PHOTOLIST");
		}
		// The adapter is set before setCurrentItem so the pager has pages to move to.
		setAdapter();
		size = photolist.size();
		viewPager_image_browse.setCurrentItem(index);
		// The title is 1-based: POSITION 2 with 5 photos shows "3/5".
		textView_title.setText(index + 1 + "/" + size);
		viewPager_image_browse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				try {
					// index stays 0-based. With 3 photos, selecting position 2 gives index 2 and
					// the title "3/3". Any exception here is only printed.
					index=position % size;
					Log.i(">>>>", "" + index);
					textView_title.setText(position % size + 1 + "/" + size);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

	private void setAdapter() {
		List<View> views = new ArrayList<View>();
		ZoomImageView imageView;
		for (int i = 0; i < photolist.size(); i++) {
			imageView = new ZoomImageView(this);
			views.add(imageView);
			ImageLoader.getInstance().displayImage("file://" + photolist.get(i).getPhotoPath(), imageView);
		}
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager_image_browse.setAdapter(viewPagerAdapter);
	}

	@Click({ R.id.imageView_back, R.id.imageView_del})
	public void Click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.imageView_del:
			// Only the entry whose position equals index is removed, which is the page on screen.
			for (int i = 0; i < photolist.size(); i++) {
				if(index==i){
					Log.i(">>>删除", i+"");
					photolist.remove(i);
					size = photolist.size();
					
					// PHOTO_LIST hands the photos left back to the caller after each deletion.
					Intent it = new Intent();
					it.putExtra("PHOTO_LIST", photolist);
					setResult(RESULT_OK, it);
					if(size==0){
						finish();
					}
					// The pages are rebuilt from the shorter list, then index steps back one
					// unless it is already 0. Deleting page 2 of 3 leaves "2/2"; deleting page 0
					// stays on the new first photo, "1/2".
					setAdapter();
					if(index!=0){
						index--;
					}
					viewPager_image_browse.setCurrentItem(index);
					textView_title.setText(index + 1 + "/" + size);
					return;
				}
			}
		default:
			break;
		}
	}
}
