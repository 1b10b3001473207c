/*
 * Shows one crowdfunding item's detail screen. It requests the item by cfNum, then fills the
 * header gallery, price, progress, countdown, media grids, likes, comments and the designer's
 * profile from the replies. Every request goes through OkHttpUtils with this activity as the
 * callback, and onOkResponse dispatches on the reply's URL. The item reply sets CF_id and userId,
 * and only after that are the like list, sizes, comments and profile requested. A bottom popup
 * takes a size and quantity, then adds to the cart, opens order confirmation, or only records the
 * choice, depending on size_flag and black_flag.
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
import android.view.ViewGroup;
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
import com.melrelio.yi.yimama.model.response.CF_SizeRes1;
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
import com.melrelio.yi.yimama.views.home.adpater.CartSizeAdapter1;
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
public class CrowdFundDetailActivityHelps extends BaseActivity implements PopupWindow.OnDismissListener ,View.OnClickListener,CommentAdapter.onZanClick,CommentAdapter.onPersonClick {

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    /**
     * With no id given, AndroidAnnotations binds each of these views by the field name.
     */
    @ViewById
    ImageView imageView_Fav,imageView_zan;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.gridView_video)
    GridViewInScrollView gridView_video;
    @ViewById(R.id.gridView_img)
    GridViewInScrollView gridView_img;
    @ViewById(R.id.gridView_comment)
    GridViewInListView gridView_comment;
    @ViewById(R.id.gridView_zan)
    GridViewInScrollView gridView_zan;
    @ViewById(R.id.textView_zannum)
    TextView textView_zannum;
    @ViewById(R.id.layout_home_point)
    LinearLayout layout_home_point;
    @ViewById(R.id.layout_choice_shop)
    LinearLayout layout_choice_shop;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.textView_resname)
    TextView textView_resname;
    @ViewById(R.id.Rlayout_tab)
    RelativeLayout Rlayout_tab;
    @ViewById(R.id.viewPager_home_header)
    ViewPager viewPager_home_header;
    @ViewById
    ImageView imageView_audio1;
    @ViewById(R.id.textView_cfname)
    TextView textView_cfname;
    @ViewById(R.id.textView_cfprice)
    TextView textView_cfprice;
    @ViewById(R.id.cf_num)
    TextView cf_num;
    @ViewById(R.id.cf_targrt_num)
    TextView cf_targrt_num;
    @ViewById(R.id.cf_time)
    TimeTextView cf_time;
    @ViewById(R.id.textView_cfdes)
    TextView textView_cfdes;
    @ViewById(R.id.textView_commit)
    TextView textView_commit;
    @ViewById(R.id.textView_Size)
    TextView textView_Size;
    @ViewById
    LinearLayout layout_crowd;
    @ViewById
    LinearLayout layout_shopping;
    @ViewById
    LinearLayout layout_mom;
    @ViewById(R.id.imageView_titlephoto)
    ImageView imageView_titlephoto;
    @ViewById(R.id.nick_name)
    TextView nick_name;
    @ViewById(R.id.user_nick_name)
    TextView user_nick_name;
    @ViewById(R.id.user_xb)
    TextView user_xb;
    @ViewById(R.id.user_nl)
    TextView user_nl;
    @ViewById(R.id.user_sign)
    TextView user_sign;
    @ViewById(R.id.lv_tv)
    TextView lv_tv;
    @ViewById(R.id.rlayout_community)
    RelativeLayout rlayout_community;
    @ViewById(R.id.rl_description)
    RelativeLayout rl_description;
    @ViewById(R.id.rl_pic)
    RelativeLayout rl_pic;
    @ViewById(R.id.rl_vedio)
    RelativeLayout rl_vedio;
    @ViewById(R.id.rl_audio)
    RelativeLayout rl_audio;
    /**
     * Request code used when the header gallery opens the image browser with
     * startActivityForResult.
     */
    public static final int PHOTO_LIST = 103;
    /**
     * Replaced with a new adapter each time the popup is shown, in initGridview.
     */
    private CartSizeAdapter1 adapter;
    private LinearLayout layout_addcart;
    /**
     * These views belong to the reused popView and are looked up again on every showPopWindow
     * call.
     */
    private TextView textView_reduce, textView_num, textView_add, textView_price, textView_cartadd, textView_titletex;
    private ImageView imageView_pop_photo;
    private GridView gridview_size;
    private PopupWindow popupWindow;
    private CFVideoAdapter cFVideoAdapter;
    private CFImgAdapter cFImgAdapter;
    private GalleryPagerAdapter viewPagerAdapter;
    private ZanListAdapter zanadapter;
    /**
     * Set just before each PostZanRais call so the shared api/follow/raise reply knows whether to
     * flip the item's like state or the like state of the comment at comment_position.
     */
    private boolean zan_falg;        //普通 true ，评论 false
    private CommentAdapter commentAdapter;
    private View popView;
    private List<CFImgData> listViewPager;
    private ArrayList<PhotoInfo> photolist = new ArrayList<PhotoInfo>();
    /**
     * Stays 0 until the item reply arrives. Likes, favourites, comments and sizes are all keyed by
     * it.
     */
    private long CF_id;        //众筹ID
    /**
     * A value of -1 means no size is chosen. Selecting a grid cell sets it and deselecting resets
     * it, and isOKToAdd refuses while it is -1.
     */
    private int sizeId = -1;
    /**
     * Comment count shown in the 评论 label. It is seeded from the item reply and raised by one on
     * each refresh event.
     */
    private int evaluateAmount;
    /**
     * Local like count. It is seeded from the item reply and adjusted by one after each successful
     * item like or unlike.
     */
    private int raiseAmount;
    /**
     * CFNumber is the quantity as text and starts at "1". CFPrice is the reply's integer price as
     * text and stays null until the item loads, which keeps showPopWindow from opening. Both go
     * through Integer.parseInt when a cart line is built.
     */
    private String sizeName, CFNumber = "1", CFName, CFPrice, cfphoto_front;
    /**
     * Sent as cfNum in the item request and as the cf id of cart lines. A REFID extra replaces it
     * in initView.
     */
    @Extra
    String cfNum;
    /**
     * Compared in onResume and in the buy clicks. The value "5" or the unfinished-works path greys
     * out and disables both buy buttons.
     */
    @Extra
    String labelId;
    /**
     * When size_flag is true, the popup button only records the size. Otherwise black_flag true
     * means add to the cart and false means go straight to order confirmation. isRaise and isFav
     * mirror the server flags and flip after each successful toggle.
     */
    private boolean black_flag = true, size_flag = false, isRaise, isFav;
    private String designSketchFront, article_url, article_title, article_content;
    /**
     * Checked by the autoplay thread started in GalleryPage before each two-second step.
     */
    private boolean isLoop = false;
    /**
     * Next comment page to request. While it is 1, the next reply replaces the list instead of
     * appending to it.
     */
    private int pageNum = 1;
    /**
     * Created on the main thread in initViewPager, so the Runnables the autoplay thread posts run
     * on the main thread and may touch the ViewPager.
     */
    private Handler handler;
    /**
     * Holds the single current selection handed to order confirmation as a serialized list.
     */
    private ArrayList<ShopCartResData> intent_cartlist = new ArrayList<>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> cf_audiolist = new ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> cf_imglist = new ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> cf_videolist = new ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video>();
    private ArrayList<ZanRes.ZanFollow.ZanUser> zan_list = new ArrayList<ZanRes.ZanFollow.ZanUser>();
    /**
     * Shared with commentAdapter. comment_position indexes into it when a comment like reply comes
     * back.
     */
    private ArrayList<CommentRes.Comment.CommentList> cfcommon_list = new ArrayList<>();
    /**
     * Sizes from the getCfSize reply that back the popup grid. The selection is kept on each
     * bean's nameIsSelect flag.
     */
    private ArrayList<CF_SizeRes1.sizes> listItem = new ArrayList<>();
    private int comment_position;
    /**
     * Cart count on the cart icon. It starts from the stored cart_num preference and is updated
     * from the basket replies.
     */
    private BadgeView badge;
    private String SysUserName, SysUserImg;
    /**
     * Thresholds: a longest name under 4 characters gives 5 columns, under 6 gives 4, under 8
     * gives 3, and 8 or more gives 2.
     */
    private int length = 5;        //假设一行显示5个
    private int maxLength = 0;


    /**
     * Owner of the item, taken from the item reply. It is used for the profile request and the
     * community row.
     */
    private long userId;

    /**
     * Order matters here: initViewPager creates listViewPager, which the item reply appends to,
     * and initView registers EventBus and attaches the adapters before getCrowdFundinfo sends its
     * request.
     */
    @AfterViews
    void init() {
        initView();
        initViewPager();
        getCrowdFundinfo();

    }
    public void initView() {

        // The phone-call row is hidden on this screen.
        layout_mom.setVisibility(View.GONE);
        textView_title.setText("衣麻麻众筹");
        Intent intent = getIntent();
        // A REFID extra, when present, takes precedence over the cfNum extra.
        if(intent.hasExtra("REFID")) {
            cfNum =  intent.getStringExtra("REFID");
        }
        // The spinner is dismissed by the api/cf/get reply, whether it succeeds or fails.
        showLoading();
        // Paired with the unregister in onDestroy. It enables onEventMainThread to receive refresh
        // events.
        EventBus.getDefault().register(this);
        badge = new BadgeView(this, imageView_more);
        // Shows the stored count at once, "0" when none is stored, until getBasketTotalAmount
        // replies.
        badge.setText(SPUtils.getParam(this, "cart_num", 0).toString());
        badge.show();
        // Each adapter wraps the same list that a reply later clears and refills, so
        // notifyDataSetChanged is enough to refresh it.
        cFVideoAdapter = new CFVideoAdapter(this, cf_videolist);
        cFImgAdapter = new CFImgAdapter(this, cf_imglist);
        zanadapter = new ZanListAdapter(this, zan_list);
        commentAdapter = new CommentAdapter(this, cfcommon_list);
        commentAdapter.setonPersonClick(this);
        commentAdapter.setonZanClick(this);
        gridView_video.setAdapter(cFVideoAdapter);
        gridView_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video data = cf_videolist.get(position);
                // An external link is played as is. Otherwise the relative url is prefixed with
                // the media host. With neither, only a toast appears.
                if (data.getExteriorlink() != null ) {
                    MP4DetailPlay_
                            .intent(CrowdFundDetailActivityHelps.this)
                            .url(data.getExteriorlink())
                            .start();
                } else if (data.getUrl() != null ){
                    MP4DetailPlay_
                            .intent(CrowdFundDetailActivityHelps.this)
                            .url("http://res2.mall.example/media/" + data.getUrl())
                            .start();
                } else {
                    ToastUtils.ToastMakeText(CrowdFundDetailActivityHelps.this,"无效的视频地址");
                }
            }
        });
        gridView_img.setAdapter(cFImgAdapter);
        gridView_zan.setAdapter(zanadapter);
        gridView_comment.setAdapter(commentAdapter);
        gridView_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZanRes.ZanFollow.ZanUser data = zan_list.get(position);
                // Opens the profile of the user who liked the item.
                PersonSpaceActivity_.intent(CrowdFundDetailActivityHelps.this).userId(data.getUserId()).start();
            }
        });
        // This request does not depend on CF_id, so it is sent right away instead of waiting for
        // the item reply.
        getSystemUser();
    }
    /**
     * The page listener moves the dot indicator through the adapter that GalleryPage creates once
     * the item images are known.
     */
    private void initViewPager() {
        handler = new Handler();
        listViewPager = new ArrayList<CFImgData>();
        // 当ViewPager中页面的状态发生改变时调用
        viewPager_home_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                viewPagerAdapter.initPointColor(position);

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Runs on every return to the screen, so the disabled buy state and the cart badge are
     * reapplied each time.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if ("5".equals(labelId)) {
            layout_shopping.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_crowd.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_shopping.setEnabled(false);
            layout_crowd.setEnabled(false);
        }else if ("api/mama/listMyWorksUnfinished".equals(labelId)){
            layout_shopping.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_crowd.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
            layout_shopping.setEnabled(false);
            layout_crowd.setEnabled(false);
        }


        // Fetching the total on each resume lets the badge pick up cart changes made on other
        // screens.
        getUserCarNums();
    }
    /**
     * Sends only a header with the stored token. The total comes back in the
     * api/basket/getBasketTotalAmount case.
     */
    public void getUserCarNums (){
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
     * EventBus calls this on the main thread. The count is bumped locally instead of refetched,
     * and pageNum is reset so the reply replaces the list. For example, evaluateAmount 4 becomes 5
     * and the label reads 评论（5）.
     */
    public void onEventMainThread(EventPublicTopic isRefersh) {
        if (isRefersh != null && isRefersh.isRefersh()) {
            pageNum = 1;
            evaluateAmount++;
            textView_commit.setText("评论（"+evaluateAmount+"）");
            queryComments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each buy button sets the popup mode before opening it. Shopping sets black_flag true for
     * add-to-cart. Crowd sets it false for order confirmation. The size row sets size_flag, which
     * leaves black_flag as it was.
     */
    @Click({R.id.imageView_back, R.id.layout_shopping, R.id.imageView_more, R.id.layout_share,R.id.layout_zan, R.id.imageView_audio1, R.id.rlayout_size_color, R.id.textView_commit_btn, R.id.textView_morecomment, R.id.layout_mom, R.id.layout_heart, R.id.layout_crowd, R.id.rlayout_community})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_shopping:
                if ("5".equals(labelId)) {
                    ToastUtils.ToastMakeText(this,"众筹已结束");
                } else{
                    black_flag = true;
                    size_flag = false;
                    // Shows the layout_choice_shop overlay behind the popup. onDismiss hides it
                    // again.
                    setBackgroundBlack(0);
                    showPopWindow();
                }
                break;
            case R.id.imageView_more:
                CartActivity_.intent(this).start();
                break;
            case R.id.layout_zan:
                zan_falg = true;
                // Item likes use the item id with xcate 0, the same category sent for the like
                // list and favourites.
                PostZanRais(CF_id, 0);
                break;
            case R.id.layout_share:
                //分享
                ShareUtils.getInstance(this).showPopWindow(Rlayout_tab, article_url, article_title, article_content, 0);
                break;
            case R.id.imageView_audio1:
                Intent intent2 = new Intent("android.intent.action.VIEW");
                // Only the first audio entry is played, through whichever app handles a VIEW
                // intent of type audio/mp3.
                Uri uri2 = Uri.parse("http://res2.mall.example/media/" + cf_audiolist.get(0).getUrl());
                intent2.setDataAndType(uri2, "audio/mp3");
                startActivity(intent2);
                break;
            case R.id.rlayout_size_color:
                // In this mode the popup button only stores the size and quantity, and onDismiss
                // writes them into textView_Size.
                size_flag = true;
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.textView_commit_btn:
                //评论
                TopicCommActivity_.intent(CrowdFundDetailActivityHelps.this).tid(CF_id).refType(0).start();
                break;
            case R.id.textView_morecomment:
                //加载更多评论
                queryComments();
                break;
            case R.id.layout_mom:
                //拨打电话
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:000-00000000"));
                startActivity(intent);
                break;
            case R.id.layout_heart:
                //点击收藏
                AddorCanelFav();
                break;
            case R.id.layout_crowd:
                if ("5".equals(labelId)) {
                    ToastUtils.ToastMakeText(this,"众筹已结束");
                } else {
                    black_flag = false;
                    size_flag = false;
                    setBackgroundBlack(0);
                    showPopWindow();
                }
                break;
            case R.id.rlayout_community:
                // Opens the item owner's profile, using userId from the item reply.
                PersonSpaceActivity_.intent(this).userId(userId).start();
            default:
                break;
        }
    }

    //根据众筹ID，调用众筹详情。
    private void getCrowdFundinfo() {
        CrowdFundInfoReq request = new CrowdFundInfoReq();
        CrowdFundInfoReq.DataEntity dataEntity = new CrowdFundInfoReq.DataEntity();
        dataEntity.setCfNum(cfNum);
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Here the token header is set only when the stored token is not blank, while the other
        // requests always set it.
        String tokenV = SPUtils.getParam(this, "token", "") + "";
        if (tokenV != null && tokenV.trim().length() > 0) {
            headerEntity.setToken(tokenV);
        }
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        // The reply is handled in the api/cf/get case, which is where CF_id becomes known and the
        // dependent requests start.
        OkHttpUtils.getInstance().post("api/cf/get", request, CFInfoRes.class, this);
    }
    //获取系统用户Id
    private void getSystemUser() {
        // The reply stores the returned username and avatar in SysUserName and SysUserImg.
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


    private void AddCart() {
        // Builds one cart line from the current popup selection. The cf id sent is cfNum, not
        // CF_id. Price and quantity are parsed from their string fields.
        CartAddReq request = new CartAddReq();
        CartAddReq.DataEntity dataEntity = new CartAddReq.DataEntity();
        CartAddReq.DataEntity.CartAdd cartAdd = new CartAddReq.DataEntity.CartAdd();
        cartAdd.setSizeId(sizeId);
        cartAdd.setSizeName(sizeName);
        cartAdd.setCfId(cfNum);
        cartAdd.setCfTitle(CFName);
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


    private void getZanListinfo() {
        // Fetches up to 100 likers as a single page. It is called again after each item like
        // toggle so the avatar grid stays current.
        ZanReq request = new ZanReq();
        ZanReq.DataEntity
                dataEntity = new ZanReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(1);
        dataEntity.setPageSize(100);
        dataEntity.setTid(CF_id);
        dataEntity.setXcate(0);//众筹
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raiselist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/follow/raiselist", request, ZanRes.class, this);
    }

    private void PostZanRais(long Tid, int xcate) {
        // Used for both item likes and comment likes. Only Tid and xcate differ: CF_id with 0 for
        // the item, or the comment id with 3. The reply carries neither, so callers set zan_falg
        // and comment_position first.
        showLoading();
        ZanRAISReq request = new ZanRAISReq();
        ZanRAISReq.DataEntity
                dataEntity = new ZanRAISReq.DataEntity();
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

    private void AddorCanelFav() {
        // Sends no target state. The reply handler flips isFav from its current value on success.
        showLoading();
        ZanRAISReq request = new ZanRAISReq();
        ZanRAISReq.DataEntity
                dataEntity = new ZanRAISReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setTid(CF_id);
        dataEntity.setXcate(0);//众筹
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("addorcancelfav");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/fav/addorcancelfav", request, BaseResponse.class, this);
    }


    private void queryComments() {
        // Requests the page in pageNum with three comments per page. The reply decides whether to
        // replace or append.
        showLoading();
        CommentListReq req = new CommentListReq();
        CommentListReq.DataEntity dataEntity = new CommentListReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(pageNum);
        dataEntity.setPageSize(3);        //每页3条评论
        dataEntity.setTid(CF_id);    //帖子ID
        dataEntity.setRefType(0);    //类型
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        req.setData(dataEntity);
        req.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/comments/list", req, CommentRes.class, this);

    }

    private void getCFSize() {
        // The reply appends the sizes to listItem, which the popup grid reads the next time it is
        // built.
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

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            //获取众筹详情
            case "api/cf/get":
                if ("20020".equals(responseObject.getResultCode())) {
                    dismissLoading();
                    CFInfoRes cFInfoRes = JsonUtil.getObj(responseObject.getData(), CFInfoRes.class);
                    // The reply nests JSON strings: cf is parsed first, then its msg and stat
                    // strings are each parsed again.
                    CFInfoRes.CFInfo_cf cfinfo = JSON.parseObject(cFInfoRes.getCf(), CFInfoRes.CFInfo_cf.class);
                    CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg = JSON.parseObject(cfinfo.getMsg(), CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
                    CFInfoRes.CFInfo_cf.CFInfo_cf_stat cf_stat = JSON.parseObject(cfinfo.getStat(), CFInfoRes.CFInfo_cf.CFInfo_cf_stat.class);
                    // When msg is also present, its counts are written below and replace the two
                    // labels set here.
                    if(cf_stat != null) {
                        textView_zannum.setText(""+cf_stat.getPraiseCount());
                        textView_commit.setText("评论（"+cf_stat.getPraiseCount()+"）");
                    }
                    // CF_id is only known from this point on. The like list, size and comment
                    // requests depend on it, so they are issued here rather than in init.
                    if(cf_msg != null) {
                        userId = cf_msg.getUserId();
                        // Each request after this line uses CF_id, so they are issued only once it
                        // is set.
                        CF_id = cf_msg.getCfId();
                        getZanListinfo();
                        getCFSize();
                        cfphoto_front = cf_msg.getDesignSketchFront();
                        putImgToList(cf_msg.getDesignSketchFront(), cf_msg.getDesignSketchBehind());
                        queryComments();
                        isRaise = cf_msg.isRaiseType();
                        // The like and heart icons start from the server flags and are then kept
                        // in step locally by the toggle replies.
                        if (isRaise == false) {
                            imageView_zan.setImageResource(R.mipmap.zan);
                        } else {
                            imageView_zan.setImageResource(R.mipmap.zan_yes);
                        }
                        isFav = cf_msg.isFavType();
                        if (isFav == false) {
                            imageView_Fav.setImageResource(R.mipmap.heart);
                        } else {
                            imageView_Fav.setImageResource(R.mipmap.heart_select);
                        }
                        // The counts are stored in fields so later like replies and comment events
                        // can adjust them without reloading the item.
                        raiseAmount = cf_msg.getRaiseAmount();
                        evaluateAmount = cf_msg.getEvaluateAmount();
                        textView_zannum.setText(raiseAmount + "");
                        textView_commit.setText("评论（" + evaluateAmount + "）");
                        textView_resname.setText(cf_msg.getMaterialName());
                        CFName = cf_msg.getCfName();
                        CFPrice = cf_msg.getPrice() + "";
                        designSketchFront = cf_msg.getDesignSketchFront();
                        textView_cfname.setText(cf_msg.getCfName());
                        // The price is an integer divided by 100. For example, 12900 is shown as
                        // ￥129.0.
                        textView_cfprice.setText("￥" + (float) cf_msg.getPrice() / 100);
                        cf_num.setText(cf_msg.getPayNum() + "");
                        cf_targrt_num.setText(cf_msg.getNum() + "");
                        textView_cfdes.setText(cf_msg.getDescription());
                        // With remaining time above 0, the countdown starts only when cfSta is 4
                        // and the first element of the computed array is non-negative, and a
                        // negative first element shows 已结束. A time of 0 or less shows 未开始. A null
                        // array leaves the label unchanged.
                        if (cf_msg.getRemainTime() > 0) {
                            long[] time_left = TimeUtil.getReduceTime(TimeUtil.getTime2(cf_msg.getRemainTime()));
                            if (time_left != null && cf_msg.getCfSta() == 4) {
                                if (time_left[0] >= 0) {
                                    cf_time.setTimes(time_left);
                                    // The isRun check avoids starting the countdown a second time
                                    // if the item reply is handled again.
                                    if (cf_time.isRun() == false) {
                                        cf_time.run();
                                    }
                                } else {
                                    cf_time.setText("已结束");
                                }
                            }
                        } else {
                            cf_time.setText("未开始");
                        }

                        // The share link is built from the stored merchant id preference and this
                        // item's cfId.
                        article_url = "http://app2.mall.example/drpWap/drpDetail.do?merchantId=" + SPUtils.getParam(this, "id", "") + "&goodsId=" + cf_msg.getCfId();
                        article_title = "我设计的服装开卖啦!!!!";
                        article_content = cf_msg.getCfName() + "我设计的服装开卖啦!!!!";
                        // The description section is hidden when the item has no name.
                        if(cf_msg.getCfName() == null || cf_msg.getCfName().equals("")) {
                            rl_description.setVisibility(View.GONE);
                        }
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> audio_list = cf_msg.getAudioList();
                        // Each media section is hidden when its list is null or empty. Otherwise
                        // its backing list is replaced. Audio has no adapter; the play button is
                        // made visible for one or two entries.
                        if(audio_list == null || audio_list.size() <= 0){
                            rl_audio.setVisibility(View.GONE);
                        } else {
                            cf_audiolist.clear();
                            cf_audiolist.addAll(audio_list);
                            if(cf_audiolist.size() == 1) {
                                imageView_audio1.setVisibility(View.VISIBLE);
                            } else if(cf_audiolist.size() == 2) {
                                imageView_audio1.setVisibility(View.VISIBLE);
                            }
                        }
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = cf_msg.getImgList();
                        if(img_list == null || img_list.size() <= 0){
                            rl_pic.setVisibility(View.GONE);
                        } else {
                            cf_imglist.clear();
                            cf_imglist.addAll(img_list);
                            cFImgAdapter.notifyDataSetChanged();
                        }
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list = cf_msg.getVideoList();

                        if(video_list == null || video_list.size() <= 0){
                            rl_vedio.setVisibility(View.GONE);
                        } else {

                            cf_videolist.clear();
                            cf_videolist.addAll(video_list);
                            cFVideoAdapter.notifyDataSetChanged();
                        }
                    }
                    // Called even when msg was null, in which case userId keeps its previous
                    // value, 0 at first.
                    getMamaInfo(userId);
                } else {
                    dismissLoading();
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            //加入购物车
            case "api/basket/add":
                // When the badge is showing, its text becomes the server total. When it is hidden,
                // it is only shown with its existing text. EventCart tells other subscribers that
                // the cart changed.
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCarRes data = JsonUtil.getObj(responseObject.getData(), ShopCarRes.class);
                    dismissLoading();
                    if (badge.isShown()) {
                        badge.setText("" + data.getTotal());
                    } else {
                        badge.show();
                    }
                    EventCart cart = new EventCart(true);
                    EventBus.getDefault().post(cart);
                    Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                } else {
                    dismissLoading();
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            case "api/basket/getBasketTotalAmount":
                if ("00000".equals(responseObject.getResultCode())) {
                    ShopCarRes data = JsonUtil.getObj(responseObject.getData(), ShopCarRes.class);
                    dismissLoading();
                    if (badge.isShown()) {
                        badge.setText("" + data.getTotal());
                    } else {
                        badge.show();
                    }
                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            //返回点赞列表
            case "api/follow/raiselist":
                // A non-null list replaces the liker grid. A null list leaves the grid as it was.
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
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            case "api/follow/raise":

                // Dismissed before the code check because PostZanRais always shows the spinner.
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    // For example, with raiseAmount 3 and isRaise false, the count becomes 4 and
                    // the icon switches to zan_yes. An unlike decrements only while the count is
                    // above 0, so it stays at or above 0.
                    if(zan_falg) {
                        if(isRaise == false) {
                            raiseAmount += 1;
                            isRaise = true;
                            imageView_zan.setImageResource(R.mipmap.zan_yes);
                            Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if(raiseAmount > 0) {
                                raiseAmount -= 1;
                            }
                            isRaise = false;
                            imageView_zan.setImageResource(R.mipmap.zan);
                            Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
                        }
                        getZanListinfo();
                        textView_zannum.setText("" + raiseAmount);
                    } else {
                        // For a comment, only its isRaise flag toggles between 0 and 1. No count
                        // is changed here.
                        if(cfcommon_list.get(comment_position).getIsRaise() == 0) {
                            cfcommon_list.get(comment_position).setIsRaise(1);
                            Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            cfcommon_list.get(comment_position).setIsRaise(0);
                            Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
                        }
                        commentAdapter.notifyDataSetChanged();

                    }

                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            case "api/fav/addorcancelfav":
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    // isFav flips from its current value because the request carries no target
                    // state.
                    if (isFav == false) {
                        isFav = true;
                        imageView_Fav.setImageResource(R.mipmap.heart_select);
                        ToastUtils.ToastMakeText(this,"收藏成功");
                    } else {
                        isFav = false;
                        imageView_Fav.setImageResource(R.mipmap.heart);
                        ToastUtils.ToastMakeText(this,"取消收藏");
                    }
                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            case "api/comments/list":
                dismissLoading();
                if ("20010".equals(responseObject.getResultCode())) {
                    CommentRes commentRes = JsonUtil.getObj(responseObject.getData(), CommentRes.class);
                    CommentRes.Comment data = JSON.parseObject(commentRes.getCommentsList(), CommentRes.Comment.class);
                    if (data != null) {
                        List<CommentRes.Comment.CommentList> dataList = data.getDataList();
                        if (dataList != null) {
                            // Page 1 clears the old list first. Every non-null list then advances
                            // pageNum, so for example page 1 loads three comments, sets pageNum to
                            // 2, and the next tap on more appends page 2.
                            if (pageNum == 1) {
                                cfcommon_list.clear();
                            }
                            pageNum += 1;
                            cfcommon_list.addAll(dataList);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // A null list after the first page means there are no further
                            // comments.
                            if(pageNum > 1) {
                                ToastUtils.ToastMakeText(this,"没有更多评论");
                            }
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            //获取系统用户
            case "api/user/getSysCustomer":
                if ("20020".equals(responseObject.getResultCode())) {
                    SystemUserRes systemUserRes = JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
                    SystemUserRes.User data = JSON.parseObject(systemUserRes.getCustomer(), SystemUserRes.User.class);
                    // These values are only stored here.
                    if (data != null) {
                        SysUserName = data.getUsername();
                        SysUserImg = data.getAvatarImg();
                    }
                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            case "api/cf/getCfSize":
                if ("20010".equals(responseObject.getResultCode())) {
                    // Sizes are appended to listItem and are shown when the popup grid is next
                    // built.
                    CF_SizeRes1 cF_SizeRes = JsonUtil.getObj(responseObject.getData(), CF_SizeRes1.class);
                    List<CF_SizeRes1.sizes> sizeList = cF_SizeRes.getSizes();
                    if (sizeList.size() > 0) {
                        listItem.addAll(sizeList);
                    }
                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            //获取妈妈信息
            case "api/mama/getMamaInfo":
                // Fills the designer card: level title, nickname, round avatar with the people1
                // placeholder when no header image exists, and signature. Then it shows the first
                // baby's name, gender label and age.
                if ("00000".equals(responseObject.getResultCode())) {
                    MamaInfoRes mamaInfoRes = JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);
                    if (mamaInfoRes != null && mamaInfoRes.getMama() != null) {
                        if(mamaInfoRes.getMama().getMamaInfo() != null) {
                            lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
                            user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick());
                            if(mamaInfoRes.getMama().getMamaInfo().getHeaderImg() == null || mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals("")) {
                                ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1,9999));
                            } else {
                                ImageLoader.getInstance().displayImage("http://res2.mall.example/media/" + mamaInfoRes.getMama().getMamaInfo().getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1,9999));
                            }
                            user_sign.setText(mamaInfoRes.getMama().getMamaInfo().getUserSig());
                        }
                        if(mamaInfoRes.getMama().getBabies() != null &&  mamaInfoRes.getMama().getBabies().size() > 0) {
                            nick_name.setText(mamaInfoRes.getMama().getBabies().get(0).getBabyName());
                            // Gender "0" shows 小公举 and any other value shows 小王纸.
                            if("0".equals(mamaInfoRes.getMama().getBabies().get(0).getGender())) {
                                user_xb.setText("小公举");
                            } else {
                                user_xb.setText("小王纸");
                            }
                            user_nl.setText(mamaInfoRes.getMama().getBabies().get(0).getAge());
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setZanClick(int position) {
        // Marks the next raise reply as a comment like and remembers which row to flip. Comments
        // use xcate 3.
        zan_falg = false;
        comment_position = position;
        PostZanRais(cfcommon_list.get(position).getId(),3);
    }

    @Override
    public void setPersonClick(int position) {
        // Opens the profile of the comment's author, postUser.
        PersonSpaceActivity_.intent(this).userId(cfcommon_list.get(position).getPostUser()).start();
    }


    private void showPopWindow() {
        // Before the item loads there is no price, so the overlay shown by the caller is hidden
        // again and no popup opens.
        if (CFPrice == null) {
            setBackgroundBlack(1);
            return;
        }
        // The popup view and window are created once and reused. The views are looked up again
        // below and the size grid is rebuilt so it reflects the current listItem and selection.
        if (popView == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.popwindow_cart, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color._ffffff));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        // Anchored at the bottom of the window, using the shopping button's window.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_shopping), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        layout_addcart = (LinearLayout) popView.findViewById(R.id.layout_addcart);
        textView_reduce = (TextView) popView.findViewById(R.id.textView_reduce);
        textView_num = (TextView) popView.findViewById(R.id.textView_num);
        textView_add = (TextView) popView.findViewById(R.id.textView_add);
        textView_titletex = (TextView) popView.findViewById(R.id.textView_titletex);
        textView_price = (TextView) popView.findViewById(R.id.textView_price);
        textView_cartadd = (TextView) popView.findViewById(R.id.textView_cartadd);
        imageView_pop_photo = (ImageView) popView.findViewById(R.id.imageView_pop_photo);
        gridview_size = (GridView) popView.findViewById(R.id.gridview_size);
        initGridview();
        // A null URI is passed when there is no front sketch.
        if(cfphoto_front == null || cfphoto_front.equals("")) {
            ImageLoader.getInstance().displayImage(null, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        } else {
            ImageLoader.getInstance().displayImage("http://res2.mall.example/media/" + cfphoto_front, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }
        textView_titletex.setText(CFName);
        // The same conversion as the detail price, for example "12900" becomes ￥129.0.
        textView_price.setText("￥" + Integer.parseInt(CFPrice) / 100.f);
        layout_addcart.setOnClickListener(this);
        textView_reduce.setOnClickListener(this);
        textView_add.setOnClickListener(this);
        popupWindow.setOnDismissListener(this);
        // The button reads 加入购物车 only in add-to-cart mode. Both the size-only mode and the order
        // mode show 确定.
        if (size_flag) {
            textView_cartadd.setText("确定");
        } else if (black_flag) {
            textView_cartadd.setText("加入购物车");
        } else {
            textView_cartadd.setText("确定");
        }
    }

    //弹框消失的监听
    @Override
    public void onDismiss() {
        // Runs however the popup closes, so the size summary and overlay are updated even when no
        // button was pressed.
        setSizeName();
        setBackgroundBlack(1);
        popupWindow.dismiss();
    }

    public void setSizeName() {
        // For example, sizeName "M" with CFNumber "2" shows 已选择：'尺码'M,'数量'2. A deselected size,
        // which sets an empty name, brings back the prompt.
        if (sizeName == null || ("").equals(sizeName)) {
            textView_Size.setText("请选择尺码分类");
        } else {
            String s = "已选择：'尺码'" + sizeName + ",'数量'" + CFNumber;
            textView_Size.setText(s);
        }
    }

    @Override
    public void onClick(View v) {
        // The quantity is bounded by comparing the displayed text: it stays between 1 and 10000.
        // CFNumber is updated together with the text so AddCart and AddCF read the same value.
        switch (v.getId()) {
            case R.id.textView_reduce:
                if (!textView_num.getText().toString().equals("1")) {
                    CFNumber = Integer.valueOf(textView_num.getText().toString()) - 1 + "";
                    textView_num.setText(CFNumber);
                } else {
                    Toast.makeText(this, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textView_add:
                if (!textView_num.getText().toString().equals("10000")) {
                    CFNumber = Integer.valueOf(textView_num.getText().toString()) + 1 + "";
                    textView_num.setText(CFNumber);
                } else {
                    Toast.makeText(this, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_addcart:
                // After the checks pass, the overlay is hidden and the popup dismissed, which also
                // runs onDismiss. Then the mode decides: size-only returns, cart mode calls
                // AddCart with a spinner, and otherwise AddCF opens order confirmation.
                if (isOKToAdd()) {
                    setBackgroundBlack(1);
                    popupWindow.dismiss();
                    if (size_flag) {
                        return;
                    } else if (black_flag) {
                        showLoading();
                        AddCart();
                    } else {
                        AddCF();
                    }
                    break;

                }
        }
    }

    public void AddCF() {
        // The list is cleared first so order confirmation receives only the current selection, as
        // a single serializable entry under "cartlist".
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
        bundleObject.putSerializable("cartlist", intent_cartlist);
        intent.putExtras(bundleObject);
        startActivity(intent);
    }

    private boolean isOKToAdd() {
        // Returns true only when a size is chosen and a quantity exists. The toast appears only
        // for a missing size.
        if (sizeId != -1) {
            if (CFNumber != null) {
                return true;
            }
        } else {
            ToastUtils.ToastMakeText(this,"请选择尺码！");
        }
        return false;
    }

    public void initGridview() {
        // Columns follow the longest size name. For example, names S, XL and XXXL give a maximum
        // of 4, so the grid uses 4 columns. An empty list gives 0 and therefore 5 columns.
        setDataLenth();//这里将listItem的每一个bean加上一个记录名字的长度的字段，方便计算自适应的最大长度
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
        adapter = new CartSizeAdapter1(listItem, this);
        gridview_size.setAdapter(adapter);
        gridview_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CF_SizeRes1.sizes item = (CF_SizeRes1.sizes) parent.getItemAtPosition(position);
                // Tapping a selected size deselects it and resets sizeId to -1 and sizeName to
                // empty.
                item.setNameIsSelect(!item.isNameIsSelect());//把是否选中取反
                if (item.isNameIsSelect()) {
                    sizeId = item.getSizeId();
                    sizeName = item.getSizeName();
                } else {
                    sizeId = -1;
                    sizeName = "";
                }
                // Clearing every other bean keeps at most one size selected.
                for (int i = 0; i < listItem.size(); i++) {
                    if (i != position) {
                        CF_SizeRes1.sizes bean = listItem.get(i);
                        bean.setNameIsSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Marks the previously chosen size in the newly created adapter when the popup reopens.
        if (sizeId != -1) {//已经选中尺码
            for (int i = 0; i < listItem.size(); i++) {
                if (sizeId == listItem.get(i).getSizeId()) {
                    listItem.get(i).setNameIsSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 0 shows the dimming overlay and 1 hides it. Any other value does nothing.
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


    /**
     * Stores each size name's character count on its bean so findMaxLength can compare them.
     */
    private void setDataLenth() {//设置每个尺码bean的字符长度，为了计算那组名字最长
        for (int i = 0; i < listItem.size(); i++) {
            CF_SizeRes1.sizes bean = listItem.get(i);
            bean.setNameLength(bean.getSizeName().length());
        }
    }

    /**
     * Returns 0 when listItem is empty.
     */
    private int findMaxLength() {
        int maxLength = 0;
        for (int i = 0; i < listItem.size(); i++) {
            CF_SizeRes1.sizes bean = listItem.get(i);
            if (maxLength <= bean.getNameLength()) {
                maxLength = bean.getNameLength();//遍历找到最长的名字
            }
        }
        return maxLength;
    }

    //把图片加到滚动视图
    private void putImgToList(String img1, String img2) {
        // Adds two pages, the front sketch then the back sketch, and rebuilds the gallery from the
        // whole list.
        CFImgData cFImgData1 = new CFImgData();
        cFImgData1.setMediaUrl(img1);
        listViewPager.add(cFImgData1);
        CFImgData cFImgData2 = new CFImgData();
        cFImgData2.setMediaUrl(img2);
        listViewPager.add(cFImgData2);
        GalleryPage();
    }

    private void GalleryPage() {
        // 初始化主页头viewpager
        viewPagerAdapter = new GalleryPagerAdapter(this, layout_home_point,listViewPager);
        viewPager_home_header.setAdapter(viewPagerAdapter);
        // 初始化主页头的viewpager图片信息，并添加点击事件，查看大图
        for (int i = 0; i < listViewPager.size(); i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath("http://res2.mall.example/media/" + listViewPager.get(i).getMediaUrl());
            photolist.add(photoInfo);
        }
        for (int i = 0; i < listViewPager.size(); i++) {
            viewPager_home_header.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 点击后查看大图
                    if (viewPager_home_header.getCurrentItem() < listViewPager.size()) {
                        Intent intent = new Intent(CrowdFundDetailActivityHelps.this, ImageBrowseDelActivity1_.class);
                        intent.putExtra("POSITION", viewPager_home_header.getCurrentItem() );
                        intent.putExtra("PHOTOLIST", photolist);
                        startActivityForResult(intent, PHOTO_LIST);
                    } else {
                        Intent intent = new Intent(CrowdFundDetailActivityHelps.this, ImageBrowseDelActivity1_.class);
                        intent.putExtra("POSITION", viewPager_home_header.getCurrentItem() % 2);
                        intent.putExtra("PHOTOLIST", photolist);
                        startActivityForResult(intent, PHOTO_LIST);
                    }
                }
            });
        }
        // ViewPager播放图片
        new Thread(new Runnable() {
            public void run() {
                while (isLoop) {
                    // 每2秒播放一次
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessage(0);
                    handler.post(new Runnable() {
                        public void run() {
                            viewPager_home_header.setCurrentItem(viewPager_home_header.getCurrentItem() + 1);
                        }
                    });
                }

            }
        }).start();
    }

    private void getMamaInfo(long userIds) {
        // Looks up the designer's profile by the owner id. The reply fills the card in the
        // api/mama/getMamaInfo case.
        MamaInfoReq request = new MamaInfoReq();
        MamaInfoReq.DataEntity dataEntity = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setUserId(userIds);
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
