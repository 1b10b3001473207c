/*
 * Shows a two-tab crowd-funding screen. init builds two CrowdFundFragment_ pages with labels "4"
 * and "5", hands them to a pager adapter backed by the child fragment manager, and links the tab
 * strip to the pager. The adapter takes its page count and titles from its own title array and its
 * pages from the shared list, so the two must stay the same length and order. onResume forwards a
 * resume to each page that is currently added.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.home.activity.SearchCFActivity_;
import com.melrelio.yi.yimama.views.home.fragments.CrowdFundFragment_;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fragment_5)
public class Fragment_5 extends BaseFragment {

    @ViewById(R.id.viewPager)
    ViewPager viewPager;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;

    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    private List<Fragment> fragments;
    private MyPagerAdapter adapter;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("众筹");

        //页面间距
        int myPageMargin = (int) TypedValue.applyDimension(1, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(myPageMargin);
        // A limit of 2 exceeds the two pages, so both stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        fragments = new ArrayList<>();
        fragments.add(CrowdFundFragment_.builder().labelId("4").build()); //众筹中
        fragments.add(CrowdFundFragment_.builder().labelId("5").build()); //已结束

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Click({R.id.imageView_back, R.id.imageView_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_more:       //搜索
                SearchCFActivity_.intent(this).start();
                break;
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new String[]{"众筹中", "已结束"};
        }

        /**
         * The position indexes the title array in the same order as the list: 0 gives "众筹中" for
         * label "4", and 1 gives "已结束" for label "5".
         */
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
            return this.fragments.get(position);
        }
    }

    @Override
    public void onResume() {

        // Needs init to have run, since fragments is null before then; a page not yet added to the
        // manager is skipped.
        if(fragments.get(0).isAdded()){
            fragments.get(0).onResume();
        }
        if(fragments.get(1).isAdded()){
            fragments.get(1).onResume();
        }

        super.onResume();
    }
}
