/*
 * Shows one crowdfunded garment design and lets the user like it, favourite it, comment on it,
 * pick a size and quantity, and then add it to the cart or buy it directly. After the views are
 * injected, the activity sends several POST requests through OkHttpUtils with itself as the
 * callback. Every reply arrives in onOkResponse, which switches on the endpoint path and fills the
 * labels, the shared lists and their adapters. The crowdfund reply is the pivot: it sets CF_id and
 * userId, and only then are the size, like-list and comment requests sent, because those requests
 * carry CF_id. One reusable bottom popup handles size choice, add-to-cart and buy-now, and
 * black_flag and size_flag decide what its confirm button does.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.eventbus.EventCart;
import com.melrelio.yi.yimama.model.eventbus.EventPublicTopic;
import com.melrelio.yi.yimama.model.request.CF_SizeReq;
import com.melrelio.yi.yimama.model.request.CartAddReq;
import com.melrelio.yi.yimama.model.request.CommentListReq;
import com.melrelio.yi.yimama.model.request.CrowdFundInfoReq;
import com.melrelio.yi.yimama.model.request.MamaInfoReq;
import com.melrelio.yi.yimama.model.request.SystemUserReq;
import com.melrelio.yi.yimama.model.request.ZanRAISReq;
import com.melrelio.yi.yimama.model.request.ZanReq;
import com.melrelio.yi.yimama.model.response.CFImgData;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.model.response.CF_SizeRes;
import com.melrelio.yi.yimama.model.response.CommentRes;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.model.response.ShopCarRes;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.model.response.SystemUserRes;
import com.melrelio.yi.yimama.model.response.ZanRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.ShareUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.community.activity.TopicCommActivity_;
import com.melrelio.yi.yimama.views.home.adpater.CFImgAdapter;
import com.melrelio.yi.yimama.views.home.adpater.CFVideoAdapter;
import com.melrelio.yi.yimama.views.home.adpater.CartSizeAdapter;
import com.melrelio.yi.yimama.views.home.adpater.CommentAdapter;
import com.melrelio.yi.yimama.views.home.adpater.GalleryPagerAdapter;
import com.melrelio.yi.yimama.views.home.adpater.ZanListAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.shoppingcart.activity.CartActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;
import com.melrelio.yi.yimama.views.widget.BadgeView;
import com.melrelio.yi.yimama.views.widget.GridViewInListView;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.TimeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_worksdetail)
public class CrowdFundDetailActivityHelp extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CommentAdapter.onZanClick, CommentAdapter.onPersonClick {
    @ViewById
    RelativeLayout Rlayout_tab;
    @ViewById(R.id.nick_name)
    TextView nick_name;
    @ViewById(R.id.user_xb)
    TextView user_xb;
    @ViewById(R.id.user_nl)
    TextView user_nl;
    @ViewById(R.id.user_sign)
    TextView user_sign;
    @ViewById(R.id.user_nick_name)
    TextView user_nick_name;
    @ViewById(R.id.lv_tv)
    TextView lv_tv;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    ImageView imageView_Fav, imageView_audio1;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.imageView_titlephoto)
    ImageView imageView_titlephoto;
    @ViewById(R.id.gridView_video)
    GridViewInScrollView gridView_video;
    @ViewById(R.id.gridView_img)
    GridViewInScrollView gridView_img;
    @ViewById(R.id.gridView_zan)
    GridViewInScrollView gridView_zan;
    @ViewById(R.id.gridView_comment)
    GridViewInListView gridView_comment;
    @ViewById
    TextView textView_zannum;
    @ViewById(R.id.textView_Size)
    TextView textView_Size;
    @ViewById(R.id.cf_time)
    TimeTextView cf_time;
    @ViewById(R.id.cf_num)
    TextView cf_num;
    @ViewById(R.id.cf_targrt_num)
    TextView cf_targrt_num;
    private PopupWindow popupWindow;
    @ViewById
    ImageView imageView_zan;
    @ViewById
    LinearLayout layout_shopping;
    private View popView;
    private TextView textView_titletex;
    private TextView textView_price;
    /**
     * Holds the author id passed in as an extra, which getMamaInfo sends at start-up. The
     * crowdfund reply later overwrites it with the author id from the server, and the community
     * row opens that id.
     */
    @Extra
    long userId;
    /**
     * Like count shown in textView_zannum. It is loaded from the crowdfund reply and then changed
     * by one locally after each successful like toggle; the unlike branch stops it at zero.
     */
    private int raiseAmount;
    @ViewById
    LinearLayout layout_mom;
    @ViewById
    LinearLayout layout_crowd;
    private TextView textView_reduce, textView_num, textView_add;
    private ImageView imageView_pop_photo;
    private TextView textView_cartadd;
    private LinearLayout layout_addcart;
    @ViewById(R.id.rl_audio)
    RelativeLayout rl_audio;
    @ViewById(R.id.rl_pic)
    RelativeLayout rl_pic;
    @ViewById(R.id.rl_vedio)
    RelativeLayout rl_vedio;
    @ViewById(R.id.rl_description)
    RelativeLayout rl_description;
    @ViewById(R.id.rlayout_community)
    RelativeLayout rlayout_community;
    @ViewById(R.id.textView_cfprice)
    TextView textView_cfprice;
    @ViewById(R.id.textView_cfdes)
    TextView textView_cfdes;
    @ViewById(R.id.textView_resname)
    TextView textView_resname;
    @ViewById(R.id.textView_cfname)
    TextView textView_cfname;
    @ViewById(R.id.textView_commit)
    TextView textView_commit;
    /**
     * Request code passed to startActivityForResult when a gallery page opens the image browser.
     */
    public static final int PHOTO_LIST = 103;

    /**
     * Comment count shown as "评论（n）". It comes from the crowdfund reply and goes up by one for
     * each refresh event from the comment screen.
     */
    private int evaluateAmount;
    /**
     * CFPrice holds the price in cents as a decimal string built from an int, so Integer.parseInt
     * on it succeeds. It stays null until the crowdfund reply, and showPopWindow uses that to
     * refuse opening before the data is loaded.
     */
    private String SysUserName, SysUserImg, CFName, CFPrice, designSketchFront, cfphoto_front, userPhone;
    private GridView gridview_size;
    private CartSizeAdapter adapter;
    private ArrayList<PhotoInfo> photolist = new ArrayList<>();

    /**
     * -1 means no size is selected; isOKToAdd blocks cart and order actions while it holds this
     * value.
     */
    private int sizeId = -1;
    private String sizeName;
    /**
     * Quantity kept as a string. It starts at "1", and the popup's minus and plus buttons keep it
     * between 1 and 10000.
     */
    private String CFNumber = "1";
    /**
     * black_flag true sends the popup's confirm to the cart and false sends it to order
     * confirmation. size_flag true means the popup was opened only to choose a size, so confirm
     * just closes it.
     */
    private boolean black_flag = true, isRaise, isFav, size_flag = false;//判定规格弹出,购买弹出
    @ViewById(R.id.viewPager_home_header)
    ViewPager viewPager_home_header;//轮播
    private List<CFImgData> listViewPager;
    private GalleryPagerAdapter viewPagerAdapter;
    @ViewById(R.id.layout_home_point)
    LinearLayout layout_home_point;//轮播小圆点
    /**
     * The auto-advance thread started in GalleryPage checks this flag before each two-second step
     * and exits as soon as it reads false.
     */
    private boolean isLoop = false;//viewpager 停止循环
    private Handler handler;//通过handle处理
    /**
     * cfNum identifies the crowdfund in the get, cart and order payloads, and a "REFID" string
     * extra replaces it in initView. labelId equal to "5" greys out and disables the buy buttons
     * in onResume.
     */
    @Extra
    String cfNum, labelId;//actiivty传递参数
    /**
     * Next comment page to request. It is reset to 1 to reload from the top and advanced after
     * each page arrives.
     */
    private int pageNum = 1;
    private CommentAdapter commentAdapter;

    private String article_url,article_title,article_content;

    /**
     * Single-entry list that AddCF rebuilds each time and sends to the order confirmation screen
     * as a Serializable extra.
     */
    private ArrayList<ShopCartResData> intent_cartlist = new ArrayList<>();//传给订单确认页的list集合

    /**
     * Sets up the header, the cart badge, the four list adapters and their click handlers, then
     * requests the system customer. It runs from init before any network data exists, so every
     * list is still empty here.
     */
    public void initView() {
        layout_mom.setVisibility(View.GONE);
        textView_title.setText("衣麻麻众筹");
        // When the launching intent carries "REFID", that value replaces the injected cfNum. This
        // happens before getCrowdFundinfo reads cfNum.
        Intent intent = getIntent();
        if (intent.hasExtra("REFID")) {
            cfNum = intent.getStringExtra("REFID");
        }
        showLoading();
        // Registration is needed for onEventMainThread to receive comment events, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        badge = new BadgeView(this, imageView_more);
        // The initial badge count comes from the "cart_num" preference, defaulting to 0;
        // getUserCarNums refreshes it from the server on each resume.
        badge.setText(SPUtils.getParam(this, "cart_num", 0).toString());
        badge.show();
        // Each adapter is given the list field that onOkResponse later refills in place with clear
        // and addAll, followed by notifyDataSetChanged.
        cFVideoAdapter = new CFVideoAdapter(this, cf_videolist);
        cFImgAdapter = new CFImgAdapter(this, cf_imglist);
        zanadapter = new ZanListAdapter(this, zan_list);
        commentAdapter = new CommentAdapter(this, cfcommon_list);

        commentAdapter.setonPersonClick(this);
        commentAdapter.setonZanClick(this);

        gridView_video.setAdapter(cFVideoAdapter);
        // Opening a video prefers the external link. Otherwise it prefixes the relative url with
        // the media host, and if both are null it only shows a toast.
        gridView_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video data = cf_videolist.get(position);
                if (data.getExteriorlink() != null){
                    MP4DetailPlay_.intent(CrowdFundDetailActivityHelp.this).url(data.getExteriorlink()).start();
                }else {
                    if (data.getUrl() != null) {
                        MP4DetailPlay_.intent(CrowdFundDetailActivityHelp.this).url("http://res.example/media/" + data.getUrl()).start();
                    }else {
                        ToastUtils.ToastMakeText(CrowdFundDetailActivityHelp.this,"无效的视频地址");
                    }
                }
            }
        });

        gridView_img.setAdapter(cFImgAdapter);
        gridView_zan.setAdapter(zanadapter);
        gridView_comment.setAdapter(commentAdapter);

        // Tapping a liker's avatar opens that user's personal space, using the position in
        // zan_list.
        gridView_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZanRes.ZanFollow.ZanUser data = zan_list.get(position);
                PersonSpaceActivity_.intent(CrowdFundDetailActivityHelp.this).userId(data.getUserId()).start();
            }
        });
        getSystemUser();
    }

    private BadgeView badge;
    private CFVideoAdapter cFVideoAdapter;
    private CFImgAdapter cFImgAdapter;
    private ZanListAdapter zanadapter;

    /**
     * Order matters: initView registers EventBus and builds the adapters, and initViewPager
     * creates the handler and listViewPager before the crowdfund reply can reach putImgToList.
     */
    @AfterViews
    void init() {
        initView();
        initViewPager();
        getCrowdFundinfo();
        // This uses userId as it stands now, which is the extra value. The author id that arrives
        // later in the crowdfund reply does not trigger a second request.
        getMamaInfo();//作者
    }

    /**
     * Only the page listener is set up here; GalleryPage attaches the adapter once the design
     * sketches arrive. The listener moves the indicator dots through viewPagerAdapter, which pages
     * can only be selected after GalleryPage has set.
     */
    private void initViewPager() {
        handler = new Handler(); //通过handler处理
        listViewPager = new ArrayList<>();
        viewPager_home_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerAdapter.initPointColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the "5" label and the unfinished-works label get the same grey, disabled buttons.
        // For "5", the click handler also refuses with a toast.
        if ("5".equals(labelId)) {
            layout_shopping.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_crowd.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_shopping.setEnabled(false);
            layout_crowd.setEnabled(false);
        } else if ("api/mama/listMyWorksUnfinished".equals(labelId)) {
            layout_shopping.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_crowd.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_shopping.setEnabled(false);
            layout_crowd.setEnabled(false);
        }
        // Runs on every resume, so the badge picks up cart changes made on other screens.
        getUserCarNums();
    }

    /**
     * Asks for the basket total with a CartAddReq that carries only a header. The reply goes
     * through the "api/basket/getBasketTotalAmount" case, which updates the badge.
     */
    public void getUserCarNums() {
        CartAddReq request = new CartAddReq();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getBasketTotalAmount");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/getBasketTotalAmount", request, BaseResponse.class, this);
    }

    /**
     * EventBus calls this on the main thread for each posted EventPublicTopic. A refresh event
     * bumps the visible comment count by one and reloads comments from page 1, because resetting
     * pageNum makes the reply clear the list.
     */
    public void onEventMainThread(EventPublicTopic isRefersh) {
        if (isRefersh != null && isRefersh.isRefersh()) {
            pageNum = 1;
            evaluateAmount++;
            textView_commit.setText("评论（" + evaluateAmount + "）");
            queryComments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler for every clickable header, footer and section view; Android view ids decide the
     * branch.
     */
    @Click({R.id.layout_zan,
            R.id.imageView_back,
            R.id.imageView_Fav,
            R.id.rlayout_size_color,
            R.id.layout_shopping,
            R.id.layout_crowd,
            R.id.textView_commit_btn,
            R.id.textView_morecomment,
            R.id.imageView_audio1,
            R.id.layout_heart,
            R.id.layout_mom,
            R.id.layout_share,
            R.id.rlayout_community,
            R.id.imageView_more})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_shopping:
                if ("5".equals(labelId)) {
                    ToastUtils.ToastMakeText(this, "众筹已结束");
                    return;
                }
                // Cart mode: the popup's confirm button will add to the basket.
                // setBackgroundBlack(0) shows the dim layer, and onDismiss hides it again.
                black_flag = true;
                size_flag = false;
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.imageView_more:
                CartActivity_.intent(this).start();
                break;
            case R.id.layout_zan:
                // Marks the next like reply as belonging to the design rather than a comment.
                // xcate 0 goes with CF_id here, while comment likes use 3.
                zan_falg = true;
                PostZanRais(CF_id, 0);
                break;
            case R.id.layout_share:
                // The share texts are built in the crowdfund reply and stay null until it arrives.
                ShareUtils.getInstance(this).showPopWindow(Rlayout_tab,article_url,article_title,article_content,0);
                break;
            case R.id.imageView_audio1:
                // Hands the first audio file to any app that can view audio/mp3, building the
                // address from the media host and the stored relative url.
                Intent intent = new Intent(
                        "android.intent.action.VIEW");
                Uri uri = Uri
                        .parse("http://res.example/media/" + cf_audiolist.get(0).getUrl());
                intent.setDataAndType(uri, "audio/mp3");
                startActivity(intent);
                break;
            case R.id.rlayout_size_color:
                // Size-only mode: confirming in the popup just records the size, without adding to
                // the cart or ordering.
                size_flag = true;
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.textView_commit_btn:
                // Opens the comment composer for this crowdfund. CF_id is 0 until the crowdfund
                // reply sets it.
                TopicCommActivity_.intent(this).tid(CF_id).refType(0).start();
                break;
            case R.id.textView_morecomment:
                // Loads the next page. pageNum was already advanced by the previous reply, so
                // nothing is reset here.
                queryComments();
                break;
            case R.id.layout_mom:
                // Dials a fixed number directly with ACTION_CALL; initView hides this row.
                Intent intent1 = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:0000-00000000"));
                startActivity(intent1);
                break;
            case R.id.layout_heart:
                AddorCanelFav();
                break;
            case R.id.layout_crowd:
                if ("5".equals(labelId)) {
                    ToastUtils.ToastMakeText(this, "众筹已结束");
                    return;
                }
                // Buy-now mode: the popup's confirm button goes to AddCF and order confirmation
                // instead of the basket.
                black_flag = false;
                size_flag = false;
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.rlayout_community:
                // Opens the author's space with userId, which holds the crowdfund reply's author
                // id once that reply has been handled.
                PersonSpaceActivity_.intent(this).userId(userId).start();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the crowdfund by cfNum. Its reply, which must carry result code "20020", drives
     * almost everything else on the screen.
     */
    private void getCrowdFundinfo() {
        CrowdFundInfoReq request = new CrowdFundInfoReq();
        CrowdFundInfoReq.DataEntity dataEntity = new CrowdFundInfoReq.DataEntity();
        dataEntity.setCfNum(cfNum);

        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The token header is set only when the stored token has non-blank text, unlike the other
        // requests, which always send it.
        String tokenV = SPUtils.getParam(this, "token", "") + "";
        if (tokenV != null && tokenV.trim().length() > 0)
            headerEntity.setToken(tokenV);
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/get", request, CFInfoRes.class, this);
    }

    /**
     * Asks for the system customer of type 4; the reply stores its name and avatar in SysUserName
     * and SysUserImg.
     */
    private void getSystemUser() {
        SystemUserReq request = new SystemUserReq();
        SystemUserReq.DataEntity dataEntity = new SystemUserReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setType(4);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getSysCustomer");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/user/getSysCustomer", request, SystemUserRes.class, this);
    }

    /**
     * Builds a basket entry from the selected size, the quantity and the cached crowdfund fields.
     * The "api/basket/add" reply then updates the badge and posts EventCart.
     */
    private void AddCart() {
        CartAddReq request = new CartAddReq();
        CartAddReq.DataEntity dataEntity = new CartAddReq.DataEntity();
        CartAddReq.DataEntity.CartAdd cartAdd = new CartAddReq.DataEntity.CartAdd();

        cartAdd.setSizeId(sizeId);
        cartAdd.setSizeName(sizeName);
        cartAdd.setCfId(cfNum);
        cartAdd.setCfTitle(CFName);
        // Both parses succeed: CFPrice is an int turned into a string, and CFNumber only ever
        // holds values produced from integers.
        cartAdd.setPrice(Integer.parseInt(CFPrice));
        cartAdd.setCfDesignSketch(designSketchFront);
        cartAdd.setNum(Integer.parseInt(CFNumber));
        dataEntity.setCart(cartAdd);
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("add");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/add", request, BaseResponse.class, this);
    }


    /**
     * Fetches the first 100 likers of this crowdfund in one page; the reply replaces zan_list
     * entirely.
     */
    private void getZanListinfo() {
        ZanReq request = new ZanReq();
        ZanReq.DataEntity dataEntity = new ZanReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(1);
        dataEntity.setPageSize(100);
        dataEntity.setTid(CF_id);
        dataEntity.setXcate(0);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raiselist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/follow/raiselist", request, ZanRes.class, this);
    }

    private boolean zan_falg;

    /**
     * Shared like toggle for the design and for comments; Tid is the target id and xcate is its
     * category. The reply case reads zan_falg and comment_position to know which target to update,
     * so those two fields must be set before each call.
     */
    private void PostZanRais(long Tid, int xcate) {
        showLoading();
        ZanRAISReq request = new ZanRAISReq();
        ZanRAISReq.DataEntity dataEntity = new ZanRAISReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setTid(Tid);
        dataEntity.setXcate(xcate);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raise");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/follow/raise", request, BaseResponse.class, this);
    }

    /**
     * The same request both adds and removes the favourite. On success, the reply case flips isFav
     * locally and swaps the heart icon.
     */
    private void AddorCanelFav() {
        showLoading();
        ZanRAISReq request = new ZanRAISReq();
        ZanRAISReq.DataEntity dataEntity = new ZanRAISReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setTid(CF_id);
        dataEntity.setXcate(0);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("addorcancelfav");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/fav/addorcancelfav", request, BaseResponse.class, this);
    }

    /**
     * Requests comments three at a time, starting at pageNum. The reply appends the page, or on
     * page 1 replaces the list.
     */
    private void queryComments() {
        showLoading();
        CommentListReq request = new CommentListReq();
        CommentListReq.DataEntity dataEntity = new CommentListReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(3);
        dataEntity.setTid(CF_id);
        dataEntity.setRefType(0);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/comments/list", request, CommentRes.class, this);
    }


    /**
     * Requests the size dictionary for CF_id; the reply appends the sizes to listItem, which the
     * popup grid then shows.
     */
    private void getCFSize() {
        showLoading();
        CF_SizeReq request = new CF_SizeReq();
        CF_SizeReq.DataEntity dataEntity = new CF_SizeReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setCfId(CF_id);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/getCfSize", request, CF_SizeRes.class, this);
    }

    /**
     * Numeric crowdfund id from the server, used by like, favourite, comment and size requests. It
     * stays 0 until the crowdfund reply.
     */
    private long CF_id;
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> cf_audiolist = new ArrayList<>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> cf_imglist = new ArrayList<>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> cf_videolist = new ArrayList<>();
    private ArrayList<ZanRes.ZanFollow.ZanUser> zan_list = new ArrayList<>();
    private ArrayList<CommentRes.Comment.CommentList> cfcommon_list = new ArrayList<>();
    /**
     * Size entries shown in the popup grid; each entry also keeps its own selection flag and
     * cached name length.
     */
    private ArrayList<CF_SizeRes.Size> listItem = new ArrayList<>();

    /**
     * Every request in this class names the activity as its callback. The switch matches the path
     * given to post, and each endpoint checks for its own success code before parsing getData.
     */
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cf/get":
                if ("20020".equals(responseObject.getResultCode())) {
                    dismissLoading();
                    CFInfoRes cFInfoRes = JsonUtil.getObj(responseObject.getData(), CFInfoRes.class);
                    // The crowdfund payload nests JSON strings: cf, then msg and stat inside it.
                    // Each level is parsed again with fastjson into its own class.
                    CFInfoRes.CFInfo_cf cfinfo = JSON.parseObject(cFInfoRes.getCf(), CFInfoRes.CFInfo_cf.class);
                    CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg = JSON.parseObject(cfinfo.getMsg(), CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
                    CFInfoRes.CFInfo_cf.CFInfo_cf_stat cf_stat = JSON.parseObject(cfinfo.getStat(), CFInfoRes.CFInfo_cf.CFInfo_cf_stat.class);
                    // Both labels set here are overwritten a few lines below whenever cf_msg is
                    // present.
                    if (cf_stat != null){
                        textView_zannum.setText(cf_stat.getPraiseCount() + "");
                        textView_commit.setText("评论（"+cf_stat.getPraiseCount()+"）");
                    }
                    if (cf_msg != null) {
                        userId = cf_msg.getUserId();
                        CF_id = cf_msg.getCfId();
                        // These three requests need CF_id, so they are sent only after it is
                        // assigned from this reply.
                        getCFSize();

                        getZanListinfo();
                        cfphoto_front = cf_msg.getDesignSketchFront();
                        // Feeds the front and back design sketches into the header gallery as its
                        // two pages.
                        putImgToList(cf_msg.getDesignSketchFront(), cf_msg.getDesignSketchBehind());
                        queryComments();
                        isRaise = cf_msg.isRaiseType();
                        if (!isRaise) {
                            imageView_zan.setImageResource(R.mipmap.zan);
                        } else {
                            imageView_zan.setImageResource(R.mipmap.zan_yes);
                        }
                        isFav = cf_msg.isFavType();
                        if (!isFav) {
                            imageView_Fav.setImageResource(R.mipmap.heart);
                        } else {
                            imageView_Fav.setImageResource(R.mipmap.heart_select);
                        }
                        // The like and comment counts start from the server values, and later like
                        // toggles and comment events adjust them locally.
                        raiseAmount = cf_msg.getRaiseAmount();
                        evaluateAmount = cf_msg.getEvaluateAmount();
                        textView_zannum.setText(raiseAmount + "");

                        textView_commit.setText("评论（" + evaluateAmount + "）");
                        textView_resname.setText(cf_msg.getMaterialName());
                        CFName = cf_msg.getCfName();
                        // The price is stored in cents. For example, 12900 is kept as "12900" for
                        // the cart and order payloads and shown as "￥129.0" because of the
                        // division by 100f.
                        CFPrice = cf_msg.getPrice() + "";
                        designSketchFront = cf_msg.getDesignSketchFront();
                        textView_cfname.setText(cf_msg.getCfName());
                        textView_cfprice.setText("￥" + cf_msg.getPrice() / 100f + "");
                        cf_num.setText(cf_msg.getPayNum() + "");
                        cf_targrt_num.setText(cf_msg.getNum() + "");
                        textView_cfdes.setText(cf_msg.getDescription());

                        // A positive remaining time is turned into a countdown array. The timer
                        // starts only when cfSta is 4 and the first element is not negative, and a
                        // negative first element shows "已结束". A remaining time of 0 or less shows
                        // "未开始".
                        if (cf_msg.getRemainTime() > 0) {
                            long[] time_left = TimeUtil.getReduceTime(TimeUtil.getTime2(cf_msg.getRemainTime()));
                            if (time_left != null && cf_msg.getCfSta() == 4) {
                                if (time_left[0] >= 0) {
                                    cf_time.setTimes(time_left);
                                    if (!cf_time.isRun()) {
                                        cf_time.run();
                                    }
                                } else {
                                    cf_time.setText("已结束");
                                }
                            }
                        } else {
                            cf_time.setText("未开始");
                        }


                        // The share link combines the stored "id" preference with the crowdfund
                        // id; the title and text are fixed phrases around the design name.
                        article_url = "http://app.example/drpWap/drpDetail.do?merchantId="+SPUtils.getParam(CrowdFundDetailActivityHelp.this,"id","")+"&goodsId="+cf_msg.getCfId() ;
                        article_title = "我设计的衣服开卖啦!!!!" ;
                        article_content = cf_msg.getCfName()+"限量发售中。" ;

                        // A null or empty design name hides the whole description block.
                        if (cf_msg.getCfName() == null || cf_msg.getCfName().equals("")) {
                            rl_description.setVisibility(View.GONE);
                        }

                        // One or two audio entries make the play button visible; an empty or
                        // missing list hides the audio section.
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> audio_list = cf_msg.getAudioList();
                        if (audio_list != null && audio_list.size() > 0) {
                            cf_audiolist.clear();
                            cf_audiolist.addAll(audio_list);
                            if (cf_audiolist.size() == 1) {
                                imageView_audio1.setVisibility(View.VISIBLE);
                            } else if (cf_audiolist.size() == 2) {
                                imageView_audio1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_audio.setVisibility(View.GONE);
                        }
                        // Images and videos are refilled in place and their adapters notified; an
                        // empty list hides that section.
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = cf_msg.getImgList();
                        if (img_list != null && img_list.size() > 0) {
                            cf_imglist.clear();
                            cf_imglist.addAll(img_list);
                            cFImgAdapter.notifyDataSetChanged();
                        } else {
                            rl_pic.setVisibility(View.GONE);
                        }
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list = cf_msg.getVideoList();
                        if (video_list != null && video_list.size() > 0) {
                            cf_videolist.clear();
                            cf_videolist.addAll(video_list);
                            cFVideoAdapter.notifyDataSetChanged();
                        }else {
                            rl_vedio.setVisibility(View.GONE);
                        }
                    }
                } else {
                    dismissLoading();
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/basket/add":
                // On success, the badge shows the returned total if it is already visible;
                // otherwise it is only made visible. EventCart(true) then tells other subscribers
                // that the cart changed.
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCarRes data = JsonUtil.getObj(responseObject.getData(), ShopCarRes.class);
                    dismissLoading();
                    if (badge.isShown()) {
                        badge.setText(data.getTotal() + "");
                    } else {
                        badge.show();
                    }
                    EventCart cart = new EventCart(true);
                    EventBus.getDefault().post(cart);
                    Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                } else {
                    dismissLoading();
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            // Same badge update as after adding to the cart, but without the event or the toast.
            case "api/basket/getBasketTotalAmount":
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCarRes data = JsonUtil.getObj(responseObject.getData(), ShopCarRes.class);
                    dismissLoading();
                    if (badge.isShown()) {
                        badge.setText(data.getTotal() + "");
                    } else {
                        badge.show();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            // Replaces the like list only when both the follow object and its data list are
            // present.
            case "api/follow/raiselist":
                if ("00000".equals(responseObject.getResultCode())) {
                    ZanRes zanRes = JsonUtil.getObj(responseObject.getData(), ZanRes.class);
                    ZanRes.ZanFollow zanFollow = JSON.parseObject(zanRes.getFollow(), ZanRes.ZanFollow.class);
                    if (zanFollow != null) {
                        List<ZanRes.ZanFollow.ZanUser> dataList = zanFollow.getDataList();
                        if (dataList != null) {
                            zan_list.clear();
                            zan_list.addAll(dataList);
                            zanadapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            // Loading is dismissed whatever the outcome, because PostZanRais showed it.
            case "api/follow/raise": {
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    // zan_falg true means the design was liked. The local state flips between
                    // liked and unliked, the count moves by one, and the like list is fetched
                    // again so the avatars match.
                    if (zan_falg) {
                        if (!isRaise) {
                            raiseAmount++;
                            isRaise = true;
                            imageView_zan.setImageResource(R.mipmap.zan_yes);
                            Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if (raiseAmount>0){
                                raiseAmount--;
                            }
                            isRaise = false;
                            imageView_zan.setImageResource(R.mipmap.zan);
                            Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
                        }
                        getZanListinfo();
                        textView_zannum.setText(raiseAmount + "");
                    } else {
                        // Comment likes flip the isRaise value of the remembered comment between 0
                        // and 1; only the comment adapter is refreshed.
                        if (cfcommon_list.get(comment_position).getIsRaise() == 0) {
                            cfcommon_list.get(comment_position).setIsRaise(1);
                            Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            cfcommon_list.get(comment_position).setIsRaise(0);
                            Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            }
            // There is no server state in the reply, so success simply inverts the local isFav.
            case "api/fav/addorcancelfav":
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    if (!isFav) {
                        isFav = true;
                        imageView_Fav.setImageResource(R.mipmap.heart_select);
                        ToastUtils.ToastMakeText(this, "收藏成功");
                    } else {
                        isFav = false;
                        imageView_Fav.setImageResource(R.mipmap.heart);
                        ToastUtils.ToastMakeText(this, "取消收藏");
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/comments/list":
                dismissLoading();
                // A page that arrives is appended and pageNum advances. For example, the first
                // load clears the list, adds 3 comments and moves pageNum to 2, so the next "more"
                // request asks for page 2. A null data list past page 1 shows the no-more toast.
                if ("20010".equals(responseObject.getResultCode())) {
                    CommentRes commentRes = JsonUtil.getObj(responseObject.getData(), CommentRes.class);
                    CommentRes.Comment data = JSON.parseObject(commentRes.getCommentsList(), CommentRes.Comment.class);
                    if (data != null) {
                        List<CommentRes.Comment.CommentList> dataList = data.getDataList();
                        if (dataList != null) {
                            if (pageNum == 1) {
                                cfcommon_list.clear();
                            }
                            pageNum++;
                            cfcommon_list.addAll(dataList);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            if (pageNum > 1) {
                                ToastUtils.ToastMakeText(this, "没有更多评论");
                            }
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/user/getSysCustomer":
                // Only the customer's name and avatar are kept; a null customer leaves the
                // previous values unchanged.
                if ("20020".equals(responseObject.getResultCode())) {
                    SystemUserRes systemUserRes = JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
                    SystemUserRes.User data = JSON.parseObject(systemUserRes.getCustomer(), SystemUserRes.User.class);
                    if (data != null) {
                        SysUserName = data.getUsername();
                        SysUserImg = data.getAvatarImg();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/cf/getCfSize":
                if ("20010".equals(responseObject.getResultCode())) {
                    CF_SizeRes cF_SizeRes = JsonUtil.getObj(responseObject.getData(), CF_SizeRes.class);
                    List<CF_SizeRes.Size> sizeList = cF_SizeRes.getDictionaries();
                    // Sizes are appended to whatever listItem already holds. A reply without
                    // dictionaries adds none.
                    if (sizeList != null && sizeList.size() > 0) {
                        listItem.addAll(sizeList);
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/mama/getMamaInfo":
                // Fills the author header from the reply. The avatar falls back to the rounded
                // people1 options when the header image is empty.
                if ("00000".equals(responseObject.getResultCode())) {
                    MamaInfoRes mamaInfoRes = JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);
                    if (mamaInfoRes != null && mamaInfoRes.getMama() != null) {
                        if (mamaInfoRes.getMama().getMamaInfo() != null) {
                            lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
                            user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick());
                            if (mamaInfoRes.getMama().getMamaInfo().getHeaderImg() != null && !mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals("")) {
                                ImageLoader.getInstance().displayImage("http://res.example/media/" + mamaInfoRes.getMama().getMamaInfo().getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 9999));
                            } else {
                                ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 9999));
                            }
                            user_sign.setText(mamaInfoRes.getMama().getMamaInfo().getUserSig());
                        }
                        // Only the first baby is shown. Gender "0" gets one label and any other
                        // value gets the other.
                        if (mamaInfoRes.getMama().getBabies() != null && mamaInfoRes.getMama().getBabies().size() > 0) {
                            nick_name.setText((mamaInfoRes.getMama().getBabies().get(0).getBabyName()));
                            if ("0".equals(mamaInfoRes.getMama().getBabies().get(0).getGender())) {
                                user_xb.setText("小公举");
                            } else {
                                user_xb.setText("小王纸");
                            }
                            user_nl.setText((mamaInfoRes.getMama().getBabies().get(0).getAge()));
                        }
                    }

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }
    }

    /**
     * Index in cfcommon_list of the comment whose like request is in flight; the like reply reads
     * it.
     */
    private int comment_position;

    /**
     * Adapter callback for a comment's like button. It clears zan_falg and remembers the position
     * so the shared like reply updates this comment, and sends its id with category 3.
     */
    @Override
    public void setZanClick(int position) {
        zan_falg = false;
        comment_position = position;
        PostZanRais(cfcommon_list.get(position).getId(), 3);
    }

    /**
     * Opens the space of the comment's author.
     */
    @Override
    public void setPersonClick(int position) {
        PersonSpaceActivity_.intent(this).userId(cfcommon_list.get(position).getPostUser()).start();
    }

    /**
     * Opens the bottom popup for size, quantity and confirm. If the crowdfund has not loaded
     * (CFPrice null), it hides the dim layer the caller just showed and returns.
     */
    private void showPopWindow() {
        if (CFPrice == null) {
            setBackgroundBlack(1);
            return;
        }
        // The inflated view and the window are created once and reused, so the quantity and size
        // views keep their state between openings.
        if (null == popView) {
            popView = LayoutInflater.from(this).inflate(R.layout.popwindow_cart, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // The transparent drawable is replaced right away, so only the white background stays in
        // effect.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ColorDrawable cd = new ColorDrawable(this.getResources().getColor(R.color._ffffff));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        // The popup is anchored at the bottom centre of the window through the buy-to-cart
        // button's view.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_shopping), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The child views are looked up again on every opening; because popView is reused, these
        // are the same objects each time.
        layout_addcart = (LinearLayout) popView.findViewById(R.id.layout_addcart);
        textView_reduce = (TextView) popView.findViewById(R.id.textView_reduce);
        textView_num = (TextView) popView.findViewById(R.id.textView_num);
        textView_add = (TextView) popView.findViewById(R.id.textView_add);
        textView_titletex = (TextView) popView.findViewById(R.id.textView_titletex);
        textView_price = (TextView) popView.findViewById(R.id.textView_price);
        textView_cartadd = (TextView) popView.findViewById(R.id.textView_cartadd);
        imageView_pop_photo = (ImageView) popView.findViewById(R.id.imageView_pop_photo);
        gridview_size = (GridView) popView.findViewById(R.id.gridview_size);
        // Rebuilds the size grid from listItem and restores any earlier selection.
        initGridview();

        if (cfphoto_front != null && !cfphoto_front.equals("")) {
            ImageLoader.getInstance().displayImage("http://res.example/media/" + cfphoto_front, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        } else {
            ImageLoader.getInstance().displayImage(null, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }
        textView_titletex.setText(CFName);
        // Same cents-to-yuan display as the page header; CFPrice is non-null here because of the
        // check above.
        textView_price.setText("￥" + Integer.parseInt(CFPrice) / 100f);

        layout_addcart.setOnClickListener(this);
        textView_reduce.setOnClickListener(this);
        textView_add.setOnClickListener(this);
        popupWindow.setOnDismissListener(this);
        // Size-only and buy-now modes both show "确定"; only cart mode shows "加入购物车". The label
        // changes only the text, and onClick decides the action from the same flags.
        if (size_flag) {
            textView_cartadd.setText("确定");
        } else if (black_flag) {
            textView_cartadd.setText("加入购物车");
        } else {
            textView_cartadd.setText("确定");
        }
    }


    /**
     * Runs whenever the popup closes, including taps outside it. It writes the chosen size and
     * quantity into the summary row and removes the dim layer.
     */
    @Override
    public void onDismiss() {
        setSizeName();
        setBackgroundBlack(1);
        popupWindow.dismiss();
    }

    /**
     * For example, size "M" with quantity "2" gives "已选择：'尺码'M,'数量'2". A cleared selection sets
     * sizeName to "", which shows the prompt instead.
     */
    public void setSizeName() {
        if (sizeName != null && !"".equals(sizeName)) {
            textView_Size.setText("已选择：'尺码'" + sizeName + "," + "'数量'" + CFNumber);
        } else {
            textView_Size.setText("请选择尺码分类");
        }
    }

    /**
     * Click handler for the three popup buttons set in showPopWindow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_reduce:
                // Reads the current number from the popup text. For example, "3" becomes "2", and
                // "1" shows the lower-limit toast instead.
                if (!textView_num.getText().toString().equals("1")) {
                    CFNumber = (Integer.valueOf(textView_num.getText().toString()) - 1) + "";
                    textView_num.setText(CFNumber);
                } else {
                    Toast.makeText(this, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView_add:
                // Stops at "10000"; any lower value goes up by one.
                if (!textView_num.getText().toString().equals("10000")) {
                    CFNumber = (Integer.valueOf(textView_num.getText().toString()) + 1) + "";
                    textView_num.setText(CFNumber);
                } else {
                    Toast.makeText(this, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_addcart:
                // Closes the popup only when a size is chosen. After that, size-only mode does
                // nothing more, cart mode sends the basket request with a loading indicator, and
                // buy-now mode opens order confirmation.
                if (isOKToAdd()) {
                    setBackgroundBlack(1);
                    popupWindow.dismiss();
                    if (!size_flag) {
                        if (black_flag) {
                            showLoading();
                            AddCart();
                        } else {
                            AddCF();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Packs the current choice into a single ShopCartResData with the same fields AddCart sends,
     * and starts order confirmation with it. No request is made here.
     */
    public void AddCF() {
        intent_cartlist.clear();
        ShopCartResData data = new ShopCartResData();
        data.setSizeId(sizeId);
        data.setSizeName(sizeName);
        data.setCfId(cfNum);
        data.setCfTitle(CFName);
        data.setPrice(Integer.parseInt(CFPrice));
        data.setCfDesignSketch(designSketchFront);
        data.setNum(Integer.parseInt(CFNumber));
        intent_cartlist.add(data);
        Intent intent = new Intent(this, OrderConfirmActivity_.class);
        Bundle bundleObject = new Bundle();
        // The list goes under the key "cartlist" as a Serializable extra, which requires ArrayList
        // and ShopCartResData to be serializable.
        bundleObject.putSerializable("cartlist", intent_cartlist);
        intent.putExtras(bundleObject);
        startActivity(intent);
    }

    /**
     * True only when a size is selected. CFNumber is never null because every assignment gives it
     * a string, so without a size the toast is the only failure path.
     */
    private boolean isOKToAdd() {
        if (sizeId != -1) {
            if (CFNumber != null) {
                return true;
            }
        } else {
            ToastUtils.ToastMakeText(this, "请选择尺码！");
        }
        return false;
    }

    /**
     * Column count for the size grid, recomputed from the longest size name on each popup opening.
     */
    private int length = 5;
    private int maxLength = 0;

    /**
     * Picks fewer columns for longer size names so they fit. A longest name under 4 characters
     * gives 5 columns, 4 to 5 gives 4, 6 to 7 gives 3, and 8 or more gives 2. An empty listItem
     * gives length 0 and therefore 5.
     */
    public void initGridview() {
        setDataLenth();
        maxLength = findMaxLength();
        if (maxLength < 4) {
            length = 5;
        } else if (maxLength < 6) {
            length = 4;
        } else if (maxLength < 8) {
            length = 3;
        } else {
            length = 2;
        }
        gridview_size.setNumColumns(length);
        // A new adapter is made on each opening over the same listItem, so selection flags stored
        // on the items carry over.
        adapter = new CartSizeAdapter(listItem, this);
        gridview_size.setAdapter(adapter);
        gridview_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles that item. Selecting it records its id and name; tapping the
                // selected item again clears them to -1 and "". Then all other items are
                // deselected, so at most one stays selected.
                CF_SizeRes.Size item = (CF_SizeRes.Size) parent.getItemAtPosition(position);
                item.setNameIsSelect(!item.isNameIsSelect());
                if (item.isNameIsSelect()) {
                    sizeId = item.getId();
                    sizeName = item.getDname();
                } else {
                    sizeId = -1;
                    sizeName = "";
                }
                for (int i = 0; i < listItem.size(); i++) {
                    if (i != position) {
                        CF_SizeRes.Size bean = listItem.get(i);
                        bean.setNameIsSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // When a size was chosen earlier, the item with that id is marked selected again for the
        // redrawn grid.
        if (sizeId != -1) {
            for (int i = 0; i < listItem.size(); i++) {
                if (sizeId == listItem.get(i).getId()) {
                    listItem.get(i).setNameIsSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 0 shows the dim layer behind the popup and 1 hides it; any other value leaves it as it is.
     */
    public void setBackgroundBlack(int what) {
        switch (what) {
            case 0:
                layout_choice_shop.setVisibility(View.VISIBLE);
                break;
            case 1:
                layout_choice_shop.setVisibility(View.GONE);
                break;
        }
    }

    @ViewById(R.id.layout_choice_shop)
    LinearLayout layout_choice_shop;


    /**
     * Caches each size name's character count on the item so findMaxLength can compare them.
     */
    private void setDataLenth() {
        for (int i = 0; i < listItem.size(); i++) {
            CF_SizeRes.Size bean = listItem.get(i);
            bean.setNameLength(bean.getDname().length());
        }
    }

    /**
     * Returns the largest cached name length, or 0 for an empty list.
     */
    private int findMaxLength() {
        int maxLength = 0;
        for (int i = 0; i < listItem.size(); i++) {
            CF_SizeRes.Size bean = listItem.get(i);
            if (maxLength <= bean.getNameLength()) {
                maxLength = bean.getNameLength();
            }
        }
        return maxLength;
    }

    /**
     * Adds one gallery page each for the front and back sketches, then rebuilds the pager.
     * listViewPager is never cleared, so each call adds two more pages.
     */
    private void putImgToList(String img1, String img2) {
        CFImgData cFImgData1 = new CFImgData();
        cFImgData1.setMediaUrl(img1);
        listViewPager.add(cFImgData1);
        CFImgData cFImgData2 = new CFImgData();
        cFImgData2.setMediaUrl(img2);
        listViewPager.add(cFImgData2);
        GalleryPage();
    }

    /**
     * Attaches a new pager adapter that also drives the dot indicator, and adds a full-size media
     * url to photolist for every page. It then wires taps to the image browser and starts the
     * auto-advance thread.
     */
    private void GalleryPage() {
        viewPagerAdapter = new GalleryPagerAdapter(this, layout_home_point, listViewPager);
        viewPager_home_header.setAdapter(viewPagerAdapter);
        for (int i = 0; i < listViewPager.size(); i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath("http://res.example/media/" + listViewPager.get(i).getMediaUrl());
            photolist.add(photoInfo);
        }
        for (int i = 0; i < listViewPager.size(); i++) {
            viewPager_home_header.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser opens at the current page. A current index at or past the page
                    // count is folded with %2, so index 3 would open photo 1.
                    if (viewPager_home_header.getCurrentItem() < listViewPager.size()) {
                        Intent intent = new Intent(CrowdFundDetailActivityHelp.this, ImageBrowseDelActivity1_.class);
                        intent.putExtra("POSITION", viewPager_home_header.getCurrentItem());
                        intent.putExtra("PHOTOLIST", photolist);
                        startActivityForResult(intent, PHOTO_LIST);
                    } else {
                        Intent intent = new Intent(CrowdFundDetailActivityHelp.this, ImageBrowseDelActivity1_.class);
                        intent.putExtra("POSITION", viewPager_home_header.getCurrentItem()%2);
                        intent.putExtra("PHOTOLIST", photolist);
                        startActivityForResult(intent, PHOTO_LIST);
                    }
                }
            });
        }
        // While isLoop is true, this background thread waits two seconds and then posts a
        // UI-thread step that moves the pager forward by one page. Once isLoop is false, the
        // thread ends at its next check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop) {
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessage(0);
                    handler.post(new Runnable() {
                        @Override  // 下面通知UI线程去处理绘制UI
                        public void run() {
                            viewPager_home_header.setCurrentItem(viewPager_home_header.getCurrentItem() + 1);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Requests the author profile for userId; the "api/mama/getMamaInfo" case fills the author
     * header and the first baby's details.
     */
    private void getMamaInfo() {
        MamaInfoReq request = new MamaInfoReq();
        MamaInfoReq.DataEntity dataEntity = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setUserId(userId);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getMamaInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/getMamaInfo", request, MamaInfoRes.class, this);
    }
}
