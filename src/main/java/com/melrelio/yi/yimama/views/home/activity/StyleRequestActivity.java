/*
 * Lets a user decorate the front picture and an optional back picture of a design before ordering
 * it. Both pictures are downloaded synchronously, and each goes into its own OperateView, where
 * text and photos can be added and styled. The two views are flipped with a two-stage 3D animation
 * on one container. The back_front flag changes only when the second stage starts, and it decides
 * which OperateView each add-text, font, colour, image and text-back action targets. "Next" needs
 * a stored token and otherwise goes through a login screen whose result calls nextOpera. nextOpera
 * renders the views to bitmaps, and an AsyncTask saves them as PNG files and opens the description
 * screen with their paths and the order extras.
 */
package com.melrelio.yi.yimama.views.home.activity;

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
import com.melrelio.yi.yimama.model.request.SystemUserReq;
import com.melrelio.yi.yimama.model.request.TextStyle;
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
import com.melrelio.yi.yimama.views.chat.activity.ChatActivity;
import com.melrelio.yi.yimama.views.home.adpater.CfTextStyleAdapter;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.activity.BaseWebActivity_;
import com.melrelio.yi.yimama.views.other.activity.LoginForPicActivity_;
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
public class StyleRequestActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

    @ViewById
    LinearLayout layout_front_photo;
    @ViewById
    LinearLayout layout_back_photo;
    @ViewById
    LinearLayout layout_write_text;
    @ViewById
    LinearLayout layout_bottom;
    @ViewById
    LinearLayout lt_crowd_detail;
    @ViewById
    RelativeLayout rlayout_topic;
    @ViewById
    LinearLayout layout_textcolor_show;
    @ViewById
    RelativeLayout rlayout_textstyle_show;
    @ViewById
    HorizontalListView listView_textstyle;
    @Extra
    double price;
    /**
     * frontPic and backPic are appended to the media base address to download each side. An empty
     * value skips building that side's editor.
     */
    @Extra
    String frontPic;
    @Extra
    String backPic;
    @Extra
    String cfNum;
    @Extra
    String title;
    /**
     * designerId, PhotoId and sorderamount are passed unchanged to the description screen. PhotoId
     * is also the query value of the material detail page.
     */
    @Extra
    long designerId;
    @Extra
    long PhotoId;
    @Extra
    int sorderamount;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.textView_more)
    TextView textView_more;
    @ViewById(R.id.textView_front)
    TextView textView_front;
    @ViewById(R.id.textView_back)
    TextView textView_back;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    /**
     * Stays null if the front picture is never loaded. nextOpera dereferences it without a check.
     */
    private OperateView operateView_front;
    private ViewGroup mContainer;
    private DisplayImageOptions options;
    /**
     * Null when there is no back picture. The flip-to-back branch and nextOpera test for that.
     */
    private OperateView operateView_back;
    /**
     * Holds the downloaded picture first. nextOpera replaces it with a rendering of the edited
     * view, which is the bitmap that gets saved.
     */
    private Bitmap frontPhoto;
    private Bitmap backPhoto;
    private BaseDialog addTextDialog;
    /**
     * The last text object touched by adding, font or colour changes. Each change re-reads it from
     * the side that is showing, so it never carries over between sides.
     */
    private TextObject textObjectNode;
    /**
     * True while the front is showing. It is flipped only inside SwapViews.run, so during the
     * first half of a flip it still names the side being turned away.
     */
    private boolean back_front = true;
    private OperateUtils operateUtils;
    /**
     * Filled once by settextStyleData before the adapter is built. List positions from the style
     * list index straight into it.
     */
    private ArrayList<TextStyle> textStylelist = new ArrayList<>();
    private CfTextStyleAdapter cfTextStyleAdapter;
    /**
     * Assigned when the add-text dialog's view is first created. It is used by the dialog's
     * confirm button and by the delayed keyboard request.
     */
    EditText editText_addtext = null;
    /**
     * popView and popupWindow are created together on the first showPopWindow call and reused
     * afterwards.
     */
    private View popView;
    private PopupWindow popupWindow;
    private RelativeLayout layout_shadow;
    /**
     * Camera output folder under the external storage root. initSDCard creates it, and takePicture
     * places each new shot inside it.
     */
    File fileYMM;
    File root;
    // 表示当前拍摄的图片文件
    File outFile;
    /**
     * The request codes 100, 200, 300 and NEXT_OPR's 111 are all different, so onActivityResult
     * can tell the camera, gallery, chat and login flows apart. A camera result reopens outFile
     * rather than reading the returned intent.
     */
    private static final int TAKE_PICTURE = 100;
    //表示从相册中读取
    private static final int FROM_DICM = 200;
    //跳转认识设计师
    private static final int CHAT_SJS = 300;


    /**
     * These four fields stay null until the system-customer response arrives. They also stay null
     * if that response fails or has no user, and the call, chat and next-screen paths read them as
     * they are.
     */
    private String SysUserName;
    private String SysUserImg;
    private String userNick;
    private String userPhone;

    @AfterViews
    void init() {
        initView();
    }


    /**
     * Static handle to the live screen. It is set in initView and cleared in onDestroy only while
     * it still points at this instance, so destroying an older instance never clears a newer one.
     */
    public static StyleRequestActivity instance = null;

    /**
     * Order matters here. The editors are built first, so that a failed download can finish the
     * screen early. The style list must be filled before its adapter is attached. The system-user
     * request returns asynchronously through onOkResponse.
     */
    public void initView() {
        instance = this;
        textView_title.setText("在线设计");
        textView_more.setText("下一步");
        options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        operateUtils = new OperateUtils(this);
        // The view the flip animation runs on. Its size gives the rotation centre in applyRotation
        // and SwapViews.
        mContainer = (ViewGroup) findViewById(R.id.fm_rotate);
        // A failed download calls finish() but initView carries on with the remaining setup for
        // the finishing activity.
        if (!"".equals(frontPic)) {
            initFrontPhotoEdit();
        }
        if (!"".equals(backPic)) {
            initbackPhotoEdit();
        }

        initTextStyle();
        getSystemUser();
        //初始化拍照的存储卡设置
        initSDCard();
    }

    /**
     * 正面
     */
    private void initFrontPhotoEdit() {
        // loadImageSync blocks the calling thread, here the UI thread during init, until the image
        // is loaded. The edit view is then sized to the bitmap's pixel size, so a later capture
        // has the photo's dimensions. A picture that cannot be loaded closes the screen.
        frontPhoto = ImageLoader.getInstance().loadImageSync("http://res.app.example/media/" + frontPic);
        if (frontPhoto == null) {
            ToastUtils.ToastMakeText(this, "图片加载失败");
            finish();
            return;
        }
        // The editor is built around the downloaded bitmap and added to layout_front_photo. Edits
        // are drawn in this view, and nextOpera captures them from it with getBitmapByView.
        operateView_front = new OperateView(StyleRequestActivity.this, frontPhoto);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frontPhoto.getWidth(), frontPhoto.getHeight());
        operateView_front.setLayoutParams(layoutParams);
        layout_front_photo.addView(operateView_front);
        operateView_front.setMultiAdd(true);
        // When this view fires its MyListener1 callback, both the colour and font panels are
        // hidden, so neither stays open while the view reports an edit.
        operateView_front.setOnListener1(new OperateView.MyListener1() {
            @Override
            public void onTextEdit() {
                layout_textcolor_show.setVisibility(View.GONE);
                rlayout_textstyle_show.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 反面
     */
    private void initbackPhotoEdit() {
        // Same steps as the front. If the back fails to load, the screen also closes, even though
        // the front already loaded.
        backPhoto = ImageLoader.getInstance().loadImageSync("http://res.app.example/media/" + backPic);
        if (backPhoto == null) {
            ToastUtils.ToastMakeText(this, "图片加载失败");
            finish();
            return;
        }
        operateView_back = new OperateView(StyleRequestActivity.this, backPhoto);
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
     * One handler for every listed id. The photo pop-up's own buttons go through onClick instead.
     */
    @Click({
            R.id.imageView_back,
            R.id.rl_writer_model,
            R.id.rl_photo_model,
            R.id.rl_people_model,
            R.id.layout_addtext,
            R.id.layout_textstyle,
            R.id.layout_textcolor,
            R.id.layout_textback,
            R.id.textView_back,
            R.id.textView_front,
            R.id.textView_more,
            R.id.lt_crowd_detail,
            R.id.iv_stylerequest_more
    })
    void click(View view) {
        switch (view.getId()) {
            case R.id.textView_more:
                // A null or empty stored token counts as logged out. The login screen is started
                // for result with NEXT_OPR and must return resultcode "nextOper" for
                // onActivityResult to continue with nextOpera.
                if (SPUtils.getParam(this, "token", "") == null || SPUtils.getParam(this, "token", "").equals("")) {
                    Intent t = new Intent(this, LoginForPicActivity_.class);
                    t.putExtra("resultcode", "nextOper");
                    startActivityForResult(t, NEXT_OPR);
                } else {
                    nextOpera();
                }
                break;
            case R.id.iv_stylerequest_more:
                ClassifyActivity1_.intent(this).start();
                break;
            case R.id.textView_back:
                // back_front true means the front is showing, so tapping "back" while already on
                // the back does nothing. Without a back picture there is no back to turn to.
                if (back_front && operateView_back != null) {
                    layout_textcolor_show.setVisibility(View.GONE);
                    rlayout_textstyle_show.setVisibility(View.GONE);
                    // The chosen side's button gets the btn1 drawable with white text, and the
                    // other button gets the plain drawable with pink text. textView_front mirrors
                    // this below.
                    textView_back.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.shape_bg_style_request_btn1));
                    textView_back.setTextColor(Color.parseColor("#ffffff"));
                    textView_front.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_style_request_btn));
                    textView_front.setTextColor(Color.parseColor("#F571A0"));
                    // The first stage turns 0 to 90. When it ends, DisplayNextView shows the back
                    // layout and SwapViews plays -90 to 0, so the back appears turning in from the
                    // opposite edge.
                    applyRotation(0, 0, 90);
                    // Deselects everything on the front as it turns away, so no item stays
                    // selected on the hidden side.
                    operateView_front.setAllunSelect();
                }
                break;
            case R.id.textView_front:
                // operateView_back needs no null check here: back_front only becomes false after a
                // flip to the back, and that flip requires the back view.
                if (!back_front) {
                    layout_textcolor_show.setVisibility(View.GONE);
                    rlayout_textstyle_show.setVisibility(View.GONE);
                    textView_front.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.shape_bg_style_request_btn1));
                    textView_front.setTextColor(Color.parseColor("#ffffff"));
                    textView_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_style_request_btn));
                    textView_back.setTextColor(Color.parseColor("#F571A0"));
                    // Mirror of the back flip: 0 to -90, then SwapViews plays 90 to 0 and sets
                    // back_front true.
                    applyRotation(0, 0, -90);
                    operateView_back.setAllunSelect();
                }
                break;
            case R.id.lt_crowd_detail:
                // Opens the material detail page inside the in-app web screen, using PhotoId as
                // the query value.
                BaseWebActivity_.intent(this)
                        .url("http://web.app.example/detail/detail-material.html?cmtId=" + PhotoId)
                        .title("作品详情")
                        .start();
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rl_writer_model:
                // Swaps the bottom bar for the text toolbar. layout_textback swaps them back.
                layout_bottom.setVisibility(View.GONE);
                layout_write_text.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_photo_model:
                showPopWindow(rlayout_topic);
                break;
            //认识设计师
            case R.id.rl_people_model:
                // Asks for confirmation before dialling. Cancelling only dismisses the dialog.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确定拨打设计师电话吗?");
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // userPhone is null until getSysCustomer succeeds with a user. In that
                        // case a toast replaces the call.
                        if (userPhone == null) {
                            ToastUtils.ToastMakeText(StyleRequestActivity.this, "暂无设计师电话");
                            return;
                        }
                        // ACTION_CALL places the call directly without showing the dialer, which
                        // the platform allows only with the CALL_PHONE permission.
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + userPhone));
                        startActivity(intent);
                    }
                });
                builder.create().show();
                break;
            case R.id.layout_addtext:
                // The dialog targets whichever side back_front names when its confirm button is
                // pressed. The font and colour panels close so they don't point at an older text.
                AddTextDialog();
                layout_textcolor_show.setVisibility(View.GONE);
                rlayout_textstyle_show.setVisibility(View.GONE);
                break;
            case R.id.layout_textstyle:
                // The font panel opens only when the showing side's gettextObject returns
                // non-null. Otherwise the user is asked to pick a text. Opening one panel always
                // hides the other.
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
                if (back_front) {
                    if (operateView_front.gettextObject() == null) {
                        ToastUtils.ToastMakeText(this, "请选择文字");
                    } else {
                        // initColorPicker runs on every opening, so the bars are re-attached and
                        // the listener is replaced each time before the panel becomes visible.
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
                // Deselects text on the showing side, then returns from the text toolbar to the
                // bottom bar with both panels closed.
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
        }
    }

    /**
     * Request code for the login detour started by "next". onActivityResult matches it and then
     * calls nextOpera.
     */
    public static final int NEXT_OPR = 111;

    /**
     * Runs on the UI thread because View.draw must. Each editor's save() is called before it is
     * rendered, and the rendered bitmaps are handed to the background task only through frontPhoto
     * and backPhoto.
     */
    public void nextOpera() {
        operateView_front.save();
        if (operateView_back != null) {
            operateView_back.save();
        }
        // The front is always rendered. getBitmapByView throws if the view has zero width or
        // height.
        frontPhoto = getBitmapByView(operateView_front);
        // A view that has never been laid out reports width 0, and Bitmap.createBitmap rejects a
        // zero size. In that case backPhoto keeps the unedited bitmap downloaded in
        // initbackPhotoEdit. Without a back picture there is no back view and backPhoto is null.
        if (operateView_back != null && operateView_back.getWidth() != 0) {
            backPhoto = getBitmapByView(operateView_back);
        }
        // A fresh task is created per call, since an AsyncTask instance can execute only once.
        nextOperaTask mTask1 = new nextOperaTask(StyleRequestActivity.this);
        mTask1.execute();
    }

    /**
     * Writes the rendered bitmaps to storage off the UI thread, then starts the description
     * screen. The integer result is always 0 and only ends the loading indicator.
     */
    private class nextOperaTask extends AsyncTask<Void, Integer, Integer> {

        private Context context;

        nextOperaTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            // Slashes are removed so the name stays a single file under /yimama/. For example
            // "a/b/c.jpg" becomes "abc.jpg", saved as "abc.jpg.png". saveBitmap returns null when
            // storage is not mounted or writing throws, and the extra is then null. Without a back
            // picture the back extra is null too.
            String frontBmp = saveBitmap(frontPhoto, frontPic.replaceAll("/", ""));
            String backBmp = backPhoto == null ? null : saveBitmap(backPhoto, backPic.replaceAll("/", ""));
            // The description screen gets file paths, not bitmaps, under the keys TempfrontPhoto
            // and TempbackPhoto. A null path means that side was not written.
            Intent intent = new Intent(context, AddDescribeActivity_.class);
            intent.putExtra("TempfrontPhoto", frontBmp);
            intent.putExtra("TempbackPhoto", backBmp);

            intent.putExtra("title", title);
            // The price is a whole number of fen (the material's int price, 12900 for ￥129), so
            // the cast to the long the next screen reads loses nothing.
            intent.putExtra("price", (long) price);
            intent.putExtra("sorderamount", sorderamount);
            // SysUserName is whatever the customer request had set by now, so it may be null if
            // that request has not returned.
            intent.putExtra("SysUserName", SysUserName);
            intent.putExtra("designerId", designerId);
            intent.putExtra("PhotoId", PhotoId);
            startActivity(intent);
            return result;
        }

        @Override
        protected void onPreExecute() {
            // showLoading and dismissLoading bracket the work. onResume also dismisses, so coming
            // back from the next screen clears any leftover indicator.
            showLoading();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissLoading();
        }
    }

    /**
     * Writes under the external root's yimama folder as name plus ".png". The same name overwrites
     * the earlier file, so repeating "next" for one material reuses its paths. PNG is lossless, so
     * the quality value 90 has no effect. mkdir creates only that last folder.
     */
    public String saveBitmap(Bitmap bitmap, String photoName) {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/yimama/");
            if (!dir.exists())
                dir.mkdir();
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/yimama/" + photoName + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    fos.flush();
                    fos.close();
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Draws the view at its laid-out size into a new ARGB_8888 bitmap, so what was on screen
     * becomes the saved image. For example, an 800x600 view gives an 800x600 bitmap of 4 bytes per
     * pixel, 1,920,000 bytes.
     */
    public Bitmap getBitmapByView(View v) {
        int h = 0;
        int w = 0;
        // 获取screen shot
        w = v.getWidth();
        h = v.getHeight();
        // 生成相同大小的图片
        Bitmap temBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas temCanvas = new Canvas(temBitmap);
        // 把布局画到Canvas上
        v.draw(temCanvas);

        return temBitmap;
    }

    /**
     * Tapping a font entry applies that list position's style id to the showing side's text
     * object. A side with no text object ignores the tap.
     */
    private void initTextStyle() {
        settextStyleData();
        cfTextStyleAdapter = new CfTextStyleAdapter(textStylelist, StyleRequestActivity.this);
        listView_textstyle.setAdapter(cfTextStyleAdapter);
        cfTextStyleAdapter.notifyDataSetChanged();
        listView_textstyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (back_front) {
                    textObjectNode = operateView_front.gettextObject();
                    if (textObjectNode != null) {
                        // setTypeface takes the TextStyle's string id. commit is called before
                        // invalidate, in the same order as the colour change and addTextContent,
                        // so the view redraws with the new style.
                        textObjectNode.setTypeface(textStylelist.get(position).getStyleId());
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
     * The picker views are looked up on every opening, and the four bars are attached to the same
     * picker again. The old centre colour is reset to the picker's current colour each time.
     */
    private void initColorPicker() {
        ColorPicker picker = (ColorPicker) findViewById(R.id.picker);
        SVBar svBar = (SVBar) findViewById(R.id.svbar);
        OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar);

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        picker.getColor();
        picker.setOldCenterColor(picker.getColor());

        // Each colour change is applied at once to the showing side's text object, committed and
        // redrawn. There is no separate confirm step.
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

    // 添加文字
    private void AddTextDialog() {
        // The dialog is built once and kept. Its confirm listener reads back_front at click time,
        // so text goes to whichever side is showing then, not when the dialog was built.
        if (addTextDialog == null) {
            addTextDialog = new BaseDialog(this, R.layout.dialog_add_text,
                    new BaseDialog.OnReturnView() {

                        @Override
                        public void returnView(View myview) {
                            editText_addtext = (EditText) myview
                                    .findViewById(R.id.editText_addtext);
                            myview.findViewById(R.id.imageView_close)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            addTextDialog.dismiss();
                                        }
                                    });
                            myview.findViewById(R.id.textView_call_now)
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (editText_addtext.getText()
                                                    .toString().equals("")) {
                                                ToastUtils
                                                        .ToastMakeText(StyleRequestActivity.this, "请输入文字！");
                                            } else {
                                                String aa = editText_addtext.getText().toString();
                                                // The input is cleared before adding, so the reused
                                                // dialog opens empty next time.
                                                editText_addtext.setText("");
                                                if (back_front) {
                                                    addTextContent(aa,
                                                            operateView_front);
                                                } else {
                                                    addTextContent(aa,
                                                            operateView_back);
                                                }
                                                addTextDialog.dismiss();
                                            }
                                        }
                                    });
                        }
                    });
        }
        addTextDialog.show(false);
        // A new Timer asks for the keyboard 200 ms after showing. The request runs on the Timer's
        // own thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                addTextDialog.showKeyboard(editText_addtext);
            }
        }, 200);
    }

    /**
     * The numbers 5, 150 and 100 are passed to getTextObject as they stand. If it returns null,
     * nothing is added. Each successful add replaces the view's MyListener, which only shows an
     * empty toast.
     */
    private void addTextContent(String text, OperateView operateViewtext) {
        TextObject textObj = operateUtils.getTextObject(text, operateViewtext,
                5, 150, 100);
        if (textObj != null) {
            textObj.commit();
            textObjectNode = textObj;
            operateViewtext.addItem(textObj);
            operateViewtext.setOnListener(new OperateView.MyListener() {
                @Override
                public void onClick(TextObject imageObject) {
                    ToastUtils.ToastMakeText(StyleRequestActivity.this, "");
                }
            });
        }
    }

    /**
     * 获取系统用户信息
     */
    private void getSystemUser() {
        // Builds a type 4 request whose header has a random UUID message id, an "android" client
        // tag and a formatted current time. The reply comes back through onOkResponse because this
        // activity is passed as the callback.
        SystemUserReq request = new SystemUserReq();
        SystemUserReq.DataEntity dataEntity = new SystemUserReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setType(4);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID() + "");
        headerEntity.setMsgType("get");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/user/getSysCustomer", request, SystemUserRes.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Responses are told apart by their endpoint string, and only getSysCustomer is handled.
        switch (responseObject.getUrl()) {
            case "api/user/getSysCustomer":
                // Only result code "20020" is read as success. Any other code toasts the server's
                // message. The customer field is itself a JSON string, which fastjson parses a
                // second time into User. A null user leaves the four fields as they were.
                if ("20020".equals(responseObject.getResultCode())) {
                    SystemUserRes systemUserRes = JsonUtil.getObj(responseObject.getData(), SystemUserRes.class);
                    SystemUserRes.User data = JSON.parseObject(systemUserRes.getCustomer(),SystemUserRes.User.class);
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
            default:
                break;
        }
    }

    /**
     * Six fixed entries whose order gives the list positions 0 to 5, from "fzzy" through "yy". It
     * is called once, so the list holds no duplicates.
     */
    private void settextStyleData() {
        TextStyle text1 = new TextStyle();
        text1.setStyleId("fzzy");
        text1.setStylename("方正准圆");
        textStylelist.add(text1);
        TextStyle text2 = new TextStyle();
        text2.setStyleId("hwcy");
        text2.setStylename("华文彩云");
        textStylelist.add(text2);
        TextStyle text3 = new TextStyle();
        text3.setStyleId("hwkt");
        text3.setStylename("华文行楷");
        textStylelist.add(text3);
        TextStyle text4 = new TextStyle();
        text4.setStyleId("hwxs");
        text4.setStylename("华文新宋");
        textStylelist.add(text4);
        TextStyle text5 = new TextStyle();
        text5.setStyleId("hwxw");
        text5.setStylename("华文新魏");
        textStylelist.add(text5);
        TextStyle text6 = new TextStyle();
        text6.setStyleId("yy");
        text6.setStylename("幼圆");
        textStylelist.add(text6);
    }

    //点击添加图片弹出popwindow选择照片
    private void showPopWindow(View v) {
        // Both fields are null only on the first call. Later calls reuse the inflated view and its
        // listeners.
        if (popView == null && popupWindow == null) {
            //获得弹窗支持的view
            popView = LayoutInflater.from(this).inflate(R.layout.o_layout_topic_popwindow, null, false);
            // The last argument makes the window focusable, so it takes key input while it is
            // open. The tap on layout_shadow is handled in onClick.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置弹窗的背景半透明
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
        // Shown flush with the bottom of the window that holds the anchor view, at zero offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles only the pop-up's four views. Each choice dismisses the pop-up first, then starts
     * the camera or gallery where chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_shadow:
                //要dismiss掉
                popupWindow.dismiss();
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

    /**
     * The picked image's content URI comes back in the result intent's data, which the FROM_DICM
     * branch reads.
     */
    private void openDcim() {
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //开启一个带有返回值的Activity，请求码为FROM_DICM
        startActivityForResult(intent, FROM_DICM);
    }

    /**
     * mkdirs also creates any missing parent folders, and its result is not checked, so
     * takePicture assumes the folder exists.
     */
    private void initSDCard() {
        //获得SD卡根目录
        root = Environment.getExternalStorageDirectory();
        //创建一个ymm文件夹
        fileYMM = new File(root, "ymm");
        if (!fileYMM.exists()) {
            fileYMM.mkdirs();
        }
    }

    /**
     * 照相，并将照片放在SD卡的ymm文件夹中
     */
    public void takePicture() {
        // Without mounted storage, only a log line is written and no camera opens. The file name
        // is the current time in milliseconds, so every shot gets a new name unless two start in
        // the same millisecond.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            outFile = new File(fileYMM, System.currentTimeMillis() + ".png");
            // 跳转到系统相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(outFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, TAKE_PICTURE);
        } else {
            L.e("请确认已经插入SD卡");
        }
    }

    /**
     * Camera and gallery results are both decoded at full size through MediaStore and passed to
     * setImgBitmap, and decode errors are only printed. The chat and login branches continue only
     * when the returned "resultcode" matches their own value. The photo pop-up is dismissed after
     * any result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    uri = Uri.fromFile(outFile);
                    try {
                        //借助工具类，获得bitmap对象
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        //设置图片
                        setImgBitmap(bitmap);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
                break;
            case FROM_DICM:
                if (resultCode == RESULT_OK && data != null) {
                    uri = data.getData();
                    try {
                        //借助工具类，获得bitmap对象
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        //设置图片
                        setImgBitmap(bitmap);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
                break;
            case CHAT_SJS:
                if (resultCode == RESULT_OK) {
                    String req = data.getExtras().getString("resultcode");
                    if (req != null && !req.equals("") && req.equals("sjsxz")) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra(ChatActivity.INTENT_EXTRA_USERNAME, SysUserName);
                        intent.putExtra("icon_url", SysUserImg);
                        intent.putExtra("dataSubject", userNick);
                        intent.putExtra("designPic", "http://res.app.example/media/" + frontPic);
                        startActivity(intent);
                    }
                }
                break;
            case NEXT_OPR:
                if (resultCode == RESULT_OK) {
                    String req = data.getExtras().getString("resultcode");
                    if (req != null && !req.equals("") && req.equals("nextOper")) {
                        nextOpera();
                    }
                }
                break;
            default:
                break;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The picked photo is added to whichever side is showing. compressionFiller gets that side's
     * layout, and getImageObject gets the same 5, 150, 100 values as text objects.
     */
    private void setImgBitmap(Bitmap result) {
        if (back_front) {
            Bitmap pressbitmap = operateUtils.compressionFiller(result, layout_front_photo);
            ImageObject imageObject_front = operateUtils.getImageObject(pressbitmap, operateView_front, 5, 150, 100);
            operateView_front.addItem(imageObject_front);
        } else {
            Bitmap pressbitmap = operateUtils.compressionFiller(result, layout_back_photo);
            ImageObject imageObject_back = operateUtils.getImageObject(pressbitmap, operateView_back, 5, 150, 100);
            operateView_back.addItem(imageObject_back);
        }
    }

    /**
     * The pivot is the container's centre. For example, a 1080x1920 container gives 540 and 960.
     * fillAfter holds the 90 or -90 end angle until SwapViews starts the second stage, and
     * accelerate-then-decelerate makes the two 500 ms stages feel like one turn. The position
     * argument is not read.
     */
    private void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY,
                310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());

        mContainer.startAnimation(rotation);
    }

    /**
     * All gesture callbacks return false or do nothing, so no touch event is consumed here.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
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
    protected void onResume() {
        super.onResume();
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Called at the end of the first stage, while back_front still names the old side. It swaps
     * which layout is visible, then posts SwapViews so the second stage starts on a later turn of
     * the UI loop.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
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

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Direction 0 means the back is now showing: it plays -90 to 0 and sets back_front false.
     * Direction 1 plays 90 to 0 and sets it true.
     */
    private final class SwapViews implements Runnable {
        private final int mdirection;

        public SwapViews(int direction) {
            mdirection = direction;
        }

        public void run() {
            // The centre is read again from the container when the second stage runs, not carried
            // over from applyRotation.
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
}
