/*
 * Shows the personal-centre screen and loads the user's profile. onResume checks the stored token
 * and shows either the login prompt or the profile header. When a token exists, getMamaInfo posts
 * a request built from the stored xuid and token, and the reply arrives asynchronously in
 * onOkResponse. That method caches the reply in mamaInfoRes and fills the rank, nickname, avatar,
 * signature and first-baby views. The click handler reads the same token to send each entry either
 * to its target screen or to login, and coming back from any started activity sends a fresh
 * request.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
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
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.community.activity.GroupDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdUnFinishActivity_;
import com.melrelio.yi.yimama.views.home.activity.PersonSpaceActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.ower.activity.AddressActivity;
import com.melrelio.yi.yimama.views.ower.activity.CoinActivity;
import com.melrelio.yi.yimama.views.ower.activity.FeedbackActivity;
import com.melrelio.yi.yimama.views.ower.activity.MyOrdersActivity_;
import com.melrelio.yi.yimama.views.ower.activity.MyWorksActivity_;
import com.melrelio.yi.yimama.views.ower.activity.SettingActivity;
import com.melrelio.yi.yimama.views.ower.activity.UserInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fields are filled by ID from fragment_fragment_4 before init runs; init and click are
 * package-private so the subclass Fragment_4_ can call them after binding and from its listeners.
 */
@EFragment(R.layout.fragment_fragment_4)
public class Fragment_4 extends BaseFragment {

    /**
     * rl_login and rlayout_community are toggled together in onResume, one VISIBLE and the other
     * GONE depending on whether a token is stored.
     */
    @ViewById(R.id.rl_login)
    RelativeLayout rl_login;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.imageView_titlephoto)
    ImageView imageView_titlephoto;
    @ViewById(R.id.nick_name)
    TextView nick_name;
    @ViewById(R.id.rlayout_community)
    View rlayout_community;
    @ViewById(R.id.user_xb)
    TextView user_xb;
    @ViewById(R.id.user_nl)
    TextView user_nl;
    @ViewById(R.id.lv_tv)
    TextView lv_tv;
    @ViewById(R.id.user_nick_name)
    TextView user_nick_name;
    @ViewById(R.id.user_sign)
    TextView user_sign;

    /**
     * Hidden when the response carries no babies, shown when at least one is present.
     */
    @ViewById(R.id.ll_baby)
    LinearLayout ll_baby;

    @ViewById(R.id.my_zp)
    View my_zp;
    @ViewById(R.id.my_kj)
    View my_kj;
    @ViewById(R.id.my_dd)
    View my_dd;
    @ViewById(R.id.my_dz)
    View my_dz;
    @ViewById(R.id.my_sc)
    View my_sc;
    @ViewById(R.id.my_axb)
    View my_axb;
    //反馈
    @ViewById(R.id.my_bz)
    View my_bz;
    //setting
    @ViewById(R.id.my_sz)
    View my_sz;

    /**
     * Runs only after every view field is assigned, so initView can touch them without null
     * checks.
     */
    @AfterViews
    void init() {
        initView();
    }

    /**
     * Last parsed profile response; it stays null until a response parses, and is overwritten,
     * possibly with null, by each later response.
     */
    private MamaInfoRes mamaInfoRes;

    /**
     * The image loader is initialised before the request is sent, because onOkResponse calls
     * ImageLoader.getInstance() when the reply arrives. This request is sent whether or not a
     * token is stored.
     */
    public void initView() {

        textView_title.setText("个人中心");

        //初始化imageloader
        ImageLoaderUtils.initImageLoader(getActivity());

        getMamaInfo();
    }

    /**
     * Builds a getMamaInfo request and returns at once, without waiting for the reply. The xuid
     * and token are read with an empty-string default and concatenated with "", so a missing key
     * sends an empty string and a stored non-string value is sent in its string form.
     */
    private void getMamaInfo() {
        MamaInfoReq request = new MamaInfoReq();
        MamaInfoReq.DataEntity data = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setXuid(SPUtils.getParam(getActivity(), "xuid", "")+"");

        //请求头
        header.setClientRes("android");
        // A new random UUID on each call gives every request its own message id, even when resume
        // and init both send one.
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("getMamaInfo");
        // Timestamp is the current time formatted by TimeUtil.getTime2.
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(getActivity(), "token", "")+"");

        request.setData(data);
        request.setHeader(header);

        // Passing this as the callback routes the parsed reply back to onOkResponse below.
        OkHttpUtils.getInstance().post("api/mama/getMamaInfo", request
                , MamaInfoRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        super.onOkResponse(responseObject);

        // The data part is parsed into MamaInfoRes. If parsing yields null, the views keep their
        // old text but the cache becomes null, so a later tap on the profile header goes to login.
        mamaInfoRes =  JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);

        if(mamaInfoRes!=null && mamaInfoRes.getMama()!=null){

            // Each section is filled only if it is present; when it is missing, the text from an
            // earlier response stays on screen.
            if(mamaInfoRes.getMama().getMamaInfo()!=null){
                //级别
                lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
                //昵称
                user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick());

                //头像
                if (mamaInfoRes.getMama().getMamaInfo().getHeaderImg() != null && !mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals("")) {
                    // A non-empty image name is appended to a fixed media base path, and the same
                    // round display options are used in both branches.
                    ImageLoader.getInstance().displayImage("http://res.media-host.example/media/"
                                    + mamaInfoRes.getMama().getMamaInfo().getHeaderImg(),
                            imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 9999));
                } else {
                    // A null or empty image name passes a null URI, so no URL is built from the
                    // bare base path.
                    ImageLoader.getInstance().displayImage(null, imageView_titlephoto,
                            ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 9999));
                }
                user_sign.setText(mamaInfoRes.getMama().getMamaInfo().getUserSig());
            }

            // Only the first baby is shown: with three babies, index 0 fills the row and the rest
            // are ignored. A null or empty list hides the row.
            if(mamaInfoRes.getMama().getBabies()!=null && mamaInfoRes.getMama().getBabies().size()>0){
                ll_baby.setVisibility(View.VISIBLE);
                //宝宝
                nick_name.setText(mamaInfoRes.getMama().getBabies().get(0).getBabyName());
                //宝宝性别
                if("0".equals(mamaInfoRes.getMama().getBabies().get(0).getGender())){
                    user_xb.setText("小公举");
                }else{
                    user_xb.setText("小王纸");
                }
                //宝宝年龄
                user_nl.setText(mamaInfoRes.getMama().getBabies().get(0).getAge());
            }else{
                ll_baby.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler for every entry. my_wwc and my_wdzc have no field and are found by ID when
     * listeners are attached. Every case except the profile header and rl_login first checks the
     * stored token and opens login when it is empty.
     */
    @Click({R.id.rlayout_community, R.id.my_zp, R.id.my_dd,
            R.id.my_dz, R.id.my_kj, R.id.my_axb, R.id.my_sz, R.id.my_bz, R.id.rl_login
            , R.id.my_wwc, R.id.my_sc
            , R.id.my_wdzc})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rlayout_community:    //个人中心详情
                // This case checks the cached response, not the token. A tap before the first
                // reply arrives therefore opens login, even for a user who is logged in.
                if (mamaInfoRes != null && mamaInfoRes.getMama() != null &&
                        mamaInfoRes.getMama().getMamaInfo()!=null) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("mamaInfo", mamaInfoRes.getMama().getMamaInfo());
                    if(mamaInfoRes.getMama().getBabies()!=null){
                        // The cast requires getBabies to return an ArrayList whose elements are
                        // Parcelable; any other list type throws ClassCastException here.
                        intent.putParcelableArrayListExtra("babies",
                                (ArrayList<? extends Parcelable>) mamaInfoRes.getMama().getBabies());
                    }
                    // Request code 1 is set here, but onActivityResult reloads for any code, so
                    // edits made in UserInfoActivity show up on return.
                    startActivityForResult(intent, 1);
                } else {
                    LoginActivity_.intent(getContext()).start();
                }
                break;
            // Opens the same screen as the my_wwc entry below.
            case R.id.my_wdzc:  //我的众筹
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    CrowdUnFinishActivity_.intent(getContext()).start();
                }
                break;
            case R.id.my_dz:    //地址
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), AddressActivity.class));
                }
                break;
            // Goes to login with no token check, because this row is shown only when the token is
            // empty.
            case R.id.rl_login: //前往登录
                LoginActivity_.intent(getContext()).start();
                break;
            case R.id.my_zp:    //作品
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    MyWorksActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.my_dd:    //订单
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    MyOrdersActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.my_kj:    //社区个人主页
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    // The stored "id" must parse as a long, because Long.valueOf throws
                    // NumberFormatException on an empty or non-numeric value.
                    PersonSpaceActivity_.intent(getActivity()).userId(Long.valueOf(SPUtils.getParam(getActivity(), "id", "").toString())).start();
                }
                break;
            case R.id.my_sc:    //收藏
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    GroupDetailActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.my_axb:   //金币
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), CoinActivity.class));
                }
                break;
            case R.id.my_bz:    //反馈
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
                break;
            case R.id.my_sz:    //设置
                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;

            // Same token check and same target activity as my_wdzc.
            case R.id.my_wwc:   //未完成的众筹

                if (SPUtils.getParam(getContext(), "token", "").toString() == null
                        || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    CrowdUnFinishActivity_.intent(getContext()).start();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, whatever the request or result code.
        getMamaInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a login or logout done in another screen updates the header
        // on return. When a token exists, a fresh profile request is sent.
        if(SPUtils.getParam(getContext(), "token", "").toString() == null ||
                SPUtils.getParam(getContext(), "token", "").toString().equals("")){
            //token没有，未登陆
            rl_login.setVisibility(View.VISIBLE);
            rlayout_community.setVisibility(View.GONE);
        }else{
            rl_login.setVisibility(View.GONE);
            rlayout_community.setVisibility(View.VISIBLE);
            getMamaInfo();
        }
    }
}
