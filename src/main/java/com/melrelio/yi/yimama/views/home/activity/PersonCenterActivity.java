/*
 * Shows the signed-in user's own profile page. init registers on EventBus, then initView reads the
 * stored login id and builds a two-page tab pager, then getMamaInfo posts a profile request keyed
 * by that id. The network layer calls onOkResponse back, and that method fills in the nickname,
 * rank, avatar, signature and the details of the most recent baby. A "refresh" string event
 * re-runs the same request. The scroll view reports its offset to onScrollChanged, which shows a
 * compact title bar and keeps the tab row in view once the content scrolls past ll_pc.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.MamaInfoReq;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.utils.CircleImageView;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.fragments.MyCrowdFundFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.other.fragments.Fragment_Record_;
import com.melrelio.yi.yimama.views.ower.activity.UserInfoActivity;
import com.melrelio.yi.yimama.views.widget.ObservableScrollView1;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;
import com.melrelio.yi.yimama.widget.CustomViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_person_center)
/*个人中心*/
public class PersonCenterActivity extends BaseActivity implements ObservableScrollView1.Callbacks {
    /*头像*/
    @ViewById(R.id.imageView_titlephoto)
    CircleImageView imageView_titlephoto;
    /*用户个性签名*/
    @ViewById(R.id.user_sign)
    TextView user_sign;
    @ViewById(R.id.line_view)
    View line_view;



    @ViewById(R.id.rlayout_community)
    RelativeLayout rlayout_community;

    /*返回按钮*/
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewById(R.id.viewPager)
    CustomViewPager viewPager;
    @ViewById(R.id.tab_ll)
    LinearLayout tab_ll;

    @ViewById(R.id.scrollview)
    ObservableScrollView1 scrollview;

    @ViewById(R.id.nick_name)
    TextView nick_name;//宝宝昵称
    @ViewById(R.id.user_xb)
    TextView user_xb;//宝宝性别
    @ViewById(R.id.user_nl)
    TextView user_nl;//宝宝年龄
    @ViewById(R.id.ll_title_bar)
    LinearLayout ll_title_bar;

    @ViewById(R.id.rl_rl_baby)
    RelativeLayout rl_rl_baby;//宝宝部分
    @ViewById(R.id.imageView_back1)
    ImageView imageView_back1;// title 返回按钮
    @ViewById(R.id.textview_user_name) // title 用户名
            TextView textview_user_name;
    @ViewById(R.id.stopView)
    View stopView;


    @ViewById(R.id.lv_tv)
    TextView lv_tv;//头像旁边等级

    @ViewById(R.id.user_nick_name)
    TextView user_nick_name;//用户昵称

    @ViewById(R.id.rl_description)
    RelativeLayout rl_description;
    @ViewById(R.id.ll_pc)
    LinearLayout ll_pc;
    private List<Fragment> fragments;
    /**
     * Stored login id kept as text. Long.parseLong turns it into a number both for the crowdfund
     * page and for the request, so an empty or non-numeric value throws NumberFormatException
     * there.
     */
    private String userId;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;//更多
    /**
     * Order matters here. initView loads userId, which getMamaInfo then sends. Registering first
     * means a later "refresh" post can reload the data.
     */
    @AfterViews
    void init() {
        EventBus.getDefault().register(this);
        initView();
        getMamaInfo();
    }

    public void initView() {
        // A plain view takes focus at start. A ScrollView scrolls a focused child into view, so
        // this keeps the pager or its contents from pulling the page down on open.
        line_view.setFocusable(true);
        line_view.setFocusableInTouchMode(true);
        line_view.requestFocus();
        userId=SPUtils.getParam(this,"id","").toString();
        scrollview.setCallbacks(this);
        // The tab row, the strip and the pager are made unfocusable for the same reason.
        tab_ll.setFocusable(false);
        pagerSlidingTabStrip.setFocusable(false);
        viewPager.setFocusable(false);

        // Each layout pass re-applies the current offset. This keeps the title bar and tab
        // position right before any user scroll, for example after the reply changes the header
        // height.
        scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onScrollChanged(scrollview.getScrollY());

            }
        });
        scrollview.scrollTo(0, 0);
        scrollview.smoothScrollTo(0, 0);
        // Dismissed only in the profile-URL branch of onOkResponse.
        showLoading();
        // 4 dp converted to pixels for the screen density; a density of 2.0 gives 8 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setFocusable(false);
        viewPager.setPageMargin(pageMargin);
        // A limit of two keeps both pages attached, since the pager holds only two. onPageSelected
        // relies on this when it reads child index 1.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<Fragment>();
        // Page order must match the titles in MyPagerAdapter: index 0 is the record page, index 1
        // the crowdfund page for this user.
        fragments.add(Fragment_Record_.builder().labelId("1").build());
        fragments.add(MyCrowdFundFragment_.builder().userId(Long.parseLong(userId)).build());
        pageadapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageadapter);
        viewPager.setPosition(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each selection the pager is resized to the current size of its child view at
                // index 1. The offscreen limit above ensures that child exists.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(viewPager.getChildAt(1).getWidth(), viewPager.getChildAt(1).getHeight());
                viewPager.setLayoutParams(linearParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Bound after the adapter is set, so the strip can read both page titles.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in init, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted Strings here on the main thread. Only "refresh" reloads the
     * profile; any other tag is ignored.
     */
    public void onEventMainThread(String tag) {
        if (tag.equals("refresh")) {
            getMamaInfo();
        }
    }

    /**
     * Both back arrows and iv_site close the screen. The community row and the avatar open
     * UserInfoActivity when a token is stored, and the login screen otherwise.
     */
    @Click({R.id.imageView_back, R
            .id.rlayout_community, R.id.imageView_titlephoto, R.id.imageView_back1, R.id.iv_site})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back://点击返回
                finish();
                break;
            case R.id.iv_site:
                finish();
                break;
            case R.id.rlayout_community:
                // A token counts as present only when the stored value is non-empty. The empty
                // default means no login.
                if (SPUtils.getParam(this, "token", "").toString() != null && !SPUtils.getParam(this, "token", "").toString().equals("")) {
                    Intent tie = new Intent(this, UserInfoActivity.class);
                    startActivity(tie);
                } else {

                    LoginActivity_.intent(this).start();
                }
                break;
            case R.id.imageView_titlephoto:
                if (SPUtils.getParam(this, "token", "").toString() != null && !SPUtils.getParam(this
                        , "token", "").toString().equals("")) {
                    Intent tie = new Intent(this, UserInfoActivity.class);
                    startActivity(tie);
                } else {

                    LoginActivity_.intent(this).start();
                }
                break;
            case R.id.imageView_back1://点击返回
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies from the shared HTTP helper are routed by request URL, and only the profile URL
        // is handled here.
        switch (responseObject.getUrl()) {
            case "api/mama/getMamaInfo":
                dismissLoading();
                // Views are filled only when the result code equals "00000". Any other code shows
                // the server's message as a toast.
                if ("00000".equals(responseObject.getResultCode())) {
                    MamaInfoRes mamaInfoRes = JsonUtil.getObj(responseObject.getData(), MamaInfoRes
                            .class);

                    // Each nested part is checked for null before use. A reply without mama data
                    // leaves every view as it was.
                    if (mamaInfoRes != null && mamaInfoRes.getMama() != null) {
                        if (mamaInfoRes.getMama().getMamaInfo() != null) {
                            lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
                            textview_user_name.setText(mamaInfoRes.getMama().getMamaInfo()
                                    .getUserNick());
                            user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick
                                    ());
                            // A null or empty header image passes a null URI with the same display
                            // options, so the loader falls back to the configured touxiang_img
                            // picture.
                            if (mamaInfoRes.getMama().getMamaInfo().getHeaderImg() != null && !mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals
                                    ("")) {

                                ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/" + mamaInfoRes.getMama().getMamaInfo().getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionNoRound(R.mipmap
                                        .touxiang_img, 9999));
                            } else {
                                ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionNoRound(R.mipmap
                                        .touxiang_img, 9999));
                            }

                            user_sign.setText(mamaInfoRes.getMama().getMamaInfo().getUserSig());
                        }
                        // Only the last baby in the list is shown. With three babies, index 2
                        // supplies the name, gender and age text. A null or empty list hides the
                        // whole baby block.
                        if (mamaInfoRes.getMama().getBabies() != null && mamaInfoRes.getMama().getBabies().size() > 0) {
                            rl_rl_baby.setVisibility(View.VISIBLE);
                            nick_name.setText(mamaInfoRes.getMama().getBabies().get(mamaInfoRes
                                            .getMama().getBabies().size() - 1).getBabyName()
                            );
                            // Gender "0" selects the first label. Every other value, null
                            // included, selects the second.
                            if ("0".equals(mamaInfoRes.getMama().getBabies().get(mamaInfoRes
                                    .getMama().getBabies().size() - 1).getGender())) {
                                user_xb.setText("小公举");
                            } else {
                                user_xb.setText("小王纸");
                            }
                            user_nl.setText(mamaInfoRes.getMama().getBabies().get(mamaInfoRes.getMama().getBabies().size() - 1).getBabyAgeDesc()

                            );
                        } else {
                            rl_rl_baby.setVisibility(View.GONE);
                        }


                    }

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;


        }
    }


    /*fragment的adapter*/
    private MyPagerAdapter pageadapter;

    /**
     * Builds the request as a header (client tag, fresh UUID message id, message type, formatted
     * current time) plus data holding the numeric user id. The reply comes back through
     * onOkResponse under the same URL string.
     */
    private void getMamaInfo() {
        MamaInfoReq mamaInfoReq = new MamaInfoReq();
        MamaInfoReq.DataEntity dataEntity = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setUserId(Long.parseLong(userId));
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getMamaInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        mamaInfoReq.setData(dataEntity);
        mamaInfoReq.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/getMamaInfo", mamaInfoReq, MamaInfoRes.class
                , this);
    }

    @Override
    public void onScrollChanged(int y) {
        // The title bar shows once the offset reaches ll_pc's top. The tab row is then translated
        // to the larger of that top and the offset. With ll_pc at 300 px, y=250 gives a
        // translation of 300 and a hidden bar; y=420 gives 420 and a visible bar, so the row
        // tracks the scroll from then on.
        if (y >= ll_pc.getTop()) {
            ll_title_bar.setVisibility(View.VISIBLE);

        } else if (y < ll_pc.getTop()) {
            ll_title_bar.setVisibility(View.GONE);
        }

        // Looks up the same view that the tab_ll field already holds.
        final LinearLayout tabLayout = (LinearLayout) findViewById(R.id.tab_ll);
        tabLayout.setTranslationY(Math.max(ll_pc.getTop(), y));

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    /**
     * Serves the fixed fragment list. getCount comes from titles, so the list must hold at least
     * two fragments, in the order record then crowdfund.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String titles[];

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new String[]{"记录", "众筹"};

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
