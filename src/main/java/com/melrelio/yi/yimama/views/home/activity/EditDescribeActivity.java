/*
 * Loads an existing crowdfunding entry by cfNum and lets the user edit its name, description,
 * remark and day range, attach up to nine photos, one video and one audio clip, and then save it
 * as a draft or submit it. init sends the fetch request and sets up the grids, and onOkResponse
 * fills the form and the media path lists from the reply. New media come from pickers, the camera
 * or the built-in recorder and go into the same path lists, where a local file is a plain path and
 * a stored item is a full URL. Saving runs nextOperaTask, which uploads only the local files;
 * UploadImgBatch then maps the upload results back into server paths, and SaveCF posts the edited
 * entry.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.model.request.CrowdFundInfoReq;
import com.melrelio.yi.yimama.model.request.SaveCFReq;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.utils.GetPathFromURIUtils;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.PickerUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.BaseWebActivity_;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_adddescribe1)
public class EditDescribeActivity extends BaseActivity implements View.OnClickListener {
    private EditDescribeActivity activity;

    /**
     * Holds the day count as plain digits; both SaveCF and the fetch reply run Integer.parseInt on
     * this text, so it must stay an integer string.
     */
    @ViewById
    TextView cast_day;//文字，时间范围

    @ViewById
    EditText editText_crow;//编辑框，众筹名称
    @ViewById
    EditText editText_des;//编辑框，众筹描述

    @ViewById
    ImageView imageView_back;
    @ViewById
    ImageView imageView_img;
    @ViewById
    ImageView imageView_video;
    @ViewById
    ImageView imageView_1;
    @ViewById
    ImageView imageView_audio;
    @ViewById
    ImageView imageView_audio1;
    @ViewById
    RelativeLayout layout_video1;
    @ViewById
    ImageView veido_delete_btn;
    @ViewById
    ImageView audio_delete_btn;
    @ViewById
    TextView textView_commit;
    @ViewById
    TextView textView_save;
    @ViewById(R.id.ll_list)
    LinearLayout ll_list;
    @ViewById(R.id.ll_check)
    LinearLayout ll_check;
    @ViewById
    TextView textViow_num;//原料数量
    @ViewById(R.id.textView_more)
    TextView textView_more;
    @ViewById(R.id.editText_remark)
    EditText editText_remark;
    @ViewById
    TextView textView_price;
    @ViewById
    TextView textView_cftitle;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.rl_ac_home)
    RelativeLayout rl_ac_home;

    @ViewById(R.id.edit_ml_ll)
    LinearLayout edit_ml_ll;
    @ViewById(R.id.ll_vedio)
    LinearLayout ll_vedio;
    @ViewById(R.id.ll_vedio_res)
    LinearLayout ll_vedio_res;
    @ViewById(R.id.ll_img)
    LinearLayout ll_img;

    @ViewById(R.id.rl_day_select)
    RelativeLayout rl_day_select;
    @ViewById(R.id.check_time)
    TextView check_time;

    @ViewById(R.id.textView_take3)
    ImageButton textView_take3;
    @ViewById(R.id.textView_dcim3)
    ImageButton textView_dcim3;

    /**
     * Grid for the user's own photos (photolist), with per-item delete buttons when the entry is
     * editable.
     */
    @ViewById
    GridViewInScrollView gridView_imglist;
    /**
     * Grid for the design sketches (photolists), which are display-only and come only from the
     * fetch reply.
     */
    @ViewById
    GridViewInScrollView gridView_imglists;

    /**
     * The field has the same name as its class; in expressions such as
     * ImgListAdapter12.notifyDataSetChanged() the name resolves to this field, not to the type.
     */
    private ImgListAdapter12 ImgListAdapter12;
    private ImgListAdapter13 imgListAdapter13;

    /**
     * Mirrors photolist.size() after each add or remove; it decides whether the add-photo button
     * is shown (hidden at 9) and how many more the gallery may return (9 - imgnum).
     */
    private int imgnum = 0;
    /**
     * Durations in seconds taken from media metadata; they stay 0 for media loaded from the
     * server, so the one-minute checks in isOKPost only apply to media measured on the device.
     */
    private double videotime = 0;
    private double audiotime = 0;
    /**
     * Index 0 is the photo-source popup, 1 the video-source popup, 2 the audio-source popup and 3
     * the recorder popup; each button in them routes to onClick.
     */
    private PopupWindow popupWindow, popupWindow1, popupWindow2, popupWindow3;
    private View popView, popView1, popView2, popView3;
    private RelativeLayout layout_shadow, layout_shadow1, layout_shadow2, layout_shadow3;
    /**
     * Each entry's path is either a local file path or a full media URL; every later step tells
     * them apart with startsWith("http").
     */
    private ArrayList<PhotoInfo> photolist = new ArrayList<>();
    /**
     * Design sketch images, the back sketch first and then the front, filled only from the fetch
     * reply.
     */
    private ArrayList<PhotoInfo> photolists = new ArrayList<>();
    /**
     * The click handlers keep at most one entry in each of these two lists by refusing a second
     * add.
     */
    private ArrayList<String> audiopathlist = new ArrayList<>();
    private ArrayList<String> videopathlist = new ArrayList<>();
    /**
     * Cover image for the video, kept in step with videopathlist: both are cleared together in
     * deleteVedio and in the fetch reply.
     */
    private ArrayList<String> videoTitleImgpathlist = new ArrayList<>();
    /**
     * Server-side values rebuilt by UploadImgBatch on each save and sent by SaveCF: relative media
     * paths, or an external link passed through whole.
     */
    private ArrayList<String> imglist;
    private ArrayList<String> audiolist;
    private ArrayList<String> videolist;
    /**
     * Queue of local files handed to the uploader; its order (videos, audios, photos, covers) is
     * what the index offsets in UploadImgBatch rely on.
     */
    private ArrayList<String> designSketchlist;
    private ArrayList<String> videoTitleImgList;
    /**
     * Upload results in the same order as designSketchlist; index i holds the stored path for the
     * i-th queued file.
     */
    private List<FileBean> fileBeanlist;

    private DisplayImageOptions options;

    private MediaRecorder mMediaRecorder;
    private File mRecAudioFile;
    private String audioPath;
    /**
     * Output file chosen in saveVedio before the camera starts; the FROM_VIDEOS branch reads it
     * back instead of the returned intent's URI.
     */
    private String vedioPath;
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;
    private String SysUserName;
    private long designerId;

    @Extra
    int cfStatus;//众筹状态
    @Extra
    String labelId;// 标签Id
    @Extra
    long mlId;//原料Id
    @Extra
    String titlename;//原料名称
    @Extra
    String cfNum;// 众筹编号
    private long PhotoId;//素材Id
    private String title;//众筹标题
    private String description;//描述
    /**
     * Shown divided by 100, so a stored 1250 appears as ￥12.5.
     */
    private long price;//单价
    private int sorderamount;//数量
    /**
     * Day range parsed from cast_day, both when the reply arrives and again in SaveCF.
     */
    private int CFtime;
    private Long cfId;
    /**
     * Request codes for startActivityForResult: FROM_AUTIO is the audio picker, FROM_VIDEO the
     * video picker, FROM_VIDEOS the camera capture and FROM_AUTIOS the saveAudio picker.
     */
    private static final int FROM_AUTIO = 101;
    private static final int FROM_VIDEO = 102;
    public static final int PHOTO_LIST = 103;
    public static final int FROM_VIDEOS = 104;
    public static final int FROM_AUTIOS = 105;
    /**
     * "0" for submit or "1" for save; set by nextOperaTask and read in onOkResponse to choose the
     * success toast.
     */
    private String type;

    private int cfType = 0;//0 不可编辑，3 可编辑
    /**
     * Sixty-second countdown for the recorder; it is cancelled whenever recording stops or the
     * recorder popup is dismissed.
     */
    private MyCount myCount;

    /**
     * The fetch request is sent before initView runs; the reply handler writes into the adapters,
     * the lists and cfType that initView sets up.
     */
    @AfterViews
    void init() {
        activity = this;
        options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        dismissLoading();
        initIntent();// 初始化数据
        initView();// 初始化布局
    }

    private void initIntent() {
        getCrowdFundinfo();
    }

    /**
     * Binds both grids, creates the server-side lists and decides editability from cfStatus: 2 is
     * editable and shows the audit messages and check time, 0 is editable with those hidden, and
     * any other value makes the page read-only. cfType records that outcome for the photo adapter
     * and for the audio delete button in the reply handler.
     */
    public void initView() {
        textView_more.setText("作品详情");
        textView_title.setText(titlename);
        ImgListAdapter12 = new ImgListAdapter12(this, photolist);
        imgListAdapter13 = new ImgListAdapter13(this, photolists);
        gridView_imglist.setAdapter(ImgListAdapter12);
        // Tapping a photo opens the image browser with the whole list and the tapped position.
        gridView_imglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent1 = new Intent(EditDescribeActivity.this, ImageBrowseDelActivity1_.class);
                intent1.putExtra("POSITION", i);
                intent1.putExtra("PHOTOLIST", photolist);
                startActivityForResult(intent1, PHOTO_LIST);
            }

        });
        gridView_imglists.setAdapter(imgListAdapter13);
        gridView_imglists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent1 = new Intent(EditDescribeActivity.this, ImageBrowseDelActivity1_.class);
                intent1.putExtra("POSITION", i);
                intent1.putExtra("PHOTOLIST", photolists);
                startActivityForResult(intent1, PHOTO_LIST);
            }

        });

        // These start empty; UploadImgBatch clears and refills them on every save, so nothing from
        // earlier attempts carries over.
        imglist = new ArrayList<>();
        audiolist = new ArrayList<>();
        videolist = new ArrayList<>();
        videoTitleImgList = new ArrayList<>();
        designSketchlist = new ArrayList<>();
        fileBeanlist = new ArrayList<>();

        if (cfStatus != 3 && cfStatus == 2) {
            ll_list.setVisibility(View.VISIBLE);//显示留言
            ll_check.setVisibility(View.VISIBLE);//显示审核时间
            editText_remark.setEnabled(true);
            edit_ml_ll.setVisibility(View.VISIBLE);
            veido_delete_btn.setVisibility(View.VISIBLE);
            imageView_img.setVisibility(View.VISIBLE);
            imageView_video.setVisibility(View.VISIBLE);
            imageView_audio.setVisibility(View.VISIBLE);
            cfType = 3;
        } else if (cfStatus != 3 && cfStatus == 0) {
            ll_list.setVisibility(View.GONE);//不显示留言
            ll_check.setVisibility(View.GONE);//不显示审核时间
            editText_remark.setEnabled(true);
            edit_ml_ll.setVisibility(View.VISIBLE);//显示恢复原料按钮
            veido_delete_btn.setVisibility(View.VISIBLE);
            imageView_img.setVisibility(View.VISIBLE);
            imageView_video.setVisibility(View.VISIBLE);
            imageView_audio.setVisibility(View.VISIBLE);
            cfType = 3;
        } else {
            editText_remark.setEnabled(false);
            rl_day_select.setEnabled(false);
            editText_crow.setEnabled(false);
            editText_des.setEnabled(false);
            edit_ml_ll.setVisibility(View.VISIBLE);//显示恢复原料按钮
            veido_delete_btn.setVisibility(View.GONE);
            audio_delete_btn.setVisibility(View.GONE);
            imageView_img.setVisibility(View.GONE);
            imageView_video.setVisibility(View.GONE);
            imageView_audio.setVisibility(View.GONE);
            cfType = 0;
        }
    }

    /**
     * After confirmation this clears the video path and its cover together, so the two lists stay
     * in step, and shows the add-video button again.
     */
    public void deleteVedio(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加视频吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                videopathlist.clear();
                videoTitleImgpathlist.clear();
                imageView_1.setBackgroundResource(0);//图片为空
                layout_video1.setVisibility(View.GONE);//gone不会占据空间
                imageView_video.setVisibility(View.VISIBLE);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * After confirmation this clears the audio path and resets audiotime to 0, so isOKPost no
     * longer applies the one-minute limit to the removed clip.
     */
    public void deleteAudio(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加语音吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                audiopathlist.clear();
                audio_delete_btn.setVisibility(View.GONE);
                imageView_audio1.setVisibility(View.GONE);//gone不会占据空间
                imageView_audio.setVisibility(View.VISIBLE);
                audiotime = 0;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Handles the header and in-page buttons; clicks from the popup windows go through onClick
     * instead.
     */
    @Click({R.id.imageView_back, R.id.imageView_img, R.id.imageView_video, R.id.layout_video1, R.id.imageView_audio, R.id.imageView_audio1, R.id.textView_save, R.id.textView_commit, R.id.rl_day_select, R.id.textView_more})
    void click(final View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                alertDeteleAllRes();
                break;
            case R.id.imageView_img:
                // Below nine photos, the soft keyboard is hidden first so the bottom popup is not
                // covered, then the photo-source popup opens.
                if (photolist.size() < 9) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showPopWindow(rl_ac_home);
                } else {
                    ToastUtils.ToastMakeText(this, "最多只能上传九张图片");
                }
                break;
            case R.id.rl_day_select:
                setGender(rl_ac_home);
                break;
            case R.id.imageView_video:
                // Only one video is allowed: the popup opens when the list is empty, otherwise a
                // toast refuses.
                if (videopathlist.size() < 1) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showPopWindow1(rl_ac_home);
                } else {
                    ToastUtils.ToastMakeText(this, "最多上传一个视频");
                }
                break;
            case R.id.layout_video1:
                // The preview block is visible only while a video is present, so index 0 exists
                // here. A local path opens the system viewer with a file URI and type video/mp4,
                // and a URL opens the in-app MP4DetailPlay_ player.
                if (!videopathlist.get(0).startsWith("http", 0)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = "video/mp4";
                    Uri uri = Uri.parse("file://" + videopathlist.get(0));
                    intent.setDataAndType(uri, type);
                    startActivity(intent);
                } else {
                    MP4DetailPlay_.intent(this).url(videopathlist.get(0)).start();
                }
                break;
            case R.id.imageView_audio:
                if (audiopathlist.size() < 1) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showPopWindow3(rl_ac_home);
                } else {
                    ToastUtils.ToastMakeText(this, "最多上传一个语音");
                }
                break;
            case R.id.imageView_audio1:
                if (!audiopathlist.get(0).startsWith("http", 0)) {
                    Intent audioIntent = new Intent(Intent.ACTION_VIEW);
                    Uri audiouri = Uri.parse("file://" + audiopathlist.get(0));
                    audioIntent.setDataAndType(audiouri, "audio/*");
                    startActivity(audioIntent);
                } else {
                    String url = audiopathlist.get(0);
                    Intent audioIntent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    audioIntent.setDataAndType(uri, "audio/mp3");
                    startActivity(audioIntent);
                }
                break;
            // Save sends "1" and submit sends "0"; both validate first and then run the
            // upload-and-post task.
            case R.id.textView_save:
                if (isOKPost()) {
                    nextOperaTask task = new nextOperaTask(this);
                    task.execute("1");
                }
                break;
            case R.id.textView_commit:
                if (isOKPost()) {
                    nextOperaTask task = new nextOperaTask(this);
                    task.execute("0");
                }
                break;
            case R.id.textView_more:
                // The detail page is addressed by the material id passed in as an extra.
                BaseWebActivity_.intent(this).url("http://app.crowdfund.example/detail/detail-material.html?cmtId=" + mlId).title("作品详情").start();
                break;
        }

    }

    /**
     * At status 3 the page leaves at once; otherwise a confirm dialog is shown first, because
     * leaving drops any unsaved edits.
     */
    private void alertDeteleAllRes() {
        if (cfStatus == 3) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("返回上一步将移除已添加的信息,确认返回吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Shows the day-range picker. Row index i from 0 to 9 becomes a day count of i + 7, so index 3
     * gives "10" and the range runs from 7 to 16; any other index leaves the text unchanged.
     */
    private void setGender(View v) {
        OptionsPickerView<String> pick = PickerUtil.getGenderPickForDay(this);
        pick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                for (int i = 0; i < 10; i++) {
                    if (options1 == i) {
                        cast_day.setText((i + 7) + "");
                    }
                }
            }
        });

        pick.setCyclic(false);
        pick.setTitle("时间范围");
        pick.show();
    }

    /**
     * Runs the checks in order, and the first failing one shows its toast and returns false. The
     * duration checks truncate seconds to int, so 61.9 s counts as 61 and passes while 62.0 s is
     * rejected; media with no measured duration (0) always pass.
     */
    public boolean isOKPost(){
        boolean flag = false;
        if (TextUtils.isEmpty(editText_crow.getText().toString().trim())) {
            ToastUtils.ToastMakeText(this, "请输入众筹名称");
        } else if (TextUtils.isEmpty(editText_des.getText().toString().trim())) {
            ToastUtils.ToastMakeText(this, "请输入爱心众筹描述");
        } else if (photolist.size() > 0 && photolist.size() > 9){
            ToastUtils.ToastMakeText(this,"最多上传9张图片");
        } else if (videopathlist.size() > 0 && (int)videotime > 61){
            ToastUtils.ToastMakeText(this,"视频时长超过1分钟");
        } else if (audiopathlist.size() > 0 && (int)audiotime > 61){
            ToastUtils.ToastMakeText(this,"音频时长超过1分钟");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Builds the save request from the form and from the server lists that UploadImgBatch has just
     * filled, so it must run only after that mapping. The reply comes back to onOkResponse under
     * "api/cf/modifyCf".
     */
    private void SaveCF(String type) {//0发布，1保存
        SaveCFReq.DataEntity.cfBasicMsg basicMsg = new SaveCFReq.DataEntity.cfBasicMsg();
        basicMsg.setCfName(title);
        basicMsg.setNum(sorderamount);
        basicMsg.setPrice(price);
        basicMsg.setCfType("1");
        // Throws NumberFormatException if cast_day does not hold an integer; it is filled only
        // with digits by the picker and the reply.
        CFtime = Integer.parseInt(cast_day.getText().toString());
        basicMsg.setCfTime(CFtime);
        basicMsg.setMlId(mlId);
        // This second setCfName overrides the title set above, so the trimmed text from the edit
        // box is what gets sent.
        basicMsg.setCfName(editText_crow.getText().toString().trim());
        basicMsg.setDescription(editText_des.getText().toString().trim());
        basicMsg.setRemark(editText_remark.getText().toString().trim());
        basicMsg.setCustomerId(0L);
        basicMsg.setCfNum(cfNum);
        basicMsg.setCustomerName("SysUserName");
        basicMsg.setDesignerId(designerId);
        basicMsg.setDesignerName("");

        SaveCFReq request = new SaveCFReq();
        SaveCFReq.DataEntity dataEntity = new SaveCFReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        // Passes "0" or "1" through unchanged; per the method's own comment, "0" submits and "1"
        // saves.
        dataEntity.setTemporarySave(type);
        dataEntity.setCfBasicMsg(basicMsg);
        dataEntity.setImgList(imglist);
        dataEntity.setAudioList(audiolist);
        dataEntity.setVideoList(videolist);
        dataEntity.setVideoTitleImgList(videoTitleImgList);

        headerEntity.setClientRes("android");
        // Each request gets a fresh random message id along with a timestamp.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("cf");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The stored token is sent as-is, even when empty; getCrowdFundinfo sets it only when it
        // is non-blank.
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/cf/modifyCf", request, BaseResponse.class, this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/cf/modifyCf":
                dismissLoading();
                // "00000" marks success: the toast wording follows the saved type, then the
                // unfinished-crowdfund list opens and this page closes. Any other code shows the
                // server message and leaves the form as it is for a retry.
                if ("00000".equals(responseObject.getResultCode())) {
                    if ("0".equals(type)) {
                        ToastUtils.ToastMakeText(this, "提交成功!");
                    } else {
                        ToastUtils.ToastMakeText(this, "保存成功");
                    }
                    CrowdUnFinishActivity_.intent(this).start();
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }

                break;
            case "api/cf/get":
                // "20020" marks a successful fetch. The payload is nested three deep: data parses
                // into CFInfoRes, its cf field is a JSON string parsed into CFInfo_cf, and that
                // object's msg string is parsed again into the message holding the form values.
                if ("20020".equals(responseObject.getResultCode())) {
                    CFInfoRes cFInfoRes = JsonUtil.getObj(responseObject.getData(), CFInfoRes.class);
                    CFInfoRes.CFInfo_cf cfinfo = JSON.parseObject(cFInfoRes.getCf(), CFInfoRes.CFInfo_cf.class);
                    CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg = JSON.parseObject(cfinfo.getMsg(), CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
                    if (cf_msg != null) {

                        // Each audit entry adds one row with its opinion and time to ll_list,
                        // which initView shows only for status 2.
                        if (cfinfo.getAudits() != null && cfinfo.getAudits().size() > 0) {
                            for (int i = 0; i < cfinfo.getAudits().size(); i++) {
                                View item = LayoutInflater.from(activity).inflate(R.layout.item_remark_list, null);
                                TextView textview_remark = (TextView) item.findViewById(R.id.textview_remark);
                                TextView textview_time = (TextView) item.findViewById(R.id.textview_time);
                                textview_remark.setText(cfinfo.getAudits().get(i).getYijian());
                                textview_time.setText(cfinfo.getAudits().get(i).getTime());
                                ll_list.addView(item);
                            }
                        }

                        // The fetched price and title are kept in fields; the title also seeds the
                        // name box that SaveCF reads back.
                        price = cf_msg.getPrice();
                        cfId = cf_msg.getCfId();
                        title = cf_msg.getCfName();
                        description = cf_msg.getDescription();
                        editText_remark.setText(cf_msg.getRemark());
                        editText_crow.setText(title);
                        editText_des.setText(description);
                        cast_day.setText(cf_msg.getCfTime() + "");
                        CFtime = Integer.parseInt(cast_day.getText().toString());
                        textView_cftitle.setText(cf_msg.getMaterialName());
                        textViow_num.setText(cf_msg.getNum() + "");
                        // Dividing by 100F gives a float, so a price of 1999 shows as ￥19.99.
                        textView_price.setText("￥" + (price / 100F));
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = cf_msg.getImgList();

                        // Sketch file names are joined to the media host to form full URLs; the
                        // back sketch is added before the front.
                        if (cf_msg.getDesignSketchBehind() != null && !cf_msg.getDesignSketchBehind().equals("")) {
                            PhotoInfo data = new PhotoInfo();
                            data.setPhotoPath("http://res.crowdfund.example/media/" + cf_msg.getDesignSketchBehind());
                            photolists.add(data);
                        }
                        if (cf_msg.getDesignSketchFront() != null && !cf_msg.getDesignSketchFront().equals("")) {
                            PhotoInfo data = new PhotoInfo();
                            data.setPhotoPath("http://res.crowdfund.example/media/" + cf_msg.getDesignSketchFront());
                            photolists.add(data);
                        }
                        imgListAdapter13.notifyDataSetChanged();

                        // Stored photos go in as full URLs, which marks them as remote, so the
                        // save step sends their relative paths instead of uploading them. A full
                        // set of nine hides the add button.
                        if (img_list != null && img_list.size() > 0) {
                            for (int i = 0; i < img_list.size(); i++) {
                                PhotoInfo data = new PhotoInfo();
                                data.setPhotoPath("http://res.crowdfund.example/media/" + img_list.get(i).getUrl());
                                photolist.add(data);
                            }
                            ImgListAdapter12.notifyDataSetChanged();
                            imgnum = photolist.size();
                            if (imgnum == 9) {
                                imageView_img.setVisibility(View.GONE);
                            } else {
                                imageView_img.setVisibility(View.VISIBLE);
                            }
                        }

                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list = cf_msg.getVideoList();
                        if (video_list != null && video_list.size() > 0) {
                            videoTitleImgpathlist.clear();
                            videopathlist.clear();
                            // An external link takes priority over a stored file; when neither
                            // exists, the video resource block is hidden.
                            if (video_list.get(0).getExteriorlink() != null) {
                                videopathlist.add(video_list.get(0).getExteriorlink());
                            } else if (video_list.get(0).getUrl() != null) {
                                String aa = "http://res.crowdfund.example/media/" + video_list.get(0).getUrl();
                                videopathlist.add(aa);
                            } else {
                                ll_vedio_res.setVisibility(View.GONE);
                            }
                            // The cover URL is kept so the save step can strip the host prefix
                            // back to the stored path.
                            String bb = "http://res.crowdfund.example/media/" + video_list.get(0).getSnapImg();
                            videoTitleImgpathlist.add(bb);
                            if (video_list.get(0).getSnapImg() != null && !video_list.get(0).getSnapImg().equals("")) {
                                ImageLoader.getInstance().displayImage("http://res.crowdfund.example/media/" + video_list.get(0).getSnapImg(), imageView_1, options);
                            } else {
                                ImageLoader.getInstance().displayImage(null, imageView_1, options);
                            }
                            Log.i(">>>videotime", videotime + "");
                            layout_video1.setVisibility(View.VISIBLE);//显示
                            imageView_video.setVisibility(View.GONE);//隐藏
                        } else {
                            layout_video1.setVisibility(View.GONE);//不显示
                        }

                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> audio_list = cf_msg.getAudioList();
                        // The audio delete button follows cfType, so it appears only when the page
                        // is editable.
                        if (audio_list != null && audio_list.size() > 0) {
                            String aa = "http://res.crowdfund.example/media/" + audio_list.get(0).getUrl();
                            audiopathlist.add(aa);
                            audio_delete_btn.setVisibility(cfType == 3 ? View.VISIBLE : View.GONE);
                            imageView_audio1.setVisibility(View.VISIBLE);//显示
                            imageView_audio.setVisibility(View.GONE);//隐藏
                            Log.i(">>>audiotime", audiotime + "");
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(EditDescribeActivity.this, responseObject.getResultMsg());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_AUTIO:
                if (resultCode == -1 && data != null) {
                    String aa = GetPathFromURIUtils.getInstance(this, data.getData()).getPath();
                    audiopathlist.add(aa);
                    audio_delete_btn.setVisibility(View.VISIBLE);//显示
                    imageView_audio1.setVisibility(View.VISIBLE);//显示
                    imageView_audio.setVisibility(View.GONE);//隐藏
                    // Duration metadata is in milliseconds, so "45230" becomes 45.23 seconds for
                    // the one-minute check.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(aa);
                    String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    releaseRetriever(media);
                    audiotime = Double.parseDouble(duration) / 1000;
                    Log.i(">>>audiotime", audiotime + "");
                }
                break;
            case FROM_VIDEO:
                if (resultCode == -1 && data != null) {
                    // The picked URI is turned into a file path, which MediaMetadataRetriever then
                    // reads directly.
                    String aa = GetPathFromURIUtils.getInstance(this, data.getData()).getPath();
                    videopathlist.add(aa);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
                    media.setDataSource(aa);
                    // A frame from the picked video becomes the cover: it is shown right away and
                    // saved as a JPEG whose local path is queued for upload with the video.
                    Bitmap bitmap = media.getFrameAtTime();
                    imageView_1.setImageBitmap(bitmap);
                    videoTitleImgpathlist.add(saveBitmap(bitmap, "videoTitleImg"));
                    String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    releaseRetriever(media);
                    videotime = Double.parseDouble(duration) / 1000;
                    Log.i(">>>videotime", videotime + "");
                    layout_video1.setVisibility(View.VISIBLE);//显示
                    imageView_video.setVisibility(View.GONE);//隐藏
                }
                break;
            case FROM_VIDEOS:
                if (resultCode == -1 && data != null) {
                    // The camera wrote to the file chosen in saveVedio, so that path is used
                    // rather than the returned URI.
                    videopathlist.add(vedioPath);
                    MediaMetadataRetriever media = new MediaMetadataRetriever();//创建MediaMetadataRetriever对象
                    media.setDataSource(vedioPath);
                    Bitmap bitmap = media.getFrameAtTime();
                    imageView_1.setImageBitmap(bitmap);
                    videoTitleImgpathlist.add(saveBitmap(bitmap, "videoTitleImg"));
                    String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    releaseRetriever(media);
                    videotime = Double.parseDouble(duration) / 1000;
                    Log.i(">>>videotime", videotime + "");
                    layout_video1.setVisibility(View.VISIBLE);//显示
                    imageView_video.setVisibility(View.GONE);//隐藏
                }
                break;
            case FROM_AUTIOS:
                if (resultCode == -1 && data != null) {
                    String aa = GetPathFromURIUtils.getInstance(this, data.getData()).getPath();
                    audiopathlist.add(aa);
                    audio_delete_btn.setVisibility(View.VISIBLE);//显示
                    imageView_audio1.setVisibility(View.VISIBLE);//显示
                    imageView_audio.setVisibility(View.GONE);//隐藏
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(aa);
                    String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    releaseRetriever(media);
                    audiotime = Double.parseDouble(duration) / 1000;
                    Log.i(">>>audiotime", audiotime + "");
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the queued local files and, once they have all been stored, rebuilds the four server
     * lists and calls SaveCF with the same type.
     */
    public void UploadImgBatch(ArrayList<String> PhotoPath, final String type) {
        UploadImgUtil.getInstance().uploadMoreImg(this, PhotoPath, new IHttpMoreUtil() {
            @Override
            public void callBackResultMore(List<FileBean> fileBean) {
                // A null result (an upload failed) sends no request, closes the loading
                // indicator and says so.
                if (fileBean != null) {
                    fileBeanlist = fileBean;
                    videolist.clear();
                    audiolist.clear();
                    imglist.clear();
                    videoTitleImgList.clear();
                    // Remote entries already live on the server and stay in the path lists, so a
                    // retry after a failed save sends them again. A media-host URL is reduced to
                    // its stored relative path; an external link is sent whole.
                    int localVideos = 0;
                    for (int i = 0; i < videopathlist.size(); i++) {
                        String videoPath = videopathlist.get(i);
                        if (videoPath.startsWith("http", 0)) {
                            videolist.add(videoPath.startsWith("http://res.crowdfund.example/media/") ? videoPath.substring("http://res.crowdfund.example/media/".length()) : videoPath);
                        }
                    }
                    // Local videos come first in the upload results.
                    for (int i = 0; i < videopathlist.size(); i++) {
                        if (!videopathlist.get(i).startsWith("http", 0)) {
                            // Example: one local video, no audio, two local photos and one local
                            // cover give result 0 for the video, 1 and 2 for the photos, and 3 for
                            // the cover.
                            videolist.add(fileBeanlist.get(localVideos).getFilePath());
                            localVideos++;
                        }
                    }

                    int localAudios = 0;
                    for (int j = 0; j < audiopathlist.size(); j++) {
                        if (audiopathlist.get(j).startsWith("http", 0)) {
                            audiolist.add(audiopathlist.get(j).substring("http://res.crowdfund.example/media/".length()));
                        }
                    }
                    for (int j = 0; j < audiopathlist.size(); j++) {
                        if (!audiopathlist.get(j).startsWith("http", 0)) {
                            // Audio results start right after the local videos, since
                            // nextOperaTask queued videos first.
                            audiolist.add(fileBeanlist.get(localVideos + localAudios).getFilePath());
                            localAudios++;
                        }
                    }

                    int localPhotos = 0;
                    for (int k = 0; k < photolist.size(); k++) {
                        if (photolist.get(k).getPhotoPath().startsWith("http", 0)) {
                            imglist.add(photolist.get(k).getPhotoPath().substring("http://res.crowdfund.example/media/".length()));
                        }
                    }
                    for (int k = 0; k < photolist.size(); k++) {
                        if (!photolist.get(k).getPhotoPath().startsWith("http", 0)) {
                            // Photo results follow the local videos and audios in the result list.
                            imglist.add(fileBeanlist.get(localVideos + localAudios + localPhotos).getFilePath());
                            localPhotos++;
                        }
                    }

                    for (int z = 0; z < videoTitleImgpathlist.size(); z++) {
                        if (videoTitleImgpathlist.get(z).startsWith("http", 0)) {
                            videoTitleImgList.add(videoTitleImgpathlist.get(z).substring("http://res.crowdfund.example/media/".length()));
                        }
                    }
                    int localCovers = 0;
                    for (int z = 0; z < videoTitleImgpathlist.size(); z++) {
                        if (!videoTitleImgpathlist.get(z).startsWith("http", 0)) {
                            // Covers come last, matching the order in which nextOperaTask queues
                            // them.
                            videoTitleImgList.add(fileBeanlist.get(localVideos + localAudios + localPhotos + localCovers).getFilePath());
                            localCovers++;
                        }
                    }

                    // The loading indicator stays up until onOkResponse handles the save reply.
                    SaveCF(type);

                } else {
                    dismissLoading();
                    ToastUtils.ToastMakeText(EditDescribeActivity.this, "图片上传失败");
                }
            }
        });

    }

    /**
     * Runs one save or submit: it shows the loading indicator, stores the type, queues the local
     * files and starts the upload. Its return value and onPostExecute do nothing, so the indicator
     * is closed only by the reply handler or by an upload failure.
     */
    private class nextOperaTask extends AsyncTask<String, Integer, Integer> {
        private Context context;

        nextOperaTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(String... params) {
            type = params[0];
            // Cleared first because setImageList also writes local photos into this list; the
            // queue is then rebuilt as videos, audios, photos and covers, the order the index
            // offsets in UploadImgBatch depend on.
            designSketchlist.clear();
            for (int j = 0; j < videopathlist.size(); j++) {
                if (!videopathlist.get(j).startsWith("http", 0)) {
                    designSketchlist.add(videopathlist.get(j));
                }
            }
            for (int j = 0; j < audiopathlist.size(); j++) {
                if (!audiopathlist.get(j).startsWith("http", 0)) {
                    designSketchlist.add(audiopathlist.get(j));
                }
            }
            for (int j = 0; j < photolist.size(); j++) {
                if (!photolist.get(j).getPhotoPath().startsWith("http", 0)) {
                    designSketchlist.add(photolist.get(j).getPhotoPath());
                }
            }
            for (int j = 0; j < videoTitleImgpathlist.size(); j++) {
                if (!videoTitleImgpathlist.get(j).startsWith("http", 0)) {
                    designSketchlist.add(videoTitleImgpathlist.get(j));
                }
            }
            // When nothing is local the queue is empty, and everything sent comes from the URL
            // entries.
            UploadImgBatch(designSketchlist, type);
            int i = 0;
            return i;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

    /**
     * Shows the design sketches; its entries are always URLs from the reply, so each one loads
     * through the image loader, and there is no delete button.
     */
    class ImgListAdapter13 extends CommAdapter<PhotoInfo> {
        public ImgListAdapter13(Context context, List<PhotoInfo> lists) {
            super(context, lists, R.layout.adapter_home_cfimglist3);
        }

        @Override
        public void convert(ViewHolder holder, PhotoInfo data) {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView_img);
            ImageLoader.getInstance().displayImage(data.getPhotoPath(), imageView, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }
    }

    /**
     * Shows the user's photos: URLs load through the image loader and local paths through the
     * holder's local-image loader.
     */
    class ImgListAdapter12 extends CommAdapter<PhotoInfo> {
        public ImgListAdapter12(Context context, List<PhotoInfo> lists) {
            super(context, lists, R.layout.adapter_home_cfimglist1);
        }

        @Override
        public void convert(ViewHolder holder, PhotoInfo data) {
            if (data.getPhotoPath().startsWith("http", 0)) {
                ImageView imageView = (ImageView) holder.getView(R.id.imageView_img);
                ImageLoader.getInstance().displayImage(data.getPhotoPath(), imageView, ImageLoaderUtils.getDisplayImageOptionLoadImg());
            } else {
                holder.setImageLocal1(R.id.imageView_img, data.getPhotoPath());
            }
            // In read-only mode the delete button is hidden.
            if (cfType != 3) {
                holder.getView(R.id.img_delete_btn).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.img_delete_btn).setVisibility(View.VISIBLE);
                // The tag stores the position at bind time; the click removes that index, and the
                // refresh that follows rebinds every row with its new position.
                holder.getView(R.id.img_delete_btn).setTag(holder.getmPosition());
                holder.getView(R.id.img_delete_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int positions = (int) v.getTag();
                        photolist.remove(positions);
                        imgnum = photolist.size();
                        ImgListAdapter12.notifyDataSetChanged();
                        // After a removal the count is normally below nine, which brings the add
                        // button back.
                        if (imgnum == 9) {
                            imageView_img.setVisibility(View.GONE);
                        } else {
                            imageView_img.setVisibility(View.VISIBLE);
                        }
                    }

                });

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_cancel:
                popupWindow.dismiss();
                break;
            case R.id.layout_shadow2:
                popupWindow2.dismiss();
                break;
            case R.id.textView_cancel2:
                popupWindow2.dismiss();
                break;
            case R.id.textView_take2:
                popupWindow2.dismiss();
                saveAudio();
                break;
            case R.id.textView_dcim2:
                popupWindow2.dismiss();
                // The one-audio limit is checked again here before the system audio picker opens.
                if (audiopathlist.size() < 1) {
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT,
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    intent1.setType("audio/*");
                    startActivityForResult(intent1, FROM_AUTIO);
                } else {
                    ToastUtils.ToastMakeText(this, "最多上传一个语音");
                }
                break;
            case R.id.layout_shadow3:
                // Dismissing the recorder popup mid-recording releases the recorder and stops the
                // countdown; the partial file is never added to the audio list.
                if (mMediaRecorder != null) {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                if (myCount != null) {
                    myCount.cancel();
                }
                popupWindow3.dismiss();
                break;
            case R.id.textView_cancel3:
                if (mMediaRecorder != null) {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                if (myCount != null) {
                    myCount.cancel();
                }
                popupWindow3.dismiss();
                break;
            // The record button starts recording and the stop button ends it and closes the popup;
            // startRecord and stopRecord swap which of the two is visible.
            case R.id.textView_dcim3:
                startRecord();
                break;
            case R.id.textView_take3:
                stopRecord();
                popupWindow3.dismiss();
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
            case R.id.layout_shadow1:
                popupWindow1.dismiss();
                break;
            case R.id.textView_cancel1:
                popupWindow1.dismiss();
                break;
            case R.id.textView_take1:
                popupWindow1.dismiss();
                saveVedio();
                break;
            case R.id.textView_dcim1:
                popupWindow1.dismiss();
                if (videopathlist.size() < 1) {
                    Intent intent1 = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent1.setType("video/*");
                    startActivityForResult(intent1, FROM_VIDEO);
                } else {
                    ToastUtils.ToastMakeText(this, "最多上传一个视频");
                }
                break;
        }
    }

    /**
     * Opens the camera through GalleryFinal with request code 2; a captured photo is appended
     * through setImageList, and a failure is ignored.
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

    /**
     * The photo-source popup is inflated and wired only on the first call and reused afterwards.
     */
    private void showPopWindow(View view) {
        if (popView == null && popupWindow == null) {
            popView = LayoutInflater.from(this)
                    .inflate(R.layout.o_layout_topic_popwindow, null, false);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_gray_shadow));
            layout_shadow = (RelativeLayout) popView.findViewById(R.id.layout_shadow);
            TextView textView_dcim = (TextView) popView.findViewById(R.id.textView_dcim);
            TextView textView_take = (TextView) popView.findViewById(R.id.textView_take);
            TextView textView_cancel = (TextView) popView.findViewById(R.id.textView_cancel);

            textView_dcim.setOnClickListener(this);
            textView_take.setOnClickListener(this);
            textView_cancel.setOnClickListener(this);
            layout_shadow.setOnClickListener(this);

        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showPopWindow1(View view) {
        if (popView1 == null && popupWindow1 == null) {
            popView1 = LayoutInflater.from(this)
                    .inflate(R.layout.video_popwindow, null, false);

            popupWindow1 = new PopupWindow(popView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_gray_shadow));
            layout_shadow1 = (RelativeLayout) popView1.findViewById(R.id.layout_shadow1);
            TextView textView_dcim1 = (TextView) popView1.findViewById(R.id.textView_dcim1);
            TextView textView_take1 = (TextView) popView1.findViewById(R.id.textView_take1);
            TextView textView_cancel1 = (TextView) popView1.findViewById(R.id.textView_cancel1);

            textView_dcim1.setOnClickListener(this);
            textView_take1.setOnClickListener(this);
            textView_cancel1.setOnClickListener(this);
            layout_shadow1.setOnClickListener(this);
        }
        popupWindow1.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showPopWindow2(View view) {
        if (popView2 == null && popupWindow2 == null) {
            popView2 = LayoutInflater.from(this)
                    .inflate(R.layout.audio_popwindow, null, false);
            popupWindow2 = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_gray_shadow));
            layout_shadow2 = (RelativeLayout) popView2.findViewById(R.id.layout_shadow2);
            TextView textView_dcim2 = (TextView) popView2.findViewById(R.id.textView_dcim2);
            TextView textView_take2 = (TextView) popView2.findViewById(R.id.textView_take2);
            TextView textView_cancel2 = (TextView) popView2.findViewById(R.id.textView_cancel2);

            textView_dcim2.setOnClickListener(this);
            textView_take2.setOnClickListener(this);
            textView_cancel2.setOnClickListener(this);
            layout_shadow2.setOnClickListener(this);
        }
        popupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Unlike the other popups, the recorder popup is rebuilt on every call, so it always opens
     * with the record button showing and popView3 always points at the current view that
     * startRecord and MyCount look up.
     */
    private void showPopWindow3(View view) {
        popView3 = LayoutInflater.from(this).inflate(R.layout.audio_popwindow1, null, false);

        popupWindow3 = new PopupWindow(popView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_gray_shadow));
        layout_shadow3 = (RelativeLayout) popView3.findViewById(R.id.layout_shadow3);
        ImageButton textView_dcim3 = (ImageButton) popView3.findViewById(R.id.textView_dcim3);
        ImageButton textView_take3 = (ImageButton) popView3.findViewById(R.id.textView_take3);
        textView_dcim3.setVisibility(View.VISIBLE);//显示
        textView_take3.setVisibility(View.GONE);//隐藏
        TextView textView_cancel3 = (TextView) popView3.findViewById(R.id.textView_cancel3);

        textView_dcim3.setOnClickListener(this);
        textView_take3.setOnClickListener(this);
        textView_cancel3.setOnClickListener(this);
        layout_shadow3.setOnClickListener(this);
        popupWindow3.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Limits the multi-pick to the remaining slots, so with four photos already present up to five
     * more can be chosen.
     */
    private void openDcim() {
        final FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(9 - imgnum)
                .build();
        GalleryFinal.openGalleryMuti(1, config, new GalleryFinal.OnHanlderResultCallback() {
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
     * Appends the picked photos, refreshes the grid and updates the count, hiding the add button
     * at nine.
     */
    private void setImageList(List<PhotoInfo> resultList) {
        photolist.addAll(resultList);
        ImgListAdapter12.notifyDataSetChanged();
        imgnum = photolist.size();
        if (imgnum == 9) {
            imageView_img.setVisibility(View.GONE);
        } else {
            imageView_img.setVisibility(View.VISIBLE);
        }

        // Rebuilds the upload queue from local photos only; nextOperaTask clears it and rebuilds
        // it in full before any upload.
        designSketchlist.clear();
        for (int i = 0; i < photolist.size(); i++) {
            if (!photolist.get(i).getPhotoPath().startsWith("http", 0)) {
                designSketchlist.add(photolist.get(i).getPhotoPath());
            }
        }
    }

    /**
     * Starts a recording into a new .amr file named by the current time. Any earlier countdown is
     * cancelled and a fresh 60-second one begins after recording starts. On IOException the
     * recorder is released and the record button comes back.
     */
    private void startRecord() {
        try {
            if (myCount != null) {
                myCount.cancel();
            }
            // 60000 ms with 1000 ms ticks: the remaining seconds are shown each second, and
            // recording stops by itself at the end.
            myCount = new MyCount(60000, 1000);
            textView_dcim3 = (ImageButton) popView3.findViewById(R.id.textView_dcim3);
            textView_take3 = (ImageButton) popView3.findViewById(R.id.textView_take3);
            textView_dcim3.setVisibility(View.GONE);//隐藏
            textView_take3.setVisibility(View.VISIBLE);//显示
            mMediaRecorder = new MediaRecorder();// 创建mediarecorder对象
            // MediaRecorder must be configured in this order: source, then format, then encoder,
            // then output file, before prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            try {
                // mkdir creates only the last directory level, which is enough here because its
                // parent is the external storage root.
                File dir = new File(Environment.getExternalStorageDirectory() + "/yimama/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                mRecAudioFile = new File(Environment.getExternalStorageDirectory() + "/yimama/" + System.currentTimeMillis() + ".amr");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
            // 准备录制
            mMediaRecorder.prepare();
            // 开始录制
            mMediaRecorder.start();
            myCount.start();
        } catch (IOException e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            textView_dcim3.setVisibility(View.VISIBLE);//显示
            textView_take3.setVisibility(View.GONE);//隐藏
        }
    }

    /**
     * Cancels the countdown and, if a recording file was set up, stops and releases the recorder,
     * swaps the buttons back and adds the file as the audio clip.
     */
    private void stopRecord() {
        myCount.cancel();
        if (mRecAudioFile != null) {
            textView_dcim3 = (ImageButton) popView3.findViewById(R.id.textView_dcim3);
            textView_take3 = (ImageButton) popView3.findViewById(R.id.textView_take3);
            textView_dcim3.setVisibility(View.VISIBLE);//显示
            textView_take3.setVisibility(View.GONE);//隐藏
            // The recorder is stopped and released before showAudio reads the file's duration, so
            // the file is complete when it is read.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            showAudio(mRecAudioFile.getAbsolutePath());
            mMediaRecorder = null;
        }
    }

    /**
     * Adds the recording as the single audio clip, switches the audio buttons and measures its
     * length in seconds for isOKPost.
     */
    private void showAudio(String audiopath) {
        audiopathlist.add(audiopath);
        audio_delete_btn.setVisibility(View.VISIBLE);//显示
        imageView_audio1.setVisibility(View.VISIBLE);//显示
        imageView_audio.setVisibility(View.GONE);//隐藏
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(audiopath);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        releaseRetriever(media);
        audiotime = Double.parseDouble(duration) / 1000;

    }

    /**
     * Frees the retriever's native resources once its metadata has been read.
     */
    private void releaseRetriever(MediaMetadataRetriever media) {
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system camera for video with a 60-second limit and a fixed output file under
     * /yimama/; vedioPath keeps that path for the FROM_VIDEOS result.
     */
    private void saveVedio() {
        Intent intent = new Intent();
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("android.intent.extra.durationLimit", 60);//限制时长
        File dir = new File(Environment.getExternalStorageDirectory() + "/yimama/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        final File file = new File(Environment.getExternalStorageDirectory() + "/yimama/" + System.currentTimeMillis() + ".mp4");
        vedioPath = file.getAbsolutePath();
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, FROM_VIDEOS);
    }

    /**
     * Opens a content picker for AMR audio; its result arrives as FROM_AUTIOS and is handled like
     * a picked audio file.
     */
    private void saveAudio() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/amr");
        startActivityForResult(intent, FROM_AUTIOS);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to /yimama/<name>.jpg and returns its absolute
     * path, or null when external storage is not mounted or the stream fails. With the fixed name
     * used here, each new cover replaces the previous file.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/yimama/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/yimama/" + name + ".jpg");
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush();
                    out.close();

                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Confirm dialog that removes the photo at the given position and updates the count and the
     * add button, the same way the adapter's delete button does.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                photolist.remove(position);
                imgnum = photolist.size();
                ImgListAdapter12.notifyDataSetChanged();
                if (imgnum == 9) {
                    imageView_img.setVisibility(View.GONE);
                } else {
                    imageView_img.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the entry identified by cfNum; the reply is handled in onOkResponse under
     * "api/cf/get".
     */
    private void getCrowdFundinfo() {
        CrowdFundInfoReq request = new CrowdFundInfoReq();
        CrowdFundInfoReq.DataEntity dataEntity = new CrowdFundInfoReq.DataEntity();

        dataEntity.setCfNum(cfNum);
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        String tokenV = SPUtils.getParam(this, "token", "") + "";
        // The token header is set only when a non-blank token is stored.
        if (tokenV != null && tokenV.trim().length() > 0) {
            headerEntity.setToken(tokenV);
        }

        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/cf/get", request, CFInfoRes.class, this);
    }

    /**
     * Countdown for the recorder popup; it looks up its label in popView3 on each tick, so it
     * relies on showPopWindow3 having built that view.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the label shows "00", the recording is stopped and kept, and the popup
            // closes.
            TextView end = (TextView) popView3.findViewById(R.id.text_end_time);
            end.setText("00");
            stopRecord();
            popupWindow3.dismiss();
        }

        @Override
        public void onTick(long l) {

            // Shows whole seconds remaining: 42800 ms is displayed as "42".
            TextView end = (TextView) popView3.findViewById(R.id.text_end_time);
            end.setText("" + l / 1000);
        }

    }

}
