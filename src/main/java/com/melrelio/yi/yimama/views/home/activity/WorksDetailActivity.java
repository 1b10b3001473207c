/*
 * Shows one crowdfunded clothing design. It loads the design's details, banner images, media,
 * likes and comments, and lets the user like, favourite, share, comment, or buy it through a
 * size-and-quantity popup. On startup, init calls initView, then initViewPager, then
 * getCrowdFundinfo. Every server reply comes back through onOkResponse, which dispatches on the
 * request URL. The "api/cf/get" reply sets CF_id and only then starts the like-list, size and
 * comment requests, because all three send that id. The popup's mode comes from black_flag and
 * size_flag. Its chosen size and quantity are kept in sizeId, sizeName and CFNumber, so they
 * survive between openings and feed both the cart request and the order screen.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melrelio.yi.yimama.model.request.SystemUserReq;
import com.melrelio.yi.yimama.model.request.ZanRAISReq;
import com.melrelio.yi.yimama.model.request.ZanReq;
import com.melrelio.yi.yimama.model.response.CFImgData;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.model.response.CF_SizeRes;
import com.melrelio.yi.yimama.model.response.CommentRes;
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

/**
 * The activity is its own popup dismiss and click listener and the comment adapter's like and
 * avatar callback, so all of these events land in the methods below.
 */
@EActivity(R.layout.activity_home_crowddetail)
public class WorksDetailActivity extends BaseActivity implements
		PopupWindow.OnDismissListener, View.OnClickListener,
		CommentAdapter.onZanClick, CommentAdapter.onPersonClick {

	/**
	 * Holds one entry, rebuilt by AddCF and passed to the order confirmation screen as the
	 * serializable "cartlist" extra.
	 */
	private ArrayList<ShopCartResData> intent_cartlist = new ArrayList<ShopCartResData>();
	/**
	 * These lists back the grid adapters created in initView. Replies refill them with clear and
	 * addAll, so each adapter keeps the same list object and only needs notifyDataSetChanged.
	 */
	private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> cf_audiolist = new ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio>();
	private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> cf_imglist = new ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img>();
	private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> cf_videolist = new ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video>();
	private ArrayList<ZanRes.ZanFollow.ZanUser> zan_list = new ArrayList<ZanRes.ZanFollow.ZanUser>();
	private ArrayList<CommentRes.Comment.CommentList> cfcommon_list = new ArrayList<CommentRes.Comment.CommentList>();

	@ViewById(R.id.textView_commit)
	TextView textView_commit;
	@ViewById(R.id.textView_cfname)
	TextView textView_cfname;
	@ViewById(R.id.textView_cfprice)
	TextView textView_cfprice;
	@ViewById(R.id.textView_cfdes)
	TextView textView_cfdes;
	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.textView_zannum)
	TextView textView_zannum;
	@ViewById
	LinearLayout layout_crowd, layout_shopping;
	@ViewById
	ImageView imageView_zan, imageView_Fav, imageView_audio1;
	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.layout_home_point)
	LinearLayout layout_home_point;
	@ViewById(R.id.viewPager_home_header)
	ViewPager viewPager_home_header;
	@ViewById(R.id.imageView_more)
	ImageView imageView_more;
	@ViewById(R.id.textView_Size)
	TextView textView_Size;
	@ViewById
	RelativeLayout Rlayout_tab;
	@ViewById(R.id.gridView_img)
	GridViewInScrollView gridView_img;
	@ViewById(R.id.gridView_zan)
	GridViewInScrollView gridView_zan;
	@ViewById(R.id.gridView_comment)
	GridViewInListView gridView_comment;
	@ViewById(R.id.gridView_video)
	GridViewInScrollView gridView_video;
	@ViewById(R.id.layout_choice_shop)
	LinearLayout layout_choice_shop;

	/**
	 * Set from the server in the cf/get reply, then flipped locally only after a successful
	 * favourite toggle reply.
	 */
	private boolean isFav;
	private String CFName;
	private String CFPrice;
	private String designSketchFront;
	/**
	 * May be replaced by a "REFID" intent extra in initView. It is sent as the cfNum of cf/get and
	 * used as the cfId of cart and order entries.
	 */
	@Extra
	String cfNum;
	/**
	 * A value of "5" makes onResume grey out and disable both purchase buttons, and makes click
	 * show an ended message instead of the popup.
	 */
	@Extra
	String labelId;
	private List<CFImgData> listViewPager;// 页面数据源
	private String article_url, article_title, article_content;
	private String cfphoto_front;
	private GalleryPagerAdapter viewPagerAdapter;
	/**
	 * Stays 0 until the cf/get reply arrives. The like, favourite, comment, size and like-list
	 * requests all send it, so they only target the design after that reply.
	 */
	private long CF_id;
	private Handler handler;
	/**
	 * The next comment page to request. It is reset to 1 on refresh and advanced only when a page
	 * comes back with data.
	 */
	private int pageNum = 1;
	private int raiseAmount;
	private boolean isRaise;
	private int evaluateAmount;
	private String sizeName;
	private CommentAdapter commentAdapter;
	private ZanListAdapter zanadapter;
	private CartSizeAdapter adapter;
	private BadgeView badge;
	/**
	 * Index of the comment whose like button was tapped. The raise reply reads it when zan_falg is
	 * false.
	 */
	private int comment_position;

	// popwindow
	private PopupWindow popupWindow;
	private View popView;
	private TextView textView_num, textView_reduce, textView_add, textView_price,
			 textView_titletex, textView_cartadd;
	private ImageView imageView_pop_photo;
	private LinearLayout layout_addcart;
	/**
	 * -1 means no size is selected, and isOKToAdd then refuses to continue.
	 */
	private int sizeId = -1;
	/**
	 * Quantity as a string, mirroring textView_num. It is parsed with Integer.parseInt when the
	 * cart or order entry is built.
	 */
	private String CFNumber = "1";
	/**
	 * black_flag true means the popup adds to the cart, false means it goes straight to order
	 * confirmation. size_flag true means the popup only picks a size, and confirming just closes
	 * it.
	 */
	private boolean black_flag = true, size_flag = false;
	private GridView gridview_size;
	/**
	 * The banner auto-scroll thread keeps looping while this is true.
	 */
	private boolean isLoop = true;
	/**
	 * Tells the shared "api/follow/raise" reply whether the like was for the design (true) or for
	 * a comment (false).
	 */
	private boolean zan_falg;
	private CFImgAdapter cFImgAdapter;
	private CFVideoAdapter cFVideoAdapter;
	private String SysUserName;
	private String SysUserImg;

	@AfterViews
	void init() {
		initView();
		initViewPager();
		getCrowdFundinfo();

	}

	public void initView() {
		textView_title.setText("衣麻麻众筹");

		Intent intent = getIntent();
		// A "REFID" extra, when present, overrides the cfNum injected as an @Extra.
		if (intent.hasExtra("REFID")) {
			cfNum = intent.getStringExtra("REFID");
		}

		// The loading indicator is dismissed by the cf/get reply, on success or failure.
		showLoading();
		// Registration is what lets onEventMainThread receive comment-published events. onDestroy
		// undoes it.
		EventBus.getDefault().register(this);
		badge = new BadgeView(this, imageView_more);
		// The cart badge starts from the count saved under "cart_num", with 0 when nothing is
		// stored.
		badge.setText(SPUtils.getParam(this, "cart_num", Integer.valueOf(0)).toString());
		badge.show();

		cFVideoAdapter = new CFVideoAdapter(this, cf_videolist);
		cFImgAdapter = new CFImgAdapter(this, cf_imglist);
		zanadapter = new ZanListAdapter(this, zan_list);
		commentAdapter = new CommentAdapter(this, cfcommon_list);
		// The comment adapter reports avatar and like taps back to setPersonClick and setZanClick.
		commentAdapter.setonPersonClick(this);
		commentAdapter.setonZanClick(this);
		gridView_video.setAdapter(cFVideoAdapter);
		gridView_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video data = cf_videolist.get(position);
				// Builds the playback address by appending the item's url to the fixed media base
				// path.
				MP4DetailPlay_
						.intent(WorksDetailActivity.this)
						.url("http://media.example/media/" + data.getUrl()).start();
			}
		});
		gridView_img.setAdapter(cFImgAdapter);
		gridView_zan.setAdapter(zanadapter);
		gridView_comment.setAdapter(commentAdapter);
		gridView_zan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZanRes.ZanFollow.ZanUser data = zan_list.get(position);
				PersonSpaceActivity_.intent(WorksDetailActivity.this)
						.userId(data.getUserId()).start();
			}
		});
		// The reply only stores the user's name and avatar in SysUserName and SysUserImg.
		getSystemUser();
	}

	private void initViewPager() {
		// Created on the thread running init, the UI thread here. The banner thread posts page
		// changes through it, so they run on the UI thread.
		handler = new Handler();
		listViewPager = new ArrayList<CFImgData>();
		viewPager_home_header
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						// Keeps the indicator dots under the banner in step with the visible page.
						viewPagerAdapter.initPointColor(position);

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the disabled state is reapplied after returning from another
		// screen.
		if ("5".equals(labelId)) {
			layout_shopping.setBackgroundColor(getResources().getColor(
					R.color._9A9A9A));
			layout_crowd.setBackgroundColor(getResources().getColor(
					R.color._9A9A9A));
			layout_shopping.setEnabled(false);
			layout_crowd.setEnabled(false);
		} else if ("api/mama/listMyWorksUnfinished".equals(labelId)) {
			ToastUtils.ToastMakeText(this, "未完成的作品");
		}
	}

	/**
	 * 当发布评论时 重新刷新界面
	 * 
	 * @param isRefersh
	 */
	public void onEventMainThread(EventPublicTopic isRefersh) {
		// A null event is ignored. A refresh bumps the shown count by one locally and reloads from
		// page 1, so the reply replaces the comment list instead of appending to it.
		if (isRefersh != null) {
			if (isRefersh.isRefersh()) {
				pageNum = 1;
				evaluateAmount += 1;
				textView_commit.setText("评论（" + evaluateAmount + "）");
				queryComments();
			}
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop the banner auto-scroll thread
		isLoop = false;
		EventBus.getDefault().unregister(this);
	}

	@Click({ R.id.imageView_back, R.id.layout_shopping, R.id.imageView_more,
			R.id.layout_zan, R.id.layout_share, R.id.imageView_audio1,
			R.id.rlayout_size_color, R.id.textView_commit_btn,
			R.id.textView_morecomment, R.id.layout_mom,
			R.id.layout_heart, R.id.layout_crowd })
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.layout_shopping:
			// Cart mode: black_flag true, size_flag false. setBackgroundBlack(0) shows the dimming
			// overlay behind the popup.
			if ("5".equals(labelId)) {
				ToastUtils.ToastMakeText(this, "众筹已结束");
			} else {
				black_flag = true;
				size_flag = false;
				setBackgroundBlack(0);
				showPopWindow();
			}
			break;
		case R.id.textView_commit_btn:
			TopicCommActivity_.intent(this).tid(CF_id)
					.refType(0).start();
			break;
		case R.id.imageView_more:
			CartActivity_.intent(this).start();
			break;
		case R.id.layout_zan:
			// Marks the coming raise reply as a like on the design itself. xcate 0 is sent here,
			// while comment likes send 3.
			zan_falg = true;
			PostZanRais(CF_id, 0);
			break;
		case R.id.layout_share:
			ShareUtils.getInstance(this).showPopWindow(Rlayout_tab, article_url,
					article_title, article_content, 0);
			break;
		case R.id.imageView_audio1:
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			// Always plays the first audio entry. The button is only made visible when the cf/get
			// reply had one or two audio entries.
			Uri uri2 = Uri.parse("http://media.example/media/"
					+ cf_audiolist.get(0).getUrl());
			intent2.setDataAndType(uri2, "audio/mp3");
			startActivity(intent2);
			break;
		case R.id.rlayout_size_color:
			// Size-only mode: black_flag keeps its last value, and confirming closes the popup
			// without ordering.
			size_flag = true;
			setBackgroundBlack(0);
			showPopWindow();
			break;
		case R.id.textView_morecomment:
			// pageNum was already advanced by the previous reply, so this fetches the next page,
			// which the reply appends.
			queryComments();
			break;
		case R.id.layout_mom:
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + "0000-00000000"));
			startActivity(intent);
			break;
		case R.id.layout_heart:
			AddorCanelFav();
			break;
		case R.id.layout_crowd:
			if ("5".equals(labelId)) {
				ToastUtils.ToastMakeText(this, "众筹已结束");
			} else {
				// Direct-order mode: confirming builds an order entry and opens order confirmation
				// instead of calling the cart endpoint.
				black_flag = false;
				size_flag = false;
				setBackgroundBlack(0);
				showPopWindow();
			}
			break;
		}
	}

	/**
	 * 获取众筹信息
	 */
	private void getCrowdFundinfo() {
		CrowdFundInfoReq request = new CrowdFundInfoReq();
		CrowdFundInfoReq.DataEntity dataEntity = new CrowdFundInfoReq.DataEntity();
		dataEntity.setCfNum(cfNum);
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		headerEntity.setClientRes("andriod");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("get");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		String tokenV = SPUtils.getParam(this, "token", "") + "";
		if (tokenV != null && tokenV.trim().length() > 0) {
			headerEntity.setToken(tokenV);// 设置Token
		}
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils
				.getInstance()
				.post("api/cf/get", request,
						CFInfoRes.class, this);
	}

	/**
	 * 
	 * Description :获取系统用户
	 * 
	 */
	private void getSystemUser() {
		SystemUserReq request = new SystemUserReq();
		SystemUserReq.DataEntity dataEntity = new SystemUserReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setType(4);
		headerEntity.setClientRes("andriod");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("getSysCustomer");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/user/getSysCustomer", request,
				SystemUserRes.class, this);
	}

	/**
	 * Builds a one-item cart request from the current selection. CFPrice and CFNumber must already
	 * hold integer strings, which the cf/get reply and the quantity buttons provide. The price is
	 * sent in the same units the server returned.
	 */
	private void AddCart() {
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
		headerEntity.setClientRes("andriod");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("add");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(WorksDetailActivity.this,
				"token", "") + "");
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/basket/add", request,
				BaseResponse.class, this);
	}

	/**
	 * 获取点赞列表
	 */
	private void getZanListinfo() {
		ZanReq request = new ZanReq();
		ZanReq.DataEntity dataEntity = new ZanReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setPageNo(1);
		dataEntity.setPageSize(100);
		dataEntity.setTid(CF_id);
		dataEntity.setXcate(0);
		headerEntity.setClientRes("andriod");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("raiselist");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(WorksDetailActivity.this,
				"token", "") + "");// 设置Token
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/follow/raiselist", request,
				ZanRes.class, this);
	}

	/**
	 * 点赞/取消点赞
	 */
	private void PostZanRais(long Tid, int xcate) {
		showLoading();
		ZanRAISReq request = new ZanRAISReq();
		ZanRAISReq.DataEntity dataEntity = new ZanRAISReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setTid(Tid);
		dataEntity.setXcate(xcate);
		headerEntity.setClientRes("andriod");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("raise");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(WorksDetailActivity.this,
				"token", "") + "");// 设置Token
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/follow/raise", request,
				BaseResponse.class, this);
	}

	/**
	 * 收藏/取消收藏
	 */
	private void AddorCanelFav() {
		showLoading();
		ZanRAISReq request = new ZanRAISReq();
		ZanRAISReq.DataEntity dataEntity = new ZanRAISReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setTid(CF_id);
		dataEntity.setXcate(0);
		headerEntity.setClientRes("andriod");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("addorcancelfav");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(WorksDetailActivity.this,
				"token", "") + "");// 设置Token
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/fav/addorcancelfav", request,
				BaseResponse.class, this);
	}

	/**
	 * 查询评论列表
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
		headerEntity.setClientRes("android");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("list");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(WorksDetailActivity.this,
				"token", "") + "");// 设置Token
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/comments/list", request,
				CommentRes.class, this);
	}

	/**
	 * 获取尺码列表
	 */
	private void getCFSize() {
		showLoading();
		CF_SizeReq request = new CF_SizeReq();
		CF_SizeReq.DataEntity dataEntity = new CF_SizeReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		dataEntity.setCfId(CF_id);
		headerEntity.setClientRes("android");// 设置请求客户端
		headerEntity.setMsgId(UUID.randomUUID().toString());// 设置请求ID
		headerEntity.setMsgType("list");// 设置描述接口
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 设置当前时间戳
		headerEntity.setToken(SPUtils.getParam(WorksDetailActivity.this,
				"token", "") + "");// 设置Token
		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/cf/getCfSize", request,
				CF_SizeRes.class, this);
	}

	@Override
	public void onOkResponse(BaseResponse responseObject) {
		switch (responseObject.getUrl()) {
		case "api/cf/get":
			if ("20020".equals(responseObject.getResultCode())) {
				dismissLoading();
				// The payload is nested: data holds a cf string, and cf holds separate msg and
				// stat strings, each parsed on its own with fastjson.
				CFInfoRes cFInfoRes = JsonUtil.getObj(responseObject.getData(),
						CFInfoRes.class);
				CFInfoRes.CFInfo_cf cfinfo = JSON.parseObject(cFInfoRes.getCf(),
						CFInfoRes.CFInfo_cf.class);
				CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg = JSON.parseObject(cfinfo.getMsg(),
						CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
				CFInfoRes.CFInfo_cf.CFInfo_cf_stat cf_stat = JSON.parseObject(cfinfo.getStat(),CFInfoRes.CFInfo_cf.CFInfo_cf_stat.class);
				if (cf_stat != null) {
					textView_zannum.setText(cf_stat.getPraiseCount() + "");
					textView_commit.setText("评论（" + cf_stat.getPraiseCount() + "）");
				}
				if (cf_msg != null) {
					// CF_id must be assigned before the next calls, because each of them reads the
					// field when building its request.
					CF_id = cf_msg.getCfId();
					getZanListinfo();
					getCFSize();
					cfphoto_front = cf_msg.getDesignSketchFront();
					// Adds the front and back sketches as two banner pages and starts the
					// auto-scroll thread.
					putImgToList(cf_msg.getDesignSketchFront(),
							cf_msg.getDesignSketchBehind());
					queryComments();
					isRaise = cf_msg.isRaiseType();// 是否点赞
					if (!isRaise) {
						imageView_zan.setImageResource(R.mipmap.zan);
					} else {
						imageView_zan.setImageResource(R.mipmap.zan_yes);
					}
					isFav = cf_msg.isFavType();// 是否收藏
					if (!isFav) {
						imageView_Fav.setImageResource(R.mipmap.heart);
					} else {
						imageView_Fav
								.setImageResource(R.mipmap.heart_select);
					}
					raiseAmount = cf_msg.getRaiseAmount();//点赞数
					evaluateAmount = cf_msg.getEvaluateAmount();//评论数
					textView_zannum.setText("赞 " + raiseAmount);
					textView_commit.setText("评论（" + evaluateAmount + "）");
					CFName = cf_msg.getCfName();
					CFPrice = cf_msg.getPrice() + "";
					designSketchFront = cf_msg.getDesignSketchFront();
					textView_cfname.setText(cf_msg.getCfName());
					textView_cfprice
							.setText("￥" + (float) cf_msg.getPrice() / 100);
					textView_cfdes.setText(cf_msg.getDescription());
					// ------------分享所用数据-----------
					article_url = "http://app.example/drpWap/drpDetail.do?merchantId="
							+ SPUtils.getParam(WorksDetailActivity.this,
									"id", "") + "&goodsId=" + cf_msg.getCfId();
					article_title = "我设计的服装开卖啦!!!!";
					article_content = cf_msg.getCfName() + "限量发售中。";
					// 音频列表
					List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> audio_list = cf_msg
							.getAudioList();
					if (audio_list != null) {
						cf_audiolist.clear();
						cf_audiolist.addAll(audio_list);
						// With any other count, including zero, the button's visibility is left as
						// the layout set it.
						if (cf_audiolist.size() == 1) {
							imageView_audio1.setVisibility(View.VISIBLE);
						} else if (cf_audiolist.size() == 2) {
							imageView_audio1.setVisibility(View.VISIBLE);
						}
					}
					// 图片列表
					List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = cf_msg
							.getImgList();
					if (img_list != null) {
						cf_imglist.clear();
						cf_imglist.addAll(img_list);
						cFImgAdapter.notifyDataSetChanged();
					}
					// 视频列表
					List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list = cf_msg
							.getVideoList();
					if (video_list != null) {
						cf_videolist.clear();
						cf_videolist.addAll(video_list);
						cFVideoAdapter.notifyDataSetChanged();
					}
				}
			} else {
				dismissLoading();
				ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
			}
			break;
		case "api/basket/add":
			if ("00000".equals(responseObject.getResultCode())) {
				dismissLoading();
				// Either bumps the visible badge by one or just reveals it. EventCart tells other
				// subscribers that the cart changed.
				if (badge.isShown()) {
					badge.increment(1);
				} else {
					badge.show();
				}
				EventCart cart = new EventCart(true);
				EventBus.getDefault().post(cart);

				Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
			}
			break;
		case "api/follow/raiselist":
			if ("00000".equals(responseObject.getResultCode())) {
				ZanRes zanRes = JsonUtil.getObj(responseObject.getData(),
						ZanRes.class);
				ZanRes.ZanFollow zanFollow = JSON.parseObject(zanRes.getFollow(),
						ZanRes.ZanFollow.class);
				// A null follow object or list leaves the previous likers on screen.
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
		case "api/follow/raise":
			dismissLoading();
			if ("00000".equals(responseObject.getResultCode())) {
				if (zan_falg) {// 作品点赞
					// raiseAmount never drops below 0. For example, liking at 3 shows 4, and
					// unliking then shows 3. The liker grid is re-fetched afterwards so the user's
					// avatar appears or disappears.
					if (!isRaise) {
						raiseAmount += 1;
						isRaise = true;
						imageView_zan.setImageResource(R.mipmap.zan_yes);
						Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
					} else {
						if (raiseAmount > 0) {
							raiseAmount -= 1;
						}
						isRaise = false;
						imageView_zan.setImageResource(R.mipmap.zan);
						Toast.makeText(this, "取消点赞", Toast.LENGTH_SHORT).show();
					}

					getZanListinfo();
					textView_zannum.setText("赞 " + raiseAmount);
				} else {// 评论点赞
					// The comment's isRaise is toggled between 0 and 1 locally, using the position
					// saved in setZanClick.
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
			if ("20010".equals(responseObject.getResultCode())) {
				CommentRes commentRes = JsonUtil.getObj(
						responseObject.getData(), CommentRes.class);
				CommentRes.Comment data = JSON.parseObject(commentRes.getCommentsList(),
						CommentRes.Comment.class);
				if (data != null) {
					List<CommentRes.Comment.CommentList> dataList = data.getDataList();
					if (dataList != null) {
						// Page 1 clears the list first. For example, after a refresh pageNum is 1,
						// so the reply replaces the list and sets pageNum to 2, and the next
						// "more" tap then appends page 2.
						if (pageNum == 1) {
							cfcommon_list.clear();
						}
						pageNum += 1;
						cfcommon_list.addAll(dataList);
						commentAdapter.notifyDataSetChanged();
					} else {
						// A null list on a later page means the comments are exhausted. On page 1
						// it silently leaves the list alone.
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
			if ("20020".equals(responseObject.getResultCode())) {
				SystemUserRes systemUserRes = JsonUtil.getObj(
						responseObject.getData(), SystemUserRes.class);
				SystemUserRes.User data = JSON.parseObject(systemUserRes.getCustomer(),
						SystemUserRes.User.class);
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
				CF_SizeRes cF_SizeRes = JsonUtil.getObj(
						responseObject.getData(), CF_SizeRes.class);
				List<CF_SizeRes.Size> sizeList = cF_SizeRes.getDictionaries();
				// Sizes are appended to listItem, which the popup grid reads each time it opens. A
				// null dictionaries list adds nothing.
				if (sizeList != null && sizeList.size() > 0) {
					listItem.addAll(sizeList);
				}
			} else {
				ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
			}
			break;
		}
	}

	@Override
	public void setZanClick(int position) {
		zan_falg = false;
		comment_position = position;
		PostZanRais(cfcommon_list.get(position).getId(), 3);
	}

	@Override
	public void setPersonClick(int position) {
		PersonSpaceActivity_.intent(WorksDetailActivity.this)
				.userId(cfcommon_list.get(position).getPostUser()).start();
	}

	// 显示popwindow
	private void showPopWindow() {
		if (popView == null)
			popView = LayoutInflater.from(this).inflate(R.layout.popwindow_cart,
					null);
		if (popupWindow == null)
			popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// The transparent background is replaced right away by the white one below. The last call
		// decides what is shown.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		ColorDrawable cd = new ColorDrawable(getResources().getColor(
				R.color._ffffff));
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.layout_shopping),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		layout_addcart = (LinearLayout) popView.findViewById(R.id.layout_addcart);
		textView_reduce = (TextView) popView.findViewById(R.id.textView_reduce);
		textView_num = (TextView) popView.findViewById(R.id.textView_num);
		textView_add = (TextView) popView.findViewById(R.id.textView_add);
		textView_titletex = (TextView) popView.findViewById(R.id.textView_titletex);
		textView_price = (TextView) popView.findViewById(R.id.textView_price);
		textView_cartadd = (TextView) popView.findViewById(R.id.textView_cartadd);
		imageView_pop_photo = (ImageView) popView
				.findViewById(R.id.imageView_pop_photo);
		gridview_size = (GridView) popView.findViewById(R.id.gridview_size);
		initGridview();

		ImageLoader.getInstance().displayImage(
				"http://media.example/media/" + cfphoto_front, imageView_pop_photo,
				ImageLoaderUtils.getDisplayImageOptionLoadImg());
		textView_titletex.setText(CFName);
		// Shows just "￥" until the price has arrived. Otherwise it shows the hundredths value as
		// in the detail header.
		textView_price.setText("￥" + (CFPrice == null ? "" : (float) Integer.parseInt(CFPrice) / 100));

		layout_addcart.setOnClickListener(this);
		textView_reduce.setOnClickListener(this);
		textView_add.setOnClickListener(this);
		popupWindow.setOnDismissListener(this);
		// The confirm label reads "确定" in size-only and direct-order modes, and reads the
		// add-to-cart label only in cart mode.
		if (size_flag) {
			textView_cartadd.setText("确定");
		} else {
			if (black_flag) {
				textView_cartadd.setText("加入购物车");
			} else {
				textView_cartadd.setText("确定");
			}
		}
	}

	@Override
	public void onDismiss() {
		setSizeName();
		setBackgroundBlack(1);
		popupWindow.dismiss();
	}

	public void setSizeName() {
		// A null or empty sizeName shows the prompt to choose a size. Otherwise it shows the
		// chosen size and quantity.
		if (sizeName != null && !"".equals(sizeName)) {
			textView_Size.setText("已选择：'尺码'" + sizeName + ",'数量'" + CFNumber);
		} else {
			textView_Size.setText("请选择尺码分类");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_reduce:
			// The limits are checked by text equality. The count stays between 1 and 10000 because
			// it only moves one step at a time from "1".
			if (!textView_num.getText().toString().equals("1")) {
				CFNumber = Integer.valueOf(textView_num.getText().toString())
						- 1 + "";
				textView_num.setText(CFNumber);
			} else {
				Toast.makeText(this, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.textView_add:
			if (!textView_num.getText().toString().equals("10000")) {
				CFNumber = Integer.valueOf(textView_num.getText().toString())
						+ 1 + "";
				textView_num.setText(CFNumber);
			} else {
				Toast.makeText(this, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_addcart:
			// Only proceeds with a size selected. In size-only mode the popup just closes and the
			// choice stays in sizeId, sizeName and CFNumber.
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
		}
	}

	/**
	 * Builds a single order entry from the same fields as AddCart, but skips the server and opens
	 * order confirmation with it directly.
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
		bundleObject.putSerializable("cartlist", intent_cartlist);
		intent.putExtras(bundleObject);
		startActivity(intent);
	}

	private boolean isOKToAdd() {
		// sizeId is the only real gate. CFNumber starts as "1" and is only ever reassigned
		// non-null strings.
		if (sizeId != -1) {
			if (CFNumber != null) {
				return true;
			}
		} else {
			ToastUtils.ToastMakeText(this, "请选择尺码！");
			return false;
		}
		return false;
	}

	/**
	 * The number of columns for the size grid, recomputed on each popup opening.
	 */
	private int length = 5;
	private int maxLength = 0;
	private ArrayList<CF_SizeRes.Size> listItem = new ArrayList<CF_SizeRes.Size>();

	/**
	 * Column count shrinks as the longest size name grows: under 4 characters gives 5 columns, 4–5
	 * gives 4, 6–7 gives 3, and 8 or more gives 2. For example, "S", "XL" and "XXXL" have a
	 * longest name of 4, so 4 columns.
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
		adapter = new CartSizeAdapter(listItem, this);
		gridview_size.setAdapter(adapter);
		gridview_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CF_SizeRes.Size item = (CF_SizeRes.Size) parent
						.getItemAtPosition(position);
				// Tapping toggles that size. Selecting stores its id and name, deselecting goes
				// back to -1 and "". All other sizes are then cleared, so at most one stays
				// selected.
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

		// When the popup reopens, this re-marks the size chosen earlier so the grid matches
		// sizeId.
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
	 * 0 shows the overlay and 1 hides it. Any other value leaves it unchanged.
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
	 * Caches each size's name length for findMaxLength. Every size must have a non-null dname.
	 */
	private void setDataLenth() {
		for (int i = 0; i < listItem.size(); i++) {
			CF_SizeRes.Size bean = listItem.get(i);
			bean.setNameLength(bean.getDname().length());
		}
	}

	/**
	 * Returns 0 for an empty list, which makes initGridview pick 5 columns.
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
	 * The front sketch becomes the first banner page and the back sketch the second.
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

	private void GalleryPage() {
		// Each call creates a new adapter and a new scroll thread over the shared listViewPager.
		viewPagerAdapter = new GalleryPagerAdapter(this, layout_home_point,
				listViewPager);
		viewPager_home_header.setAdapter(viewPagerAdapter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every 2 seconds the thread posts an advance of one page to the UI thread through
				// handler. It exits once onDestroy clears isLoop.
				while (isLoop) {
					SystemClock.sleep(2000);
					handler.sendEmptyMessage(0);
					handler.post(new Runnable() {

						@Override
						public void run() {
							viewPager_home_header.setCurrentItem(viewPager_home_header
									.getCurrentItem() + 1);
						}
					});
				}
			}
		}).start();

	}
}
