/*
 * Shows the user's coupons in three swipeable tabs: unused, used and expired. After
 * AndroidAnnotations injects the views, init builds one fragment per tab with no arguments. It
 * attaches them through a pager adapter and then links the tab strip to the pager. The back button
 * only closes the screen.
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
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.fragments.DiscountFragment_;
import com.melrelio.yi.yimama.views.ower.fragments.DiscountOverTimeFragment_;
import com.melrelio.yi.yimama.views.ower.fragments.DiscountUsedFragment_;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_orders)
public class MyDiscountActivity extends BaseActivity{

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;

    private MyPagerAdapter adapter;
    private List<Fragment> fragments;
    @Extra
    String type;

    /**
     * Called once the views are injected, which is when initView may safely touch them.
     */
    @AfterViews
    void init(){
        initView();
    }
    public void initView(){
        textView_title.setText("我的优惠券");

        // Converts 3 dp to whole pixels, e.g. 6 px at density 2.0, and uses that as the gap
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With three pages, a limit of 2 keeps all of them: from either end tab, the other two lie
        // within two positions.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<Fragment>();

        // The add order must line up with the titles in MyPagerAdapter: index 0 unused, 1 used, 2
        // expired.
        fragments.add(DiscountFragment_.builder().build());
        fragments.add(DiscountUsedFragment_.builder().build());
        fragments.add(DiscountOverTimeFragment_.builder().build());

        adapter = new MyPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        pagerSlidingTabStrip.setViewPager(viewPager);

    }



    /**
     * Only the back id is bound, so the switch has a single case, and it closes the activity.
     */
    @Click(R.id.imageView_back)
    void click(View v){
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    /**
     * getCount returns the three titles, and getItem and getPageTitle index by the same position.
     * The fragment list therefore needs at least three entries.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments =fragments;
            titles =new String[]{"未使用","已使用","已过期"};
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
