/*
 * A screen where the user writes a short entry under a tag and attaches up to nine photos before
 * posting it. The tag comes from the "markContent" intent extra. Photos come from the camera or
 * the gallery through GalleryFinal and go into photolist, which feeds the grid adapter, the "n/9"
 * counter and the upload. Tapping a thumbnail opens a viewer whose result replaces photolist.
 * Confirm gathers the local paths and uploads them with UploadImgUtil, which fills img with server
 * paths. It then posts addDiary, and onOkResponse handles the reply. The clickable state of the
 * confirm button keeps a second post from starting while one is running.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.model.request.AddDiaryReq;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.home.activity.ImageBrowseDelActivity_;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class SendStateActivity extends BaseActivity implements View.OnClickListener {
    public static final String SENDSTATETAG = "SendStateTag";
    @Bind(R.id.mark_back)
    RelativeLayout markBack;
    @Bind(R.id.mark_confirm)
    RelativeLayout markConfirm;
    @Bind(R.id.mark_editView_mark)
    EditText markEditViewMark;
    @Bind(R.id.mark_textView_num)
    TextView markTextViewNum;
    @Bind(R.id.sendstate_addImage)
    ImageView sendstateAddImage;
    @Bind(R.id.sendState_ll)
    LinearLayout sendStateLl;
    @Bind(R.id.gridView_imglist)
    GridViewInScrollView gridView_imglist;
    @Bind(R.id.image_Num)
    TextView imageNum;
    @Bind(R.id.tv_content)
    TextView tvContent;
    /**
     * Created on the first showPopWindow call and reused after that; popView holds its inflated
     * content.
     */
    private PopupWindow popupWindow;
    private View popView;
    private RelativeLayout layout_shadow;
    private String markTitle;
    private String type;

    /**
     * Wraps photolist itself, the same list object, so any change to photolist shows in the grid
     * once notifyDataSetChanged is called.
     */
    private ImgListAdapter12 ImgListAdapter12;
    /**
     * The attached photos. The grid, the counter, the nine-photo limit and the upload paths all
     * read from this list.
     */
    private ArrayList<PhotoInfo> photolist = new ArrayList<>();
    private ArrayList<String> designSketchlist;
    private static final int FROM_AUTIO = 101;
    private static final int FROM_VIDEO = 102;
    /**
     * Request code for the photo viewer started from the grid; onActivityResult matches it.
     */
    public static final int PHOTO_LIST = 103;
    public static final int FROM_VIDEOS = 104;
    public static final int FROM_AUTIOS = 105;
    public static final int FROM_TEMP = 106;
    public static final int FROM_SAVE = 107;
    /**
     * Server paths returned by the upload, sent as the entry's image list. It is cleared at the
     * start of each post, also one without photos.
     */
    private ArrayList<String> img;
    /**
     * Local file paths for the upload, rebuilt from photolist on every confirm tap.
     */
    private ArrayList<String> imglist;
    /**
     * Read once in init, before the adapter's convert uses it to size the grid cells.
     */
    private int screenWidth = 0;
    /**
     * Copy of photolist.size(), refreshed by setImageList and after a delete; openDcim uses it to
     * cap how many photos can be picked.
     */
    private int imgnum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitity_sendstate);
        ButterKnife.bind(this);
        init();
    }

    /**
     * screenWidth is set before initView creates the adapter, so every cell is measured with the
     * real width.
     */
    private void init() {
        sendstateAddImage.setOnClickListener(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        initView();
        initClick();
    }

    private void initClick() {
        markBack.setOnClickListener(this);
        markConfirm.setOnClickListener(this);
    }

    public void initView() {
        // Shown in brackets above the text field and sent later, with tags stripped, as the
        // entry's tag.
        markTitle = getIntent().getStringExtra("markContent");
        tvContent.setText("[" + markTitle + "]");
        img = new ArrayList<>();
        markEditViewMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on each edit, so 12 characters show "12/100". This only updates the
                // counter and does not cut the text.
                markTextViewNum.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImgListAdapter12  = new ImgListAdapter12(this, photolist);
        gridView_imglist.setAdapter(ImgListAdapter12);
        // Gives the viewer the tapped position and the whole photo list; the list it returns comes
        // back under PHOTO_LIST.
        gridView_imglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SendStateActivity.this, ImageBrowseDelActivity_.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("PHOTOLIST", photolist);
                startActivityForResult(intent, PHOTO_LIST);
            }
        });

        imglist = new ArrayList<>();
        designSketchlist = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the header buttons, the add-image icon and the three popup items that
        // showPopWindow wires to this activity.
        switch (v.getId()) {
            case R.id.mark_back:
                this.finish();
                break;
            case R.id.mark_confirm:
                // Disabled at once so a second tap cannot start another post. It is re-enabled
                // when the text is empty or the post fails.
                markConfirm.setClickable(false);
                // trim makes text of only spaces count as empty, so no post is made.
                if (TextUtils.isEmpty(markEditViewMark.getText().toString().trim())) {
                    ToastUtils.ToastMakeText(this, "说点什么吧～～～");
                    markConfirm.setClickable(true);
                    return;
                }
                // The loading view stays up through the upload and the post, and is dismissed on
                // each failure path or in onDestroy.
                showLoading(false);
                SPUtils.getParam(this, "id", "").toString();
                // Rebuilt from scratch so paths from an earlier failed try are not sent twice;
                // photos with a null path are skipped.
                imglist.clear();
                for (int i = 0; i < photolist.size(); i++) {
                    if (photolist.get(i).getPhotoPath() != null) {
                        imglist.add(photolist.get(i).getPhotoPath());
                    }
                }
                uploadImgBatch(imglist);
                break;
            case R.id.sendstate_addImage:
                // Adding is allowed only below nine photos. The soft keyboard is hidden first so
                // the bottom popup is not covered.
                if (photolist.size() < 9) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showPopWindow(sendStateLl);
                } else {
                    ToastUtils.ToastMakeText(SendStateActivity.this, "最多只能上传九张图片");
                }
                break;
            case R.id.textView_cancel:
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

    private void addDiary() {
        AddDiaryReq request = new AddDiaryReq();
        AddDiaryReq.DataEntity dataEntity = new AddDiaryReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // Strips anything from a '<' to the next '>', so "hi<b>x</b>" becomes "hix"; it is applied
        // to both the text and the tag.
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        String content = markEditViewMark.getText().toString();
        content = p_html.matcher(content).replaceAll("");
        markTitle = p_html.matcher(markTitle).replaceAll("");
        dataEntity.setContent(content);
        // Holds the server paths from the upload, or stays empty when no photos were attached.
        dataEntity.setImgList(img);
        dataEntity.setTag(markTitle);
        headerEntity.setClientRes("andriod");
        // Each request gets a fresh random message id, and the token is read from the saved
        // preferences.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("addDiary");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        // The reply reaches onOkResponse, which tells requests apart by this same path string.
        OkHttpUtils.getInstance().post("api/msg/addDiary", request, BaseResponse.class, this);
    }

    public void uploadImgBatch(ArrayList<String> PhotoPath) {
        if (img != null && img.size() > 0) {
            img.clear();
        }
        // With no local paths the entry is posted right away with an empty image list. With, say,
        // three paths, uploadMoreImg sends all three, each returned path is appended to img, and
        // addDiary runs once.
        if (PhotoPath != null && PhotoPath.size() > 0) {
            UploadImgUtil.getInstance().uploadMoreImg(SendStateActivity.this, PhotoPath, new IHttpMoreUtil() {

                @Override
                public void callBackResultMore(List<FileBean> fileBean) {
                    // A failed (null) or empty upload result posts nothing and lets the user retry.
                    // The entry is sent only when at least one path came back.
                    if (fileBean != null && fileBean.size() > 0) {
                        for (int i = 0; i < fileBean.size(); i++) {
                            img.add(fileBean.get(i).getFilePath());
                        }
                        addDiary();
                    } else {
                        dismissLoading();
                        markConfirm.setClickable(true);
                    }
                }
            });
        } else {
            addDiary();
        }
    }

    /**
     * 外后台返回的数据
     */
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart by request path; only addDiary is handled here.
        switch (responseObject.getUrl()) {
            case "api/msg/addDiary":
                if (responseObject.getResultCode().equals("40000")) {
                    // The two string events go out before the main screen opens, so listeners
                    // there can refresh.
                    EventBus.getDefault().post(new String("refresh"));
                    EventBus.getDefault().post(new String("sendState"));
                    MainActivity_.intent(this).start();
                    this.finish();
                } else {
                    // On any other result code the loading view is hidden, confirm becomes
                    // clickable again and the server's message is shown.
                    dismissLoading();
                    markConfirm.setClickable(true);
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }

    }

    /**
     * 显示popwindow
     */
    private void showPopWindow(View view) {
        // The popup is inflated and its items wired only once; later calls reuse it.
        if (popView == null && popupWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.o_layout_topic_popwindow2, null, false);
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
        // Shown across the bottom of the given view's window, full width.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 调用系统相册
     */
    private void openDcim() {
        // Limits the gallery selection to the free slots: with three photos attached, up to six
        // more can be picked.
        FunctionConfig config = new FunctionConfig.Builder().setMutiSelectMaxSize(9 - imgnum).build();
        // Gallery picks use request code 1 and the camera uses 2. Both failure callbacks are
        // empty, so a failed pick leaves the list as it was.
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
     * 展示图片
     */
    private void setImageList(List<PhotoInfo> resultList) {
        // Appends to the current photos instead of replacing them; onActivityResult clears the
        // list first when it needs a full replacement.
        photolist.addAll(resultList);
        ImgListAdapter12.notifyDataSetChanged();
        imgnum = photolist.size();
        imageNum.setText(imgnum + "/9");
        // The add icon is hidden only at exactly nine photos and shown again for any other count.
        if (imgnum == 9) {
            sendstateAddImage.setVisibility(View.GONE);
        } else {
            sendstateAddImage.setVisibility(View.VISIBLE);
        }
    }


    class ImgListAdapter12 extends CommAdapter<PhotoInfo> {

        public ImgListAdapter12(Context context, List<PhotoInfo> lists) {
            super(context, lists, R.layout.adapter_sendstate_imglist);
        }

        @Override
        public void convert(ViewHolder holder, PhotoInfo data) {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView_img);
            // Each cell is a square a quarter of the screen width minus 82 px: on a 1080 px
            // screen, (1080 - 82) / 4 = 249 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - 82) / 4,(screenWidth - 82) / 4);
            imageView.setLayoutParams(params);
            ImageLoaderUtils.displayImageLocal(data.getPhotoPath(), imageView, ImageLoaderUtils.getDisplayImageOptionRound(0, 10));
            // The tag carries this row's adapter position so the shared click logic knows which
            // photo to delete.
            holder.getView(R.id.img_delete_btn).setTag(holder.getmPosition());
            holder.getView(R.id.img_delete_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int positions = (int) v.getTag();
                    // Removes by index, so later photos shift down one place; notifyDataSetChanged
                    // rebinds the rows, which refreshes each delete tag.
                    photolist.remove(positions);
                    imgnum = photolist.size();
                    ImgListAdapter12.notifyDataSetChanged();
                    imageNum.setText(imgnum + "/9");
                    if (imgnum == 9) {
                        sendstateAddImage.setVisibility(View.GONE);
                    } else {
                        sendstateAddImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }
    /**
     * 数据校验
     *
     * @return 是否通过校验
     */
    public boolean isOKPost() {
        // Fails only when more than nine photos are attached; when it passes, designSketchlist is
        // refilled with every photo path.
        boolean b = true;


        if (photolist.size() > 0) {
            if (photolist.size() > 9) {
                b = false;
                ToastUtils.ToastMakeText(this, "最多上传9张图片");
            }
        }

        if (b) {
            designSketchlist.clear();
            for (int i = 0; i < photolist.size(); i++) {
                designSketchlist.add(photolist.get(i).getPhotoPath());
            }
        }
        return b;
    }


    /**
     * 拍照
     */
    public void takePicture() {
        // Camera shots go through the same setImageList path as gallery picks, so the counter and
        // the add icon update the same way.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the photos left after deleting in the viewer
        if (requestCode == PHOTO_LIST && resultCode == RESULT_OK) {
            // Clearing first makes the viewer's returned list replace the current photos instead
            // of being added to them.
            photolist.clear();
            setImageList((ArrayList<PhotoInfo>) data.getSerializableExtra("PHOTO_LIST"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading view still showing so it does not outlive the activity.
        dismissLoading();
    }
}
