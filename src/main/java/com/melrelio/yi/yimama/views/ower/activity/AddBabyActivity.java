/*
 * Lets the user fill in a baby's nickname, gender, birthday and avatar, then adds a new baby or
 * changes an existing one on the server. onCreate picks the mode from the optional "baby" extra,
 * which sets the endpoint in url, the isAdd flag and the title. The nickname, gender and birthday
 * are edited in child activities, and onActivityResult writes their results back into the row
 * TextViews and their tags. A picked avatar is kept as a local path, uploaded by postBabyInfo
 * before postInfo builds the request from the views' text and tags. onOkResponse re-enables the
 * submit controls, and on success returns RESULT_OK, finishes and posts "refresh" on EventBus.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.model.request.BabyInfoReq;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.utils.IHttpUtil;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

public class AddBabyActivity extends BaseActivity implements View.OnClickListener, OkHttpUtils.OnOkHttpListener {
    /**
     * Relative endpoint path set in onCreate, add or modify, and passed to OkHttpUtils by
     * postInfo.
     */
    private String url;
    /**
     * True for a new baby; decides whether back simply finishes or submits, and which msgType
     * header is sent.
     */
    private boolean isAdd = true;
    private AddBabyActivity context;
    private TextView textView_right;
    private TextView user_nick_info;
    private TextView user_gender_info;
    private TextView user_birthday_info;
    private ImageView imageView_titlephoto;
    /**
     * Local path of a newly picked avatar; it stays null until a photo is chosen, and null makes
     * postBabyInfo skip the upload.
     */
    private String iconPath;
    /**
     * Bound to the main looper, so postInfo builds the request on the main thread whichever thread
     * calls it, including the upload callback.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        context = this;
        handler = new Handler(getMainLooper());
        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        View user_info_mama_layout = findViewById(R.id.user_info_mama_layout);
        imageView_titlephoto = (ImageView) findViewById(R.id.imageView_titlephoto);
        // Placeholder shown until the edited baby's avatar or a picked photo replaces it.
        imageView_titlephoto.setImageResource(R.mipmap.tx_img);
        user_info_mama_layout.setOnClickListener(this);

        View user_nick_layout = findViewById(R.id.user_nick_layout);
        TextView user_nick_tips = (TextView) user_nick_layout.findViewById(R.id.user_tips);
        user_nick_info = (TextView) user_nick_layout.findViewById(R.id.user_info);
        user_nick_layout.setOnClickListener(this);

        View user_gender_layout = findViewById(R.id.user_gender_layout);
        TextView user_gender_tips = (TextView) user_gender_layout.findViewById(R.id.user_tips);
        user_gender_info = (TextView) user_gender_layout.findViewById(R.id.user_info);
        user_gender_layout.setOnClickListener(this);

        View user_birthday_layout = findViewById(R.id.user_birthday_layout);
        TextView user_birthday_tips = (TextView) user_birthday_layout.findViewById(R.id.user_tips);
        user_birthday_info = (TextView) user_birthday_layout.findViewById(R.id.user_info);
        user_birthday_layout.setOnClickListener(this);

        user_nick_tips.setText("昵称");
        user_gender_tips.setText("性别");
        user_birthday_tips.setText("生日");

        View imageView_back = findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode back just leaves; in edit mode textView_right is hidden below, so
                // back is the submit action.
                if (isAdd) {
                    finish();
                } else {
                    // Disabled so a second tap cannot send a duplicate request. It is re-enabled
                    // here when the form is incomplete, and when the reply comes.
                    imageView_back.setClickable(false);
                    if (!(user_birthday_info.getText().toString().equals(""))
                            && !(user_nick_info.getText().toString().equals(""))
                            && !(user_gender_info.getText().toString().equals(""))) {
                        postBabyInfo();

                    } else {
                        ToastUtils.ToastMakeText(AddBabyActivity.this, "请您将宝宝的信息填完整哦");
                        imageView_back.setClickable(true);
                    }
                }
            }
        });

        textView_right = (TextView) findViewById(R.id.textView_right);
        textView_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot send a duplicate request; it is re-enabled in
                // the else branch or by onOkResponse.
                textView_right.setClickable(false);
                // All three text fields must be non-empty to submit; the avatar is optional.
                if (!(user_birthday_info.getText().toString().equals(""))
                        && !(user_nick_info.getText().toString().equals(""))
                        && !(user_gender_info.getText().toString().equals(""))) {
                    postBabyInfo();

                } else {
                    ToastUtils.ToastMakeText(AddBabyActivity.this, "请您将宝宝的信息填完整哦");
                    textView_right.setClickable(true);
                }
            }
        });

        // The presence of this extra selects edit mode; without it the screen adds a new baby.
        MamaInfoRes.Mama.Baby baby = getIntent().getParcelableExtra("baby");
        if (baby != null) {
            textView_title.setText("宝宝信息");
            isAdd = false;
            textView_right.setVisibility(View.GONE);
            url = "api/mama/modifyBabyInfo";
            ImageLoader.getInstance().displayImage(baby.getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.tx_img, 999));
            // The xuid rides as the nickname view's tag and postInfo sends it as the record id; in
            // add mode the tag is never set, so null is sent.
            user_nick_info.setTag(baby.getXuid());
            user_nick_info.setText(String.valueOf(baby.getBabyName()));
            // Only gender "1" shows 男 with tag "1"; any other value, null included, shows 女 with
            // tag "0", e.g. "2" gives 女 and "0".
            user_gender_info.setText(String.valueOf("1".equals(baby.getGender()) ? "男" : "女"));
            user_gender_info.setTag("1".equals(baby.getGender()) ? "1" : "0");
            user_birthday_info.setText(String.valueOf(baby.getBirthday()));
            // The tag holds the avatar URL that postInfo sends; it is replaced only when a newly
            // picked photo is uploaded.
            imageView_titlephoto.setTag(baby.getHeaderImg());

        } else {
            textView_title.setText("新增宝宝信息");
            url = "api/mama/addBabyInfo";
            isAdd = true;
        }

    }

    // Uploads the chosen avatar first, if any, then submits the baby info
    private void postBabyInfo() {
        // No new photo was picked, so the avatar tag is sent as it stands: the old URL when
        // editing, null when adding.
        if (iconPath == null) {
            postInfo();
        } else {
            UploadImgUtil.getInstance().uploadImg(context, iconPath, new IHttpUtil() {
                @Override
                public void callBackResult(FileBean fileBean) {
                    // The upload's file path is prefixed with the fixed media host and stored as
                    // the tag before postInfo reads it, so this order must hold.
                    imageView_titlephoto.setTag("http://res.media.example/media/" + fileBean.getFilePath());
                    postInfo();
                }
            });
        }
    }

    private void postInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BabyInfoReq request = new BabyInfoReq();
                BabyInfoReq.DataEntity dataEntity = new BabyInfoReq.DataEntity();
                BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
                // The request fields are read from the views' tags and text here, at send time,
                // not when the fields were edited.
                dataEntity.setXuid((String) user_nick_info.getTag());
                dataEntity.setBabyName(user_nick_info.getText().toString());
                // The tag holds the server code "1" or "0", set from the edited baby or when a
                // gender is picked in onActivityResult. The displayed text is not sent.
                dataEntity.setGender((String) user_gender_info.getTag());
                dataEntity.setBirthday(user_birthday_info.getText().toString());
                dataEntity.setHeaderImg((String) imageView_titlephoto.getTag());

                headerEntity.setClientRes("andriod");
                // Each request gets a fresh random UUID as its message id.
                headerEntity.setMsgId(UUID.randomUUID().toString());
                if (isAdd) {
                    headerEntity.setMsgType("addBabyInfo");
                } else {
                    headerEntity.setMsgType("modifyBabyInfo");
                }
                headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                // The stored token defaults to "" when absent; concatenating with "" turns the
                // returned value into a String.
                headerEntity.setToken("" + SPUtils.getParam(context, "token", ""));

                request.setData(dataEntity);
                request.setHeader(headerEntity);

                // This activity is the listener, so the reply arrives in onOkResponse.
                OkHttpUtils.getInstance().post(url, request, BaseResponse.class, AddBabyActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the four row layouts registered in onCreate reach this switch; other ids fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.user_info_mama_layout:
                showBottom(v);
                break;
            case R.id.user_nick_layout:
                setUserNick(v);
                break;
            case R.id.user_gender_layout:
                setGender(v);
                break;
            case R.id.user_birthday_layout:
                setBirthday(v);
                break;
        }
    }

    private void showBottom(View v) {
        View mAvatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null, false);
        // The final true makes the popup focusable, so it takes touches and key events while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(mAvatarView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);// 显示位置
        Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Codes 1 and 2 are passed to GalleryFinal and are separate from the
                // startActivityForResult codes; a failure leaves the avatar unchanged.
                GalleryFinal.openGallerySingle(1, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        setImageIcon(resultList);
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }
        });
        camButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                GalleryFinal.openCamera(2, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        setImageIcon(resultList);
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void setImageIcon(List<PhotoInfo> resultList) {
        // Only the first photo of the result is used; it is just displayed locally here, and the
        // upload waits until submit.
        iconPath = resultList.get(0).getPhotoPath();
        ImageLoaderUtils.displayImageLocal(iconPath, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.tx_img, 999));
    }

    private void setUserNick(View v) {
        Intent intent = new Intent(this, SetUserNickActivity.class);
        intent.putExtra("user_nick_info", user_nick_info.getText().toString());
        // Request codes 1, 11 and 12 are matched in onActivityResult to route each result to its
        // field.
        startActivityForResult(intent, 1);
    }

    private void setGender(View v) {
        Intent intent_sex = new Intent(this, ChooseCategoryActivity.class);
        intent_sex.putExtra("sex", user_gender_info.getText().toString());
        startActivityForResult(intent_sex, 11);
    }

    private void setBirthday(View v) {
        Intent intent = new Intent(this, BirthdayActivity.class);
        intent.putExtra("user_birthday_info", user_birthday_info.getText().toString());
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child activity leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                user_nick_info.setText(data.getStringExtra("user_nick"));
            }
            if (requestCode == 11) {
                Log.e("UserInfoActivity1", "user_area_info:" + data.getStringExtra("edit_area"));
                String sex = data.getStringExtra("sex");
                user_gender_info.setText(sex);
                // The gender tag sent to the server comes from the chosen text: "男" gives "1",
                // anything else gives "0".
                user_gender_info.setTag(sex.equals("男") ? "1" : "0");

            }
            if (requestCode == 12) {
                Log.e("UserInfoActivity1", "user_area_info:" + data.getStringExtra("edit_area"));
                user_birthday_info.setText(data.getStringExtra("edit_birthday"));
            }
        }

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        dismissLoading();
        // Both submit controls are re-enabled whatever the result, so a failed request can be
        // retried.
        textView_right.setClickable(true);
        findViewById(R.id.imageView_back).setClickable(true);

        // "00000" counts as success: the caller gets RESULT_OK, the screen closes and a "refresh"
        // string goes to EventBus subscribers; any other code toasts a failure and keeps the form
        // open.
        if ("00000".equals(responseObject.getResultCode())) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            EventBus.getDefault().post(new String("refresh"));

        } else {
            ToastUtils.ToastMakeText(this, "操作失败");
        }

    }
}
