/*
 * Shows one crowdfunded clothing work, with its images, media, author, likes, comments and the
 * controls to buy or add it to the cart. init() builds the views and adapters and then requests
 * the work record. The reply to that request sets CF_id and userId and starts the follow-up
 * requests: author profile, like list, comments and sizes. Every server reply comes back through
 * onOkResponse, which switches on the request path and updates shared state such as CF_id,
 * CFPrice, the comment list, the size list and the like and favourite flags. Cart and buy actions
 * open a size and quantity popup; its confirm button posts to the basket or opens order
 * confirmation, depending on black_flag and size_flag. Actions that need a login open the login
 * screen with a request code and a resultcode tag, and onActivityResult repeats the action when
 * that tag comes back.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.community.activity.TopicCommActivity_;
import com.melrelio.yi.yimama.views.home.adpater.CFImgAdapter1;
import com.melrelio.yi.yimama.views.home.adpater.CFVideoAdapter;
import com.melrelio.yi.yimama.views.home.adpater.CartSizeAdapter1;
import com.melrelio.yi.yimama.views.home.adpater.CommentAdapter;
import com.melrelio.yi.yimama.views.home.adpater.GalleryPagerAdapter;
import com.melrelio.yi.yimama.views.home.adpater.ZanListAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.activity.MainActivity_;
import com.melrelio.yi.yimama.views.ower.activity.CrowdListActivity;
import com.melrelio.yi.yimama.views.ower.fragments.CrowdBuyFragment_;
import com.melrelio.yi.yimama.views.ower.fragments.CrowdDesFragment_;
import com.melrelio.yi.yimama.views.ower.fragments.CrowdDetFragment_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.CartActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.OrderConfirmActivity_;
import com.melrelio.yi.yimama.views.widget.BadgeView;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.GridViewInListView;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.melrelio.yi.yimama.views.widget.ObservableScrollView1;
import com.melrelio.yi.yimama.views.widget.PagerSlidingTabStrip;
import com.melrelio.yi.yimama.views.widget.TimeTextView;
import com.melrelio.yi.yimama.widget.CustomViewPager;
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
public class CrowdFundDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener,View.OnClickListener,CommentAdapter.onZanClick,CommentAdapter.onDeleteCommont,
        CommentAdapter.onPersonClick,ObservableScrollView1.Callbacks {
    /**
     * Request codes for startActivityForResult when a login is needed; onActivityResult uses them
     * to choose which action to repeat after login.
     */
    public static final int PERSON_CENTER = 501;
    public static final int CHAT_CUSTOM = 502;
    public static final int ADD_CART = 503;
    public static final int BUY_CART = 504;
    public static final int CART_NUM = 505;
    public static final int ZAN_OPER = 506;
    public static final int COMMENT_OPER = 507;
    @ViewById(R.id.crowd_title)
    RelativeLayout crowd_title;
    //首页图片轮播
    @ViewById(R.id.viewPager_home_header)
    ViewPager viewPager_home_header;
    //作品类型
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.imageView_more)
    ImageView imageView_more;
    @ViewById(R.id.scrollview)
    ObservableScrollView1 scrollview;
    @ViewById(R.id.nick_name)
    TextView nick_name;
    @ViewById(R.id.lv_tv)
    TextView lv_tv;
    @ViewById(R.id.user_nick_name)
    TextView user_nick_name;
    @ViewById(R.id.imageView_titlephoto)
    ImageView imageView_titlephoto;
    @ViewById(R.id.user_sign)
    TextView user_sign;
    @ViewById(R.id.user_xb)
    TextView user_xb;
    @ViewById(R.id.user_nl)
    TextView user_nl;
    /**
     * Container of the audio button; the work reply hides it when the work has no audio items.
     */
    @ViewById
    RelativeLayout rl_audio;
    @ViewById
    ImageView imageView_audio1;
    @ViewById(R.id.gridView_img)
    GridViewInScrollView gridView_img;
    @ViewById(R.id.gridView_video)
    GridViewInScrollView gridView_video;
    @ViewById(R.id.gridView_zan)
    GridViewInScrollView gridView_zan;
    @ViewById(R.id.layout_home_point)
    LinearLayout layout_home_point;
    @ViewById
    LinearLayout layout_crowd;
    @ViewById(R.id.layout_shopping)
    LinearLayout layout_shopping;
    @ViewById(R.id.textView_cfdes)
    TextView textView_cfdes;
    @ViewById(R.id.rl_pic)
    RelativeLayout rl_pic;
    @ViewById(R.id.rl_description)
    RelativeLayout rl_description;
    @ViewById(R.id.rl_vedio)
    RelativeLayout rl_vedio;
    @ViewById(R.id.gridview_ll)
    LinearLayout gridview_ll;
    @ViewById(R.id.ll_baby)
    LinearLayout ll_baby;
    @ViewById(R.id.textView_cfname)
    TextView textView_cfname;
    @ViewById(R.id.textView_cfprice)
    TextView textView_cfprice;
    @ViewById(R.id.gridView_comment)
    GridViewInListView gridView_comment;
    @ViewById(R.id.textView_commit)
    TextView textView_commit;
    @ViewById(R.id.textView_zannum)
    TextView textView_zannum;
    @ViewById
    ImageView imageView_Fav;
    @ViewById
    ImageView imageView_zan;
    @ViewById(R.id.textView_resname)
    TextView textView_resname;
    @ViewById(R.id.cf_targrt_num)
    TextView cf_targrt_num;
	@ViewById(R.id.cf_time)
	TimeTextView cf_time;
	@ViewById(R.id.cf_num)
	TextView cf_num;
    @ViewById(R.id.layout_shopping_no)
    LinearLayout layout_shopping_no;
    /**
     * The popup is shown against layout_shopping, and layout_choice_shop is the layer that
     * setBackgroundBlack shows or hides around it.
     */
    @ViewById
    LinearLayout linearLayout_detail_bottom;
    @ViewById
    TextView textView_Size;
    @ViewById(R.id.layout_choice_shop)
    LinearLayout layout_choice_shop;
    @ViewById
	RelativeLayout rlayout_community;
	 @ViewById(R.id.tab_ll)
	    LinearLayout tab_ll;
    @ViewById(R.id.viewPager)
    CustomViewPager viewPager;
    /**
     * Mirror the work's like and favourite state from the work reply; the toggle replies flip them
     * locally instead of reloading the work.
     */
    private boolean isFav;
    private boolean isRaise;
	private String CFName;
    private String CFPrice;
    private String userPhone;
    private String userNick;
    /**
     * Next comment page to request: reset to 1 to reload from the start, and advanced by one after
     * each page whose list is not null.
     */
    private int pageNum=1;
    /**
     * Purchase quantity kept as a decimal string; the +/- buttons change it, and AddCart and AddCF
     * parse it with Integer.parseInt.
     */
    private String CFNumber="1";
    private String sizeName;
    private TextView textView_price;
    /**
     * -1 means no size is chosen; isOKToAdd refuses to continue while it stays -1.
     */
    private int sizeId=-1;
    private GridView gridview_size;
    private TextView textView_add;
    private CartSizeAdapter1 adapter;
    private TextView textView_reduce;
    private TextView textView_num;
    private ArrayList<PhotoInfo> photolist = new ArrayList<>();
	private	WindowManager mWindowManager;
    private TextView textView_cartadd;
    private String SysUserName;
    private String SysUserImg;
    /**
     * Holds the single item passed to order confirmation; AddCF clears it and refills it on each
     * purchase.
     */
    private ArrayList<ShopCartResData> intent_cartlist=new ArrayList<>();
    private LinearLayout layout_addcart;
    private ImageView imageView_pop_photo;
    private TextView textView_titletex;
    private ZanListAdapter zanadapter;
    private CommentAdapter commentAdapter;
    private CFImgAdapter1 CFImgAdapter1;
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> cf_audiolist = new ArrayList<>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> cf_imglist = new ArrayList<>();
    private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> cf_videolist = new ArrayList<>();
    private ArrayList<ZanRes.ZanFollow.ZanUser> zan_list = new ArrayList<>();
    private ArrayList<CommentRes.Comment.CommentList> cfcommon_list = new ArrayList<>();
    private GalleryPagerAdapter viewPagerAdapter;
    private Handler handler;
    private List<CFImgData> listViewPager;
    /**
     * The auto-advance thread in GalleryPage loops only while this is true.
     */
    private boolean isLoop = false;
    private List<Fragment> fragments;
    private MyPagerAdapter pageadapter;
    /**
     * Server id of the work, filled from the work reply; like, comment, size and like-list
     * requests all send it, so they need that reply first.
     */
    private long CF_id;
    private String article_url;
    private String article_title;
    private String article_content;
    private String cfphoto_front;
    /**
     * size_flag is true when the popup was opened from the size row, and then confirm only closes
     * it. black_flag picks the confirm action: true adds to the basket, false goes to order
     * confirmation.
     */
    private boolean size_flag=false;
    private boolean black_flag=true;
    /**
     * Index of the comment whose like toggle is in flight; the raise reply reads it when zan_falg
     * is false.
     */
    private int comment_position;
    private int buyLayoutTop;
    private int buyLayoutHeight;
    private LinearLayout mBuyLayout;
    private String designSketchFront;
    /**
     * length is the column count of the size grid, and maxLength is the longest size name that
     * initGridview uses to choose it.
     */
    private int length=5;
    private int maxLength=0;
    /**
     * true when the pending raise request targets the work itself, false when it targets a
     * comment; the raise reply branches on it.
     */
    private boolean zan_falg;
    /**
     * Like and comment counts shown in the labels, set from the work reply and then changed
     * locally by toggles, new comments and deletions.
     */
    private int raiseAmount;
    private int evaluateAmount;
    private BadgeView badge;
    private View popView;
    private PopupWindow popupWindow;
	@ViewById(R.id.stopView)
	View stopView;

    /**
     * Request code used when opening the image browser from the header gallery.
     */
    public static final  int PHOTO_LIST=103;
    /**
     * Starts as the passed extra; the work reply overwrites it with the work's author id, which
     * then drives getMamaInfo and the author's space page.
     */
    @Extra
    long userId;
    @ViewById
    RelativeLayout Rlayout_tab;
    /**
     * Work number sent to the server and to the detail fragments; a "REFID" intent extra overrides
     * it in initView.
     */
    @Extra
    String cfIdres;
    @Extra
    String cfNum;
    /**
     * When this equals "5" or the unfinished-works path string, onResume greys out and disables
     * both buy buttons. The value "5" also makes their click handlers show an ended message.
     */
    @Extra
    String labelId;
	@Extra
	String titlename;

    @ViewById(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    /**
     * initViewPager must run before the work request, because the reply appends header images to
     * the listViewPager it creates.
     */
    @AfterViews
    void init(){
        initView();
        initViewPager();
        getCrowdFundinfo();
    }



    public void initView(){
		// Focus goes to the title bar, and the tab row, tab strip and pager are made
		// non-focusable, so no child inside the scroll view takes the initial focus.
		crowd_title.setFocusable(true);
		crowd_title.setFocusableInTouchMode(true);
		crowd_title.requestFocus();
		// The tab row; onWindowFocusChanged records its height and top, and onScrollChanged moves
		// it.
		mBuyLayout =(LinearLayout)findViewById(R.id.tab_ll);
		scrollview.setCallbacks(this);
		tab_ll.setFocusable(false);
		pagerSlidingTabStrip.setFocusable(false);
		viewPager.setFocusable(false);
		// After each layout pass the current scroll offset is applied again, so the tab row sits
		// in the right place before the user scrolls.
		ViewTreeObserver vto=scrollview.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				onScrollChanged(scrollview.getScrollY());
			}});
		scrollview.scrollTo(0,0);
		scrollview.smoothScrollTo(0,0);
		mWindowManager= (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// With no title extra the title view is hidden; the fallback text is set but not shown.
		if(titlename!=null &&!titlename.equals("")) {
			textView_title.setVisibility(View.VISIBLE);
			textView_title.setText(titlename);
		}else {
			textView_title.setVisibility(View.GONE);
			textView_title.setText("衣麻麻众筹");
		}
		Intent intent=getIntent();
		// This override has to come before the fragments are built, because each fragment keeps
		// the cfNum it was given.
		if(intent.hasExtra("REFID")) {
			cfNum=intent.getStringExtra("REFID");
		}
    	// The loading indicator is dismissed by the work reply, on either result branch.
    	showLoading();
        // Lets onEventMainThread receive EventPublicTopic posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
    	badge=new BadgeView(CrowdFundDetailActivity.this,imageView_more);
		// The cart badge starts from the stored cart_num preference, default 0; getUserCarNums in
		// onResume later replaces it with the server total.
		if(SPUtils.getParam(CrowdFundDetailActivity.this,"cart_num",0).toString()!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this,"cart_num",0).toString().equals("")){
			badge.setText(SPUtils.getParam(CrowdFundDetailActivity.this,"cart_num",0).toString());
		}else{
			badge.setText("0");
		}
		badge.show();
		// Each adapter wraps one of the field lists, so the reply handlers can clear and refill
		// those lists and call notifyDataSetChanged.
		cFVideoAdapter=new CFVideoAdapter(CrowdFundDetailActivity.this,cf_videolist);
		CFImgAdapter1=new CFImgAdapter1(CrowdFundDetailActivity.this,cf_imglist);
    	zanadapter=new ZanListAdapter(CrowdFundDetailActivity.this,zan_list);
		commentAdapter=new CommentAdapter(CrowdFundDetailActivity.this,cfcommon_list);
		commentAdapter.setonPersonClick(this);
		commentAdapter.setonZanClick(this);
		commentAdapter.setonDeleteCommont(this);
		gridView_video.setAdapter(cFVideoAdapter);
		// Plays a video by prefixing the media host to its relative url. It also passes a cache
		// path under external storage named by the current millisecond count, for example
		// yimama/<millis>.mp4.
		gridView_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video data =cf_videolist.get(position);
				Intent intent=new Intent(CrowdFundDetailActivity.this,BBVideoPlayer.class);
				intent.putExtra("url","http://media.shop-host.example/media/"+data.getUrl());
				intent.putExtra("cache", Environment.getExternalStorageDirectory().getAbsolutePath() + "/yimama/" + System.currentTimeMillis() + ".mp4");
				CrowdFundDetailActivity.this.startActivity(intent);
			}
		});
        gridView_img.setAdapter(CFImgAdapter1);
		gridView_zan.setAdapter(zanadapter);
		gridView_comment.setAdapter(commentAdapter);
		// Any touch on the like avatars opens the full like list on ACTION_DOWN. Returning true
		// for the down event consumes it; other actions return false.
		gridView_zan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag=false;
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					flag=true;
					Intent t=new Intent(CrowdFundDetailActivity.this,CrowdListActivity.class);
					t.putExtra("cfId",CF_id);
					startActivity(t);
				}
				return flag;
			}
		});
		// The system customer is fetched at start, so its phone number and chat fields are ready
		// for the service dialog and chat.
		getSystemUser();
		gridView_img.setFocusable(false);
		// Converts 4dp to pixels; at density 2.0 that gives 8 px between pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
		viewPager.setFocusable(false);
		viewPager.setPageMargin(pageMargin);
		// A limit of 2 keeps all three detail fragments alive while the user moves between tabs.
		viewPager.setOffscreenPageLimit(2);
		fragments=new ArrayList<>();
		// The order here must match the titles in MyPagerAdapter: description, work details,
		// purchase notes.
		fragments.add(CrowdDesFragment_.builder().cfNum(cfNum).build());
		fragments.add(CrowdDetFragment_.builder().cfNum(cfNum).build());
		fragments.add(CrowdBuyFragment_.builder().build());
		pageadapter=new MyPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageadapter);
		viewPager.setPosition(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// On each page change the pager is resized to child 0's current size, the index is
				// passed to CustomViewPager.setPosition, and the selected child is measured again.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewPager.getChildAt(0).getWidth(),viewPager.getChildAt(0).getHeight());
				viewPager.setLayoutParams(params);
				viewPager.setPosition(position);
				viewPager.getChildAt(position).measure(viewPager.getChildAt(position).getMeasuredHeight(), viewPager.getChildAt(position).getMeasuredWidth());
				viewPager.invalidate();
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pagerSlidingTabStrip.setViewPager(viewPager);
    }
    /**
     * The Handler is created on the main thread, because init runs there, so Runnables posted from
     * the auto-advance thread change the pager on the UI thread. listViewPager is created empty
     * here and filled by putImgToList.
     */
    private void initViewPager(){
    	handler=new Handler();
    	listViewPager = new ArrayList<>();
    	viewPager_home_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// viewPagerAdapter is only set in GalleryPage, but pages can change only after
				// that adapter is attached.
				viewPagerAdapter.initPointColor(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
    }


    private CFVideoAdapter cFVideoAdapter;

	/**
	 * Runs each time the screen returns, so the disabled state and the cart badge follow changes
	 * made on other screens.
	 */
	@Override
    protected void onResume() {
		super.onResume();
		if("5".equals(labelId)){
			layout_shopping.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
			layout_crowd.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
			layout_shopping.setEnabled(false);
			layout_crowd.setEnabled(false);
		}else if("api/mama/listMyWorksUnfinished".equals(labelId)){
			layout_shopping.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
			layout_crowd.setBackgroundColor(getResources().getColor(R.color._9A9A9A));
			layout_shopping.setEnabled(false);
			layout_crowd.setEnabled(false);
		}
		// The basket total is requested only when a non-empty token is stored.
		if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
			getUserCarNums();
		}
	}
	/**
	 * Sends only a header with the token and no data; the reply updates the badge under
	 * "api/basket/getBasketTotalAmount".
	 */
	public void getUserCarNums(){
		CartAddReq request=new CartAddReq();
		BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
		headerEntity.setClientRes("android");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("getBasketTotalAmount");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		headerEntity.setToken(""+SPUtils.getParam(this,"token",""));
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/basket/getBasketTotalAmount", request, BaseResponse.class, this);
	}
    /**
     * EventBus calls this on the main thread. An event with isRefersh() true is counted as one new
     * comment: the count label goes up by one and comments reload from page 1.
     */
    public void onEventMainThread(EventPublicTopic isRefersh) {
        if(isRefersh!=null&&isRefersh.isRefersh()){
            pageNum=1;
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
     * Most branches first check for a non-empty stored token. Without one they open the login
     * screen with a resultcode tag and request code, which onActivityResult uses to repeat the
     * same action.
     */
    @Click({R.id.imageView_back,R.id.layout_shopping,R.id.imageView_more,R.id.layout_zan,
            R.id.imageView_audio1,R.id.rlayout_size_color,R.id.textView_commit_btn,R.id.textView_morecomment,R.id.layout_mom,R.id.layout_heart,R.id.layout_crowd,
            R.id.rlayout_community,R.id.gridview_ll,
            R.id.imageView_share})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
			// Add-to-cart: black_flag true and size_flag false make the popup's confirm post the
			// item to the basket.
			case R.id.layout_shopping:
                if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
                	if("5".equals(labelId)){
                		ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "众筹已结束");
                	}else{
                		black_flag=true;
		                    size_flag=false;
		                    setBackgroundBlack(0);
		                    showPopWindow();
                	}
                }else{
                    Intent t= new Intent(CrowdFundDetailActivity.this, LoginForPicActivity_.class);
                    t.putExtra("resultcode","addcart");
                    startActivityForResult(t, ADD_CART);
                }
			    break;
            // Posts the "fragment_cart" string on EventBus, then opens the main screen and
            // finishes this one.
            case R.id.imageView_more:
                if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
					EventBus.getDefault().post(new String("fragment_cart"));
					MainActivity_.intent(CrowdFundDetailActivity.this).start();
					this.finish();
				}else{
                    Intent t= new Intent(CrowdFundDetailActivity.this, LoginForPicActivity_.class);
                    t.putExtra("resultcode","cartnum");
                    startActivityForResult(t, CART_NUM);
                }
			    break;
            // Setting zan_falg true sends the raise reply to the work-level branch; xcate 0 is the
            // category used for works.
            case R.id.layout_zan:
                if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&& !SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
                    zan_falg=true;
                    PostZanRais(CF_id,0);
                }else{
                    Intent t= new Intent(CrowdFundDetailActivity.this, LoginForPicActivity_.class);
                    t.putExtra("resultcode","zan");
                    startActivityForResult(t, ZAN_OPER);
                }
                break;
            // Opens the first audio item, by its full media URL, in any app that handles
            // audio/mp3.
            case R.id.imageView_audio1:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                Uri uri2 =Uri.parse("http://media.shop-host.example/media/"+cf_audiolist.get(0).getUrl());
                intent2.setDataAndType(uri2, "audio/mp3");
                startActivity(intent2);
                break;
            // size_flag true makes the popup's confirm only record the chosen size and quantity.
            case R.id.rlayout_size_color:
                size_flag=true;
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.textView_commit_btn:

                if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
                    TopicCommActivity_.intent(CrowdFundDetailActivity.this).tid(CF_id).refType(0).start();
                }else{
                    Intent t= new Intent(CrowdFundDetailActivity.this, LoginForPicActivity_.class);
                    t.putExtra("resultcode","comment");
                    startActivityForResult(t, COMMENT_OPER);
                }
                break;
            // Requests page pageNum, which the last comment reply already advanced, so each tap
            // appends the next three comments.
            case R.id.textView_morecomment:
                queryComments();
                break;
            // Confirm dialog before calling customer service. The number comes from the
            // getSysCustomer reply; when none has arrived a toast is shown, otherwise ACTION_CALL
            // starts a call to that number.
            case R.id.layout_mom:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确定拨打客服电话吗?");
                builder.setLeftButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setRightButton("确定",new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (userPhone == null) {
                            ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "暂无客服电话");
                            return;
                        }
                        Intent intent = new Intent( "android.intent.action.CALL", Uri.parse("tel:" + userPhone));
                        startActivity(intent);
                    }
                });
                builder.create().show();
                break;
            // Toggles the favourite; the reply flips isFav and the heart icon.
            case R.id.layout_heart:
                AddorCanelFav();
                break;
            // Buy now: black_flag false makes confirm open order confirmation with this single
            // item.
            case R.id.layout_crowd:
                if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
                    if("5".equals(labelId)){
                		ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "众筹已结束");
                	}else{
                		black_flag=false;
		                    size_flag=false;
		                    setBackgroundBlack(0);
		                    showPopWindow();
                	}
                }else{
                    Intent t= new Intent(CrowdFundDetailActivity.this, LoginForPicActivity_.class);
                    t.putExtra("resultcode","buycart");
                    startActivityForResult(t,BUY_CART);
                }
			    break;
            // Opens the author's space for userId, which the work reply set to the author.
            case R.id.rlayout_community:
                if(SPUtils.getParam(CrowdFundDetailActivity.this, "token", "")!=null&&!SPUtils.getParam(CrowdFundDetailActivity.this, "token", "").equals("")){
                	PersonSpaceActivity_.intent(this).userId(userId).start();
                }else{
                    Intent t= new Intent(CrowdFundDetailActivity.this, LoginForPicActivity_.class);
                    t.putExtra("resultcode","personcenter");
                    startActivityForResult(t, PERSON_CENTER);
                }
                break;
            case R.id.gridview_ll:
                Intent t1=new Intent(CrowdFundDetailActivity.this,CrowdListActivity.class);
                t1.putExtra("cfId",CF_id);
                startActivity(t1);
                break;
            // Shares using the URL, title and text set by the work reply, with the first header
            // image as thumbnail, so listViewPager must already hold the work's images.
            case R.id.imageView_share:
				ShareUtils.getInstance(CrowdFundDetailActivity.this).showPopWindow(Rlayout_tab, article_url,
						article_title, article_content, "http://media.shop-host.example/media/" + listViewPager.get(0).getMediaUrl());
			    break;
            default:
                break;
        }
    }

    /**
     * Each case acts only on RESULT_OK and a returned resultcode equal to the tag sent with that
     * request code. It then repeats the action the user first asked for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case PERSON_CENTER:
                if (resultCode == RESULT_OK) {
                    String s = data.getExtras().getString("resultcode");
                    if (s != null && !s.equals("") && s.equals("personcenter")) {
						PersonSpaceActivity_.intent(this).userId(userId).start();
                    }
                }
                break;
            // Opens a chat with the system customer, attaching this work's name and cfNum as the
            // subject; it checks for the "personcenter" tag.
            case CHAT_CUSTOM:
                if (resultCode == RESULT_OK) {
                    String s = data.getExtras().getString("resultcode");
                    if (s != null && !s.equals("") && s.equals("personcenter")) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, SysUserName);
                        intent.putExtra("icon_url",SysUserImg);
                        intent.putExtra("dataSubject",userNick);
                        intent.putExtra("cfContent",CFName);
                        intent.putExtra("refType","CF");
                        intent.putExtra("refId",cfNum);
                        startActivity(intent);
                    }
                }
                break;
            case ADD_CART:
                if (resultCode == RESULT_OK) {
                    String s = data.getExtras().getString("resultcode");
                    if (s != null && !s.equals("") && s.equals("addcart")) {
                        black_flag=true;
                        size_flag=false;
                        setBackgroundBlack(0);
                        showPopWindow();
                    }
                }
                break;
            case BUY_CART:
                if (resultCode == RESULT_OK) {
					String s = data.getExtras().getString("resultcode");
					if (s != null && !s.equals("") && s.equals("buycart")) {
						black_flag=false;
                      size_flag=false;
                      setBackgroundBlack(0);
                      showPopWindow();
					}
				}
                break;
            case CART_NUM:
                if (resultCode == RESULT_OK) {
                    String s = data.getExtras().getString("resultcode");
                    if (s != null && !s.equals("") && s.equals("cartnum")) {
                        CartActivity_.intent(this).start();
                    }
                }
                break;
            case ZAN_OPER:
                if (resultCode == RESULT_OK) {
					String s = data.getExtras().getString("resultcode");
					if (s != null && !s.equals("") && s.equals("zan")) {
						zan_falg=true;
                        PostZanRais(CF_id, 0);
					}
				}
                break;
            case COMMENT_OPER:
                if (resultCode == RESULT_OK) {
					String s = data.getExtras().getString("resultcode");
					if (s != null && !s.equals("") && s.equals("comment")) {
						 TopicCommActivity_.intent(CrowdFundDetailActivity.this).tid(CF_id).refType(0).start();
					}
				}
                break;
            default:
                break;
        }
    }
    /**
     * The token is added only when it is non-blank, so the work can load without a login; the
     * reply is handled under "api/cf/get".
     */
    private void getCrowdFundinfo(){
    	CrowdFundInfoReq request=new CrowdFundInfoReq();
    	CrowdFundInfoReq.DataEntity dataEntity=new CrowdFundInfoReq.DataEntity();
		dataEntity.setCfNum(cfNum);
    	BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
    	headerEntity.setClientRes("android");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		String tokenV = SPUtils.getParam(this, "token", "")+"";
		if(tokenV!=null&&tokenV.trim().length()>0){
			headerEntity.setToken(tokenV);
		}
    	request.setData(dataEntity);
		request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/get", request, CFInfoRes.class, this);
    }
	/**
	 * Asks for the system customer of type 4; the reply fills SysUserName, SysUserImg, userNick
	 * and userPhone.
	 */
	private void getSystemUser() {
		SystemUserReq request=new SystemUserReq();
        SystemUserReq.DataEntity dataEntity=new SystemUserReq.DataEntity();
        dataEntity.setType(4);
        BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getSysCustomer");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/user/getSysCustomer", request, SystemUserRes.class, this);
	}
	/**
	 * Builds one basket line from the chosen size, the quantity and the work fields. CFPrice is
	 * set before the popup can open (showPopWindow returns early while it is null), so its
	 * parseInt here always has a value.
	 */
	private void AddCart() {
		CartAddReq request=new CartAddReq();
		CartAddReq.DataEntity dataEntity=new CartAddReq.DataEntity();
		CartAddReq.DataEntity.CartAdd cartAdd = new CartAddReq.DataEntity.CartAdd();
		cartAdd.setSizeId(sizeId);
		cartAdd.setSizeName(sizeName);
        cartAdd.setCfId(cfNum);
        cartAdd.setCfTitle(CFName);
        cartAdd.setPrice(Integer.parseInt(CFPrice));
        cartAdd.setCfDesignSketch(designSketchFront);
        cartAdd.setNum(Integer.parseInt(CFNumber));
        dataEntity.setCart(cartAdd);
        BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("add");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(""+SPUtils.getParam(this,"token",""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/basket/add", request, BaseResponse.class, this);
	}
	/**
	 * Asks for up to 100 likers of the work on page 1; the reply keeps at most the first six for
	 * the avatar strip.
	 */
	private void getZanListinfo() {
		ZanReq request=new ZanReq();
		ZanReq.DataEntity dataEntity=new ZanReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
        dataEntity.setPageNo(1);
        dataEntity.setPageSize(100);
		dataEntity.setTid(CF_id);
		dataEntity.setXcate(0);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raiselist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/follow/raiselist", request, ZanRes.class, this);
	}
	/**
	 * Toggles a like on the target id: callers pass xcate 0 with CF_id for the work, and 3 with a
	 * comment id for a comment. Callers must set zan_falg first, because the reply uses it to
	 * decide which state to flip.
	 */
	private void PostZanRais(long Tid,int xcate) {
		showLoading();
		ZanRAISReq request=new ZanRAISReq();
		ZanRAISReq.DataEntity dataEntity=new ZanRAISReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
		dataEntity.setTid(Tid);
		dataEntity.setXcate(xcate);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("raise");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(""+SPUtils.getParam(this,"token",""));
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/follow/raise", request, BaseResponse.class, this);
	}
	/**
	 * Toggles the favourite for the work with xcate 0; the reply flips isFav.
	 */
	private void AddorCanelFav() {
		showLoading();
		ZanRAISReq request=new ZanRAISReq();
		ZanRAISReq.DataEntity dataEntity=new ZanRAISReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
		dataEntity.setTid(CF_id);
		dataEntity.setXcate(0);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("addorcancelfav");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(""+SPUtils.getParam(this,"token",""));
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/fav/addorcancelfav", request, BaseResponse.class, this);
	}
	/**
	 * Three comments per page. The reply clears the list only when pageNum is 1, otherwise it
	 * appends.
	 */
	private void queryComments(){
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
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/comments/list", request, CommentRes.class, this);
	}
	/**
	 * Asks for the work's available sizes; the reply appends them to listItem, which the popup's
	 * size grid shows.
	 */
	private void getCFSize(){
		showLoading();
		CF_SizeReq request = new CF_SizeReq();
		CF_SizeReq.DataEntity dataEntity = new CF_SizeReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setCfId(CF_id);
		headerEntity.setClientRes("android");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("list");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/cf/getCfSize", request, CF_SizeRes1.class, this);
	}
	/**
	 * The row is removed from cfcommon_list before the server answers. The success branch
	 * refreshes the adapter and lowers the count, and a failed reply just shows a toast.
	 */
	private void DeleteCommont(long Tid,final int position) {
		showLoading();
		cfcommon_list.remove(position);
		ZanRAISReq request=new ZanRAISReq();
		ZanRAISReq.DataEntity dataEntity=new ZanRAISReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity=new BaseRequest.HeaderEntity();
		dataEntity.setTid(Tid);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("remove");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(""+SPUtils.getParam(this,"token",""));
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/comments/remove", request, BaseResponse.class, this);
	}
	/**
	 * Dispatches on the path the request was posted to. The expected result code differs by
	 * endpoint (20020, 20010 or 00000), and any other code shows the server's message.
	 */
	@Override
	public void onOkResponse(BaseResponse responseObject) {
		switch (responseObject.getUrl()) {
		case "api/cf/get":
			if("20020".equals(responseObject.getResultCode())){
				dismissLoading();
				CFInfoRes cFInfoRes=JsonUtil.getObj(responseObject.getData(),CFInfoRes.class);
				// The payload is nested: the data holds a cf JSON string, and that object holds
				// separate msg and stat JSON strings, each parsed in its own step.
				CFInfoRes.CFInfo_cf cfinfo=JSON.parseObject(cFInfoRes.getCf(),CFInfoRes.CFInfo_cf.class);
				CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg=JSON.parseObject(cfinfo.getMsg(),CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
				CFInfoRes.CFInfo_cf.CFInfo_cf_stat cf_stat=JSON.parseObject(cfinfo.getStat(),CFInfoRes.CFInfo_cf.CFInfo_cf_stat.class);
				if(cf_stat!=null){
					textView_zannum.setText(""+cf_stat.getPraiseCount());
					textView_commit.setText("评论（" + cf_stat.getPraiseCount() + "）");
				}
				if(cf_msg!=null){
                    // CF_id and userId are set before the dependent requests, because getMamaInfo,
                    // getZanListinfo, queryComments and getCFSize read these fields.
                    CF_id=cf_msg.getCfId();
					userId=cf_msg.getUserId();
					getMamaInfo();
					getZanListinfo();
					cfphoto_front=cf_msg.getDesignSketchFront();
					// Appends the front and back sketches to the header gallery, two pages for
					// each work reply.
					putImgToList(cf_msg.getDesignSketchFront(), cf_msg.getDesignSketchBehind());
					queryComments();
                    isRaise=cf_msg.isRaiseType();
					if(!isRaise){
						imageView_zan.setImageResource(R.mipmap.zan);
					}else{
						imageView_zan.setImageResource(R.mipmap.zan_yes);
					}
                    isFav=cf_msg.isFavType();
					if(!isFav){
						imageView_Fav.setImageResource(R.mipmap.heart);
					}else{
						imageView_Fav.setImageResource(R.mipmap.heart_select);
					}
					raiseAmount=cf_msg.getRaiseAmount();
					evaluateAmount = cf_msg.getEvaluateAmount();
					textView_zannum.setText("" + raiseAmount);
					textView_commit.setText("评论（" + evaluateAmount + "）");
					textView_resname.setText(cf_msg.getMaterialName());
					CFName=cf_msg.getCfName();
					// The price is kept as the string of the server's integer; the popup and cart
					// parse it back.
					CFPrice=""+cf_msg.getPrice();
                    designSketchFront=cf_msg.getDesignSketchFront();
					textView_cfname.setText(cf_msg.getCfName());
					// Shown divided by 100 as a float, so a price of 12900 displays as ￥129.0.
					textView_cfprice.setText("￥"+cf_msg.getPrice()/100f);
					cf_num.setText(""+cf_msg.getPayNum());
					cf_targrt_num.setText(""+cf_msg.getNum());
					textView_cfdes.setText(cf_msg.getDescription());
					// A positive remaining time shows the buy buttons. The countdown starts only
					// when cfSta is 4 and the first element from TimeUtil.getReduceTime is
					// non-negative; otherwise the ended text is shown.
					if(cf_msg.getRemainTime()>0){
						long[] time_left=TimeUtil.getReduceTime(TimeUtil.getTime2(cf_msg.getRemainTime()));
						if(time_left!=null&&cf_msg.getCfSta()==4){
							if(time_left[0]>=0){
								cf_time.setTimes(time_left);
								if(!cf_time.isRun()){
									cf_time.run();
								}

							}else{
								cf_time.setText("已结束");
							}
						}
                        layout_shopping_no.setVisibility(View.GONE);
                        layout_crowd.setVisibility(View.VISIBLE);
                        layout_shopping.setVisibility(View.VISIBLE);
					}else{
				        cf_time.setText("已结束");
						layout_shopping_no.setVisibility(View.VISIBLE);
						layout_crowd.setVisibility(View.GONE);
						layout_shopping.setVisibility(View.GONE);
					}
					//分享赚钱
					article_url="http://share.shop-host.example/drpWap/drpDetail.do?merchantId="+ SPUtils.getParam(CrowdFundDetailActivity.this,"id","") +"&goodsId="+cf_msg.getCfNum()+"&userId="+Long.valueOf(SPUtils.getParam(CrowdFundDetailActivity.this, "id", "0").toString());
					article_title="我设计的服装开卖啦!!!!";
					article_content=cf_msg.getCfName()+"限量发售中。";
					// The description block is hidden when the work has no name.
					if(cf_msg.getCfName()==null||cf_msg.getCfName().equals("")){
                       rl_description.setVisibility(View.GONE);
					}
                    List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> audio_list=cf_msg.getAudioList();
					// With no audio items the whole audio row is hidden; with one or more, the
					// single audio button is shown.
					if(audio_list!=null&&audio_list.size()>0){
                       cf_audiolist.clear();
                       cf_audiolist.addAll(audio_list);
							if(cf_audiolist.size()==1){
								imageView_audio1.setVisibility(View.VISIBLE);
							}else if(cf_audiolist.size()==2){
								imageView_audio1.setVisibility(View.VISIBLE);
							}
					}else{
                        rl_audio.setVisibility(View.GONE);
					}
					List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list=cf_msg.getImgList();
					if(img_list!=null&&img_list.size()>0){
                      cf_imglist.clear();
					  cf_imglist.addAll(img_list);
                      CFImgAdapter1.notifyDataSetChanged();
					}else{
                        rl_pic.setVisibility(View.GONE);
					}
					List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list=cf_msg.getVideoList();
					if(video_list!=null&&video_list.size()>0){
                      cf_videolist.clear();
					  cf_videolist.addAll(video_list);
					  cFVideoAdapter.notifyDataSetChanged();
					}else{
                        rl_vedio.setVisibility(View.GONE);
					}
					// Sizes are requested last, once CF_id is known.
					getCFSize();
				}
			}else{
				dismissLoading();
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		case "api/basket/add":
			// When the badge is visible it shows the new basket total; otherwise it is only shown
			// again. EventCart is posted so other cart views can refresh.
			if("00000".equals(responseObject.getResultCode())){
				ShopCarRes data=JsonUtil.getObj(responseObject.getData(),ShopCarRes.class);
				dismissLoading();
				if(badge.isShown()){
					badge.setText(""+data.getTotal());
				}else{
					badge.show();
				}
				EventCart cart=new EventCart(true);
				EventBus.getDefault().post(cart);
				Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
			}else{
				dismissLoading();
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		case "api/comments/remove":
		dismissLoading();
			if("00000".equals(responseObject.getResultCode())){
                commentAdapter.notifyDataSetChanged();
				evaluateAmount--;
				textView_commit.setText("评论（" + evaluateAmount + "）");
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
            case "api/basket/getBasketTotalAmount":
                if("00000".equals(responseObject.getResultCode())){
					ShopCarRes data=JsonUtil.getObj(responseObject.getData(),ShopCarRes.class);
					dismissLoading();
					if(badge.isShown()){
						badge.setText(""+data.getTotal());
					}else{
						badge.show();
					}
                }else{
                    ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
                }
                break;
		case "api/follow/raiselist":
			// Shows at most the first six likers; a null follow object empties the strip.
			if("00000".equals(responseObject.getResultCode())){
				ZanRes zanRes=JsonUtil.getObj(responseObject.getData(),ZanRes.class);
				ZanRes.ZanFollow zanFollow=JSON.parseObject(zanRes.getFollow(),ZanRes.ZanFollow.class);
				if(zanFollow!=null){
					List<ZanRes.ZanFollow.ZanUser> dataList=zanFollow.getDataList();
					if(dataList!=null){
                       zan_list.clear();
						if(dataList.size()>6){
							zan_list.addAll(dataList.subList(0,6));
						}else {
							zan_list.addAll(dataList);
						}
					}
				}else{
                   zan_list.clear();
				}
				zanadapter.notifyDataSetChanged();
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		case "api/follow/raise":
			dismissLoading();
			if("00000".equals(responseObject.getResultCode())){
               // For the work, isRaise is flipped, raiseAmount moves by one and never goes below
               // 0, and the avatar list is fetched again. For a comment, only that row's isRaise
               // flips between 0 and 1.
               if(zan_falg){
					if(!isRaise){
                      raiseAmount++;
					  isRaise=true;
					  imageView_zan.setImageResource(R.mipmap.zan_yes);
					}else{
						if(raiseAmount>0){ raiseAmount--; }
						isRaise=false;
						imageView_zan.setImageResource(R.mipmap.zan);
					}
				   getZanListinfo();
				   textView_zannum.setText(""+raiseAmount);
			   }else{
				   if(cfcommon_list.get(comment_position).getIsRaise()==0){
                      cfcommon_list.get(comment_position).setIsRaise(1);
				   }else{
					   cfcommon_list.get(comment_position).setIsRaise(0);
				   }
                   commentAdapter.notifyDataSetChanged();
			   }
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		case "api/fav/addorcancelfav":
			dismissLoading();
				// The outcome is inferred from the previous isFav: a successful toggle from false
				// means the work was added to favourites.
				if("00000".equals(responseObject.getResultCode())){
					if(!isFav){
						 isFav=true;
						 imageView_Fav.setImageResource(R.mipmap.heart_select);
					   ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "收藏成功");
					}else{
						isFav=false;
						imageView_Fav.setImageResource(R.mipmap.heart);
                        ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "取消收藏");
					}
				}else{
					ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
				}
			break;
		case "api/comments/list":
			dismissLoading();
			if("20010".equals(responseObject.getResultCode())){
				CommentRes commentRes=JsonUtil.getObj(responseObject.getData(), CommentRes.class);
				CommentRes.Comment data=JSON.parseObject(commentRes.getCommentsList(), CommentRes.Comment.class);
				if(data!=null){
					List<CommentRes.Comment.CommentList> dataList=data.getDataList();
					if(dataList!=null){
						// Page 1 replaces the list and later pages append. For example, the first
						// load clears the list, adds three rows and sets pageNum to 2, so "more"
						// then asks for page 2. A null page after the first only shows a toast.
						if(pageNum==1){
							cfcommon_list.clear();
						}
						pageNum++;
						cfcommon_list.addAll(dataList);
						commentAdapter.notifyDataSetChanged();
					}else{
						if(pageNum>1){
							ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "没有更多评论");
						}
					}
				}
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		case "api/user/getSysCustomer":
			if("20020".equals(responseObject.getResultCode())){
				SystemUserRes systemUserRes=JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
				SystemUserRes.User data=JSON.parseObject(systemUserRes.getCustomer(), SystemUserRes.User.class);
				if(data!=null){
					// These fields feed the customer-service dialog and the chat intent.
					SysUserName=data.getUsername();
					SysUserImg=data.getAvatarImg();
					userNick=data.getUserNick();
					userPhone=data.getUserPhone();
				}
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;  
		case "api/cf/getCfSize":
			if("20010".equals(responseObject.getResultCode())){
				CF_SizeRes1 cF_SizeRes=JsonUtil.getObj(responseObject.getData(), CF_SizeRes1.class);
				// Sizes are appended to listItem; the popup's grid adapter is built over the same
				// list.
				List<CF_SizeRes1.sizes> sizeList=cF_SizeRes.getSizes();
				if(sizeList.size()>0){ listItem.addAll(sizeList);}
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		case "api/mama/getMamaInfo"://妈妈资料请求
			if("00000".equals(responseObject.getResultCode())){
				MamaInfoRes mamaInfoRes= JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);
				if(null!=mamaInfoRes && null!=mamaInfoRes.getMama()){
					if(null!=mamaInfoRes.getMama().getMamaInfo()){
						lv_tv.setText(mamaInfoRes.getMama().getMamaInfo().getRankTitle());
						user_nick_name.setText(mamaInfoRes.getMama().getMamaInfo().getUserNick());
						if(mamaInfoRes.getMama().getMamaInfo().getHeaderImg()!=null&&!mamaInfoRes.getMama().getMamaInfo().getHeaderImg().equals("")){
							ImageLoader.getInstance().displayImage("http://media.shop-host.example/media/"+mamaInfoRes.getMama().getMamaInfo().getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img, 9999));
						}else{
							ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img, 9999));
						}
						user_sign.setText(mamaInfoRes.getMama().getMamaInfo().getUserSig());
					}
					// Only the first baby is shown; gender "0" gets one label and any other value
					// the other.
					if(null!=mamaInfoRes.getMama().getBabies() && mamaInfoRes.getMama().getBabies().size()>0){
						ll_baby.setVisibility(View.VISIBLE);
						nick_name.setText(mamaInfoRes.getMama().getBabies().get(0).getBabyName());
						if("0".equals(mamaInfoRes.getMama().getBabies().get(0).getGender())){
							user_xb.setText("小公举");
						}else{
							user_xb.setText("小王纸");
						}
						user_nl.setText(mamaInfoRes.getMama().getBabies().get(0).getAge());
					}else{
						ll_baby.setVisibility(View.GONE);
					}
				}
			}else{
				ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, responseObject.getResultMsg());
			}
			break;
		}
	}
	/**
	 * A comment like: zan_falg false and the saved position let the raise reply flip that row;
	 * xcate 3 is the comment category.
	 */
	@Override
	public void setZanClick(int position) {
		zan_falg=false;
		comment_position=position;
		PostZanRais(cfcommon_list.get(position).getId(),3);
	}
	@Override
	public void setPersonClick(int position) {
		// Opens the space of the comment's poster.
		PersonSpaceActivity_.intent(this).userId(cfcommon_list.get(position).getPostUser()).start();
	}


	private void showPopWindow() {
		// A null CFPrice means the work has not loaded yet, so the dim layer is hidden again and
		// no popup opens.
		if(CFPrice==null){
			setBackgroundBlack(1);
			return;
		}
		// The view and window are created once and reused. The child views are looked up again and
		// the grid rebuilt on each open, so they match the current listItem and sizeId.
		if(popView==null){
			popView= LayoutInflater.from(this).inflate(R.layout.popwindow_cart, null);
		}
		if(popupWindow==null){
			popupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		//设置popupWindow的动画效果
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// The second call replaces the transparent background with white.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ColorDrawable cd = new ColorDrawable(getResources().getColor( R.color._ffffff));
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setFocusable(true);
		//显示popupWindow
		popupWindow.showAtLocation((View) findViewById(R.id.layout_shopping), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
		layout_addcart=(LinearLayout) popView.findViewById(R.id.layout_addcart);
		textView_reduce=(TextView) popView.findViewById(R.id.textView_reduce);
		textView_num=(TextView) popView.findViewById(R.id.textView_num);
		textView_add=(TextView) popView.findViewById(R.id.textView_add);
		textView_titletex=(TextView) popView.findViewById(R.id.textView_titletex);
		textView_price=(TextView) popView.findViewById(R.id.textView_price);
		textView_cartadd=(TextView) popView.findViewById(R.id.textView_cartadd);
		imageView_pop_photo=(ImageView) popView.findViewById(R.id.imageView_pop_photo);
		gridview_size=(GridView) popView.findViewById(R.id.gridview_size);
		initGridview();
		if(cfphoto_front!=null&&!cfphoto_front.equals("")){
			ImageLoader.getInstance().displayImage("http://media.shop-host.example/media/"+cfphoto_front, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
		}else{
			ImageLoader.getInstance().displayImage(null, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
		}
		textView_titletex.setText(CFName);
		textView_price.setText("￥"+Integer.parseInt(CFPrice)/100f);
		layout_addcart.setOnClickListener(CrowdFundDetailActivity.this);
		textView_reduce.setOnClickListener(CrowdFundDetailActivity.this);
		textView_add.setOnClickListener(CrowdFundDetailActivity.this);
		popupWindow.setOnDismissListener(this);
       // The confirm label depends on the mode: size-only and buy-now get one text, add-to-cart
       // gets another.
       if(size_flag){
		   textView_cartadd.setText("确定");
	   }else{
         if(black_flag){
			 textView_cartadd.setText("选好了");
		 }else{
		   textView_cartadd.setText("确定");
		 }
	   }
	}




	/**
	 * Updates the size summary row and hides the dim layer whenever the popup closes.
	 */
	@Override
	public void onDismiss() {
		setSizeName();
        setBackgroundBlack(1);
        popupWindow.dismiss();
	}
	/**
	 * An empty or null sizeName shows the prompt to choose a size; otherwise the chosen size and
	 * quantity are shown.
	 */
	public void setSizeName(){
		if(sizeName!=null&&!"".equals(sizeName)){
			textView_Size.setText("已选择："+"'尺码'"+sizeName+",'数量'"+CFNumber);
		}else{
			textView_Size.setText("请选择尺码分类");
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.textView_reduce:
				// The quantity is read back from the label and kept between 1 and 10000; for
				// example "3" becomes "2" on reduce, and "1" only shows a toast.
				if(!textView_num.getText().toString().equals("1")){
					CFNumber=""+(Integer.valueOf(textView_num.getText().toString())-1);
					textView_num.setText(CFNumber);
					
				}else{
					Toast.makeText(CrowdFundDetailActivity.this, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.textView_add:
				if(!textView_num.getText().toString().equals("10000")){
					CFNumber=""+(Integer.valueOf(textView_num.getText().toString())+1);
					textView_num.setText(CFNumber);
				}else{
					Toast.makeText(CrowdFundDetailActivity.this, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.layout_addcart:
				// Proceeds only with a chosen size. In size-only mode it just closes; otherwise
				// black_flag picks the basket post or order confirmation.
				if(isOKToAdd()){
					setBackgroundBlack(1);
					popupWindow.dismiss();
					if(!size_flag){
						if(black_flag){
							showLoading();
                            AddCart();
						}else{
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
	 * Builds the same fields as AddCart into one ShopCartResData and passes the list as the
	 * Serializable "cartlist" extra.
	 */
	public void AddCF(){
		intent_cartlist.clear();
	    ShopCartResData data =new ShopCartResData();
        data.setSizeId(sizeId);
        data.setSizeName(sizeName);
        data.setCfId(cfNum);
        data.setCfTitle(CFName);
        data.setPrice(Integer.parseInt(CFPrice));
         data.setCfDesignSketch(designSketchFront);
         data.setNum(Integer.parseInt(CFNumber));
         intent_cartlist.add(data);
        Intent intent=new Intent(CrowdFundDetailActivity.this,OrderConfirmActivity_.class);
        Bundle bundleObject = new Bundle();
        bundleObject.putSerializable("cartlist", intent_cartlist);
        intent.putExtras(bundleObject);
        startActivity(intent);
	}
    /**
     * Returns true only when a size is chosen and CFNumber is not null; a missing size also shows
     * a toast.
     */
    private boolean isOKToAdd(){
		if( sizeId!=-1){
			if( CFNumber!=null){
				return true;
			}
		}else{
			ToastUtils.ToastMakeText(CrowdFundDetailActivity.this, "请选择尺码！");
		}
		return false;
	}
	/**
	 * Sizes from the getCfSize reply, shared by the grid adapter and the selection logic.
	 */
	private ArrayList<CF_SizeRes1.sizes> listItem = new ArrayList<CF_SizeRes1.sizes>();
    /**
     * Chooses the column count from the longest size name: below 4 characters gives 5 columns, 4–5
     * gives 4, 6–7 gives 3, and 8 or more gives 2. For example, names S, XL and XXXL have a
     * longest length of 4, so the grid has 4 columns; an empty list gives 5.
     */
    public void initGridview(){
		setDataLenth();
		maxLength=findMaxLength();
		if(maxLength<4){//小于4。5个一行
			length=5;
		}else if(maxLength<6){//小于6，4个一行
			length=4;
		}else if(maxLength<8){//小于8，3个一行
			length=3;
		}else{
			length=2;
		}
		gridview_size.setNumColumns(length);
		     adapter = new CartSizeAdapter1(listItem,this);
		    //配置适配器
		    gridview_size.setAdapter(adapter);

            gridview_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CF_SizeRes1.sizes item = (CF_SizeRes1.sizes)parent.getItemAtPosition(position);
					// Tapping toggles that size and clears every other size, so at most one is
					// selected. Deselecting resets sizeId to -1 and sizeName to "".
					item.setNameIsSelect(!item.isNameIsSelect());
					if(item.isNameIsSelect()){
						sizeId=item.getSizeId();
						sizeName=item.getSizeName();
					}else{
						sizeId=-1;
						sizeName="";
					}
				for(int i=0;i<listItem.size();i++){
					if(i!=position){
	               CF_SizeRes1.sizes bean=listItem.get(i);
	               bean.setNameIsSelect(false);
	              }
	        	 }
				adapter.notifyDataSetChanged();
				}
			});
			 // Because the adapter is rebuilt on each open, the flag of the item matching the
			 // remembered sizeId is set again.
			 if(sizeId != -1){
		        for(int i = 0; i < listItem.size(); i++){
		            if(sizeId == listItem.get(i).getSizeId()){
		            	listItem.get(i).setNameIsSelect(Boolean.parseBoolean("true"));
		            }
		        }
		        adapter.notifyDataSetChanged();
		      }
	 }

	/**
	 * 0 shows the dim layer behind the popup and 1 hides it; any other value does nothing.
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
	 * Stores each size name's character count on its item for findMaxLength.
	 */
	private void setDataLenth(){
		 for(int i=0;i<listItem.size();i++){
			CF_SizeRes1.sizes bean=listItem.get(i);
			bean.setNameLength(bean.getSizeName().length());
		 }
	}
	/**
	 * Returns the largest stored name length, or 0 for an empty list.
	 */
	private int findMaxLength(){
		int maxLength=0;
		for(int i=0;i<listItem.size();i++){
			CF_SizeRes1.sizes bean=listItem.get(i);
			if(maxLength<=bean.getNameLength()){
				maxLength=bean.getNameLength();
			}
		}
		return maxLength;
	}

	/**
	 * Either URL may be null; each one still becomes a gallery page.
	 */
	private void putImgToList(String img1,String img2){
		CFImgData cFImgData1=new CFImgData();
		cFImgData1.setMediaUrl(img1);
        listViewPager.add(cFImgData1);
		CFImgData cFImgData2=new CFImgData();
		cFImgData2.setMediaUrl(img2);
		listViewPager.add(cFImgData2);
        GalleryPage();
	}
	/**
	 * The adapter is rebuilt over the whole list, and every page's full URL is appended to
	 * photolist for the image browser.
	 */
	private void GalleryPage(){
		viewPagerAdapter = new GalleryPagerAdapter(this,layout_home_point, listViewPager);
		viewPager_home_header.setAdapter(viewPagerAdapter);
        for(int i=0;i<listViewPager.size();i++){
        	PhotoInfo photoInfo=new PhotoInfo();
        	photoInfo.setPhotoPath("http://media.shop-host.example/media/"+listViewPager.get(i).getMediaUrl());
        	photolist.add(photoInfo);
        }
		for (int i = 0; i < listViewPager.size(); i++) {
			// A tap opens the browser at the current page. An index past the list size is mapped
			// with modulo 2; for example index 3 opens photo 1.
			viewPager_home_header.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//放大照片
					if (viewPager_home_header.getCurrentItem() < listViewPager.size()) {
						Intent intent = new Intent(CrowdFundDetailActivity.this,ImageBrowseDelActivity1_.class);
						intent.putExtra("POSITION", viewPager_home_header.getCurrentItem());
						intent.putExtra("PHOTOLIST",photolist);
						startActivityForResult(intent, PHOTO_LIST);
					} else {
						Intent intent = new Intent(CrowdFundDetailActivity.this,ImageBrowseDelActivity1_.class);
						intent.putExtra("POSITION", viewPager_home_header.getCurrentItem() % 2);
						intent.putExtra("PHOTOLIST",photolist);
						startActivityForResult(intent, PHOTO_LIST);
					}
				}
			});
		}
		//轮播自动翻页，isLoop为true时每2秒翻一页
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps 2 seconds and then posts one page advance to the main-thread
				// handler.
				while (isLoop) {
					SystemClock.sleep(2000);
					handler.sendEmptyMessage(0);
					handler.post(new Runnable() {
						@Override
						public void run() {
							viewPager_home_header.setCurrentItem(viewPager_home_header.getCurrentItem() + 1);
						}
					});
				}
			}
		}).start();
	}
	/**
	 * userId is the loaded work's author, used as the profile whose info fills the header.
	 */
	private void getMamaInfo() {
		MamaInfoReq request = new MamaInfoReq();
		MamaInfoReq.DataEntity dataEntity = new MamaInfoReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setUserId(userId);
		headerEntity.setClientRes("andriod");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("getMamaInfo");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/mama/getMamaInfo", request, MamaInfoRes.class, this);
	}
	/**
	 * Once the window has focus the tab row has been laid out, so its height and top can be read.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			buyLayoutHeight = mBuyLayout.getHeight();
			buyLayoutTop = mBuyLayout.getTop();
		}
	}

	/**
	 * Serves the three detail fragments. getCount comes from the titles array, so the fragment
	 * list must hold at least three entries.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private String titles[];
		private List<Fragment> fragments;
		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments=fragments;
			titles=new String[]{"众筹描述","作品详情","购买说明"};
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

	/**
	 * The position is saved, and the comment's id is sent for deletion along with the row index to
	 * remove.
	 */
	@Override
	public void setDeleteClick(int position) {
		comment_position=position;
		DeleteCommont(cfcommon_list.get(position).getId(),position);
	}
	/**
	 * 滚动时，指定Tab的另一半部分不需要变化，所以选择性的设置该部分的位置
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		((LinearLayout) findViewById(R.id.tab_ll)).setTranslationY(Math.max(stopView.getTop(), scrollY));
	}
	/**
	 * Required by ObservableScrollView1.Callbacks; there is nothing to do on a down event.
	 */
	@Override
	public void onDownMotionEvent(){

	}

	/**
	 * Required by the same callbacks; up and cancel events are ignored.
	 */
	@Override
	public void onUpOrCancelMotionEvent() {

	}

}
