/*
 * Shows a screen whose pager is driven by a sliding tab strip, with GirlStyleFragment_ on page 0
 * and BoyStyleFragment_ on page 1. After view injection, init sets the title and publishes this
 * instance in a static field. It then configures the pager and binds the inner adapter to both the
 * pager and the tab strip. The back icon finishes the activity.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.home.fragments.BoyStyleFragment_;
import com.melrelio.yi.yimama.views.home.fragments.GirlStyleFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.NoScorllViewPager;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_classify1)
public class ClassifyActivity1 extends BaseActivity {
	public static ClassifyActivity1 instance = null;
	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.pagerSlidingTabStrip)
	PagerSlidingTabStrip pagerSlidingTabStrip;
	@ViewById(R.id.viewPager)
	NoScorllViewPager viewPager;
	private List<Fragment> fragments;
	private MyPagerAdapter pageadapter;

	@AfterViews
	void init() {
		initView();
		initPage();
	}

	public void initView() {
		// The static field holds the most recently created instance. It is reset when that
		// instance is destroyed.
		instance = this;
		textView_title.setText("民族风");
	}

	@Override
	protected void onDestroy() {
		// Compares identity, so destroying an older instance after a newer one was created leaves
		// the newer reference in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void initPage() {
		// Converts 4 dp to pixels for the current screen; for example, 4 at density 2.0 gives 8,
		// and the int cast drops any fraction.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setFocusable(false);
		viewPager.setPageMargin(pageMargin);
		// With only two pages, a limit of 2 keeps both fragments alive whichever page is shown.
		viewPager.setOffscreenPageLimit(2);

		fragments = new ArrayList<Fragment>();
		fragments.add(GirlStyleFragment_.builder().build());
		fragments.add(BoyStyleFragment_.builder().build());

		pageadapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageadapter);
		pagerSlidingTabStrip.setViewPager(viewPager);
	}

	/**
	 * Page count comes from the title array, not the fragment list, so the list passed in must
	 * hold at least as many fragments as there are titles.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;
		private String titles[];

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);

			this.fragments = fragments;

			titles = new String[] { "小公举", "小王纸" };
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	@Click(value={R.id.imageView_back, }) 
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
