/*
 * Collects a description and up to nine photos and submits them as a "saveCf" request. Photos come
 * from the gallery or the camera through GalleryFinal, picked from a bottom popup. They are shown
 * in a grid backed by imglist. They can be removed with a long-press dialog, a per-item delete
 * button or the browse-and-delete screen. On submit the description is checked and the photo paths
 * are collected. If no token is saved, the login screen opens first. Otherwise the photos are
 * uploaded, their returned paths are gathered into img, and PostPhoto sends the request.
 * onOkResponse then closes the screen or re-enables submit.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.melrelio.yi.yimama.model.request.SaveCFReq;
import com.melrelio.yi.yimama.utils.DeleteFiles;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.widget.GridViewInScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 来图定制
 */
@EActivity(R.layout.activity_home_photoreq)
public class PhotoRequestActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request code for the browse-and-delete screen; its result carries the photos left.
     */
    public static final int PHOTO_LIST = 103;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.et_add_title)
    EditText et_add_title;
    @ViewById(R.id.et_add_content)
    EditText et_add_content;
    @ViewById(R.id.tv_commit)
    TextView tv_commit;
    @ViewById(R.id.imageView_addphoto)
    ImageView imageView_addphoto;
    @ViewById(R.id.gridView_list)
    GridViewInScrollView gridView_list;
    @ViewById(R.id.rlayout_topic)
    RelativeLayout rlayout_topic;
    /**
     * Shares the imglist instance, so every change to imglist followed by notifyDataSetChanged
     * redraws the grid.
     */
    private ImgListAdapter12 ImgListAdapter;
    private PopupWindow popupWindow;//选择条目的弹框
    private RelativeLayout layout_shadow;
    private String des;
    private String title;
    /**
     * Single source of truth for the chosen photos; every add, remove and replace goes through
     * this list, and its size drives the nine-photo cap.
     */
    private ArrayList<PhotoInfo> imglist = new ArrayList<PhotoInfo>();
    /**
     * Cleared at the start of each batch upload, then filled by the upload callback in the order
     * the returned FileBeans arrive; PostPhoto sends it as imgList.
     */
    private ArrayList<String> img;                    //上传成功的地址
    /**
     * Rebuilt from imglist on each submit; it must be filled before login is launched, because the
     * login result restarts the upload from this same list.
     */
    private ArrayList<String> imgpath;                 //待上传的图片
    /**
     * Kept equal to imglist.size() after each change; openDcim uses it to limit how many more
     * photos may be picked.
     */
    private int imgnum = 0;
    private View popView;

    /**
     * Runs once the annotated views are injected, so the grid and text views are non-null inside
     * initView.
     */
    @AfterViews
    void init()
    {
        initView();
    }

    public void initView()
    {
        textView_title.setText("来图定制");

        ImgListAdapter = new ImgListAdapter12(PhotoRequestActivity.this, imglist);
        gridView_list.setAdapter(ImgListAdapter);

        img = new ArrayList<String>();
        imgpath = new ArrayList<>();

        // Opens the viewer at the tapped index with the whole list; the photos left there come
        // back through onActivityResult under PHOTO_LIST.
        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(PhotoRequestActivity.this, ImageBrowseDelActivity_.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("PHOTOLIST", imglist);
                startActivityForResult(intent, PHOTO_LIST);
            }
        });
        gridView_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
            {
                dialog(position);
                // Returning true consumes the long press, so the short-click listener does not
                // also open the viewer.
                return true;
            }
        });

    }

    /**
     * Must run only after img holds the uploaded paths. It wraps des, the fixed cfType and img in
     * a SaveCFReq with a header carrying a fresh UUID message id, the current time and the saved
     * token. The reply reaches onOkResponse keyed by the "api/cf/saveCf" URL.
     */
    private void PostPhoto()
    {
        SaveCFReq.DataEntity.cfBasicMsg basicMsg = new SaveCFReq.DataEntity.cfBasicMsg();
        basicMsg.setPpicDesc(des);
        basicMsg.setCfType("2");

        SaveCFReq request = new SaveCFReq();
        SaveCFReq.DataEntity dataEntity = new SaveCFReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setImgList(img);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("saveCf");
        dataEntity.setCfBasicMsg(basicMsg);
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The trailing + "" turns whatever getParam returns into a String for the header.
        headerEntity.setToken(SPUtils.getParam(PhotoRequestActivity.this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cf/saveCf", request, BaseResponse.class, this);
    }

    /**
     * 验证提交内容
     */
    private void isPost()
    {
        title = et_add_title.getText().toString().trim();
        des = et_add_content.getText().toString().trim();
        // An empty or whitespace-only description stops here with a prompt; nothing is uploaded.
        if (!TextUtils.isEmpty(des))
        {
            if(imglist.size() <= 9)
            {
                // Cleared first so that a second submit after a failure does not send each path
                // twice.
                imgpath.clear();
                for (int i = 0; i < imglist.size(); i++)
                {
                    imgpath.add(imglist.get(i).getPhotoPath());
                }
                // Both a null and an empty saved token count as logged out.
                if (SPUtils.getParam(PhotoRequestActivity.this, "token", "") == null ||
                        SPUtils.getParam(PhotoRequestActivity.this, "token", "").equals(""))
                {
                    Intent t = new Intent(PhotoRequestActivity.this, LoginForPicActivity_.class);
                    // The login screen gets "ltdz" under "resultcode". When that same value comes
                    // back in the result extras, onActivityResult starts the upload that was
                    // skipped here.
                    t.putExtra("resultcode", "ltdz");
                    startActivityForResult(t, 0);
                }
                else
                {
                    showLoading();
                    UploadImgBatch(imgpath);
                    // Disabled once the upload starts, so a second tap cannot start a second
                    // submit.
                    tv_commit.setClickable(false);
                }
            }
            else
            {
                ToastUtils.ToastMakeText(this, "最多只能上传九张图片");
            }
        }
        else
        {
            ToastUtils.ToastMakeText(PhotoRequestActivity.this, "请输入内容");
        }
    }

    /**
     * Two paths share this method. A RESULT_OK from the viewer replaces the photo list. Any other
     * RESULT_OK, such as the login started with request code 0, is routed by the "resultcode"
     * extra in its data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // the photos left after deleting in the viewer
        if (requestCode == PHOTO_LIST && resultCode == RESULT_OK)
        {
            // setImageList appends, so the list is emptied first to make the returned list replace
            // the old one instead of doubling it.
            imglist.clear();
            setImageList((ArrayList<PhotoInfo>) data.getSerializableExtra("PHOTO_LIST"));
            return;
        }
        // Reached by every request code except the viewer's OK result, so a result without a
        // "resultcode" extra, or with another value, does nothing.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                // 取出bundle中的数据
                Bundle bundle = data.getExtras();
                String result = bundle.getString("resultcode");
                if (result != null && !result.equals(""))
                {
                    if (result.equals("ltdz"))// 来图定制
                    {
                        // Mirrors the submit branch of isPost: disables submit, shows loading, and
                        // uploads the imgpath that was filled before login.
                        tv_commit.setClickable(false);
                        showLoading();
                        UploadImgBatch(imgpath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 多张图片上传
     *
     * @param PhotoPath
     */
    public void UploadImgBatch(ArrayList<String> PhotoPath)
    {
        if (PhotoPath != null && PhotoPath.size() > 0)
        {
            // Emptied so the URLs of an earlier attempt are not sent with this one.
            if (img != null && img.size() > 0)
                img.clear();
            UploadImgUtil.getInstance().uploadMoreImg(this, PhotoPath, new IHttpMoreUtil()
            {
                @Override
                public void callBackResultMore(List<FileBean> fileBean)
                {
                    // A failed upload (null) or no files posts nothing: the loading closes and
                    // submit can be tapped again.
                    if (fileBean != null && fileBean.size() > 0)
                    {
                        for (int i = 0; i < fileBean.size(); i++)
                        {
                            // Keeps only each FileBean's file path; for example, three uploaded
                            // photos give three entries, in callback order, then one post.
                            img.add(fileBean.get(i).getFilePath());
                        }
                        PostPhoto();
                    }
                    else
                    {
                        dismissLoading();
                        tv_commit.setClickable(true);
                        ToastUtils.ToastMakeText(PhotoRequestActivity.this, "图片上传失败");
                    }
                }
            });
        }
        else
        {
            PostPhoto();
        }
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onOkResponse(BaseResponse responseObject)
    {
        // Dispatches on the request URL; only the saveCf reply is handled, and any other URL falls
        // through untouched.
        switch (responseObject.getUrl())
        {
            case "api/cf/saveCf":
                dismissLoading();
                // Only this exact result code counts as success and closes the screen; any other
                // code shows the server's message and makes submit tappable again for a retry.
                if ("00000".equals(responseObject.getResultCode()))
                {
                    ToastUtils.ToastMakeText(this, "提交成功");
                    finish();
                }
                else
                {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                    tv_commit.setClickable(true);
                }
                break;
        }
    }

    @Click({R.id.imageView_back, R.id.imageView_addphoto, R.id.tv_commit})
    void click(View view)
    {
        switch (view.getId())
        {
            case R.id.imageView_back:
                // Asks before leaving; cancelling just dismisses, so nothing is lost.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("返回上一步将移除已添加的信息,确认返回吗？");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // On confirm, the "yimama" directory under external storage is deleted
                        // through DeleteFiles, and then the screen finishes.
                        File dir = new File(Environment.getExternalStorageDirectory() + "/yimama/");
                        DeleteFiles.delete(dir);
                        finish();
                    }
                });

                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
                break;
            case R.id.imageView_addphoto://添加图片
                // The add button works only below nine photos; the popup's pickers further limit
                // the count through imgnum.
                if(imglist.size()<9)
                {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard, using the focused view's window token, so it does
                    // not cover the popup.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showPopWindow(rlayout_topic);
                }else
                {
                    ToastUtils.ToastMakeText(this, "最多只能上传九张图片");
                }

                break;
            case R.id.tv_commit://提交
                isPost();
                break;
        }
    }

    private void showPopWindow(View view)
    {
        // Built lazily on first use and reused afterwards. The activity itself listens for clicks
        // on the cancel, shadow, camera and album views, and onClick routes them.
        if (popView == null && popupWindow == null)
        {
            popView = LayoutInflater.from(PhotoRequestActivity.this).inflate(R.layout.o_layout_topic_popwindow, null, false);
            // The final true makes the popup focusable, so it takes input while shown.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.bg_gray_shadow));
            layout_shadow = (RelativeLayout)popView.findViewById(R.id.layout_shadow);
            TextView textView_dcim = (TextView) popView.findViewById(R.id.textView_dcim);
            TextView textView_take = (TextView) popView.findViewById(R.id.textView_take);
            TextView textView_cancel = (TextView) popView.findViewById(R.id.textView_cancel);

            textView_dcim.setOnClickListener(this);
            textView_take.setOnClickListener(this);
            textView_cancel.setOnClickListener(this);
            layout_shadow.setOnClickListener(this);
        }

        // Shown at the bottom of the window that holds the given anchor view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v)
    {
        // Each handled view closes the popup first; camera and album then open their GalleryFinal
        // picker, and cancel or a tap on the shadow only close it.
        switch (v.getId())
        {
            case R.id.textView_cancel://取消
                popupWindow.dismiss();
                break;
            case R.id.layout_shadow://取消
                popupWindow.dismiss();
                break;
            case R.id.textView_take://拍照
                popupWindow.dismiss();
                takePicture();
                break;
            case R.id.textView_dcim://相册
                popupWindow.dismiss();
                openDcim();
                break;
            default:
                break;
        }
    }

    private void openDcim()
    {
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(9- imgnum)
                .build();

        // Request code 1 for the album; the picked photos are appended through setImageList, and a
        // failure leaves the list unchanged.
        GalleryFinal.openGalleryMuti(1, functionConfig, new GalleryFinal.OnHanlderResultCallback()
        {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList)
            {
                setImageList(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg)
            {

            }
        });

    }

    /**
     * 相机
     */
    public void takePicture()
    {
        // Request code 2 for the camera; the result is appended the same way as album picks.
        GalleryFinal.openCamera(2, new GalleryFinal.OnHanlderResultCallback()
        {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList)
            {
                setImageList(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg)
            {

            }
        });
    }

    /**
     * dialog取消和确认
     */
    protected void dialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Removes by the long-pressed grid position, then refreshes imgnum so the album
                // limit grows back.
                imglist.remove(position);
                imgnum = imglist.size();
                // Shown again because one removal always leaves fewer than nine photos.
                imageView_addphoto.setVisibility(View.VISIBLE);
                ImgListAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Appends to imglist rather than replacing it; callers that replace clear the list first. The
     * add button hides only at exactly nine, so seven photos plus two picked gives nine and hides
     * it.
     */
    private void setImageList(List<PhotoInfo> resultList1)
    {
        imglist.addAll(resultList1);
        ImgListAdapter.notifyDataSetChanged();
        imgnum = imglist.size();
        if (imgnum == 9)
        {
            imageView_addphoto.setVisibility(View.GONE);
        }
        else
        {
            imageView_addphoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid adapter that binds each PhotoInfo's local path to an image and wires its delete button
     * to remove that item straight from imglist.
     */
    class ImgListAdapter12 extends CommAdapter<PhotoInfo>
    {
        public ImgListAdapter12(Context context, List<PhotoInfo> lists)
        {
            super(context, lists, R.layout.adapter_home_cfimglist1);
        }

        @Override
        public void convert(ViewHolder holder, PhotoInfo data)
        {
            holder.setImageLocal1(R.id.imageView_img, data.getPhotoPath());
            // The bound position is stored on the button itself, so the shared click code can tell
            // which item to remove.
            holder.getView(R.id.img_delete_btn).setTag(holder.getmPosition());
            holder.getView(R.id.img_delete_btn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads back the position stored when the item was bound and removes that
                    // entry without asking.
                    int positions = (Integer) v.getTag();
                    imglist.remove(positions);
                    imgnum = imglist.size();
                    ImgListAdapter.notifyDataSetChanged();
                    if (imgnum == 9)
                    {
                        imageView_addphoto.setVisibility(View.GONE);
                    }
                    else
                    {
                        imageView_addphoto.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }
}
