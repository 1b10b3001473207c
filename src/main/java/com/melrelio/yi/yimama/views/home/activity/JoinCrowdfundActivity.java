/*
 * Hosts a two-tab crowdfunding screen: a ViewPager of CrowdFundFragment pages built with labelId
 * "4" and "5", under a sliding tab strip labelled by MyPagerAdapter. The back icon closes the
 * screen and the more icon opens the crowdfund search screen.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.home.fragments.CrowdFundFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_joincrowdfund)
public class JoinCrowdfundActivity extends BaseActivity {

	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.imageView_more)
	ImageView imageView_more;
	@ViewById(R.id.viewPager)
	ViewPager viewPager;
	@ViewById(R.id.pagerSlidingTabStrip)
	PagerSlidingTabStrip pagerSlidingTabStrip;

	private MyPagerAdapter adapter;
	private List<Fragment> fragments;
	@AfterViews
	void init() {
		initView();
	}

	public void initView() {
		textView_title.setText("众筹");

		// 4 dp is converted to pixels for the current screen as the gap between pages, e.g. 8 px
		// at a density of 2.0.
		int pageMargin = (int) TypedValue.applyDimension(  
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()  
                        .getDisplayMetrics());  
		viewPager.setPageMargin(pageMargin);
		// With only two pages, a limit of 2 keeps both fragments alive rather than recreating the
		// one out of view.
		viewPager.setOffscreenPageLimit(2);
		
		fragments = new ArrayList<Fragment>();
		// List order sets tab order: labelId "4" is the first tab ("众筹中") and "5" the second
		// ("已结束").
		fragments.add(CrowdFundFragment_.builder().labelId("4").build());
		fragments.add(CrowdFundFragment_.builder().labelId("5").build());
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// The strip is bound only after the pager has its adapter.
		pagerSlidingTabStrip.setViewPager(viewPager);
	}

	@Click({ R.id.imageView_back, R.id.imageView_more})
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.imageView_more:
			//搜索众筹
			SearchCFActivity_.intent(this)
		      .start();
			break;
		}
	}

	/**
	 * Serves the given fragments by position and names each page from a fixed title array.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private String titles[] ;
		private List<Fragment> fragments;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
			titles = new String[] { "众筹中", "已结束" };
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			// The page count comes from titles, not fragments, so the list must hold one fragment
			// per title, two in all.
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
