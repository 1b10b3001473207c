/*
 * Shows one crowdfunding project's detail: an optional title, a description and a swipeable image
 * gallery. On start, init shows a loading state, prepares the empty image list and page listener,
 * then posts a "get" request for cfNum. The reply comes back through onOkResponse, which routes by
 * URL and unpacks nested JSON strings. It then hands the image URLs to putImgToList, which builds
 * the gallery adapter in GalleryPage. The page listener uses that adapter, which exists only once
 * a successful reply has been handled.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundInfoReq;
import com.melrelio.yi.yimama.model.response.CFImgData;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.adpater.GalleryPagerAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 众筹-联投订制作品详情
 */
@EActivity(R.layout.activity_ltdz_worksdetail)
public class CrowdLTDZDetailActivity extends BaseActivity {

	/**
	 * cfNum picks the record requested in getCrowdFundinfo, and titlename fills the header in
	 * initView.
	 */
	@Extra
	String labelId, titlename, cfNum;
	@Extra
	long userId;
	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.viewPager_home_header)
	ViewPager viewPager_home_header;
	@ViewById(R.id.layout_home_point)
	LinearLayout layout_home_point;
	@ViewById(R.id.textView_title)
	TextView textView_title;
	@ViewById(R.id.textView_ppicdesc)
	TextView textView_ppicdesc;
	/**
	 * Built in GalleryPage after the reply arrives; the page listener calls it to recolor the
	 * indicator dots.
	 */
	private GalleryPagerAdapter viewPagerAdapter;
	/**
	 * One CFImgData per image URL from the reply; the gallery adapter is built over this same
	 * list.
	 */
	private List<CFImgData> listViewPager;
	/**
	 * Gets one PhotoInfo per gallery image, whose path is the relative media URL with a fixed
	 * media host prefix.
	 */
	private ArrayList<PhotoInfo> photolist = new ArrayList<PhotoInfo>();
	public static final int PHOTO_LIST = 103;
	/**
	 * initViewPager must run before getCrowdFundinfo, because putImgToList adds to the list that
	 * initViewPager creates.
	 */
	@AfterViews
	void init() {
		initView();
		initViewPager();
		getCrowdFundinfo();
	}

	public void initView() {
		// A null or empty title hides the title view entirely instead of showing a blank bar.
		if (titlename != null && !titlename.equals("")) {
			textView_title.setVisibility(View.VISIBLE);
			textView_title.setText(titlename);
		} else {
			textView_title.setVisibility(View.GONE);
		}
		// The loading state is dismissed in onOkResponse, whatever the result code is.
		showLoading();

	}

	@Click(R.id.imageView_back)
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		}
	}

	private void initViewPager() {
		listViewPager = new ArrayList<CFImgData>();
		// Only page selection is acted on; it moves the highlighted dot to the new position.
		viewPager_home_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {// 切换到选中的图片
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

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Each request gets a fresh random message ID and the current time; the reply is delivered
	 * asynchronously to onOkResponse, since this activity is passed as the callback.
	 */
	private void getCrowdFundinfo() {
		CrowdFundInfoReq request = new CrowdFundInfoReq();
		CrowdFundInfoReq.DataEntity data = new CrowdFundInfoReq.DataEntity();
		data.setCfNum(cfNum);
		BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
		header.setClientRes("android");
		header.setMsgId(UUID.randomUUID().toString());
		header.setMsgType("get");
		header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		// Appending "" turns the stored value into a String; the default "" makes a missing token
		// an empty string.
		String token = SPUtils.getParam(this, "token", "") + "";
		// Blank or whitespace-only tokens are left off the header rather than sent empty.
		if (token != null && token.trim().length() > 0) {
			header.setToken(token);
		}
		request.setData(data);
		request.setHeader(header);
		OkHttpUtils.getInstance().post("api/cf/get", request, CFInfoRes.class, this);
	}

	@Override
	public void onOkResponse(BaseResponse responseObject) {
		// Replies are routed by the URL they were posted to; only the detail URL is handled here.
		switch (responseObject.getUrl()) {
		case "api/cf/get": // 联投订制详情接口
			if ("20020".equals(responseObject.getResultCode())) {
				dismissLoading();
				// The payload is unpacked in three steps: the data into CFInfoRes, its cf string
				// into CFInfo_cf, then that object's msg string into the message holding the
				// description and images.
				CFInfoRes cfInfoRes = JsonUtil.getObj(responseObject.getData(), CFInfoRes.class);
				CFInfoRes.CFInfo_cf cfinfo = JSON.parseObject(cfInfoRes.getCf(), CFInfoRes.CFInfo_cf.class);
				CFInfoRes.CFInfo_cf.CFInfo_cf_msg msg = JSON.parseObject(cfinfo.getMsg(),
						CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
				// When msg is null, neither the description nor the gallery adapter is set up.
				if (msg != null) {
					textView_ppicdesc.setText(msg.getPpicDesc());
					List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = msg.getImgList();
					putImgToList(img_list);
				}
			} else {
				dismissLoading();
				// Any other result code shows the server's own message as a toast.
				ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
			}
			break;
		}
	}

	private void putImgToList(List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list) {
		// A null or empty list adds nothing, but GalleryPage still runs and sets an adapter over
		// the empty list.
		if (img_list != null && img_list.size() > 0) {
			for (int i = 0; i < img_list.size(); i++) {
				CFImgData cFImgData = new CFImgData();
				cFImgData.setMediaUrl(img_list.get(i).getUrl());
				listViewPager.add(cFImgData);
			}
		}
		GalleryPage();
	}


	private void GalleryPage() {
		// The adapter draws its indicator dots into layout_home_point; for example, three images
		// give three pages and three dots.
		viewPagerAdapter = new GalleryPagerAdapter(CrowdLTDZDetailActivity.this, layout_home_point, listViewPager);
		viewPager_home_header.setAdapter(viewPagerAdapter);
		// Runs after the adapter is set, walking the same list so photolist lines up index by
		// index with the pages.
		for (int i = 0; i < listViewPager.size(); i++) {
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setPhotoPath("http://res2.media-cdn.example/media/" + listViewPager.get(i).getMediaUrl());
			photolist.add(photoInfo);
		}
	}
}
