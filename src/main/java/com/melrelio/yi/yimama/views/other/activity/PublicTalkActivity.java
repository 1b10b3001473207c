/*
 * Lets the user compose a post with a title, a body, optional photos from the picker or the
 * camera, emoji and the app's stored location, then publishes it. Publishing first uploads each
 * photo as its own multipart form over OkHttp. It collects the returned file records in fileBeans,
 * and once one has arrived per photo it sends a JSON message with their paths, the text and the
 * location. The soft keyboard and the EmojiKeyboard panel are switched against each other through
 * mIsFaceShow, which the touch, back-key and emoji handlers all reset. Network callbacks report
 * failure or success by sending 0 or 1 to handler, which shows the toast on the main thread.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.constant.SDConst;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.emoji.EmojiKeyboard;
import com.melrelio.yi.yimama.views.other.BasicApplication;
import com.melrelio.yi.yimama.views.other.adpater.PublicTalkAdapter;
import com.melrelio.yi.yimama.views.photo.CommonUtils;
import com.melrelio.yi.yimama.views.photo.PhotoModel;
import com.melrelio.yi.yimama.views.photo.PhotoSelectorActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布话题
 */
@SuppressLint("ClickableViewAccessibility")
public class PublicTalkActivity extends AppCompatActivity implements View.OnTouchListener{

	/**
	 * Shared by every photo upload and by the final post; created in onCreate before initView so
	 * all handlers find it set.
	 */
	private OkHttpClient client;
	/**
	 * Content type given to the JSON body in postMsg.
	 */
	public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
	
	private View backBtn;
	
	private TextView midText,public_talk_loc; // 标题、位置
	private TextView publicBtn;  // 发布按钮
	private EditText talkTitle;  // 标题
	private EditText talk_content;  // 内容
	private GridView myGrid; // 图片
	
	private ImageButton public_talk_img; // 图片
	private ImageButton public_talk_emoji; // 表情
	private ImageButton public_talk_loaction; // 位置
	
	private EmojiKeyboard face_ll; // 表情布局
	
	private InputMethodManager mInputMethodManager; // 输入法管理
	private WindowManager.LayoutParams mWindowNanagerParams;  // 窗体参数
	
	/**
	 * Kept in step with face_ll's visibility: every handler that hides the panel also clears this
	 * flag.
	 */
	private boolean mIsFaceShow = false; // 表情键盘出现状态
	
	private PublicTalkAdapter publicTalkAdapter;
	private Context context; 
	
	/**
	 * Grows with each picker or camera result and is never cleared here; its size sets the
	 * picker's remaining quota and is the count of uploads publishing waits for.
	 */
	private List<PhotoModel> photos = new ArrayList<PhotoModel>();
	
	/**
	 * With 7 photos already added, the picker is asked for at most 3 more; at 10 the image button
	 * only shows a toast.
	 */
	public static final int MAX_PHOTO = 10;
	
	/**
	 * Set by catchPicture before the camera starts and read back for request code 2;
	 * onActivityResult takes the path from here, not from the result Intent.
	 */
	private String imgPath;
	
	/**
	 * Replaced by a new list on every publish; upload callbacks compare the list they captured
	 * against this field.
	 */
	private List<FileBean> fileBeans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		client = new OkHttpClient();
		
		// Anonymous listeners below use this for toasts and intents.
		context = this;
		setContentView(R.layout.activtity_public_talk);
		initView();
	}
	
	private void initView(){
		mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); // 输入法管理
		mWindowNanagerParams = getWindow().getAttributes();  // 窗体参数
		
		backBtn = findViewById(R.id.circle_f_top_left_btn);
		midText = (TextView) findViewById(R.id.circle_f_top_mid_text);
		publicBtn = (TextView) findViewById(R.id.circle_f_right_goto_im);
		
		talkTitle = (EditText) findViewById(R.id.activity_public_talk_title);
		talk_content = (EditText) findViewById(R.id.activity_public_talk_content);
		myGrid = (GridView) findViewById(R.id.myGrid);
		
		public_talk_img = (ImageButton) findViewById(R.id.public_talk_img);
		public_talk_emoji = (ImageButton) findViewById(R.id.public_talk_emoji);
		public_talk_loaction = (ImageButton) findViewById(R.id.public_talk_loaction);
		public_talk_loc = (TextView) findViewById(R.id.public_talk_loc);
		
		face_ll = (EmojiKeyboard) findViewById(R.id.face_ll);
		
		// Starts empty; updateGridView hands it the full photos list.
		publicTalkAdapter = new PublicTalkAdapter(context, new ArrayList<PhotoModel>());
		myGrid.setAdapter(publicTalkAdapter);
		
		// Both fields route touches to onTouch, which also closes the emoji panel.
		talkTitle.setOnTouchListener(this);
		talk_content.setOnTouchListener(this);
		
		midText.setText("发动态");
		publicBtn.setVisibility(View.VISIBLE);
		publicBtn.setTextColor(getResources().getColor(R.color._ffffff));
		publicBtn.setBackgroundResource(android.R.color.transparent);
		
		publicBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming means whitespace-only text counts as empty; postMsg checks again when
				// it runs.
				if(talkTitle.getText().toString().trim().equals("") || talk_content.getText().toString().trim().equals("")){
					Toast.makeText(context, "标题或内容为空", Toast.LENGTH_SHORT).show();
				}else{
					publicTalk();
				}
			}
			
			
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		public_talk_img.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// Closes the soft keyboard and the emoji panel before offering a photo source.
				mInputMethodManager.hideSoftInputFromWindow(talk_content.getWindowToken(), 0);
				face_ll.setVisibility(View.GONE);
				mIsFaceShow = false;
				
				if(photos.size() >= MAX_PHOTO) {
					Toast.makeText(context, "最多只能添加" + MAX_PHOTO + "张照片", Toast.LENGTH_SHORT).show();
				}else{
					
					View mAvatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null,false);

					// Focusable popup pinned to the bottom of the window; each button dismisses it
					// before acting.
					final PopupWindow popupWindow = new PopupWindow(mAvatarView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
					
					popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, (int) 0);
					
					Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
					Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
					Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

					albumButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							Intent intent = new Intent(context, PhotoSelectorActivity.class);
							// Remaining slots, e.g. 10 minus 4 existing photos gives 6.
							intent.putExtra("key_max", MAX_PHOTO-photos.size());
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							// Request code 1 is read back in onActivityResult as a list of
							// PhotoModel.
							startActivityForResult(intent, 1);
							
						}
					});

					camButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							catchPicture();
						}
					});

					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
				}
			}
		});
		
		public_talk_emoji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// First tap hides the soft keyboard and shows the panel; the next tap hides the
				// panel and brings the keyboard back for the content field.
				if(!mIsFaceShow){
					mInputMethodManager.hideSoftInputFromWindow(talk_content.getWindowToken(), 0);
					try {
						 Thread.sleep(80);// 等待软键盘收起后再显示表情键盘
					 } catch (InterruptedException e) {
					  e.printStackTrace();
					 }
					face_ll.setVisibility(View.VISIBLE);
					mIsFaceShow = true;
				}else{
					face_ll.setVisibility(View.GONE);
					mInputMethodManager.showSoftInput(talk_content, 0);
					mIsFaceShow = false;
				}
				
			}
		});
		
		face_ll.setEventListener(new EmojiKeyboard.EventListener() {
			
			@Override
			public void onEmojiSelected(String key) {
				// Emoji go only into the content field, and only while it has focus; the title
				// never receives them.
				if (talk_content.hasFocus()) {
					EmojiKeyboard.input(talk_content,key);
	            }
			}
			
			@Override
			public void onBackspace() {
				if (talk_content.hasFocus()) {
					EmojiKeyboard.backspace(talk_content);
	            }
			}
		});
		
		talk_content.setOnKeyListener(new View.OnKeyListener() {  
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) { 
		      // The back key is consumed only while the panel shows or the window's soft input
		      // mode is visible; otherwise returning false lets normal back handling run.
		      if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	  // 软键盘为stateVisible或表情键盘显示时，返回键只收起表情键盘
		    	  if (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE 
		    			  || mIsFaceShow){
		    		  face_ll.setVisibility(View.GONE); 
		    		  mIsFaceShow = false;
		    		  return true;
		    	  }
		      }
		      return false; 
		    } 
		  });
		
		public_talk_loaction.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// A null location only toasts; otherwise the label toggles, but postMsg sends
				// BasicApplication.locString whether or not the label is visible.
				String loc = BasicApplication.locString;
				if(loc == null){
					Toast.makeText(context, "无法获取当前位置", Toast.LENGTH_SHORT).show();
				}else{
					if(public_talk_loc.getVisibility() == View.VISIBLE){
						public_talk_loc.setVisibility(View.GONE);
					}else{
						public_talk_loc.setVisibility(View.VISIBLE);
						public_talk_loc.setText(loc);
					}
				}
			}
		});
	}
	
	private void catchPicture(){
		/* 声明File对象 */
		imgPath = SDConst.SDCARD_AP_PHOTO + "/" + System.currentTimeMillis();
		File vFile = new File(imgPath);

		// Parent directories are created so the camera has somewhere to write the image.
		if (!vFile.exists()) {
			/* 创建父目录 */
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}

		/* 调用相机拍照 */
		Uri uri = Uri.fromFile(vFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Request code 2 is handled in onActivityResult using imgPath.
		CommonUtils.launchActivityForResult(PublicTalkActivity.this, intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1 && data != null && data.getExtras() != null) {
				// Picked photos are appended after the ones already chosen.
				photos.addAll((List<PhotoModel>) data.getExtras().getSerializable("photos"));
				if(photos != null && !photos.isEmpty()){
					updateGridView();
				}
				else{
					Toast.makeText(context, "未选中照片", Toast.LENGTH_SHORT).show();
				}
			}
			if (requestCode == 2){
				// The camera wrote to imgPath, so the photo is built from that path.
				PhotoModel photoModel = new PhotoModel(imgPath);
				photos.add(photoModel);
				updateGridView();
			}
		}
	}
	
	/**
	 * The grid stays hidden until the first photo arrives; the adapter always receives the whole
	 * list.
	 */
	private void updateGridView(){
		myGrid.setVisibility(View.VISIBLE);
		publicTalkAdapter.update(photos);
	}
	
	protected void publicTalk() {
		fileBeans = new ArrayList<>();
		// With no photos the post goes out at once with an empty imgList.
		if(photos.size() == 0){
			postMsg(new ArrayList<FileBean>());
		}else{
			for (PhotoModel photo : photos) {
				// One request per photo, each with its own msgId; enqueue runs them concurrently,
				// so paths end up in the order the uploads finish, not the order shown.
				RequestBody formBody = new MultipartBuilder()
						.type(MultipartBuilder.FORM)
						.addFormDataPart("token", "token")
						.addFormDataPart("userName", "logusername")
						.addFormDataPart("msgId", UUID.randomUUID().toString())
						.addFormDataPart("msgType", "img")
						.addFormDataPart("timestamp", TimeUtil.getTime2(System.currentTimeMillis()))
						.addFormDataPart("clientRes", "android")
						.addFormDataPart("upload", "", RequestBody
										.create(MediaType.parse("application/octet-stream"),
												new File(photo.getOriginalPath())))
						.build();
				uploadImg(formBody);
			}
		}
		
	}
	
	/**
	 * The lock covers only building and enqueueing the call; callbacks run later on OkHttp's
	 * threads.
	 */
	protected synchronized void uploadImg(RequestBody params) {

		Request request = new Request.Builder()
				.url("https://app.example/im/post_upload")
				.post(params)
				.build();
		
		// This publish's list: a later publish starts a new one, and these results stay out of it.
		final List<FileBean> attempt = fileBeans;
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// A failed upload adds nothing to the list, so its publish can no longer reach the
				// photo count and postMsg is not sent for it.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				FileBean parsed = null;
				try {
					parsed = JSON.parseObject(response.body().string(), FileBean.class);
				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
				final FileBean fileBean = parsed;
				// An error reply, or a body that is not an upload result, is a failed upload.
				if (fileBean == null || fileBean.getFilePath() == null) {
					handler.sendEmptyMessage(0);
					return;
				}
				System.out.println(fileBean.toString());
				// This runs on OkHttp's thread: the results are counted, and the post is sent, on
				// the main thread, one at a time.
				handler.post(new Runnable() {
					@Override
					public void run() {
						attempt.add(fileBean);
						// With 3 photos, the third result makes the size 3 and triggers postMsg;
						// if the user published again meanwhile, fileBeans is a new list, the
						// stale attempt no longer matches, and it posts nothing.
						if(attempt == fileBeans && fileBeans.size() == photos.size()){
							postMsg(fileBeans);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Reads the title and body at send time, so edits made while photos were uploading are what
	 * get sent.
	 */
	protected void postMsg(List<FileBean> fileBeans) {
		
		String titleText = talkTitle.getText().toString();
		String contentText = talk_content.getText().toString();
		// Checked again because this also runs after uploads finish, when the fields may have been
		// cleared.
		if("".equals(titleText.trim()) || "".equals(contentText.trim())){
			Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		JSONObject jsonObject = new JSONObject();

		try {
			
			JSONObject data = new JSONObject();
			JSONObject header = new JSONObject();
			JSONArray imgArray = new JSONArray();
			// Only each record's file path is sent.
			for (FileBean f : fileBeans) {
				imgArray.put(f.getFilePath());
			}
			
			data.put("title", titleText);
			data.put("content", contentText);
			data.put("imgList", imgArray);
			// Coordinates and place text come from BasicApplication as they stand when the post is
			// built.
			data.put("lat", BasicApplication.lat);
			data.put("lng", BasicApplication.lng);
			data.put("loc", BasicApplication.locString);
			
			header.put("msgId", UUID.randomUUID().toString());
			header.put("msgType", "addDmsg");
			header.put("timestamp", TimeUtil.getTime2(System.currentTimeMillis()));
			header.put("clientRes", "andriod");
			header.put("token", "token");

			jsonObject.put("data", data);
			jsonObject.put("header", header);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Request request = new Request.Builder()
				.url("https://app.example/im/post_upload")
				.post(RequestBody.create(MEDIA_TYPE_MARKDOWN, jsonObject.toString()))
				.build();
		
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Response response) throws IOException {
				try {
					JSONObject jsonObject = new JSONObject(response.body().string());
					// Success means resultCode 40001; any other code, a missing code or an
					// unparsable body counts as failure, and only success closes the activity.
					if(jsonObject.has("resultCode") && jsonObject.optInt("resultCode") == 40001){
						handler.sendEmptyMessage(1);
						finish();
					}else{
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				handler.sendEmptyMessage(0);
			}
		});
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages and runnables
	 * posted from network threads run on the main thread; 0 shows the failure toast, 1 the success
	 * toast.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returns false so the text field still handles the touch itself (focus, cursor).
		switch (v.getId()) {
		case R.id.activity_public_talk_title:
			mInputMethodManager.showSoftInput(talk_content, 0);
			face_ll.setVisibility(View.GONE);
			mIsFaceShow = false;
			break;
			
		case R.id.activity_public_talk_content:
			mInputMethodManager.hideSoftInputFromWindow(talk_content.getWindowToken(), 0);
			face_ll.setVisibility(View.GONE);
			mIsFaceShow = false;
			break;
			
		default:
			break;
		}
		
		return false;
	}
	
	

}
