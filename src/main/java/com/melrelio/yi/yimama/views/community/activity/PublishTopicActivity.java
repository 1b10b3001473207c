/*
 * Lets the user compose a topic for a forum: a title, a body and one to eight photos, picked from
 * the gallery or taken with the camera. Photos chosen through the bottom popup are appended to
 * imglist and shown by the grid adapter. Publishing validates the input, uploads the photos
 * through UploadImgUtil, and sends the addTopic request only from the upload callback, using the
 * returned file paths. onOkResponse then closes the screen on success. The title and body are
 * stored in fields during validation and read later by PostTopic, so sending depends on isPost
 * having run first.
 */
package com.melrelio.yi.yimama.views.community.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.model.request.TopicAddReq;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.community.adpater.ImgListAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_commity_publictopic)
public class PublishTopicActivity extends BaseActivity implements View.OnClickListener
{

	@Extra
	long forumId;

	@ViewById(R.id.imageView_back)
	ImageView imageView_back;
	@ViewById(R.id.textView_title)
	TextView  textView_title;
	@ViewById(R.id.textView_more)
	TextView  textView_more;
	@ViewById(R.id.gridView_list)
	GridViewInScrollView gridView_list;
	@ViewById(R.id.imageView_addphoto)
	ImageView imageView_addphoto;
	@ViewById(R.id.et_add_title)
	EditText  et_add_title;
	@ViewById(R.id.et_add_content)
	EditText  et_add_content;
	@ViewById(R.id.rlayout_topic)
	RelativeLayout rlayout_topic;

	private String title;
	private String des;

	/**
	 * Photos picked so far, shared with the grid adapter. Each pick appends to this list.
	 */
	private ArrayList<PhotoInfo> imglist = new ArrayList<PhotoInfo>();
	private ImgListAdapter imgListAdapter;
	/**
	 * Server-side file paths returned by the upload, sent as the topic's image list.
	 */
	private ArrayList<String> img;
	/**
	 * Local paths of the picked photos, rebuilt from imglist before each upload.
	 */
	private ArrayList<String> imgpath;

	@AfterViews
	void init(){
		initView();
	}

	public void initView() {

		textView_title.setText("发起话题");
		textView_more.setText("发布");

		imgListAdapter = new ImgListAdapter(this, imglist);
		gridView_list.setAdapter(imgListAdapter);

		img = new ArrayList<String>();
		imgpath = new ArrayList<String>();
	}

	/**
	 * Must run after isPost has stored title and des and after the upload callback has filled img.
	 * Host type 1 matches the value GroupDetailActivity lists topics with.
	 */
	private void PostTopic() {

		TopicAddReq request = new TopicAddReq();
		TopicAddReq.DataEntity dataEntity = new TopicAddReq.DataEntity();
		BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

		dataEntity.setHostId(forumId);
		dataEntity.setHostType((short) 1);
		dataEntity.setImgList(img);
		dataEntity.setTopicTitle(title);
		dataEntity.setTopicSubject(des);

		headerEntity.setClientRes("andriod");
		headerEntity.setMsgId(UUID.randomUUID().toString());
		headerEntity.setMsgType("addTopic");
		headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
		headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

		request.setData(dataEntity);
		request.setHeader(headerEntity);

		OkHttpUtils.getInstance().post("api/topic/addTopic", request, BaseResponse.class, this);
	}

	private void isPost() {

		// Both texts are trimmed, so input made only of spaces counts as empty.
		title = et_add_title.getText().toString().trim();
		des = et_add_content.getText().toString().trim();

		if (!TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(des)) {
				if (imglist.size() > 0) {
					// The add button stops at 8 photos, but one gallery pick can add up to 8 at
					// once, so the total can pass 8 and is checked here. For example, 5 photos
					// plus a pick of 6 gives 11, and publishing is refused.
					if (imglist.size() <= 8) {

						// The loading indicator is dismissed when the addTopic response arrives
						// or when the upload fails.
						showLoading();
						// Cleared first so a second publish attempt does not upload the previous
						// attempt's paths again.
						imgpath.clear();
						for (int i = 0; i < imglist.size(); i++) {
							imgpath.add(imglist.get(i).getPhotoPath());
						}

						UploadImgBatch(imgpath);

					} else {
						ToastUtils.ToastMakeText(this, "最多只能上传八张图片");
					}
				} else {
					ToastUtils.ToastMakeText(this, "请选择图片");
				}
			} else {
				ToastUtils.ToastMakeText(this, "请输入内容");
			}
		}else
		{
			ToastUtils.ToastMakeText(this,"请输入标题");
		}
	}

	public void UploadImgBatch(ArrayList<String> PhotoPath)
	{
		// Emptied before each upload so paths from an earlier attempt are not sent with this one.
		img.clear();

		UploadImgUtil.getInstance().uploadMoreImg(this, PhotoPath, new IHttpMoreUtil() {
			@Override
			public void callBackResultMore(List<FileBean> fileBean) {

				// The topic is posted only if every file came back (a failed upload gives null).
				// Image order follows the callback's list.
				if (fileBean != null && fileBean.size() > 0) {

					for (int i = 0; i < fileBean.size(); i++) {
						img.add(fileBean.get(i).getFilePath());
					}

					PostTopic();
				} else {
					dismissLoading();
					ToastUtils.ToastMakeText(PublishTopicActivity.this, "图片上传失败");
				}
			}
		});
	}

	@Override
	public void onOkResponse(BaseResponse responseObject) 
	{
		switch (responseObject.getUrl())
		{
			
		case "api/topic/addTopic":

			dismissLoading();

			// Only result code "00000" closes the screen. Any other code shows the server's
			// message and keeps the input for another try.
			if ("00000".equals(responseObject.getResultCode()))
			{
				ToastUtils.ToastMakeText(this, "发帖成功！");
				finish();
			}
			else
			{
				ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
			}

			break;
		}
	}

	@Click(value = { R.id.imageView_back, R.id.imageView_addphoto, R.id.textView_more })
	void click(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:

			finish();

			break;
		case R.id.imageView_addphoto:

			if (imglist.size() < 8) {
				showPopWindow(rlayout_topic);
			} else {
				ToastUtils.ToastMakeText(this, "最多只能上传八张图片");
			}

			break;
		case R.id.textView_more:
			
			isPost();

			break;
		}
	}

	private View popView;
	private PopupWindow popupWindow;
	private RelativeLayout layout_shadow;

	private void showPopWindow(View anchor) {
		// The popup is built on first use and then kept; later calls only show it again at the
		// bottom of the given view.
		if (popView == null && popupWindow == null) {

			popView = LayoutInflater.from(this).inflate(R.layout.o_layout_topic_popwindow, null, false);
			// The final true makes the popup focusable, so the back key can dismiss it.
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.bg_gray_shadow));
			layout_shadow = (RelativeLayout) popView.findViewById(R.id.layout_shadow);
			TextView textView_dcim = (TextView) popView.findViewById(R.id.textView_dcim);
			TextView textView_take = (TextView) popView.findViewById(R.id.textView_take);
			TextView textView_cancel = (TextView) popView.findViewById(R.id.textView_cancel);

			textView_dcim.setOnClickListener(this);
			textView_take.setOnClickListener(this);
			textView_cancel.setOnClickListener(this);
			layout_shadow.setOnClickListener(this);
		}

		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Every option first dismisses the popup; tapping the shadow area acts the same as cancel.
		switch (v.getId()) {
		case R.id.textView_cancel:
			popupWindow.dismiss();

			break;
		case R.id.layout_shadow:
			popupWindow.dismiss();

			break;
		case R.id.textView_take:

			popupWindow.dismiss();
			takePicture();

			break;
		case R.id.textView_dcim:
			popupWindow.dismiss();
			openDcim();

			break;
		}
	}

	private void openDcim() {

		// Allows up to 8 photos per pick, counted separately from the photos already chosen.
		FunctionConfig functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(8).build();
		// Request code 1 is used for the gallery and 2 for the camera. The callbacks ignore the
		// code, and a failure leaves the list unchanged.
		GalleryFinal.openGalleryMuti(1, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				setImageList(resultList);
			}

			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
			}
		});
	}

	/**
	 * 拍照
	 */
	public void takePicture() {

		GalleryFinal.openCamera(2, new GalleryFinal.OnHanlderResultCallback() {
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				setImageList(resultList);
			}

			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {

			}
		});
	}

	private void setImageList(List<PhotoInfo> imglist) {

		// The parameter shadows the field. this.imglist is the adapter's list, so appending and
		// then notifying refreshes the grid.
		this.imglist.addAll(imglist);

		imgListAdapter.notifyDataSetChanged();

	}
}
