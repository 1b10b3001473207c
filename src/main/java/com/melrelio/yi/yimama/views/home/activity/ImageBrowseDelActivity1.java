package com.melrelio.yi.yimama.views.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerAdapter;
import com.melrelio.yi.yimama.views.widget.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_image_view_browse_del)
public class ImageBrowseDelActivity1 extends BaseActivity {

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
	private DisplayImageOptions optionsRound;

	@AfterViews
	void init() {
		Intent intent=getIntent();
		// If POSITION is missing, index stays 0. If PHOTOLIST is missing, the empty list from the
		// field is kept.
		if(intent.hasExtra("POSITION")){
			index=intent.getIntExtra("POSITION", 0);
		}
		if(intent.hasExtra("PHOTOLIST")){
			photolist=(ArrayList<PhotoInfo>) intent.getSerializableExtra("PHOTOLIST");
		}
		// options must exist before the first adapter loads remote images
		optionsRound = ImageLoaderUtils.getDisplayImageOption565Df();
		// setAdapter runs before setCurrentItem so there are pages to select. size is read
		// afterwards, from the same list.
		setAdapter();
		size = photolist.size();
		viewPager_image_browse.setCurrentItem(index);
		// The title is 1-based: index 0 of 4 photos reads "1/4".
		textView_title.setText(index + 1 + "/" + size);
		viewPager_image_browse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				try {
					// position % size maps the page to a list index. With 4 photos, position 3
					// gives index 3 and "4/4". Exceptions are printed and the title keeps its last
					// text.
					index=position % size;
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
			// startsWith("http", 0) matches both http and https URLs. Any other path is treated as
			// local.
			if (photolist.get(i).getPhotoPath().startsWith("http", 0)) {
				ImageLoader.getInstance().displayImage(photolist.get(i).getPhotoPath(), imageView,optionsRound);
			}else{
				ImageLoader.getInstance().displayImage("file://" + photolist.get(i).getPhotoPath(), imageView);
			}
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
			// Only the entry whose position equals index is removed, which is the page currently
			// shown.
			for (int i = 0; i < photolist.size(); i++) {
				if(index==i){
					Log.i(">>>删除", i+"");
					photolist.remove(i);
					size = photolist.size();
					
					// The photos left are handed back under PHOTO_LIST with RESULT_OK after each
					// deletion.
					Intent it = new Intent();
					it.putExtra("PHOTO_LIST", photolist);
					setResult(RESULT_OK, it);
					if(size==0){
						finish();
					}
					setAdapter();
					// After the rebuild the view steps back one page unless it is on the first.
					// Removing index 3 of 4 shows index 2 as "3/3"; removing index 0 stays at
					// "1/3".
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
