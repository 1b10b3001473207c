/*
 * Shows the user's crowdfunding works in two tabs: in progress and finished. After view injection,
 * init builds two MyWorkFragment instances that differ only in the API path passed to them as
 * labelId. It then wires both to the pager and the tab strip. The more button opens the search
 * screen, and back closes this one.
 */
package com.melrelio.yi.yimama.views.ower.activity;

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
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.fragments.MyWorkFragment_;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_works)
public class MyWorksActivity extends BaseActivity{

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;

    @ViewById(R.id.imageView_more)
    ImageView imageView_more;

    private MyPagerAdapter adapter;
    private List<Fragment> fragments;

    @AfterViews
    void init(){
        initView();
    }
    public void initView(){
        textView_title.setText("我的众筹");

        // 4 dp converted to whole pixels, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Two pages fit within a limit of 2, so both fragments stay attached while swiping.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<Fragment>();
        // labelId carries an API path here, not a tab number. The add order must match the titles:
        // index 0 in progress, index 1 finished.
        fragments.add(MyWorkFragment_.builder().labelId("api/mama/listMyWorksInProgress").build());
        fragments.add(MyWorkFragment_.builder().labelId("api/mama/listMyWorksFinished").build());

        adapter = new MyPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        pagerSlidingTabStrip.setViewPager(viewPager);

    }

    /**
     * One handler serves both ids and branches on the clicked view's id. More starts
     * SearchCFActivity_ without finishing, so leaving search returns to this screen.
     */
    @Click({R.id.imageView_back,R.id.imageView_more})
    void click(View v){
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_more:
                SearchCFActivity_.intent(this).start();
                break;
        }
    }


    /**
     * The page count comes from the two titles. getItem reads the fragment list by the same
     * position, so both must keep the same length and order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments =fragments;
            titles =new String[]{"进行中","已结束"};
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
}
