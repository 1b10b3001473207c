/*
 * Shows a screen with two text labels that act as tabs above a pager, which holds a category
 * fragment and a designer fragment. After the views are injected, init sets the title and
 * highlights tab 0, then fills the pager. Tapping a label calls initTab, which recolors the labels
 * and moves the pager, and the back icon finishes the activity.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.home.fragments.CategoryFragment_;
import com.melrelio.yi.yimama.views.home.fragments.DesignerFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerFragmentAdapter;
import com.melrelio.yi.yimama.views.widget.NoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_classify)
public class ClassifyActivity extends BaseActivity {

	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.textView_text_0)
	TextView textView_text_0;
	@ViewById(R.id.textView_text_1)
	TextView textView_text_1;
	@ViewById(R.id.viewPager_text)
	NoScorllViewPager viewPager_text;
	
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Index i here matches pager page i, and initTab relies on this array holding exactly the two
	 * labels.
	 */
	private TextView[] textviews;
	
	@AfterViews
	void init() {
		initView();
		initPage();
	}
	
	public void initView() {
		textView_title.setText("名族风");
		textviews = new TextView[]{textView_text_0, textView_text_1};
		initTab(0, false);
	}
	
	public void initPage() {
		fragmentList.add(CategoryFragment_.builder().build());
		fragmentList.add(DesignerFragment_.builder().build());
		viewPager_text.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList));
	}
	
	/**
	 * Resets both labels to the grey color, then colors only the selected one; position must be 0
	 * or 1, or the array access throws.
	 */
	public void initTab(int position, boolean isSmoothScroll) {
		for(int i = 0;i < 2;i ++) {
			textviews[i].setTextColor(getResources().getColor(R.color._666666));
		}
		textviews[position].setTextColor(getResources().getColor(R.color.title_bar));
		viewPager_text.setCurrentItem(position, isSmoothScroll);
	}
	
	@Click(value = {R.id.imageView_back, R.id.layout_text_0, R.id.layout_text_1})
	void click(View view) {
		switch(view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		// Tab taps scroll the pager smoothly, while the first selection made from initView jumps
		// without animation.
		case R.id.layout_text_0:
			initTab(0, true);
			break;
		case R.id.layout_text_1:
			initTab(1, true);
			break;
		}
	}

}
