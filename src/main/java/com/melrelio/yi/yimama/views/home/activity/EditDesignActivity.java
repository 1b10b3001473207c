/*
 * Lets the user decorate a front picture and an optional back picture before ordering. initView
 * downloads each named picture and wraps it in an OperateView, where text and photo items are
 * added, styled and coloured. The shared flag back_front decides which side every edit action
 * targets. The flag changes only in SwapViews, after the first half of a 3D flip has finished. Two
 * HTTP requests fill the customer-service and material fields through onOkResponse. On "next",
 * each side is drawn into a bitmap and saved as a PNG in the background, and the describe screen
 * is started with the file paths and those fields.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.dialogs.BaseDialog;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.MaterialReq;
import com.melrelio.yi.yimama.model.request.SystemUserReq;
import com.melrelio.yi.yimama.model.request.TextStyle;
import com.melrelio.yi.yimama.model.response.DesignerRes;
import com.melrelio.yi.yimama.model.response.DgProductRes;
import com.melrelio.yi.yimama.model.response.MaterRes;
import com.melrelio.yi.yimama.model.response.SystemUserRes;
import com.melrelio.yi.yimama.photoedit.operate.ImageObject;
import com.melrelio.yi.yimama.photoedit.operate.OperateUtils;
import com.melrelio.yi.yimama.photoedit.operate.OperateView;
import com.melrelio.yi.yimama.photoedit.operate.TextObject;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.home.adpater.CfTextStyleAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.photo.Rotate3d;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.HorizontalListView;
import com.melrelio.yi.yimama.views.widget.coloePicker.ColorPicker;
import com.melrelio.yi.yimama.views.widget.coloePicker.OpacityBar;
import com.melrelio.yi.yimama.views.widget.coloePicker.SVBar;
import com.melrelio.yi.yimama.views.widget.coloePicker.SaturationBar;
import com.melrelio.yi.yimama.views.widget.coloePicker.ValueBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_stylereq)
public class EditDesignActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener {
    @ViewById
    LinearLayout layout_front_photo, layout_back_photo, layout_write_text, layout_bottom, layout_textcolor_show;
    @ViewById(R.id.textView_more)
    TextView textView_more;
    @ViewById
    HorizontalListView listView_textstyle;
    @ViewById
    RelativeLayout rlayout_textstyle_show, rlayout_topic;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.textView_front)
    TextView textView_front;
    @ViewById(R.id.textView_back)
    TextView textView_back;

    /**
     * Name of the front picture, appended to the media path to download it. It also becomes the
     * saved file name once its slashes are removed. An empty value skips building the front
     * editor.
     */
    @Extra
    String frontPic;
    /**
     * Same role as frontPic for the back side; an empty value leaves operateView_back null, and
     * later code checks for that.
     */
    @Extra
    String backPic;

    /**
     * Container holding both side layouts; it is the view rotated by applyRotation and SwapViews,
     * and its size gives the rotation centre.
     */
    private ViewGroup mContainer;
    /**
     * True while the front side is showing. Adding text or images, styling, colouring and
     * deselecting all read it to pick operateView_front or operateView_back.
     */
    private boolean back_front = true;
    /**
     * These start as the downloaded pictures. nextOpera replaces them with snapshots of the edited
     * views, so the files saved by nextOperaTask include the user's additions.
     */
    private Bitmap frontPhoto, backPhoto;
    /**
     * Filled once by settextStyleData; list positions are the positions the style list reports on
     * click.
     */
    private ArrayList<TextStyle> textStylelist = new ArrayList<>();
    //编辑实例化内容拓展
    private OperateUtils operateUtils;
    private OperateView operateView_front, operateView_back;
    private DisplayImageOptions options;
    //文字对象拓展
    private TextObject textObjectNode;
    //拍照或相册选图弹窗
    private View popView;
    /**
     * Built together with popView on the first showPopWindow call and reused afterwards; onClick
     * and onActivityResult dismiss it.
     */
    private RelativeLayout layout_shadow;
    private PopupWindow popupWindow;

    @AfterViews
    void init() {
        initView();
    }

    /**
     * Sets up the screen. operateUtils must exist before any text or image is added. The two
     * requests run asynchronously, so title, price, sorderamount, designerId, PhotoId and
     * userPhone keep their extra values until onOkResponse overwrites them.
     */
    public void initView() {
        textView_title.setText("在线设计");
        textView_more.setText("下一步");
        options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        operateUtils = new OperateUtils(this);
        mContainer = (ViewGroup) findViewById(R.id.fm_rotate);
        // Only a non-empty name builds an editor; the front-only click paths and nextOpera call
        // operateView_front directly.
        if (!"".equals(frontPic)) {
            initFrontPhotoEdit();
        }
        if (!"".equals(backPic)) {
            initbackPhotoEdit();
        }
        initTextStyle();
        getSystemUser();
        initSDCard();
        getMaterialById(mlId);
    }

    /*正面图片*/
    private void initFrontPhotoEdit() {
        // loadImageSync blocks the calling thread, here the main thread, until the image has been
        // downloaded and decoded. A picture that cannot be loaded closes the screen.
        frontPhoto = ImageLoader.getInstance().loadImageSync("http://media.example/media/" + frontPic);
        if (frontPhoto == null) {
            ToastUtils.ToastMakeText(this, "图片加载失败");
            finish();
            return;
        }
        // The editor is sized to the picture's pixel dimensions, so a snapshot taken by
        // getBitmapByView has the same width and height as the downloaded image.
        operateView_front = new OperateView(this, frontPhoto);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frontPhoto.getWidth(), frontPhoto.getHeight());
        operateView_front.setLayoutParams(layoutParams);
        layout_front_photo.addView(operateView_front);
        operateView_front.setMultiAdd(true);
        // Whenever the editor reports a text edit, both the colour and style panels are closed.
        operateView_front.setOnListener1(new OperateView.MyListener1() {
            @Override
            public void onTextEdit() {
                layout_textcolor_show.setVisibility(View.GONE);
                rlayout_textstyle_show.setVisibility(View.GONE);
            }
        });
    }

    /*反面图片*/
    private void initbackPhotoEdit() {
        // Same steps as the front side. A failed load here also finishes the screen, even when the
        // front picture loaded.
        backPhoto = ImageLoader.getInstance().loadImageSync("http://media.example/media/" + backPic);
        if (backPhoto == null) {
            ToastUtils.ToastMakeText(this, "图片加载失败");
            finish();
            return;
        }
        operateView_back = new OperateView(this, backPhoto);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(backPhoto.getWidth(), backPhoto.getHeight());
        operateView_back.setLayoutParams(layoutParams);
        layout_back_photo.addView(operateView_back);
        operateView_back.setMultiAdd(true);
        operateView_back.setOnListener1(new OperateView.MyListener1() {
            @Override
            public void onTextEdit() {
                layout_textcolor_show.setVisibility(View.GONE);
                rlayout_textstyle_show.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Material id sent to api/mt/get; the fields below are what the describe screen receives,
     * unless the reply replaces them first.
     */
    @Extra
    long mlId;
    @Extra
    String title;
    @Extra
    double price;
    @Extra
    int sorderamount;
    @Extra
    long designerId;
    @Extra
    long PhotoId;
    @Extra
    long id;

    /**
     * Set when the add-text dialog's view is built; the submit handler and the delayed keyboard
     * call both use this reference.
     */
    EditText editText_addtext = null;

    @Click({
            R.id.imageView_back, R.id.iv_stylerequest_more, R.id.textView_more,
            R.id.rl_writer_model, R.id.rl_photo_model, R.id.rl_people_model,
            R.id.layout_addtext, R.id.layout_textstyle, R.id.layout_textcolor, R.id.layout_textback,
            R.id.textView_back, R.id.textView_front
    })
    void click(View view) {
        // The generated subclass attaches this method to every id listed in @Click; ids outside
        // the switch fall to default and do nothing.
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.iv_stylerequest_more:
                // Opens the category screen and closes this editor, discarding any edits not yet
                // saved.
                ClassifyActivity_.intent(this).start();
                finish();
                break;
            case R.id.textView_back:
                // Acts only while the front is showing. It closes the panels, swaps the two
                // buttons' highlight and deselects the front items. It then starts the first half
                // of the flip, from 0 to 90 degrees. back_front is not changed here but in
                // SwapViews once that half ends.
                if (back_front) {
                    layout_textcolor_show.setVisibility(View.GONE);
                    rlayout_textstyle_show.setVisibility(View.GONE);
                    textView_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_style_request_btn1));
                    textView_back.setTextColor(Color.parseColor("#ffffff"));
                    textView_front.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_style_request_btn));
                    textView_front.setTextColor(Color.parseColor("#F571A0"));
                    applyRotation(0, 0, 90);
                    operateView_front.setAllunSelect();
                }
                break;
            case R.id.textView_front:
                // Mirror of the case above for going back to the front: the first half turns from
                // 0 to -90 degrees so the flip runs the other way, and back-side items are
                // deselected.
                if (!back_front) {
                    layout_textcolor_show.setVisibility(View.GONE);
                    rlayout_textstyle_show.setVisibility(View.GONE);
                    textView_front.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_style_request_btn1));
                    textView_front.setTextColor(Color.parseColor("#ffffff"));
                    textView_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_style_request_btn));
                    textView_back.setTextColor(Color.parseColor("#F571A0"));
                    applyRotation(0, 0, -90);
                    operateView_back.setAllunSelect();
                }
                break;
            case R.id.rl_writer_model:
                //       文字模板
                layout_bottom.setVisibility(View.GONE);
                layout_write_text.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_photo_model:
                showPopWindow(rlayout_topic);
                break;
            case R.id.rl_people_model:
                // Asks for confirmation before dialling. userPhone is null until the
                // customer-service reply has been parsed, in which case only a toast is shown.
                // ACTION_CALL places the call directly rather than opening the dialler.
                final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确定拨打设计师电话吗?");
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface builder, int which) {
                        builder.dismiss();
                    }
                });
                builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (userPhone == null) {
                            ToastUtils.ToastMakeText(EditDesignActivity.this, "暂无设计师电话");
                            return;
                        }
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + userPhone));
                        startActivity(intent);
                    }
                });
                builder.create().show();
                break;
            case R.id.layout_addtext:
                // The dialog is built on first use and reused; the panels are closed because a new
                // text item is about to become the selection.
                AddTextDialog();
                layout_textcolor_show.setVisibility(View.GONE);
                rlayout_textstyle_show.setVisibility(View.GONE);
                break;
            case R.id.layout_textstyle:
                // Opens the style panel only when the showing side has a selected text item, and
                // closes the colour panel so at most one of them is open.
                if (back_front) {
                    if (operateView_front.gettextObject() == null) {
                        ToastUtils.ToastMakeText(this, "请选择文字");
                    } else {
                        rlayout_textstyle_show.setVisibility(View.VISIBLE);
                        layout_textcolor_show.setVisibility(View.GONE);
                    }
                } else {
                    if (operateView_back.gettextObject() == null) {
                        ToastUtils.ToastMakeText(this, "请选择文字");
                    } else {
                        rlayout_textstyle_show.setVisibility(View.VISIBLE);
                        layout_textcolor_show.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.layout_textcolor:
                // Same check as the style case. initColorPicker runs on every opening, which
                // re-attaches the bars and re-reads the picker's current colour as the old colour.
                if (back_front) {
                    if (operateView_front.gettextObject() == null) {
                        ToastUtils.ToastMakeText(this, "请选择文字");
                    } else {
                        initColorPicker();
                        layout_textcolor_show.setVisibility(View.VISIBLE);
                        rlayout_textstyle_show.setVisibility(View.GONE);
                    }
                } else {
                    if (operateView_back.gettextObject() == null) {
                        ToastUtils.ToastMakeText(this, "请选择文字");
                    } else {
                        initColorPicker();
                        layout_textcolor_show.setVisibility(View.VISIBLE);
                        rlayout_textstyle_show.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.layout_textback:
                /*取消文字焦点*/
                if (back_front) {
                    operateView_front.setTextObjectunSelect();
                } else {
                    operateView_back.setTextObjectunSelect();
                }
                layout_write_text.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.VISIBLE);
                layout_textcolor_show.setVisibility(View.GONE);
                rlayout_textstyle_show.setVisibility(View.GONE);
                break;
            case R.id.textView_more:
                nextOpera();
                break;
            default:
                break;
        }
    }

    /**
     * 下一步操作：保存图片并跳转到描述页面
     */
    private class nextOperaTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Runs the slow part of "next" off the main thread: writing the PNG files and building the
         * intent. Loading is shown before it starts and hidden when it ends.
         */
        private Context context;

        /**
         * Keeps the activity as the Context used for the intent and startActivity.
         */
        nextOperaTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading indicator is up before
            // any file is written.
            showLoading();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int j = 0;

            // Slashes are stripped so the name stays a single file under /YIMAMA/. For example,
            // "pic/a1.jpg" becomes "pica1.jpg", saved as "/YIMAMA/pica1.jpg.png". With no back
            // picture the back path extra is null, and either path is null when storage is not
            // mounted.
            String frontBmp = saveBitmap(frontPhoto, frontPic.replaceAll("/", ""));
            String backBmp = backPhoto == null ? null : saveBitmap(backPhoto, backPic.replaceAll("/", ""));
            Intent intent = new Intent(context, EditDescribeActivity_.class);
            intent.putExtra("TempfrontPhoto", frontBmp);
            intent.putExtra("TempbackPhoto", backBmp);
            intent.putExtra("title", title);
            // The price is a whole number of fen (the material's int price, 12900 for ￥129), so
            // the cast to the long the next screen reads loses nothing.
            intent.putExtra("price", (long) price);
            intent.putExtra("sorderamount", sorderamount);
            // SysUserName stays null when the customer-service reply has not arrived or had
            // another result code.
            intent.putExtra("SysUserName", SysUserName);
            intent.putExtra("designerId", designerId);
            // PhotoId and designerId hold the material's values if api/mt/get answered before this
            // ran, otherwise the values from the starting intent.
            intent.putExtra("PhotoId", PhotoId);
            intent.putExtra("id", id);
            startActivity(intent);
            return j;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground. onResume also hides the indicator when
            // the screen comes back to the front.
            dismissLoading();
        }

    }

    public void nextOpera() {
        // save() is called on each existing editor before it is drawn, so the snapshots below are
        // taken only after that call.
        operateView_front.save();
        if (operateView_back != null) {
            operateView_back.save();
        }
        frontPhoto = getBitmapByView(operateView_front);
        // The back snapshot needs an editor that has been laid out. Bitmap.createBitmap throws for
        // a zero width, so an unmeasured back view keeps the original backPhoto.
        if (operateView_back != null && operateView_back.getWidth() != 0) {
            backPhoto = getBitmapByView(operateView_back);
        }
        nextOperaTask task = new nextOperaTask(EditDesignActivity.this);
        // The task saves the snapshots taken above; the fields it reads are those set by this
        // point.
        task.execute();
    }


    /**
     * 保存bitmap到本地
     *
     * @param bitmap 图片
     * @param name   文件名
     * @return 文件路径，失败时为null
     */

    public String saveBitmap(Bitmap bitmap, String name) {
        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // mkdir creates only the last level, which is enough because external storage root
            // already exists when it is mounted.
            File dirfile = new File(Environment.getExternalStorageDirectory()
                    + "/YIMAMA/");
            if (!dirfile.exists()) {
                dirfile.mkdir();
            }
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/YIMAMA/" + name + ".png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 90 has no effect on the output. The
                // path is returned whenever no IOException is thrown; only an IOException or
                // unmounted storage yields null.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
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
     * 截图View
     */
    public Bitmap getBitmapByView(final View cutView) {
        int height = cutView.getHeight();
        int width = cutView.getWidth();

        // The bitmap has the view's current size, and the view draws itself, including every item
        // added to it, onto the canvas. ARGB_8888 uses 4 bytes per pixel, so a 1000 by 1200 view
        // needs 4,800,000 bytes.
        Bitmap screenShoot = Bitmap.createBitmap(cutView.getWidth(),
                cutView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShoot);
        cutView.draw(canvas);
        return screenShoot;
    }

    /*文字模板*/
    private CfTextStyleAdapter cfTextStyleAdapter;

    /**
     * Binds the fixed font list to the horizontal list. A tap applies the tapped entry's style id
     * to the selected text on whichever side is showing at tap time.
     */
    private void initTextStyle() {
        settextStyleData();
        cfTextStyleAdapter = new CfTextStyleAdapter(textStylelist, this);
        listView_textstyle.setAdapter(cfTextStyleAdapter);
        cfTextStyleAdapter.notifyDataSetChanged();
        listView_textstyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (back_front) {

                    // The selection is re-read on every tap because the user may have selected
                    // another item or flipped sides since the last change.
                    textObjectNode = operateView_front.gettextObject();

                    if (textObjectNode != null) {
                        textObjectNode.setTypeface(textStylelist.get(position).getStyleId());
                        // commit() follows each property change, as in addTextContent, and
                        // invalidate() then redraws the editor with the new look.
                        textObjectNode.commit();
                        operateView_front.invalidate();
                    }
                } else {

                    textObjectNode = operateView_back.gettextObject();

                    if (textObjectNode != null) {
                        textObjectNode.setTypeface(textStylelist.get(position).getStyleId());
                        textObjectNode.commit();
                        operateView_back.invalidate();
                    }
                }
            }
        });
    }

    /**
     * 设置颜色拾取器
     */
    private void initColorPicker() {
        // The views are looked up on every call, and each bar is attached to the picker again. The
        // picker then shows its current colour as the old colour beside the new one.
        ColorPicker picker = (ColorPicker) findViewById(R.id.picker);
        SVBar svBar = (SVBar) findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar);

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        int color = picker.getColor();
        picker.setOldCenterColor(picker.getColor());
        // Each colour change recolours the text currently selected on the side showing at that
        // moment; when nothing is selected, the change is ignored.
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                if (back_front) {

                    textObjectNode = operateView_front.gettextObject();

                    if (textObjectNode != null) {
                        textObjectNode.setColor(color);
                        textObjectNode.commit();
                        operateView_front.invalidate();
                    }
                } else {

                    textObjectNode = operateView_back.gettextObject();

                    if (textObjectNode != null) {
                        textObjectNode.setColor(color);
                        textObjectNode.commit();
                        operateView_back.invalidate();
                    }
                }
            }
        });
    }

    /**
     * Created on the first AddTextDialog call and kept for the life of the screen, so the
     * listeners below are set only once.
     */
    private BaseDialog addTextDialog;

    private void AddTextDialog() {
        // Only the first call builds the dialog; later calls skip to showing it.
        if (!(addTextDialog != null)) {
            addTextDialog = new BaseDialog(EditDesignActivity.this, R.layout.dialog_add_text, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    editText_addtext = (EditText) view.findViewById(R.id.editText_addtext);
                    view.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addTextDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.textView_call_now).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input only shows a toast and keeps the dialog open. Otherwise
                            // the field is cleared for the next opening, and the text is added to
                            // the showing side before the dialog closes.
                            if (editText_addtext.getText().toString().equals("")) {
                                ToastUtils.ToastMakeText(EditDesignActivity.this, "请输入文字！");
                            } else {
                                String aa = editText_addtext.getText().toString();
                                editText_addtext.setText("");
                                if (back_front) {
                                    addTextContent(aa, operateView_front);
                                } else {
                                    addTextContent(aa, operateView_back);
                                }
                                addTextDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
        addTextDialog.show(false);
        // Timer runs the task on its own thread after 200 ms, giving the dialog time to appear
        // before the keyboard is requested. It cancels itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                addTextDialog.showKeyboard(editText_addtext);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * 添加文字编辑
     */
    private void addTextContent(String content, OperateView operateView) {
        // A null result adds nothing. Otherwise the new item is committed, recorded as
        // textObjectNode and added to the given editor, and a tap listener is set on that editor.
        TextObject textObj = operateUtils.getTextObject(content, operateView, 5, 150, 100);
        if (null != textObj) {
            textObj.commit();
            textObjectNode = textObj;
            operateView.addItem(textObj);
            operateView.setOnListener(new OperateView.MyListener() {
                @Override
                public void onClick(TextObject tObject) {
                    ToastUtils.ToastMakeText(EditDesignActivity.this, "这是什么鬼");
                }
            });
        }
    }

    /*客服*/
    private String SysUserName, SysUserImg, userNick, userPhone;

    /**
     * The customer-service request carries data type 4. Its header holds a random message id, the
     * current time and the stored token, which is "" when none was saved. The reply reaches
     * onOkResponse under the same path string.
     */
    private void getSystemUser() {
        SystemUserReq request = new SystemUserReq();
        SystemUserReq.DataEntity dataEntity = new SystemUserReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setType(4);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/user/getSysCustomer", request, SystemUserRes.class, this);
    }

    /**
     * Same header pattern with message type queryMaterial. The reply is handled in onOkResponse
     * under "api/mt/get", which fills the order fields.
     */
    private void getMaterialById(long id) {
        MaterialReq request = new MaterialReq();
        MaterialReq.DataEntity dataEntity = new MaterialReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setId(id);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("queryMaterial");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mt/get", request, DesignerRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart only by the path they were posted to, so these cases must match
        // the strings used in getSystemUser and getMaterialById.
        switch (responseObject.getUrl()) {
            case "api/user/getSysCustomer":
                // On the expected result code, the customer field is itself a JSON string and is
                // parsed a second time into a User. Any other code shows the server's message.
                if ("20020".equals(responseObject.getResultCode())) {
                    SystemUserRes systemUserRes = JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
                    SystemUserRes.User data = JSON.parseObject(systemUserRes.getCustomer(), SystemUserRes.User.class);
                    if (data != null) {
                        SysUserName = data.getUsername();
                        SysUserImg = data.getAvatarImg();
                        userNick = data.getUserNick();
                        userPhone = data.getUserPhone();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/mt/get":
                if ("00000".equals(responseObject.getResultCode())) {
                    // The material is held in the reply's mdata field.
                    DgProductRes.DesignList.Product data = JSON.parseObject(JsonUtil.getObj(responseObject.getData(), MaterRes.class).getMdata(), DgProductRes.DesignList.Product.class);
                    // These overwrite the values passed in as extras; nextOperaTask sends
                    // whichever values are present when it runs. Other result codes leave the
                    // extras untouched, without a message.
                    title = data.getTitle();
                    price = data.getPrice();
                    sorderamount = data.getSorderamount();
                    designerId = data.getDesignerId();
                    PhotoId = data.getId();
                }
                break;
        }
    }

    /**
     * 弹出拍照或从相册选择图片的窗口
     */
    private void showPopWindow(View view) {
        // Built only once. -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width window
        // as tall as its content, and true makes it focusable. All four clickable parts route to
        // this activity's onClick.
        if (popView == null && popupWindow == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.o_layout_topic_popwindow, null, false);
            popupWindow = new PopupWindow(popView, -1, -2, true);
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
        // Shown at the bottom of the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every handled choice closes the popup first; taking a photo or picking from the gallery
        // then starts another activity whose result arrives in onActivityResult.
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

    /**
     * outFile is the camera's target file; it is kept in a field because the camera result may
     * carry no data and onActivityResult reads the picture from here.
     */
    File outFile;
    File root;
    File fileYMM;

    private void openDcim() {
        // Opens the system picker over external images; the chosen image's uri comes back in
        // onActivityResult under FROM_DICM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_DICM);
    }

    /**
     * Creates the ymm directory, with any missing parents, that takePicture writes camera output
     * into; it is called from initView before any photo can be taken.
     */
    private void initSDCard() {
        root = Environment.getExternalStorageDirectory();
        fileYMM = new File(root, "ymm");
        if (!fileYMM.exists()) {
            fileYMM.mkdirs();
        }
    }

    /**
     * The two request codes tell onActivityResult whether a result came from the camera or from
     * the gallery picker.
     */
    private static final int TAKE_PICTURE = 100;//拍照
    private static final int FROM_DICM = 200;//选择

    /**
     * 拍照方法
     */
    public void takePicture() {
        if (Environment.getExternalStorageState().equals(  //判断外部存储是否可用
                Environment.MEDIA_MOUNTED)) {
            // Each photo gets a new file named from the current time in milliseconds, such as
            // "<millis>.png". Its file uri is passed to the camera as the place to write the
            // picture.
            outFile = new File(fileYMM, System.currentTimeMillis() + ".png");
            Intent takePhotoIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            startActivityForResult(takePhotoIntent, TAKE_PICTURE);
        } else {
            L.e("请确认已经插入SD卡");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cases decode the picture through the ContentResolver and add it to the showing
        // side; a decoding failure only shows a toast. A cancelled camera or picker adds nothing.
        switch (requestCode) {
            case TAKE_PICTURE:
                // 拍照结果写入outFile，相机可能不返回data
                if (resultCode == Activity.RESULT_OK) {
                    Uri url = Uri.fromFile(outFile);
                    try {
                        Bitmap bit = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), url);
                        setImgBitmap(bit);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        ToastUtils.ToastMakeText(this, "图片加载失败");
                    }
                }
                break;
            case FROM_DICM:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri url = data.getData();
                    try {
                        Bitmap bit = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), url);
                        setImgBitmap(bit);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        ToastUtils.ToastMakeText(this, "图片加载失败");
                    }
                }
                break;
        }
        // Both request codes are started from the popup, so it exists by this point and is closed
        // after either result.
        popupWindow.dismiss();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩图片，并添加到当前一面的编辑视图
     *
     * @param bit 图片
     */
    private void setImgBitmap(Bitmap bit) {

        // The picture is compressed against the showing side's layout, then wrapped as an
        // ImageObject, which is added to that side's editor.
        if (back_front) {
            Bitmap pressbitmap = operateUtils.compressionFiller(bit, layout_front_photo);
            ImageObject io = operateUtils.getImageObject(pressbitmap, operateView_front, 5, 150, 100);
            operateView_front.addItem(io);
        } else {
            Bitmap pressbitmap = operateUtils.compressionFiller(bit, layout_back_photo);
            ImageObject io = operateUtils.getImageObject(pressbitmap, operateView_back, 5, 150, 100);
            operateView_back.addItem(io);
        }
    }

    /**
     * 设置文字模板数据
     */
    private void settextStyleData() {
        // Six fixed fonts, in display order; each style id is what a tap passes to setTypeface.
        TextStyle mm = new TextStyle();
        mm.setStyleId("fzzy");
        mm.setStylename("方正准圆");
        textStylelist.add(mm);
        mm = new TextStyle();
        mm.setStyleId("hwcy");
        mm.setStylename("华文彩云");
        textStylelist.add(mm);
        mm = new TextStyle();
        mm.setStyleId("hwkt");
        mm.setStylename("华文行楷");
        textStylelist.add(mm);
        mm = new TextStyle();
        mm.setStyleId("hwxs");
        mm.setStylename("华文新宋");
        textStylelist.add(mm);
        mm = new TextStyle();
        mm.setStyleId("hwxw");
        mm.setStylename("华文新魏");
        textStylelist.add(mm);
        mm = new TextStyle();
        mm.setStyleId("yy");
        mm.setStylename("幼圆");
        textStylelist.add(mm);
    }

    /**
     * 翻转动画设置
     *
     * @param position 点击时的下标
     * @param start    开始时的度数
     * @param end      结束时的度数
     */
    private void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        // The centre comes from the container's current size; a 720 by 1280 container turns around
        // (360, 640).
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 310.0f, true);
        // The first half lasts 500 ms and speeds up. fillAfter keeps the container at its end
        // angle until SwapViews starts the second half, and DisplayNextView is notified when it
        // ends.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());

        mContainer.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation. It
     * then posts a new action that effectively swaps the views when the
     * container is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {

        public void onAnimationStart(Animation animation) {
        }

        /**
         * back_front still names the side that was showing. Its layout is hidden and the other
         * side's is shown while the container is edge-on. The second half is posted so it starts
         * after this callback returns.
         */
        public void onAnimationEnd(Animation animation) {
            if (back_front) {
                layout_back_photo.setVisibility(View.VISIBLE);
                layout_front_photo.setVisibility(View.GONE);
                mContainer.post(new SwapViews(0));
            } else {
                layout_front_photo.setVisibility(View.VISIBLE);
                layout_back_photo.setVisibility(View.GONE);
                mContainer.post(new SwapViews(1));
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This class is responsible for swapping the views and start the second
     * half of the animation.
     */
    private final class SwapViews implements Runnable {
        /**
         * 0 means the flip ends on the back side, 1 means it ends on the front side.
         */
        private final int mdirection;

        public SwapViews(int direction) {
            mdirection = direction;
        }

        /**
         * The second half starts edge-on, at -90 or 90, and turns back to 0 over 500 ms while
         * slowing down. back_front is set here, so edit actions during the first half still act on
         * the old side.
         */
        public void run() {
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;
            Rotate3d rotation;
            if (mdirection == 0) {
                rotation = new Rotate3d(-90, 0, centerX, centerY, 310.0f, false);
                back_front = false;
            } else {
                rotation = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
                back_front = true;
            }

            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            mContainer.startAnimation(rotation);
        }
    }

    /**
     * Every gesture callback either does nothing or returns false, so none reports an event as
     * consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading indicator still showing when the screen returns to the front, such as
        // after coming back from the describe screen.
        dismissLoading();
    }
}
