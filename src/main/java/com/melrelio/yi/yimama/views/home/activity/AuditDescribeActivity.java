/*
 * Shows one crowdfunding submission and its product, either read-only or with edit and delete
 * controls, depending on the cfStatus extra. init sends two POST requests, crowdfunding info keyed
 * by cfNum and material keyed by mlId. Both answers arrive in onOkResponse, which picks a branch
 * by request URL. The crowdfunding answer fills two photo lists shown by two grid adapters, the
 * first video and audio paths, and the audit remark rows. The material answer fills the
 * description, order count and price. The handlers rely on the adapters, options and cfType that
 * init and initView set up.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CrowdFundInfoReq;
import com.melrelio.yi.yimama.model.request.MaterialReq;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.model.response.DesignerRes;
import com.melrelio.yi.yimama.model.response.MaterRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.BaseWebActivity_;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 类作用：查看上传资料
 */
@EActivity(R.layout.activity_home_adddescribe2)
public class AuditDescribeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity and is used as the Context when inflating audit remark rows in the
     * response handler.
     */
    private AuditDescribeActivity activity;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.check_time)
    TextView check_time;

    //输入框内容
    @ViewById
    EditText editText_crow, editText_des;
    @ViewById(R.id.editText_remark)
    EditText editText_remark;
    @ViewById
    TextView cast_day;
    @ViewById
    TextView textView_price, textView_cftitle, textViow_num;

    @ViewById
    RelativeLayout layout_video1;//查看视频
    @ViewById(R.id.ll_remark_res)
    LinearLayout ll_remark_res;//拒绝理由

    //封面
    @ViewById
    ImageView imageView_img, imageView_audio1;
    @ViewById
    ImageView imageView_video, imageView_audio, imageView_1;
    @ViewById(R.id.veido_delete_btn)
    ImageView veido_delete_btn;
    @ViewById(R.id.edit_ml_ll)
    LinearLayout edit_ml_ll;//备注

    @ViewById
    GridViewInScrollView gridView_imglist, gridView_imglists;


    @ViewById(R.id.textView_dcim3)
    ImageButton textView_dcim3;
    @ViewById(R.id.textView_take3)
    ImageButton textView_take3;

    @ViewById(R.id.audio_delete_btn)
    ImageView audio_delete_btn;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.textView_save)
    TextView textView_save;
    @ViewById(R.id.ll_img)
    LinearLayout ll_img;
    @ViewById(R.id.ll_check)//输入审核翻阅
    LinearLayout ll_check;

    @ViewById(R.id.textView_commit)
    TextView textView_commit;
    @ViewById(R.id.rl_ac_home)
    RelativeLayout rl_ac_home;
    @ViewById(R.id.rl_day_select)
    RelativeLayout rl_day_select;

    @ViewById(R.id.textView_more)
    TextView textView_more;
    @ViewById(R.id.ll_vedio)
    LinearLayout ll_vedio;
    @ViewById(R.id.ll_vedio_res)
    LinearLayout ll_vedio_res;
    @ViewById(R.id.ll_list)
    LinearLayout ll_list;//可以显示审核

    /**
     * imgnum mirrors photolist.size() after loading and after each deletion. videotime and
     * audiotime are only read for logging.
     */
    private int imgnum = 0;
    private double videotime = 0;
    private double audiotime = 0;

    /**
     * Request code for the image browser opened from either grid. onActivityResult hands every
     * result to the superclass without checking this code.
     */
    public static final int PHOTO_LIST = 103;
    /**
     * photolist holds the media images from the crowdfunding imgList and can be edited. photolists
     * holds the design sketches, back first and then front.
     */
    private ArrayList<PhotoInfo> photolist = new ArrayList<PhotoInfo>();//传过来的图片对象
    private ArrayList<PhotoInfo> photolists = new ArrayList<PhotoInfo>();//传过来的图片对象

    //拍照add adapter
    private ImgListAdapter12 ImgListAdapter12;
    private ImgListAdapter13 imgListAdapter13;

    /**
     * The video lists are cleared before the first video is added, so after a response they hold
     * at most one entry. The click handler reads index 0.
     */
    private ArrayList<String> audiopathlist = new ArrayList<>();//所有录音pathlist
    private ArrayList<String> videopathlist = new ArrayList<>();//所有录像pathlist
    private ArrayList<String> videoTitleImgpathlist = new ArrayList<>();//所有录像封面pathlist

    private DisplayImageOptions options;

    /**
     * Set in initView from cfStatus. ImgListAdapter12 and the audio branch read it to decide
     * whether delete buttons appear.
     */
    private int cfType = 0;     //3:可再次编辑；0:仅查看
    @Extra
    String titlename;//标题
    /**
     * 2 and 0 both give the editable mode. 2 also shows the audit list and check area, and 0 hides
     * them. Any other value gives the read-only mode.
     */
    @Extra
    int cfStatus;   //标记上传资料状态

    @Extra
    long mlId;

    @Extra
    String labelId;

    @Extra
    String cfNum;   //众筹码

    private String title;   //标题
    private String description;

    /**
     * options must exist before any response displays images. The crowdfunding request is sent
     * first, views and adapters are configured next, and the material request goes last.
     */
    @AfterViews
    void init() {
        activity = this;
        options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        dismissLoading();
        initIntent();
        initView();
        getMaterialById(mlId);  //初始化作品信息
    }

    /**
     * Only sends the crowdfunding request for the cfNum extra.
     */
    private void initIntent() {
        getCrowdFundinfo();  //根据众筹码，获取众筹信息
    }

    /**
     * Binds each grid to its own list, so later adds to the lists followed by notifyDataSetChanged
     * refresh the grids. It then picks the edit or view mode from cfStatus.
     */
    public void initView() {

        textView_more.setText("作品详情");
        textView_title.setText(titlename);

        ImgListAdapter12 = new ImgListAdapter12(this, photolist);
        imgListAdapter13 = new ImgListAdapter13(this, photolists);
        gridView_imglist.setAdapter(ImgListAdapter12);
        // A tap opens the browser at the tapped index and passes the whole list.
        gridView_imglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AuditDescribeActivity.this, ImageBrowseDelActivity1_.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("PHOTOLIST", photolist);
                startActivityForResult(intent, PHOTO_LIST);
            }
        });
        gridView_imglists.setAdapter(imgListAdapter13);
        gridView_imglists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AuditDescribeActivity.this, ImageBrowseDelActivity1_.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("PHOTOLIST", photolists);
                startActivityForResult(intent, PHOTO_LIST);
            }
        });


        // Status 2: audit history, check area, remark box, video delete and audio button are all
        // shown, and deletion is enabled through cfType 3.
        if (cfStatus == 2) {
            ll_list.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.VISIBLE);
            editText_remark.setEnabled(true);
            edit_ml_ll.setVisibility(View.VISIBLE);
            veido_delete_btn.setVisibility(View.VISIBLE);
            imageView_audio.setVisibility(View.VISIBLE);
            cfType = 3;

        } else if (cfStatus == 0) {
            // Status 0: same editable setup as status 2, but the audit list and check area are
            // hidden.
            ll_list.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
            editText_remark.setEnabled(true);
            edit_ml_ll.setVisibility(View.VISIBLE);
            veido_delete_btn.setVisibility(View.VISIBLE);
            imageView_audio.setVisibility(View.VISIBLE);
            cfType = 3;

        } else {
            // Any other status: text inputs and the day selector are disabled, and every delete
            // control and the audio button are hidden. cfType 0 also stops ImgListAdapter12 from
            // showing per-image delete buttons.
            editText_remark.setEnabled(false);
            rl_day_select.setEnabled(false);
            editText_crow.setEnabled(false);
            editText_des.setEnabled(false);

            edit_ml_ll.setVisibility(View.GONE);
            veido_delete_btn.setVisibility(View.GONE);
            audio_delete_btn.setVisibility(View.GONE);
            imageView_audio.setVisibility(View.GONE);
            cfType = 0;
        }
    }

    /**
     * Of the bound views, only the three cases below act. A click on any other bound view falls
     * through the switch and does nothing.
     */
    @Click({2131493004, 2131493152, 2131493119, 2131493146, 2131493157, 2131493158, 2131493147, 2131493154, 2131493141,
            2131493137, 2131493393})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_video1:
                if (!videopathlist.get(0).startsWith("http", 0)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse("file://" + videopathlist.get(0));
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                } else {
                    MP4DetailPlay_.intent(AuditDescribeActivity.this).url(videopathlist.get(0)).start();
                }

                break;
            case R.id.textView_more:
                // Opens the web detail page with mlId appended as the cmtId query value.
                BaseWebActivity_.intent(AuditDescribeActivity.this).url("http://app2.example/detail/detail-material.html?cmtId=" + mlId).title("作品详情").start();
                break;
        }
    }

    /*查询物料资料*/
    private void getMaterialById(long id) {
        // The header gets a fresh random msgId, the current formatted time, message type
        // queryMaterial and the stored token. The token defaults to an empty string and is turned
        // into text by concatenation.
        MaterialReq request = new MaterialReq();
        MaterialReq.DataEntity dataEntity = new MaterialReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setId(id);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("queryMaterial");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mt/get", request, DesignerRes.class, this);
    }

    /**
     * 网络请求响应结果解析
     */
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Both requests report back here. The URL string they were posted to picks the branch, so
        // it must match the path used in each post call exactly.
        switch (responseObject.getUrl()) {
            case "api/cf/get": // 查询众筹信息
                // This endpoint counts "20020" as success, while the material branch checks
                // "00000". Any other code shows the server message as a toast.
                if ("20020".equals(responseObject.getResultCode())) {
                    CFInfoRes req;
                    req = JsonUtil.getObj(responseObject.getData(), CFInfoRes.class);
                    CFInfoRes.CFInfo_cf cfinfo;
                    // The payload is nested JSON text. data is parsed to CFInfoRes, its cf string
                    // to CFInfo_cf, and that object's msg string to CFInfo_cf_msg. Nothing is
                    // filled in when msg parses to null.
                    cfinfo = JSON.parseObject(req.getCf(), CFInfoRes.CFInfo_cf.class);

                    CFInfoRes.CFInfo_cf.CFInfo_cf_msg cf_msg;
                    cf_msg = JSON.parseObject(cfinfo.getMsg(), CFInfoRes.CFInfo_cf.CFInfo_cf_msg.class);
                    if (cf_msg != null) {

                        // Each audit inflates one row with its opinion text and time. Rows are
                        // appended to whatever ll_list already holds.
                        if (cfinfo.getAudits() != null && cfinfo.getAudits().size() > 0) {
                            for (int i = 0; i < cfinfo.getAudits().size(); i++) {
                                View item3 = LayoutInflater.from(activity).inflate(R.layout.item_remark_list, null);
                                ((TextView) item3.findViewById(R.id.textview_remark)).setText(cfinfo.getAudits().get(i).getYijian());
                                ((TextView) item3.findViewById(R.id.textview_time)).setText(cfinfo.getAudits().get(i).getTime());
                                ll_list.addView(item3);
                            }
                        }
                        title = cf_msg.getCfName();
                        description = cf_msg.getDescription();
                        // The remark block appears only for a non-null, non-empty remark.
                        if (cf_msg.getRemark() != null && !cf_msg.getRemark().equals("")) {
                            ll_remark_res.setVisibility(View.VISIBLE);
                            editText_remark.setText(cf_msg.getRemark());
                        } else
                            ll_remark_res.setVisibility(View.GONE);
                        editText_crow.setText(title);
                        editText_des.setText(description);
                        cast_day.setText("" + cf_msg.getCfTime());
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_img> img_list = cf_msg.getImgList();
                        //正面和反面
                        if (cf_msg.getDesignSketchBehind() != null && !cf_msg.getDesignSketchBehind().equals("")) {
                            PhotoInfo data = new PhotoInfo();
                            data.setPhotoPath("http://res2.example/media/" + cf_msg.getDesignSketchBehind());
                            photolists.add(data);
                        }
                        if (cf_msg.getDesignSketchFront() != null && !cf_msg.getDesignSketchFront().equals("")) {
                            PhotoInfo data = new PhotoInfo();
                            data.setPhotoPath("http://res2.example/media/" + cf_msg.getDesignSketchFront());
                            photolists.add(data);
                        }
                        // Refreshes the sketch grid once, after both possible additions.
                        imgListAdapter13.notifyDataSetChanged();
                        // Every imgList entry becomes a remote photo and imgnum is synced. With no
                        // images the whole image section is hidden.
                        if (img_list != null && img_list.size() > 0) {
                            for (int i = 0; i < img_list.size(); i++) {
                                PhotoInfo data = new PhotoInfo();
                                data.setPhotoPath("http://res2.example/media/" + img_list.get(i).getUrl());
                                photolist.add(data);

                            }
                            ImgListAdapter12.notifyDataSetChanged();
                            imgnum = photolist.size();
                        } else ll_img.setVisibility(View.GONE);
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> video_list = cf_msg.getVideoList();
                        // Only the first video is used. An external link takes priority over an
                        // uploaded url. With neither, the result section is hidden, but the
                        // snapshot path is still recorded and layout_video1 is still made visible.
                        if (video_list != null && video_list.size() > 0) {
                            videoTitleImgpathlist.clear();
                            videopathlist.clear();
                            if (video_list.get(0).getExteriorlink() != null) {
                                videopathlist.add(video_list.get(0).getExteriorlink());
                            } else if (video_list.get(0).getUrl() != null) {
                                String aa = "http://res2.example/media/" + video_list.get(0).getUrl();
                                videopathlist.add(aa);
                            } else {
                                ll_vedio_res.setVisibility(View.GONE);
                            }

                            String bb = "http://res2.example/media/" + video_list.get(0).getSnapImg();
                            videoTitleImgpathlist.add(bb);
                            // The snapshot is loaded only for a non-empty name. Otherwise a null
                            // URI is passed to the loader.
                            if (video_list.get(0).getSnapImg() != null && !video_list.get(0).getSnapImg().equals(""))
                                ImageLoader.getInstance().displayImage("http://res2.example/media/" + video_list.get(0).getSnapImg(), imageView_1, options);
                            else
                                ImageLoader.getInstance().displayImage(null, imageView_1, options);
                            Log.i(">>>videotime", videotime + "");
                            layout_video1.setVisibility(View.VISIBLE);
                            imageView_video.setVisibility(View.GONE);
                        } else {
                            ll_vedio_res.setVisibility(View.GONE);
                        }
                        List<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_audio> audio_list = cf_msg.getAudioList();
                        // Only the first audio entry is kept. This shows audio_delete_btn only
                        // when cfType is 3.
                        if (audio_list != null && audio_list.size() > 0) {
                            // The first audio url is joined to the media base URL. This list is
                            // not cleared first, unlike the video lists.
                            String aa = "http://res2.example/media/" + audio_list.get(0).getUrl();
                            audiopathlist.add(aa);
                            audio_delete_btn.setVisibility(cfType == 3 ? View.VISIBLE : View.GONE);
                            imageView_audio1.setVisibility(View.VISIBLE);
                            imageView_audio.setVisibility(View.GONE);
                            Log.i(">>>audiotime", audiotime + "");
                        }
                    }
                } else {
                    //查询失败
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/mt/get":
                // On success, the nested mdata string is parsed into a Product. Other result codes
                // leave the fields unchanged and show no message.
                if ("00000".equals(responseObject.getResultCode())) {    //成功
                    MaterRes data;
                    data = JsonUtil.getObj(responseObject.getData(), MaterRes.class);
                    MaterRes.Product datas;
                    datas = JSON.parseObject(data.getMdata(), MaterRes.Product.class);
                    textView_cftitle.setText(datas.getDescription());
                    textViow_num.setText("" + datas.getSorderamount());
                    //原价显示了
                    textView_price.setText("￥" + (datas.getPrice()) / 100f);

                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    //查询众筹资料
    private void getCrowdFundinfo() {
        CrowdFundInfoReq request = new CrowdFundInfoReq();
        CrowdFundInfoReq.DataEntity dataEntity = new CrowdFundInfoReq.DataEntity();
        dataEntity.setCfNum(cfNum);
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        String tokenV = (String) (SPUtils.getParam(this, "token", "") + "");
        if (tokenV != null && tokenV.trim().length() > 0) {
            headerEntity.setToken(tokenV);
        }
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/get", request, CFInfoRes.class, this);
    }

    /**
     * Shows the design sketches. They are always loaded as remote images and have no delete
     * control.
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
     * Shows the media images. Paths starting with "http" load through ImageLoader, and others load
     * from local storage through the holder. Delete buttons exist only when cfType is 3.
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
                holder.setImageLocal1(R.id.imageView_img, data.getPhotoPath());    //设置图片
            }
            if (cfType != 3)
                holder.getView(R.id.img_delete_btn).setVisibility(View.GONE);
            else {
                // The position is stored in the tag on every bind, so a click reads the index from
                // the latest bind. Tapping the third tile reads tag 2 and removes photolist index
                // 2, then imgnum and the grid are refreshed.
                holder.getView(R.id.img_delete_btn).setTag(holder.getmPosition());
                holder.getView(R.id.img_delete_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int positions = (int) v.getTag();
                        photolist.remove(positions);
                        imgnum = photolist.size();
                        ImgListAdapter12.notifyDataSetChanged();
                    }
                });
            }

        }
    }
}
