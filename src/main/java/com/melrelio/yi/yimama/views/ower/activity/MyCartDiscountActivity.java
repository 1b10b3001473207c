/*
 * Lets the user pick a coupon during cart checkout, across two tabs titled usable and not usable.
 * AndroidAnnotations inflates the layout, injects the views and fills the intent extras, then
 * calls init once the views exist. initView builds one fragment per tab and hands both to a pager
 * adapter linked to the tab strip. Each fragment is given the order total, the cart position and
 * the selected cart list. Pressing back reopens the order confirmation screen with the same cart
 * list, then closes this one.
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
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.fragments.CartDiscount1Fragment_;
import com.melrelio.yi.yimama.views.ower.fragments.CartDiscountFragment_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_orders)
public class MyCartDiscountActivity extends BaseActivity{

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
     * Holds the tab fragments in title order, index 0 usable and index 1 not usable.
     */
    private List<Fragment> fragments;
    @Extra
    int position;//传过来的ShopCartResData集合的位置
    @Extra
    String type;
    @Extra
    long totalPrice;//订单的总的价格
    @Extra
    long[] selectedIds;//选中的优惠卷ID集合
    @Extra
    int useCoupon;
    @Extra
    ArrayList<ShopCartResData> cartlist;//购物车选中的信息，存储的是shopcartresdata

    /**
     * Runs only after view injection, so initView can use the injected views and the extras.
     */
    @AfterViews
    void init(){
        initView();
    }
    public void initView(){
        textView_title.setText("我的优惠券");

        // Converts 3 dp to pixels for the current screen. At density 2.0 this gives 6 px; at
        // density 1.5 the result of 4.5 is truncated to 4 by the int cast.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // With only two pages, a limit of 2 covers both, so neither tab's view is torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<Fragment>();


        // The cart position and cart list come from the extras unchanged. selectedIds is passed as
        // null to both fragments.
        fragments.add(CartDiscountFragment_.builder().totalPrice(totalPrice).selectedIds(null).cartposition(position).cartlist(cartlist).build());
        fragments.add(CartDiscount1Fragment_.builder().totalPrice(totalPrice).selectedIds(null).cartposition(position).cartlist(cartlist).build());


        adapter = new MyPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        // Links the tab strip to the pager after the pager already has its adapter and pages.
        pagerSlidingTabStrip.setViewPager(viewPager);

    }

    /**
     * Back passes the cart list to OrderConfirmActivity_ under "cartlist" before finishing, so the
     * confirmation screen receives the same selection again.
     */
    @Click(R.id.imageView_back)
    void click(View v){
        switch (v.getId()){
            case R.id.imageView_back:
                OrderConfirmActivity_.intent(this).extra("cartlist",cartlist).start();
                finish();
                break;
        }
    }

    /**
     * The page count comes from the titles array, so the fragment list needs at least as many
     * entries as there are titles. Otherwise getItem throws IndexOutOfBoundsException; here both
     * hold two.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles;

        public MyPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments =fragments;
            titles =new String[]{"可使用","不可使用"};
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
