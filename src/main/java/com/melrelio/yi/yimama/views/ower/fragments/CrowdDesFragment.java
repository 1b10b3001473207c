/*
 * Fetches one crowdfunding project by its number and shows its description, picture grid and video
 * grid. init sets up both adapters and shows the loading indicator before posting the request, and
 * onOkResponse fills the lists when the reply arrives. The reply is decoded in stages: the data
 * becomes a CFInfoRes, its cf string a CFInfo_cf, and that object's msg string the message that
 * holds the description and the media lists. A section whose list is empty or missing is hidden.
 * Tapping a video opens the player with an outside link, or else with a media path under the
 * resource host.
 */
package com.melrelio.yi.yimama.views.ower.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundInfoReq;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.home.activity.MP4DetailPlay_;
import com.melrelio.yi.yimama.views.home.adpater.CFImgAdapter;
import com.melrelio.yi.yimama.views.home.adpater.CFVideoAdapter;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.crowd_des_fragment)
public class CrowdDesFragment extends BaseFragment {
	@ViewById(R.id.textView_cfdes)
	TextView textView_cfdes;
	/**
	 * Project number passed in as a fragment argument and sent as the only data field of the
	 * request.
	 */
	@FragmentArg
	String cfNum;
	@ViewById(R.id.gridView_img)
	GridViewInScrollView gridView_img;
	@ViewById(R.id.gridView_video)
	GridViewInScrollView gridView_video;
	@ViewById(R.id.rl_pic)
	RelativeLayout rl_pic;
	@ViewById(R.id.rl_vedio)
	RelativeLayout rl_vedio;
	private CFImgAdapter adapter;
	private CFVideoAdapter cFVideoAdapter;
	/**
	 * Backing lists owned by the adapters; they are cleared and refilled in place on each reply.
	 */
	private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> cf_imglist = new ArrayList<>();
	private ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> cf_videolist = new ArrayList<>();

	@AfterViews
	void init() {
		// Adapters must exist before the request goes out, since the reply handler notifies them.
		initView();
		getCrowdFundinfo();
	}

	/**
	 * 获取众筹信息
	 */
	private void getCrowdFundinfo() {

		CrowdFundInfoReq request = new CrowdFundInfoReq();
		CrowdFundInfoReq.DataEntity dataEntity = new CrowdFundInfoReq.DataEntity();
		dataEntity.setCfNum(cfNum);
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
		headerEntity.setClientRes("android");
		// A fresh random id for each request.
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("get");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));// 时间戳
		String tokenV = "" + SPUtils.getParam(getActivity(), "token","");//设置登录认证

		// The token header is set only when the stored value is non-blank.
		if (tokenV != null && tokenV.trim().length() > 0) {
			headerEntity.setToken(tokenV);
		}

		request.setData(dataEntity);
		request.setHeader(headerEntity);
		OkHttpUtils.getInstance().post("api/cf/get", request,  CFInfoRes.class, this);
	}


	public void initView() {
		// Shown here and dismissed in both branches of the reply handler.
		showLoading();
		cFVideoAdapter = new CFVideoAdapter(getContext(), cf_videolist);
		adapter = new CFImgAdapter(getContext(), cf_imglist);

		gridView_video.setAdapter(cFVideoAdapter);
		gridView_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video data = cf_videolist.get(position);
				// An outside link wins over the stored path, and an empty string counts as missing
				// for both. Example: an empty link with url "a.mp4" plays that url under the media
				// host.
				if (data.getExteriorlink() != null && !data.getExteriorlink().equals("")) {
					MP4DetailPlay_.intent(getContext())
							.url(data.getExteriorlink())
							.start();
				} else if (data.getUrl() != null && !data.getUrl().equals("")) {
					MP4DetailPlay_.intent(getContext())
							.url("http://res2.shop.example/media/" + data.getUrl())
							.start();
				} else {
					Toast.makeText(getContext(), "无效的视频地址", Toast.LENGTH_SHORT).show();
				}
			}
		});


		gridView_img.setAdapter(adapter);
		// Keeps the picture grid from taking focus.
		gridView_img.setFocusable(false);
	}


	@Override
	public void onOkResponse(BaseResponse responseObject) {
		switch (responseObject.getUrl()) {
			case "api/cf/get":// 众筹信息
				// Success here is result code 20020, not the 0 used by the coupon lists.
				if ("20020".equals(responseObject.getResultCode())) {
					dismissLoading();
					CFInfoRes cFInfoRes = JsonUtil.getObj(responseObject.getData(), CFInfoRes.class);
					// cf and msg are JSON strings inside the reply, and each is parsed again into
					// its own type.
					CFInfoRes.CFInfo_cf cfinfo = JSON.parseObject(cFInfoRes.getCf(), CFInfoRes.CFInfo_cf.class);


					CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg = JSON.parseObject(cfinfo.getMsg(), CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
					CFInfoRes.CFInfo_cf.CFInfo_cf_stat info_cf_stat = JSON.parseObject(cfinfo.getStat(), CFInfoRes.CFInfo_cf.CFInfo_cf_stat.class);

					if (cf_msg != null) {
						// Leading spaces indent the first line of the description.
						textView_cfdes.setText("       " + cf_msg.getDescription());

						List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = cf_msg.getImgList();
						// A missing or empty picture list hides the whole picture section instead
						// of showing an empty grid.
						if (img_list != null && img_list.size() > 0) {

							cf_imglist.clear();
							cf_imglist.addAll(img_list);
							adapter.notifyDataSetChanged();
						} else {
							rl_pic.setVisibility(View.GONE);
						}


						List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list = cf_msg.getVideoList();
						// Same rule for videos: with no videos, the video section is hidden.
						if (video_list != null && video_list.size() > 0) {
							cf_videolist.clear();
							cf_videolist.addAll(video_list);
							cFVideoAdapter.notifyDataSetChanged();
						} else {
							rl_vedio.setVisibility(View.GONE);
						}

					}

				} else {
					dismissLoading();
					// On any other code, the server's message is shown as a toast.
					Toast.makeText(getContext(), responseObject.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
}
