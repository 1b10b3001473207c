/*
 * Lists the user's orders in four tabs: all, awaiting payment, awaiting shipment and awaiting
 * receipt. AndroidAnnotations injects the views and the optional type extra, then init builds one
 * OrdersFragment per tab. Each fragment is given its label id, and the set is linked to the pager
 * and tab strip. onResume uses type to choose the tab to show and then clears it, so each later
 * resume returns to the first tab.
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
import com.melrelio.yi.yimama.views.ower.fragments.OrdersFragment;
import com.melrelio.yi.yimama.views.ower.fragments.OrdersFragment_;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_orders)
public class MyOrdersActivity extends BaseActivity{

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;

    private MyPagerAdapter adapter;
    /**
     * Typed as OrdersFragment, so the adapter below takes a list of that exact type.
     */
    private List<OrdersFragment> fragments;

    /**
     * Optional extra "1", "2" or "3" choosing the opening tab. Any other value, including null,
     * selects tab 0.
     */
    @Extra
    String type;

    @AfterViews
    void init(){
        initView();
    }
    public void initView(){
        textView_title.setText("我的订单");

        // 4 dp in pixels, e.g. 8 px at density 2.0 or 6 px at density 1.5.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With four pages, a limit of 2 leaves the page three positions away outside the kept
        // range, for example tab 3 while on tab 0.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<OrdersFragment>();

        // Tabs 1 to 3 get label ids "1" to "3", the same values onResume maps to those tab
        // indices. Tab 0 gets an empty label id.
        fragments.add(OrdersFragment_.builder().labelId("").build());
        fragments.add(OrdersFragment_.builder().labelId("1").build());
        fragments.add(OrdersFragment_.builder().labelId("2").build());
        fragments.add(OrdersFragment_.builder().labelId("3").build());

        adapter = new MyPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        pagerSlidingTabStrip.setViewPager(viewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if("1".equals(type)){
            type="";
            viewPager.setCurrentItem(1,true);
        }else  if("2".equals(type)){
            type="";
            viewPager.setCurrentItem(2,true);
        }else  if("3".equals(type)){
            type="";
            viewPager.setCurrentItem(3,true);
        }else  {
            type="";
            viewPager.setCurrentItem(0,true);
        }
    }

    /**
     * Only the back id is bound here; tapping it closes the screen.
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
     * The four titles set the page count, so the fragment list must hold four fragments, one per
     * title, in the same order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<OrdersFragment> fragments;
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm,List<OrdersFragment> fragments) {
            super(fm);
            this.fragments =fragments;
            titles =new String[]{"全部","待付款","待发货","待收货"};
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
