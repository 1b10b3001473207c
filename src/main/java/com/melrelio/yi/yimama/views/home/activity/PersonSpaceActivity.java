/*
 * Shows another user's public space, identified by the userId extra. init first posts a profile
 * request, then initView hides the follow and chat controls when the viewer is that user or no
 * login id is stored, and builds a three-page pager for the user. onOkResponse fills in the header
 * from the profile reply and records the follow state, user name, nickname and avatar. A tap on
 * the follow button posts a follow request, and its reply flips the recorded state and the button
 * label. The chat button passes the recorded name, nickname and avatar to ChatActivity, so these
 * are null until the profile reply has been handled.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.UserInfoReq;
import com.melrelio.yi.yimama.model.response.UserinfoRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.home.fragments.Follow_FansiFragment_;
import com.melrelio.yi.yimama.views.home.fragments.User_CrowdFundFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_personspace)
/*个人空间*/
public class PersonSpaceActivity extends BaseActivity {
    @ViewById
    TextView textView_title; //标题
    @ViewById(R.id.textView_more)
    TextView textView_more; //关注按钮
    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    private List<Fragment> fragments;
    private MyPagerAdapter adapter;
    /*头像*/
    @ViewById(R.id.imageView_headimg)
    ImageView imageView_headimg;
    @ViewById(R.id.textView_username)
    TextView textView_username;
    @ViewById(R.id.baby_ll)
    LinearLayout baby_ll;
    private DisplayImageOptions options;
    @ViewById
    TextView textView_person_des;
    @ViewById
    TextView textView_location;
    @ViewById
    TextView textView_chat;
    @ViewById
    TextView textView_attention;
    @ViewById
    TextView textView_fansi;
    @ViewById
    TextView textView_old;
    /*底下的fragment的viewpaper*/
    @ViewById
    ViewPager viewPager;
    /**
     * Target user id injected from the launching intent; it stays 0 when the extra is absent.
     */
    @Extra
    long userId;

    @ViewById
    LinearLayout layout_chat;

    @AfterViews
    void init() {
        GetUserinfo();
        initView();
    }

    public void initView() {
        textView_title.setText("个人空间");
        textView_more.setText("关注");
        // Follow and chat are hidden in two cases: the stored login id equals userId (own space),
        // or no id is stored (no login). Long.valueOf throws on a stored id that is not numeric.
        String str = SPUtils.getParam(this, "id", "").toString();
        if (str != null && !str.equals("")) {
            if (userId == Long.valueOf(str)) {
                textView_more.setVisibility(View.GONE);
                layout_chat.setVisibility(View.GONE);
            }
        } else {
            textView_more.setVisibility(View.GONE);
            layout_chat.setVisibility(View.GONE);
        }

        options = ImageLoaderUtils.getDisplayImageOption565Df();
        fragments = new ArrayList<Fragment>();
        // Page order pairs with the titles: crowdfund, then the two Follow_FansiFragment_ pages,
        // which differ only by labelId "1" and "2".
        fragments.add(User_CrowdFundFragment_.builder().userId(userId).build());
        fragments.add(Follow_FansiFragment_.builder().userId(userId).labelId("1").build());
        fragments.add(Follow_FansiFragment_.builder().userId(userId).labelId("2").build());
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    /**
     * 获取用户信息
     */
    private void GetUserinfo() {
        showLoading();
        UserInfoReq getUserInfo = new UserInfoReq();
        UserInfoReq.DataEntity dataEntity = new UserInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setTid(userId);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getUserInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        getUserInfo.setData(dataEntity);
        getUserInfo.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/follow/getUserInfo", getUserInfo, UserinfoRes.class,
                this);
    }

    /**
     * Follow state of the viewed user as last known: 0 shows the follow label, 1 the followed
     * label. It is set from the profile reply and flipped by each successful follow reply.
     */
    private int isFav;

    /**
     * 关注/取消关注
     */
    private void Addfollow() {
        showLoading();
        UserInfoReq addFollow = new UserInfoReq();
        UserInfoReq.DataEntity dataEntity = new UserInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setTid(userId);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("addFollow");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        addFollow.setData(dataEntity);
        addFollow.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/follow/addFollow", addFollow, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are routed by request URL. Both branches dismiss the loading indicator before
        // checking the result.
        switch (responseObject.getUrl()) {
            case "api/follow/getUserInfo":
                dismissLoading();
                // The profile reply is accepted only on result code "20010", while the follow
                // reply below checks "00000".
                if ("20010".equals(responseObject.getResultCode())) {
                    UserinfoRes userinfoRes = JsonUtil.getObj(responseObject.getData(),
                            UserinfoRes.class);

                    // followList is parsed again with fastjson into a Follow object. A null result
                    // leaves the header unchanged.
                    UserinfoRes.Follow follow = JSON.parseObject(userinfoRes.getFollowList(), UserinfoRes.Follow.class);
                    if (follow != null) {
                        if (follow.getUserAvatarImg() != null && !follow.getUserAvatarImg().equals
                                ("")) {
                            ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/" + follow
                                    .getUserAvatarImg(), imageView_headimg, ImageLoaderUtils
                                    .getDisplayImageOptionRound(R.mipmap.people1, 9999));
                        } else {
                            ImageLoader.getInstance().displayImage(null, imageView_headimg,
                                    ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1,
                                            9999));
                        }
                        textView_username.setText(follow.getUserNick());
                        userName = follow.getUserName();
                        userNick = follow.getUserNick();
                        userheadimg = follow.getUserAvatarImg();
                        textView_person_des.setText(follow.getUserDescription());
                        textView_attention.setText("关注：" + follow.getFavNub());
                        textView_fansi.setText("粉丝：" + follow.getFollowNub());
                        textView_location.setText(follow.getUserArea());
                        // The baby age row shows only for a positive age. Zero or a negative value
                        // hides it.
                        if (follow.getUserBabyAge() > 0) {
                            baby_ll.setVisibility(View.VISIBLE);
                            textView_old.setText(follow.getUserBabyAge() + "");
                        } else {
                            baby_ll.setVisibility(View.GONE);
                        }
                        isFav = follow.getIsFav();
                        // A value other than 0 or 1 is still stored in isFav, but the label keeps
                        // its current text.
                        if (follow.getIsFav() == 0) {
                            textView_more.setText("关注");
                        } else if (follow.getIsFav() == 1) {
                            textView_more.setText("已关注");
                        }

                    }

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/follow/addFollow":
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    // Toggles the state: 0 becomes 1 with the followed label, and any other value
                    // becomes 0 with the follow label.
                    if (isFav == 0) {
                        isFav = 1;
                        textView_more.setText("已关注");
                        ToastUtils.ToastMakeText(this, "关注成功");

                    } else {
                        isFav = 0;
                        ToastUtils.ToastMakeText(this, "取消关注成功");
                        textView_more.setText("关注");
                    }
                } else {

                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;


        }
    }

    /**
     * Set from the profile reply for the chat intent. Each is null until that reply has been
     * handled.
     */
    private String userName;
    private String userNick;
    private String userheadimg;

    @Click({R.id.imageView_back, R.id.textView_chat, R.id.textView_more})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back://点击返回
                finish();
                break;
            case R.id.textView_more://关注
                Addfollow();
                break;
            // Opens chat with the viewed user's nickname as subject, their user name as chat
            // target and their avatar path as icon.
            case R.id.textView_chat:
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("dataSubject", userNick);
                intent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, userName);
                intent.putExtra("icon_url", userheadimg);
                startActivity(intent);
                break;

        }
    }

    /**
     * Pager for three fixed pages. getCount comes from titles, so the fragment list must hold
     * three entries in the same order as the titles.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String titles[];

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new String[]{"众筹", "关注", "粉丝"};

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
