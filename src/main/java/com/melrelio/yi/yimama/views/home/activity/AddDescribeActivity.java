/*
 * Collects the details of a crowdfunding entry, together with its photos, one video and one voice
 * clip, then uploads the files and posts the entry to "api/cf/saveCf". init reads the launch
 * intent (two sketch images, title, price, amount, ids) and fills the header views. Bottom popups,
 * the gallery library, the camera, a MediaRecorder with a 60-second countdown and system pickers
 * add media, which is kept as local paths in the photo, video, audio and video-thumbnail lists.
 * Save and commit check for a login token and run isOKPost, then nextOperaTask writes the two
 * sketches to files and queues every path in a fixed order. UploadImgBatch reads the uploaded
 * server paths back by position and SaveCF sends them, and onOkResponse closes this screen and two
 * earlier ones on success.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.model.request.SaveCFReq;
import com.melrelio.yi.yimama.utils.GetPathFromURIUtils;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.PickerUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.other.RecordButton;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_adddescribe)
public class AddDescribeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request codes for startActivityForResult, each sorted out in onActivityResult: the photo
     * viewer returns the remaining photos, 101 and 105 return a picked audio file, 102 a picked
     * video and 104 a camera video.
     */
    public static final int PHOTO_LIST = 103;
    private static final int FROM_AUTIO = 101;
    private static final int FROM_VIDEO = 102;

    /**
     * Backs gridView_imglist over photolist, so any change to photolist must be followed by
     * notifyDataSetChanged on this field.
     */
    private ImgListAdapter12 ImgListAdapter12;
    private String title;
    /**
     * Price in hundredths, as the display in initView divides it by 100; it is sent unchanged in
     * SaveCF.
     */
    private long price;
    private int sorderamount;

    private long designerId;
    private String SysUserName;
    private long PhotoId;
    /**
     * Output path handed to record_button; a new one with the current time in milliseconds is made
     * on each press.
     */
    private String audioPath;

    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;

    @ViewById
    TextView textView_cftitle;

    @ViewById
    EditText editText_crow;

    @ViewById
    EditText editText_des;

    @ViewById
    TextView textView_price;

    @ViewById
    TextView textViow_num;

    @ViewById
    TextView cast_day;


    @ViewById
    GridViewInScrollView gridView_imglist;

    @ViewById
    ImageView imageView_img;

    @ViewById
    ImageView imageView_video;

    @ViewById
    ImageView imageView_audio;

    @ViewById
    ImageView imageView_1;

    @ViewById
    ImageView imageView_audio1;

    @ViewById
    RelativeLayout layout_video1;

    private View popView;
    private PopupWindow popupWindow;
    /**
     * Mirrors photolist.size(); it sets how many more photos the gallery may return and whether
     * the add button is hidden at 9.
     */
    private int imgnum = 0;
    /**
     * Durations in seconds, from the media metadata in milliseconds divided by 1000; isOKPost
     * checks them only while the matching path list is non-empty.
     */
    private double videotime = 0;
    private double audiotime = 0;
    private RelativeLayout layout_shadow;

    private View popView1;
    private PopupWindow popupWindow1;
    private RelativeLayout layout_shadow1;

    private View popView2;
    private PopupWindow popupWindow2;
    private RelativeLayout layout_shadow2;

    private View popView3;
    private PopupWindow popupWindow3;
    private RelativeLayout layout_shadow3;

    /**
     * Local photos to upload, in grid order; their server paths land in imglist in the same order.
     */
    private ArrayList<PhotoInfo> photolist = new ArrayList<>();
    private ArrayList<PhotoInfo> photoindexlist = new ArrayList<>();
    /**
     * Local audio, video and video-thumbnail paths; the UI lets each hold at most one entry, and
     * deleteVedio and deleteAudio empty them.
     */
    private ArrayList<String> audiopathlist = new ArrayList<>();
    private ArrayList<String> videopathlist = new ArrayList<>();
    private ArrayList<String> videoTitleImgpathlist = new ArrayList<>();

    @ViewById(R.id.audio_delete_btn)
    ImageView audio_delete_btn;

    @ViewById(R.id.textView_dcim3)
    ImageButton textView_dcim3;

    @ViewById(R.id.textView_take3)
    ImageButton textView_take3;

    @ViewById(R.id.editText_remark)
    EditText editText_remark;

    private Bitmap frontPhoto;
    private Bitmap backPhoto;

    /**
     * Server paths filled by UploadImgBatch from the upload results and passed to SaveCF; they are
     * cleared and refilled on every upload, so a second save does not send duplicates.
     */
    private ArrayList<String> imglist;
    private ArrayList<String> audiolist;
    private ArrayList<String> videolist;
    private ArrayList<String> videoTitleImgList;
    /**
     * Upload queue built by nextOperaTask: front sketch, back sketch, videos, audios, photos,
     * video thumbnails, in that order, which UploadImgBatch relies on to map results back.
     */
    private ArrayList<String> designSketchlist;
    private List<FileBean> fileBeanlist;

    /**
     * Recorder state for the voice popup; mMediaRecorder is non-null only between startRecord and
     * stopRecord or a cancel, and mRecAudioFile names the file it writes.
     */
    private MediaRecorder mMediaRecorder;
    private File mRecAudioFile;
    private MyCount myCount;
    /**
     * Target file chosen in saveVedio before the camera starts; the FROM_VIDEOS result reads the
     * path from here.
     */
    private String vedioPath;

    /**
     * Crowdfunding duration in days, parsed from the text of cast_day each time it is needed.
     */
    private int CFtime;

    /**
     * Request codes for the login screen started when no token is stored; a matching result
     * resumes the temporary save ("1") or the commit ("0").
     */
    final public static int FROM_TEMP = 106;
    final public static int FROM_SAVE = 107;

    /**
     * Request codes for the camera video (saveVedio) and the audio chooser (saveAudio).
     */
    final public static int FROM_AUTIOS = 105;
    final public static int FROM_VIDEOS = 104;

    /**
     * Save mode of the current upload, "1" for a temporary save and "0" for commit; set in
     * nextOperaTask and read in onOkResponse to choose the toast.
     */
    private String type;

    /**
     * initIntent has to run before initView, which shows the title, price and amount that it
     * reads.
     */
    @AfterViews
    void init(){
        dismissLoading();
        initIntent();
        initView();
    }

    @ViewById(R.id.textView_title)
    TextView textView_title;

    @ViewById(R.id.rl_day_select)
    RelativeLayout rl_day_select;

    @ViewById(R.id.rl_ac_home)
    RelativeLayout rl_ac_home;

    @ViewById(R.id.record_button)
    RecordButton record_button;

    /**
     * Each field keeps its default (null or 0) when its extra is absent; the two sketches are
     * decoded from file paths, and a failed decode also leaves them null.
     */
    private void initIntent(){
        Intent intent = getIntent();
        if (intent.hasExtra("TempfrontPhoto")){
            frontPhoto = BitmapFactory.decodeFile(intent.getStringExtra("TempfrontPhoto"));
        }
        if (intent.hasExtra("TempbackPhoto")){
            backPhoto = BitmapFactory.decodeFile(intent.getStringExtra("TempbackPhoto"));
        }
        if (intent.hasExtra("title")){
            title  = intent.getStringExtra("title");
        }
        if (intent.hasExtra("price")){
            price = intent.getLongExtra("price",0);
        }
        if (intent.hasExtra("sorderamount")){
            sorderamount = intent.getIntExtra("sorderamount",0);
        }
        if (intent.hasExtra("designerId")){
            designerId = intent.getLongExtra("designerId",0);
        }
        if (intent.hasExtra("PhotoId")){
            PhotoId = intent.getLongExtra("PhotoId",0);
        }
        if (intent.hasExtra("SysUserName")){
            SysUserName = intent.getStringExtra("SysUserName");
        }
    }

    /**
     * Called once from init after the views are bound; it also creates the server-path lists,
     * which SaveCF and UploadImgBatch need to be non-null.
     */
    public void initView(){
        textView_title.setText("众筹详情");
        if (price!=0){
            // A price of 12345 shows as "￥123.45"; a price of 0 leaves the layout's own text.
            textView_price.setText("￥"+price/100f);
        }
        textView_cftitle.setText(title);
        textViow_num.setText(""+sorderamount);
        // The initial text of cast_day in the layout must be a whole number, or Integer.parseInt
        // throws NumberFormatException here.
        CFtime = Integer.parseInt(cast_day.getText().toString());
        ImgListAdapter12 = new ImgListAdapter12(AddDescribeActivity.this,photolist);
        gridView_imglist.setAdapter(ImgListAdapter12);
        // Tapping a photo opens the browse-and-delete viewer with the full list and the tapped
        // index; the list it returns replaces photolist under PHOTO_LIST.
        gridView_imglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddDescribeActivity.this, ImageBrowseDelActivity_.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("PHOTOLIST",photolist);
                startActivityForResult(intent, PHOTO_LIST);
            }
        });
        // Server-side path lists, filled only after an upload.
        imglist = new ArrayList<>();
        audiolist = new ArrayList<>();
        videolist = new ArrayList<>();
        videoTitleImgList = new ArrayList<>();
        designSketchlist = new ArrayList<>();
        fileBeanlist = new ArrayList<>();
    }

    /**
     * 删除视频按钮
     * @param view
     */
    public void deleteVedio(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加视频吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Both the video and its thumbnail are removed, so neither is queued for upload;
                // videotime keeps its value but isOKPost ignores it once the list is empty.
                videopathlist.clear();
                videoTitleImgpathlist.clear();
                imageView_1.setBackgroundResource(0);
                layout_video1.setVisibility(View.GONE);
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
     * 删除音频按钮
     * @param view
     */
    public void deleteAudio(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加语音吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // audiotime is reset as well, so a removed long clip no longer fails the length
                // check.
                audiopathlist.clear();
                audio_delete_btn.setVisibility(View.GONE);
                imageView_audio1.setVisibility(View.GONE);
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
     * Handles the buttons on the main layout; popup buttons are handled in onClick further down.
     */
    @Click({R.id.imageView_back,R.id.textView_save, R.id.textView_commit,R.id.imageView_img,R.id.imageView_video,R.id.layout_video1,R.id.imageView_audio,R.id.imageView_audio1,R.id.record_button,R.id.rl_day_select})
    void click(View view){
        switch (view.getId()){
            case R.id.imageView_back:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("返回上一步将移除已添加的信息,确认返回吗？");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing drops everything added on this screen, as none of it has been
                        // saved yet.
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
                break;
            case R.id.imageView_img:
                // At most 9 photos; the add button is also hidden by setImageList once the count
                // reaches 9.
                if (photolist.size()<9){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the popup is shown at the bottom of
                    // rl_ac_home.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                    showPopWindow(rl_ac_home);
                }else{
                    ToastUtils.ToastMakeText(this,"最多只能上传九张图片");
                }
                break;
            case R.id.rl_day_select:
                setGender(rl_ac_home);
                break;
            case R.id.imageView_video:
                // Only one video is allowed, so the picker popup opens only while the list is
                // empty.
                if (videopathlist.size()<1){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                    showPopWindow1(rl_ac_home);
                }else{
                    ToastUtils.ToastMakeText(this,"最多上传一个视频");
                }

                break;
            case R.id.layout_video1:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = "video/mp4";
                // Plays the single added video in an outside player through a file URI; this view
                // is only visible after a video was added.
                Uri uri = Uri.parse("file://"+videopathlist.get(0));
                intent.setDataAndType(uri, type);
                startActivity(intent);

                break;
            case R.id.imageView_audio:
                if (audiopathlist.size()<1){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
                    showPopWindow3(rl_ac_home);
                }else{
                    ToastUtils.ToastMakeText(this,"最多上传一个语音");
                }
                break;
            case R.id.record_button:
                ToastUtils.ToastMakeText(this,"das");
                // Each press writes to a new file under /yimama/ on external storage, named after
                // the current time in milliseconds.
                audioPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/yimama/" + System.currentTimeMillis() + ".amr";
                record_button.setSavePath(audioPath);
                record_button.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
                    @Override
                    public void onFinishedRecord(String audioPath) {
                        audiopathlist.add(audioPath);
                        audio_delete_btn.setVisibility(View.VISIBLE);
                        imageView_audio1.setVisibility(View.VISIBLE);
                        imageView_audio.setVisibility(View.GONE);
                        // The recording length is read from its metadata in milliseconds and kept
                        // in seconds for the 61-second check in isOKPost.
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(audioPath);
                        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        releaseRetriever(media);
                        audiotime = Double.parseDouble(duration)/1000;
                        Log.i(">>>audiotime",""+audiotime);
                    }
                });
                break;
            case R.id.imageView_audio1:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                Uri uri2 = Uri.parse("file://"+audiopathlist.get(0));
                intent2.setDataAndType(uri2, "audio/*");
                startActivity(intent2);

                break;
            case R.id.textView_save://临时保存
                // A missing or empty token sends the user to log in first; the login result comes
                // back under FROM_TEMP and resumes this save.
                if (SPUtils.getParam(this,"token","") == null|| SPUtils.getParam(this,"token","").equals("")){
                    Intent tentent = new Intent(this, LoginForPicActivity_.class);
                    tentent.putExtra("resultcode","tempsave");
                    startActivityForResult(tentent,FROM_TEMP);
                }
                else{
                    if (isOKPost()){
                        nextOperaTask task = new nextOperaTask(this);
                        // "1" is stored in type and sent as the temporary-save flag.
                        task.execute("1");
                    }
                }
                break;
            case R.id.textView_commit:
                if (SPUtils.getParam(this,"token","") == null|| SPUtils.getParam(this,"token","").equals("")){
                    Intent intent1 = new Intent(this, LoginForPicActivity_.class);
                    intent1.putExtra("resultcode","commitsave");
                    startActivityForResult(intent1,FROM_SAVE);
                }
                else{
                    if (isOKPost()){
                        nextOperaTask task = new nextOperaTask(this);
                        // "0" is the commit mode; onOkResponse shows the submit toast for it.
                        task.execute("0");
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Picks the number of days; the chosen value goes into cast_day, from which SaveCF parses
     * CFtime.
     */
    private void setGender(View v) {
        OptionsPickerView<String> pick = PickerUtil.getGenderPickForDay(this);
        pick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Option index 0 to 9 becomes 7 to 16 days, so option 3 shows "10"; any other
                // index leaves the text unchanged.
                for (int i = 0; i < 10; i++) {
                    if (options1 == i) {
                        cast_day.setText(""+(i+7));
                    }
                }
            }
        });
        //设置是否循环滚动
        pick.setCyclic(false);
        pick.setTitle("时间范围");
        pick.show();
    }


    /**
     * Checks run in order and only the first failing one shows a toast; it returns true only when
     * all pass.
     */
    public boolean isOKPost(){
        if (TextUtils.isEmpty(editText_crow.getText().toString().trim())){
            ToastUtils.ToastMakeText(this,"请输入众筹名称");
        }else if (TextUtils.isEmpty(editText_des.getText().toString().trim())){
            ToastUtils.ToastMakeText(this,"请输入爱心众筹描述");
        }
        else if (photolist.size()>0&&photolist.size()>9){
            ToastUtils.ToastMakeText(this,"最多上传9张图片");
        }
        else if (videopathlist.size()>0&&videotime>61){
            ToastUtils.ToastMakeText(this,"视频时长超过1分钟");
        }
        else if (audiopathlist.size()>0&&audiotime>61){
            ToastUtils.ToastMakeText(this,"音频时长超过1分钟");
        }
        // Both sketches are saved and uploaded first, so a missing or undecodable one stops here.
        else if (frontPhoto == null || backPhoto == null){
            ToastUtils.ToastMakeText(this,"图片加载失败");
        }
        else{
            return true;
        }
        return false;
    }

    /**
     * 保存众筹
     */
    private void SaveCF(String type){
        // Runs from the upload callback once fileBeanlist holds the server paths; the request
        // posts through OkHttpUtils and the reply arrives in onOkResponse.
        SaveCFReq.DataEntity.cfBasicMsg cfBasicMsg = new SaveCFReq.DataEntity.cfBasicMsg();
        cfBasicMsg.setCfName(title);
        cfBasicMsg.setNum(sorderamount);
        cfBasicMsg.setPrice(price);
        CFtime = Integer.parseInt(cast_day.getText().toString());
        cfBasicMsg.setCfTime(CFtime);
        cfBasicMsg.setMlId(PhotoId);
        // This overwrites the title set a few lines above, so the name typed into editText_crow is
        // what is sent.
        cfBasicMsg.setCfName(editText_crow.getText().toString().trim());
        cfBasicMsg.setDescription(editText_des.getText().toString().trim());
        // Positions 0 and 1 of the upload results are the front and back sketches, as
        // nextOperaTask queues them first.
        cfBasicMsg.setDesignSketchFront(fileBeanlist.get(0).getFilePath());
        cfBasicMsg.setDesignSketchBehind(fileBeanlist.get(1).getFilePath());
        cfBasicMsg.setCustomerId(0L);
        cfBasicMsg.setCustomerName(SysUserName);
        cfBasicMsg.setDesignerId(designerId);
        cfBasicMsg.setDesignerName("");
        cfBasicMsg.setRemark(editText_remark.getText().toString().trim());
        SaveCFReq req = new SaveCFReq();
        SaveCFReq.DataEntity data = new SaveCFReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        // type is "1" for a temporary save and "0" for commit.
        data.setTemporarySave(type);
        data.setCfBasicMsg(cfBasicMsg);
        data.setImgList(imglist);
        data.setAudioList(audiolist);
        data.setVideoList(videolist);
        data.setVideoTitleImgList(videoTitleImgList);

        header.setClientRes("android");
        // Each request gets a new random message id and the stored token.
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("cf");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(""+SPUtils.getParam(this,"token",""));

        req.setData(data);
        req.setHeader(header);

        // The relative URL here is the key onOkResponse switches on.
        OkHttpUtils.getInstance().post("api/cf/saveCf",req, BaseResponse.class,this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Only the saveCf reply is handled; other URLs fall through with no action.
        switch (responseObject.getUrl()){
            case "api/cf/saveCf":
                dismissLoading();
                // Any other result code keeps this screen open and shows the server's message.
                if ("00000".equals(responseObject.getResultCode())){
                    if ("0".equals(type)){
                        ToastUtils.ToastMakeText(this,"提交成功!");
                    }else{
                        ToastUtils.ToastMakeText(this,"保存成功");
                    }
                    // On success, both screens are closed through their static instance fields as
                    // well as this one. A field is null when its screen is not open.
                    if (StyleRequestActivity.instance != null) {
                        StyleRequestActivity.instance.finish();
                    }
                    if (ClassifyActivity1.instance != null) {
                        ClassifyActivity1.instance.finish();
                    }
                    finish();
                }else{
                    ToastUtils.ToastMakeText(this,responseObject.getResultMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case PHOTO_LIST:
                // the photos left after deleting in the viewer
                if (resultCode == RESULT_OK){
                    // The viewer returns the full list of photos that remain, so the old list is
                    // cleared before setImageList adds them back.
                    photolist.clear();
                    setImageList((ArrayList<PhotoInfo>) data.getSerializableExtra("PHOTO_LIST"));
                }
                break;
            case FROM_AUTIO:
                if (resultCode == RESULT_OK){
                    if (data != null){
                        // The returned content URI is turned into a file path so the metadata
                        // retriever and the upload can read it.
                        String aa = GetPathFromURIUtils.getInstance(this,data.getData()).getPath();
                        audiopathlist.add(aa);
                        audio_delete_btn.setVisibility(View.VISIBLE);
                        imageView_audio1.setVisibility(View.VISIBLE);
                        imageView_audio.setVisibility(View.GONE);
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(aa);
                            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            releaseRetriever(media);
                            audiotime = Double.parseDouble(duration)/1000;
                            Log.i(">>>audiotime",""+audiotime);
                    }
                }
                break;
            case FROM_VIDEO:
                if (resultCode == RESULT_OK){
                    if (data != null){
                        String aa = GetPathFromURIUtils.getInstance(this,data.getData()).getPath();
                        videopathlist.add(aa);
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(aa);
                            // A frame of the picked video becomes its preview and is written as
                            // videoTitleImg.jpg, whose path is uploaded last as the video's title
                            // image.
                            Bitmap bitmap = media.getFrameAtTime();
                            imageView_1.setImageBitmap(bitmap);
                            videoTitleImgpathlist.add(saveBitmaps(bitmap,"videoTitleImg"));
                            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            releaseRetriever(media);
                            videotime = Double.parseDouble(duration)/1000;
                            Log.i(">>>videotime",""+videotime);
                            layout_video1.setVisibility(View.VISIBLE);
                            imageView_video.setVisibility(View.GONE);
                    }
                }
                break;
            case FROM_VIDEOS:
                if (resultCode == RESULT_OK){
                    if (vedioPath != null){
                        // A captured video is written to the file chosen in saveVedio, so its path
                        // comes from vedioPath and not from the returned intent, which may be
                        // null.
                        videopathlist.add(vedioPath);
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(vedioPath);
                        Bitmap bitmap = media.getFrameAtTime();
                        imageView_1.setImageBitmap(bitmap);
                        videoTitleImgpathlist.add(saveBitmaps(bitmap,"videoTitleImg"));
                        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        releaseRetriever(media);
                        videotime = Double.parseDouble(duration)/1000;
                        Log.i(">>>videotime",""+videotime);
                        layout_video1.setVisibility(View.VISIBLE);
                        imageView_video.setVisibility(View.GONE);
                    }
                }

                break;
            case FROM_AUTIOS:
                if (resultCode == RESULT_OK){
                    if (data != null){
                        String aa = GetPathFromURIUtils.getInstance(this,data.getData()).getPath();
                        audiopathlist.add(aa);
                        audio_delete_btn.setVisibility(View.VISIBLE);
                        imageView_audio1.setVisibility(View.VISIBLE);
                        imageView_audio.setVisibility(View.GONE);
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(aa);
                            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            releaseRetriever(media);
                            audiotime = Double.parseDouble(duration)/1000;
                            Log.i(">>>audiotime",""+audiotime);
                    }
                }
                break;
            case FROM_TEMP:
                // The login screen returns its resultcode extra; the save resumes only when it is
                // "tempsave", and isOKPost still runs first.
                if (resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String requestcode = bundle.getString("resultcode");
                    if (requestcode!=null&&!requestcode.equals("")&&requestcode.equals("tempsave")){
                        if (isOKPost()){
                            nextOperaTask task = new nextOperaTask(this);
                            task.execute("1");
                        }
                    }
                }
                break;
            case FROM_SAVE:
                if (resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String requestcode = bundle.getString("resultcode");
                    if (requestcode!=null&&!requestcode.equals("")&&requestcode.equals("commitsave")){
                            if (isOKPost()){
                                nextOperaTask task = new nextOperaTask(this);
                                task.execute("0");
                            }
                    }
                }
                break;
        }
        // The result is also passed to the base activity.
        super.onActivityResult(requestCode,resultCode, data);
    }

    /**
     * Uploads every path in PhotoPath and, when the callback delivers results, maps them back to
     * the server-path lists by position and calls SaveCF with type.
     */
    public void UploadImgBatch(ArrayList<String> PhotoPath,final String type) {
         UploadImgUtil.getInstance().uploadMoreImg(this, PhotoPath, new IHttpMoreUtil() {
             @Override
             public void callBackResultMore(List<FileBean> fileBean) {
                 // A null result (an upload failed) stops here without calling SaveCF, closes the
                 // loading indicator and says so.
                 if (fileBean != null) {
                     fileBeanlist = fileBean;
                     videolist.clear();
                     audiolist.clear();
                     imglist.clear();
                     videoTitleImgList.clear();
                     // Results are read back in the order nextOperaTask queued them: with 1 video,
                     // 1 audio, 3 photos and 1 thumbnail, the video is index 2, the audio 3, the
                     // photos 4 to 6 and the thumbnail 7.
                     for (int i = 0; i<videopathlist.size();i++){
                         videolist.add(fileBeanlist.get(i+2).getFilePath());
                     }
                     for (int i = 0; i<audiopathlist.size();i++){
                         audiolist.add(fileBeanlist.get(i+2+videopathlist.size()).getFilePath());
                     }
                     for (int i = 0 ;i<photolist.size();i++){
                         imglist.add(fileBeanlist.get(i+2+videopathlist.size()+audiopathlist.size()).getFilePath());
                     }
                     for (int i = 0 ;i<videoTitleImgpathlist.size();i++){
                         videoTitleImgList.add(fileBeanlist.get(i+2+videopathlist.size()+audiopathlist.size()+photolist.size()).getFilePath());
                     }
                     SaveCF(type);
                 } else {
                     dismissLoading();
                     ToastUtils.ToastMakeText(AddDescribeActivity.this, "图片上传失败");
                 }
             }
         });
    }

    private void openDcim(){
        // The gallery may return only as many photos as are still free: with 4 already added, at
        // most 5 more.
        FunctionConfig config = new FunctionConfig.Builder()
                                    .setMutiSelectMaxSize(9-imgnum)
                                    .build();

        // 1: request code for picking from the gallery
        GalleryFinal.openGalleryMuti(1, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                setImageList(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode,String errorMsg) {

            }
        });
    }

    /**
     * Adds to photolist rather than replacing it, then syncs imgnum and hides the add button once
     * 9 photos are in place.
     */
    private void setImageList(List<PhotoInfo> resultList) {
        photolist.addAll(resultList);
        ImgListAdapter12.notifyDataSetChanged();
        imgnum = photolist.size();
        if (imgnum == 9){
            imageView_img.setVisibility(View.GONE);
        }else{
            imageView_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the buttons of all four popups, which register this activity as their click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                if (audiopathlist.size()<1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("audio/*");
                    startActivityForResult(intent, FROM_AUTIO);
                }else{
                    ToastUtils.ToastMakeText(this,"最多上传一个语音");
                }
                break;
            case R.id.layout_shadow3:
                // Tapping outside or cancel while recording throws away the recorder and stops the
                // countdown, so onFinish cannot later stop a recorder that is gone.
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
            case R.id.textView_dcim3:
                // Start and stop are two buttons in the same spot; startRecord shows stop and
                // hides start.
                startRecord();
                break;
            case R.id.textView_take3:
                // Stopping adds the clip through showAudio before the popup closes.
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
                if (videopathlist.size()<1){
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent1.setType("video/*");
                    startActivityForResult(intent1,FROM_VIDEO);
                }else{
                    ToastUtils.ToastMakeText(this,"最多上传一个视频");
                }
                break;
            default:
                    break;
        }
    }

    public void takePicture(){
        // 2: request code for taking a photo with the camera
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
     * The popup is built once on first use and reused after that; the same holds for
     * showPopWindow1 and showPopWindow2.
     */
    private void showPopWindow(View view) {
        if (popView == null&&popupWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.o_layout_topic_popwindow, null, false);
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
        if (popView1 == null&&popupWindow1 == null) {
            popView1 = LayoutInflater.from(this).inflate(R.layout.video_popwindow, null, false);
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
        if (popView2 == null&&popupWindow2 == null) {
            popView2 = LayoutInflater.from(this).inflate(R.layout.audio_popwindow, null, false);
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
    private void showPopWindow3(View view) {
        // Unlike the other popups, this one is rebuilt on every call, so each opening starts with
        // the start button shown and a fresh countdown view.
        popView3 = LayoutInflater.from(this).inflate(R.layout.audio_popwindow1, null, false);
        popupWindow3 = new PopupWindow(popView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_gray_shadow));
        layout_shadow3 = (RelativeLayout) popView3.findViewById(R.id.layout_shadow3);
        ImageButton textView_dcim3 = (ImageButton) popView3.findViewById(R.id.textView_dcim3);
        ImageButton textView_take3 = (ImageButton) popView3.findViewById(R.id.textView_take3);
        // Start the popup in the idle state: record shown, stop hidden.
        textView_dcim3.setVisibility(View.VISIBLE);
        textView_take3.setVisibility(View.GONE);
        TextView textView_cancel3 = (TextView) popView3.findViewById(R.id.textView_cancel3);
        textView_dcim3.setOnClickListener(this);
        textView_take3.setOnClickListener(this);
        textView_cancel3.setOnClickListener(this);
        layout_shadow3.setOnClickListener(this);
        popupWindow3.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Starts a 60-second recording into a new .amr file under /yimama/; the countdown starts only
     * after the recorder has started.
     */
    private void startRecord(){
        try {
            if (myCount != null) {
                myCount.cancel();
            }
            // 60000 ms in steps of 1000 ms, so onTick updates the seconds left once per second and
            // onFinish stops the recording at the limit.
            myCount = new MyCount(60000, 1000);

            // The fields are pointed at the popup's buttons, so the catch block below and
            // stopRecord toggle the buttons inside the popup.
            textView_dcim3 = (ImageButton)popView3.findViewById(R.id.textView_dcim3);
            textView_take3 = (ImageButton)popView3.findViewById(R.id.textView_take3);
            textView_dcim3.setVisibility(View.GONE);
            textView_take3.setVisibility(View.VISIBLE);
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            try {
                // mkdir creates only the last level, so this relies on external storage itself
                // being present.
                File dir = new File( Environment.getExternalStorageDirectory()+"/yimama/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                mRecAudioFile = new File(Environment.getExternalStorageDirectory()+"/yimama/"+System.currentTimeMillis()+".amr");
            }catch (Exception e){
                e.printStackTrace();
            }
            mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            myCount.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            textView_dcim3.setVisibility(View.VISIBLE);
            textView_take3.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a recording started by startRecord; both the stop button and MyCount.onFinish call
     * it.
     */
    private void stopRecord() {
        myCount.cancel();
        if (mRecAudioFile != null) {
            textView_dcim3 = (ImageButton)popView3.findViewById(R.id.textView_dcim3);
            textView_take3 = (ImageButton)popView3.findViewById(R.id.textView_take3);
            textView_dcim3.setVisibility(View.VISIBLE);
            textView_take3.setVisibility(View.GONE);
            // stop finalises the file before reset and release, so showAudio can read its
            // duration.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            showAudio(mRecAudioFile.getAbsolutePath());
        }
    }

    /**
     * Same steps as a picked audio result: store the path, swap the add button for the play and
     * delete buttons, and keep the length in seconds.
     */
    private void showAudio(String audiopath){
        audiopathlist.add(audiopath);
        audio_delete_btn.setVisibility(View.VISIBLE);
        imageView_audio1.setVisibility(View.VISIBLE);
        imageView_audio.setVisibility(View.GONE);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(audiopath);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        releaseRetriever(media);
        audiotime = Double.parseDouble(duration)/1000;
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
     * Countdown for the voice recording: it shows the seconds left in the popup and ends the
     * recording when time runs out.
     */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the limit the label shows "00", the recording is stopped and added, and the popup
            // closes.
            TextView end = (TextView) popView3.findViewById(R.id.text_end_time);
            end.setText("00");
            stopRecord();
            popupWindow3.dismiss();


        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView end = (TextView) popView3.findViewById(R.id.text_end_time);
            // With 42300 ms left the label shows "42", as the division drops the fraction.
            end.setText(millisUntilFinished/1000+"");

        }
    }

    /**
     * Starts the camera in video mode with a 60-second limit, writing to a new .mp4 file under
     * /yimama/.
     */
    private void saveVedio(){
        Intent intent = new Intent();
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // EXTRA_DURATION_LIMIT is in seconds, which keeps camera videos near the 61-second check
        // in isOKPost.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

        File dir = new File( Environment.getExternalStorageDirectory()+"/yimama/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // 创建保存录像的文件
        File file = new File(Environment.getExternalStorageDirectory()+"/yimama/"+System.currentTimeMillis()+ ".mp4");
        // Kept in a field because the FROM_VIDEOS result takes the path from here rather than from
        // the returned intent.
        vedioPath = file.getAbsolutePath();
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, FROM_VIDEOS);
    }

    /**
     * Lets the user choose an AMR audio file; the result arrives under FROM_AUTIOS.
     */
    private void saveAudio(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/amr");
        startActivityForResult(intent,FROM_AUTIOS);
    }

    /**
     * Writes the bitmap as name.png under /yimama/ and returns its path; the fixed name means each
     * save overwrites the last file, and it returns null when storage is not mounted or writing
     * fails.
     */
    public String saveBitmap(Bitmap bitmap, String name){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            //创建目录,
            File dir = new File(Environment.getExternalStorageDirectory()+"/yimama/");
            if(!dir.exists()){
                dir.mkdir();
            }
            //创建文件
            File file=new File(Environment.getExternalStorageDirectory()+"/yimama/"+name+".png");
            try {
                FileOutputStream out=new FileOutputStream(file);
                // The stream is flushed and closed only when compress reports success; the path is
                // returned either way.
                if(bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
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
     * Same as saveBitmap but as JPEG with a .jpg name, used for the video thumbnail.
     */
    public String saveBitmaps(Bitmap bitmap, String name){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            //创建目录
            File dir = new File(Environment.getExternalStorageDirectory()+"/yimama/");
            if(!dir.exists()){
                dir.mkdir();
            }
            //创建文件
            File file=new File(Environment.getExternalStorageDirectory()+"/yimama/"+name+".jpg");
            try {
                FileOutputStream out=new FileOutputStream(file);
                if(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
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
     * Confirms and removes the photo at position, then syncs imgnum, the grid and the add button
     * the same way as setImageList.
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
                if (imgnum==9){
                    imageView_img.setVisibility(View.GONE);
                }else{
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
     * Grid adapter over photolist; each cell shows the local photo and a delete button that
     * removes it.
     */
    class ImgListAdapter12 extends CommAdapter<PhotoInfo> {

        public ImgListAdapter12(Context context, List<PhotoInfo> lists) {
            super(context, lists, R.layout.adapter_home_cfimglist1);
        }


        @Override
        public void convert(ViewHolder holder, final PhotoInfo data) {
            holder.setImageLocal1(R.id.imageView_img, data.getPhotoPath());
            // The tag holds the holder's position, which the click handler uses as the index to
            // remove from photolist.
            holder.getView(R.id.img_delete_btn).setTag(holder.getmPosition());
            holder.getView(R.id.img_delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int positions = (int) v.getTag();
                    photolist.remove(positions);
                    imgnum = photolist.size();
                    ImgListAdapter12.notifyDataSetChanged();
                    if (imgnum == 9) {
                        imageView_img.setVisibility(View.GONE);
                    } else {
                        imageView_img.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading indicator still shown when the screen returns, for example from a
        // picker or the login screen.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled and the recorder released so that neither outlives the
        // screen; otherwise onFinish could run stopRecord on a destroyed activity.
        if (myCount != null) {
            myCount.cancel();
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        super.onDestroy();
    }

    /**
     * Writes the sketches to files off the main thread and starts the upload; the rest of the save
     * runs in the upload callback and onOkResponse.
     */
    private class nextOperaTask extends AsyncTask<String, Integer, Integer>{
        private Context context;
        nextOperaTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Shown here and closed in onOkResponse or in the upload failure branch, not in
            // onPostExecute.
            showLoading();
        }
        @Override
        protected Integer doInBackground(String... params) {
            // Stored in the shared field so onOkResponse can tell a temporary save from a commit.
            type = params[0];
            designSketchlist.clear();
            // The sketches go first so that positions 0 and 1 of the upload results are front and
            // back, as SaveCF reads them.
            designSketchlist.add(saveBitmap(frontPhoto,"frontPhoto"));
            designSketchlist.add(saveBitmap(backPhoto,"backPhoto"));
            for (int i = 0;i<videopathlist.size();i++){
                designSketchlist.add(videopathlist.get(i));
            }
            for (int i = 0;i<audiopathlist.size();i++){
                designSketchlist.add(audiopathlist.get(i));
            }
            for (int i = 0 ;i<photolist.size();i++){
                designSketchlist.add(((PhotoInfo)photolist.get(i)).getPhotoPath());
            }
            for (int i = 0;i<videoTitleImgpathlist.size();i++){
                designSketchlist.add(videoTitleImgpathlist.get(i));
            }
            // Starts the upload and returns at once; SaveCF runs later from the upload callback.
            UploadImgBatch(designSketchlist,type);
            int n = 0;
            // The result is not used, as onPostExecute is empty.
            return n;
        }
        @Override
        protected void onProgressUpdate(Integer... progress){
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }
}
