/*
 * Shows the user's profile page. On view setup and on each resume it posts a getMamaInfo request
 * carrying the stored xuid and token, and onOkResponse fills the profile row and the latest-baby
 * row from the parsed reply. Whether a token is stored in SPUtils decides which header block
 * onResume shows. It also decides, in click, whether a tile opens its own screen or the login
 * screen. The message tile instead goes through startActivityForResult with CHAT_BACK, and
 * onActivityResult refetches the profile and opens the message center after a successful login;
 * confirmRecipient posts an order confirmation and reports the outcome by toast.
 */
package com.melrelio.yi.yimama.views.other.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ConfirmRecipientReq;
import com.melrelio.yi.yimama.model.request.MamaInfoReq;
import com.melrelio.yi.yimama.model.response.ConfirmRecipientRes;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.utils.CircleImageView;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.activity.CrowdUnFinishActivity_;
import com.melrelio.yi.yimama.views.home.activity.MessageCenterActivity_;
import com.melrelio.yi.yimama.views.home.activity.PersonCenterActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.ower.activity.CoinActivity;
import com.melrelio.yi.yimama.views.ower.activity.FeedbackActivity;
import com.melrelio.yi.yimama.views.ower.activity.MyDiscountActivity_;
import com.melrelio.yi.yimama.views.ower.activity.MyOrdersActivity_;
import com.melrelio.yi.yimama.views.ower.activity.MyWorksActivity_;
import com.melrelio.yi.yimama.views.ower.activity.SettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 主页 我的
 */
@EFragment(R.layout.fragment_my_center)
public class MyCenterFragment extends BaseFragment {

    /**
     * Request code for the login screen started from the message tile; onActivityResult matches on
     * it to open the message center once login returns.
     */
    public static final int CHAT_BACK = 401;
    /**
     * View fields are bound by id in MyCenterFragment_.onViewChanged before init runs, so they are
     * null before the view exists, and onDestroyView does not reset them.
     */
    @ViewById(R.id.tv_fansiNum)
    TextView tv_fansiNum;
    @ViewById(R.id.iv_site)
    LinearLayout iv_site;
    @ViewById(R.id.tv_attentionNum)
    TextView tv_attentionNum;
    @ViewById(R.id.lv_tv)
    TextView lv_tv;
    @ViewById(R.id.imageView_titlephoto)
    CircleImageView imageView_titlephoto;
    @ViewById(R.id.user_xb)
    TextView user_xb;
    @ViewById(R.id.nick_name)
    TextView nick_name;
    @ViewById(R.id.rl_un_work)
    LinearLayout rl_un_work;
    @ViewById(R.id.rl_my_card)
    RelativeLayout rl_my_card;
    @ViewById(R.id.rl_order1)
    LinearLayout rl_order1;
    @ViewById(R.id.user_nick_name)
    TextView user_nick_name;
    @ViewById(R.id.tv_attention)
    TextView tv_attention;
    @ViewById(R.id.rl_login)
    RelativeLayout rl_login;
    @ViewById(R.id.rl_myLoveMoney)
    RelativeLayout rl_myLoveMoney;
    @ViewById(R.id.rl_help_fankui)
    RelativeLayout rl_help_fankui;
    @ViewById(R.id.rl_order2)
    LinearLayout rl_order2;
    @ViewById(R.id.rl_rl_baby)
    RelativeLayout rl_rl_baby;
    @ViewById(R.id.user_nl)
    TextView user_nl;
    @ViewById(R.id.imageView_more)
    LinearLayout imageView_more;
    @ViewById(R.id.rl_my_crow)
    LinearLayout rl_my_crow;
    @ViewById(R.id.rl_order3)
    LinearLayout rl_order3;
    @ViewById(R.id.rl_mama)
    RelativeLayout rl_mama;
    @ViewById(R.id.rl_order4)
    LinearLayout rl_order4;
    @ViewById(R.id.rlayout_community)
    RelativeLayout rlayout_community;
    /**
     * Most recent parsed getMamaInfo reply; replaced on every response, and null when parsing
     * yields null.
     */
    private MamaInfoRes mamaInfoRes;
    /**
     * Filled from the "type" fragment argument by MyCenterFragment_ during onCreate, before any
     * view callback.
     */
    @FragmentArg
    String type;

    /**
     * Runs after view binding, so the image loader setup and the first profile request start only
     * once the view fields exist.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        // The loader is configured here so that it is ready before onOkResponse calls
        // ImageLoader.getInstance().displayImage for the avatar.
        ImageLoaderUtils.initImageLoader(getActivity());
        getMamaInfo();
    }

    /**
     * Builds the getMamaInfo envelope: data holds only the user's xuid, and the header carries the
     * client type, a fresh random message id, the current time and the stored token. The reply
     * comes back through this fragment's onOkResponse because the fragment itself is passed as the
     * listener.
     */
    private void getMamaInfo() {
        MamaInfoReq request = new MamaInfoReq();
        MamaInfoReq.DataEntity data = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        // Appending an empty string turns whatever SPUtils returns for the key, read with an
        // empty-string default, into a String.
        data.setXuid(SPUtils.getParam(getActivity(), "xuid", "") + "");
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("getMamaInfo");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(getActivity(), "token", "") + "");
        request.setData(data);
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/mama/getMamaInfo", request, MamaInfoRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        super.onOkResponse(responseObject);
        mamaInfoRes = JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);

        if (mamaInfoRes != null && mamaInfoRes.getMama() != null) {
            if (mamaInfoRes.getMama().getMamaInfo() != null) {
                // The profile row is only ever made visible here; a later reply without mamaInfo
                // leaves it in whatever state it already had.
                rl_mama.setVisibility(View.VISIBLE);
                lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
                user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick());
                // A null or empty header image passes a null URI instead of a joined URL, so the
                // display options built with the default avatar decide what appears.
                if (mamaInfoRes.getMama().getMamaInfo().getHeaderImg() != null && !mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals("")) {
                    ImageLoader.getInstance().displayImage("http://res.example/media/" + mamaInfoRes.getMama().getMamaInfo().getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionNoRound(R.mipmap.touxiang_img, 9999));
                } else {
                    ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionNoRound(R.mipmap.touxiang_img, 9999));
                }
                // The header image name is saved even when it is null or empty, overwriting any
                // earlier stored value.
                SPUtils.setParam(getActivity(), "headerImg", mamaInfoRes.getMama().getMamaInfo().getHeaderImg());
            }
            // Only the last baby in the list is shown: with three babies, index 2 supplies the
            // name, gender label and age text. An empty or missing list hides the baby row.
            if (mamaInfoRes.getMama().getBabies() != null && mamaInfoRes.getMama().getBabies().size() > 0) {
                rl_rl_baby.setVisibility(View.VISIBLE);
                List<MamaInfoRes.Mama.Baby> babies = mamaInfoRes.getMama().getBabies();
                nick_name.setText(babies.get(babies.size() - 1).getBabyName());
                // Comparing from the literal side means a null gender falls into the else branch
                // instead of throwing.
                if ("0".equals(mamaInfoRes.getMama().getBabies().get(babies.size() - 1).getGender())) {
                    user_xb.setText("小公举");
                } else {
                    user_xb.setText("小王纸");
                }
                user_nl.setText(mamaInfoRes.getMama().getBabies().get(babies.size() - 1).getBabyAgeDesc());
            } else {
                rl_rl_baby.setVisibility(View.GONE);
            }
        }
    }

    @Click({R.id.imageView_more, R.id.iv_site, R.id.rl_login, R.id.rl_order1, R.id.rl_order2, R.id.rl_order3, R.id.rl_order4, R.id.rl_un_work, R.id.rl_my_crow, R.id.imageView_titlephoto, R.id.rlayout_community, R.id.rl_myLoveMoney, R.id.rl_help_fankui, R.id.rl_my_card})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_more://消息
                // Login for this tile is started for a result so that onActivityResult can go on
                // to the message center after signing in.
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    Intent intents = new Intent(getContext(), LoginForPicActivity_.class);
                    intents.putExtra("resultcode", "chatback");
                    startActivityForResult(intents, CHAT_BACK);
                } else {
                    MessageCenterActivity_.intent(getActivity()).start();
                }
                break;
            case R.id.rlayout_community://个人详情
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    PersonCenterActivity_.intent(getContext()).start();
                }
                break;
            case R.id.imageView_titlephoto://头像
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    PersonCenterActivity_.intent(getContext()).start();
                }
                break;
            case R.id.iv_site://设置
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.rl_myLoveMoney://我的爱心
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), CoinActivity.class));
                }
                break;
            case R.id.rl_login://登录
                // The login row opens the login screen without any token check.
                LoginActivity_.intent(getContext()).start();
                break;
            case R.id.rl_order1://全部订单
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    // The order tiles differ only in the type string handed to MyOrdersActivity_:
                    // empty, "1", "2" or "3" for the four tiles labelled in the case comments.
                    MyOrdersActivity_.intent(getActivity()).type("").start();
                }
                break;
            case R.id.rl_order2://待支付
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    MyOrdersActivity_.intent(getActivity()).type("1").start();
                }
                break;
            case R.id.rl_order3://待收货
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    MyOrdersActivity_.intent(getActivity()).type("2").start();
                }
                break;
            case R.id.rl_order4://待评论
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    MyOrdersActivity_.intent(getActivity()).type("3").start();
                }
                break;
            case R.id.rl_un_work://待完成的活动
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    // Built from the fragment rather than the activity, as MyWorksActivity_ is
                    // below.
                    CrowdUnFinishActivity_.intent(this).start();
                }
                break;
            case R.id.rl_my_crow://我发布的活动
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                }else {
                    MyWorksActivity_.intent(this).start();
                }

                break;
            case R.id.rl_my_card://卡包
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    // Opens the discount screen with an empty type string.
                    MyDiscountActivity_.intent(getActivity()).type("").start();
                }
                break;
            case R.id.rl_help_fankui://帮助与反馈
                if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getMamaInfo();
        switch (requestCode) {
            case CHAT_BACK:
                // -1 is the value of Activity.RESULT_OK, so the message center opens only when the
                // login screen reported success; a cancelled login just leaves the refreshed page.
                if (resultCode == -1) {
                    MessageCenterActivity_.intent(getActivity()).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SPUtils.getParam(getContext(), "token", "").toString() == null || SPUtils.getParam(getContext(), "token", "").toString().equals("")) {
            rl_login.setVisibility(View.VISIBLE);
            rlayout_community.setVisibility(View.GONE);
        } else {
            rl_login.setVisibility(View.GONE);
            rlayout_community.setVisibility(View.VISIBLE);
            getMamaInfo();
        }
    }

    /**
     * 确认收货
     */
    private void confirmRecipient(final Context context, String orderId, final DialogInterface dialog) {
        // Sends the order id to the confirmRecipient endpoint with the token read through the
        // given context. The listener is an anonymous one, so this reply never reaches the
        // fragment's onOkResponse.
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity data = new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();

        data.setOrderId(orderId);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(context, "token", "") + "");
        request.setData(data);
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/cforder/confirmRecipient", request, ConfirmRecipientRes.class, new OkHttpUtils.OnOkHttpListener() {

            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // Only result code "20010" leads to parsing the data; any other code shows the
                // failure toast and leaves the dialog open.
                if ("20010".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    // On a true result, the toast is shown, the dialog is closed and the orders
                    // screen opens with type "1"; a false result keeps the dialog open. Every
                    // toast call casts context to Activity, so callers must pass an Activity.
                    if (confirmRecipientRes.isResult()) {
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();

                        MyOrdersActivity_.intent(context).type("1").start();
                    } else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }

                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }
}
