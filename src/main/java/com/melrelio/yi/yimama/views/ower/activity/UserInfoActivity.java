/*
 * Shows and edits the signed-in mother's profile: nickname, area, birthday, phone, signature,
 * header image and the list of her babies. getMamaInfo fetches the profile, and onOkResponse fills
 * the views from it. Each row opens a child screen, and onActivityResult writes the returned value
 * back into that row's TextView. The TextViews serve as the edit buffer: upload() reads them back
 * and sends modifyMamaInfo, plus a header-image upload when a new photo was picked. Separately,
 * initCity builds a three-level province/city/area picker from a chain of address requests that
 * fill shared nested lists.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.photo.FileBean;
import com.melrelio.yi.yimama.model.request.AreasReq;
import com.melrelio.yi.yimama.model.request.CitiesReq;
import com.melrelio.yi.yimama.model.request.MaMaHeaderImgReq;
import com.melrelio.yi.yimama.model.request.MamaInfoModifyReq;
import com.melrelio.yi.yimama.model.request.MamaInfoReq;
import com.melrelio.yi.yimama.model.request.RemoveBabyReq;
import com.melrelio.yi.yimama.model.response.AreasRes;
import com.melrelio.yi.yimama.model.response.AreasRes.AreasListEntity;
import com.melrelio.yi.yimama.model.response.CitiesRes;
import com.melrelio.yi.yimama.model.response.CitiesRes.CitiesListEntity;
import com.melrelio.yi.yimama.model.response.MamaInfoRes;
import com.melrelio.yi.yimama.model.response.MamaInfoRes.Mama;
import com.melrelio.yi.yimama.model.response.ProRes;
import com.melrelio.yi.yimama.model.response.ProRes.ProListEntity;
import com.melrelio.yi.yimama.utils.IHttpMoreUtil;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.UploadImgUtil;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.adpater.BabysAdapter;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenu;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuCreator;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuItem;
import com.melrelio.yi.yimama.views.widget.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;


/**
 * Implements OnClickListener so that one onClick can dispatch the profile rows by view id. Server
 * replies arrive through the onOkResponse override, which tells them apart by URL.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {
    private TextView user_nick_info, user_area_info, user_gender_info, user_birthday_info,
            user_phone_info, user_usersig_info;
    private TextView user_nick_tips, user_area_tips, user_gender_tips, user_birthday_tips,
            user_phone_tips, user_usersig_tips;
    private ImageView imageView_titlephoto;
    /**
     * Local path of a newly picked or captured photo, set by setImageIcon. While it is null,
     * upload() sends only the text fields.
     */
    private String iconPath;
    private LinearLayout item_user_info_baby;
    private View add_baby_info;
    /**
     * Holds this activity so the nested address callbacks can pass it as the Context for SPUtils
     * and toasts.
     */
    private UserInfoActivity activity;
    private Handler handler;
    private SwipeMenuListView gridView_cart;
    private BabysAdapter adapter;
    /**
     * Babies from the latest getMamaInfo reply. Item clicks and delBaby index into it by list
     * position, so it must match the adapter's order.
     */
    private List<Mama.Baby> babies;
    private List<View> babyLayoutList = new ArrayList<>();
    /**
     * Province entries, each a map with "name" and "code" keys. Its index is the first index of
     * every city and area list below.
     */
    private ArrayList<Map<String, String>> allProList = new ArrayList<Map<String, String>>();
    /**
     * Province names in the same order as allProList; this is the first wheel of the picker.
     */
    private ArrayList<String> allProStringList = new ArrayList<String>();
    /**
     * allCityList.get(p) holds the city maps of province p. getPro first fills it with one empty
     * list per province, and getCity replaces slot p when that province's cities arrive.
     */
    private ArrayList<ArrayList<Map<String, String>>> allCityList = new ArrayList<ArrayList<Map<String, String>>>();
    /**
     * City names parallel to allCityList; the picker's second wheel reads from it.
     */
    private ArrayList<ArrayList<String>> allCityStringList = new ArrayList<ArrayList<String>>();
    final ArrayList<ArrayList<Map<String, String>>> allItemCityList = new ArrayList<ArrayList<Map<String, String>>>();
    final ArrayList<ArrayList<String>> allItemCityStringList = new ArrayList<ArrayList<String>>();
    /**
     * allAreaList.get(p).get(c) holds the area maps of city c in province p. getCity sizes the
     * inner list to the city count, and getArea fills one slot at a time.
     */
    private ArrayList<ArrayList<ArrayList<Map<String, String>>>> allAreaList = new ArrayList<ArrayList<ArrayList<Map<String, String>>>>();
    /**
     * Area names parallel to allAreaList; the picker's third wheel reads from it.
     */
    private ArrayList<ArrayList<ArrayList<String>>> allAreaStringList = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * One picker for the whole screen. updatePicker reloads its data and listeners each time an
     * area list arrives.
     */
    private OptionsPickerView<String> pvOptions;
    /**
     * Decides whether a successful modifyMamaInfo reply closes the screen. It is false for the
     * back button and true when leaving for AddBabyActivity, where the page has to stay open.
     */
    private boolean isItem = false;
    /**
     * Set during a long press on a baby row so the item click that follows does not also open the
     * edit screen; either dialog button clears it.
     */
    private boolean isLong = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before getMamaInfo and initCity run because their replies write into
        // these TextViews and the picker. The picker is created here because updatePicker only
        // reconfigures it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        activity = this;
        pvOptions = new OptionsPickerView<String>(this);
        getIntent();
        handler = new Handler(getMainLooper());
        gridView_cart = (SwipeMenuListView) findViewById(R.id.gridView_cart);
        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        View imageView_back = findViewById(R.id.imageView_back);
        // The back arrow saves rather than just closing: upload() sends the edits, and because
        // isItem is false the screen finishes only after modifyMamaInfo succeeds. On failure the
        // screen stays open and a toast is shown.
        imageView_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isItem = false;
                showLoading(false);
                upload();
            }
        });
        textView_title.setText("个人信息");
        View user_info_mama_layout = findViewById(R.id.user_info_mama_layout);
        imageView_titlephoto = (ImageView) findViewById(R.id.imageView_titlephoto);
        imageView_titlephoto.setImageResource(R.mipmap.people1);
        item_user_info_baby = (LinearLayout) findViewById(R.id.item_user_info_baby);
        user_info_mama_layout.setOnClickListener(this);
        View user_nick_layout = findViewById(R.id.user_nick_layout);
        user_nick_tips = (TextView) user_nick_layout.findViewById(R.id.user_tips);
        user_nick_info = (TextView) user_nick_layout.findViewById(R.id.user_info);
        user_nick_layout.setOnClickListener(this);
        View user_area_layout = findViewById(R.id.user_area_layout);
        user_area_tips = (TextView) user_area_layout.findViewById(R.id.user_tips);
        user_area_info = (TextView) user_area_layout.findViewById(R.id.user_info);
        user_area_layout.setOnClickListener(this);
        View user_gender_layout = findViewById(R.id.user_gender_layout);
        // The gender row is hidden, but its views are still bound so that onOkResponse and
        // onActivityResult can set them.
        user_gender_layout.setVisibility(View.GONE);
        user_gender_tips = (TextView) user_gender_layout.findViewById(R.id.user_tips);
        user_gender_info = (TextView) user_gender_layout.findViewById(R.id.user_info);
        user_gender_layout.setOnClickListener(this);
        View user_birthday_layout = findViewById(R.id.user_birthday_layout);
        user_birthday_tips = (TextView) user_birthday_layout.findViewById(R.id.user_tips);
        user_birthday_info = (TextView) user_birthday_layout.findViewById(R.id.user_info);
        user_birthday_layout.setOnClickListener(this);
        View user_phone_layout = findViewById(R.id.user_phone_layout);
        user_phone_tips = (TextView) user_phone_layout.findViewById(R.id.user_tips);
        user_phone_info = (TextView) user_phone_layout.findViewById(R.id.user_info);
        user_phone_layout.setOnClickListener(this);
        View user_usersig_layout = findViewById(R.id.user_usersig_layout);
        user_usersig_tips = (TextView) user_usersig_layout.findViewById(R.id.user_tips);
        user_usersig_info = (TextView) user_usersig_layout.findViewById(R.id.user_info);
        user_usersig_layout.setOnClickListener(this);
        add_baby_info = findViewById(R.id.add_baby_info);
        user_nick_tips.setText("昵称");
        user_area_tips.setText("区域");
        user_gender_tips.setText("性别");
        user_birthday_tips.setText("生日");
        user_phone_tips.setText("手机");
        user_usersig_tips.setText("签名");
        // Saves pending edits before opening the add-baby screen. Request code 3 makes
        // onActivityResult reload the profile so the new baby appears. isItem keeps the save reply
        // from closing this screen.
        add_baby_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
                isItem = true;
                Intent intent = new Intent(UserInfoActivity.this, AddBabyActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        // Both chains start here and run independently; each waits for its own server replies.
        getMamaInfo();
        initCity();
    }

    /**
     * Always sends the text fields through modifyMamaInfo. If a photo was picked, it also uploads
     * the file first and, in the upload callback, sends the returned server path with
     * modifyMamaHeaderImg.
     */
    private void upload() {
        if (iconPath == null) {
            modifyMamaInfo();
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(iconPath);
            UploadImgUtil.getInstance().uploadMoreImg(this, list, new IHttpMoreUtil() {
                @Override
                public void callBackResultMore(List<FileBean> fileBean) {
                    // Only one path was queued, so the first returned file is the uploaded header
                    // image. Its server path, not the local one, is what modifyMamaHeaderImg
                    // sends. A failed upload gives null.
                    if (fileBean != null && fileBean.size() > 0) {
                        modifyMamaHeaderImg(fileBean.get(0).getFilePath());
                    } else {
                        ToastUtils.ToastMakeText(UserInfoActivity.this, "图片上传失败");
                    }
                }
            });
            // Runs right after the upload starts, not inside its callback, so the text fields are
            // sent without waiting for the image.
            modifyMamaInfo();
        }
    }

    /**
     * Stores the given path, which is the server-side path of an uploaded file and not a local
     * one, as the header image of the user whose xuid is saved in SPUtils. The reply is handled in
     * onOkResponse under this URL.
     */
    private void modifyMamaHeaderImg(String iconPath) {
        MaMaHeaderImgReq request = new MaMaHeaderImgReq();
        MaMaHeaderImgReq.DataEntity dataEntity = new MaMaHeaderImgReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setXuid("" + SPUtils.getParam(this, "xuid", ""));
        dataEntity.setHeaderImg(iconPath);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("modifyMamaHeaderImg");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/modifyMamaHeaderImg", request, BaseResponse.class, this);
    }

    /**
     * Builds the profile update from the TextViews' current text, so any edit made on a child
     * screen is sent from what the row shows. Placeholder texts are compared by exact value and
     * turned back into the values the server stores.
     */
    private void modifyMamaInfo() {
        MamaInfoModifyReq request = new MamaInfoModifyReq();
        MamaInfoModifyReq.DataEntity dataEntity = new MamaInfoModifyReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setXuid("" + SPUtils.getParam(this, "xuid", ""));
        dataEntity.setUserNick(user_nick_info.getText().toString());
        dataEntity.setBirthday(user_birthday_info.getText().toString());
        // The birthday placeholder becomes the sentinel "1900-01-01"; onOkResponse turns that date
        // back into the placeholder, so an unset birthday survives the round trip.
        if (user_birthday_info.getText().toString().equals("请设置生日")) {
            dataEntity.setBirthday("1900-01-01");
        }
        // The area placeholder is sent as an empty string. onOkResponse shows the placeholder
        // again for an empty or null area.
        dataEntity.setArea("请设置区域".equals(user_area_info.getText().toString()) ? "" : user_area_info.getText().toString());
        if ("请设置签名".equals(user_usersig_info.getText().toString())) {
            dataEntity.setUserSig("");
        } else {
            dataEntity.setUserSig(user_usersig_info.getText().toString());
        }
        // The intro is always sent empty, since this screen has no field for it.
        dataEntity.setIntro("");
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("mygrouplist");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/modifyMamaInfo", request, BaseResponse.class, this);
    }

    /**
     * Requests the profile and baby list for the saved xuid. The reply is parsed as MamaInfoRes in
     * the getMamaInfo branch of onOkResponse.
     */
    private void getMamaInfo() {
        MamaInfoReq request = new MamaInfoReq();
        MamaInfoReq.DataEntity dataEntity = new MamaInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setXuid("" + SPUtils.getParam(this, "xuid", ""));
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getMamaInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/getMamaInfo", request, MamaInfoRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        super.onOkResponse(responseObject);
        // A URL not listed here falls through with no action beyond the super call.
        switch (responseObject.getUrl()) {
            case "api/mama/getMamaInfo":
                MamaInfoRes mamaInfoRes = JsonUtil.getObj(responseObject.getData(), MamaInfoRes.class);
                if (mamaInfoRes != null && mamaInfoRes.getMama() != null) {
                    Mama.MamaInfo mamaInfo = mamaInfoRes.getMama().getMamaInfo();
                    if (mamaInfoRes.getMama().getMamaInfo() != null) {
                        // The raw header-image name is kept as the tag and the full URL is built
                        // from it below. An empty or missing name loads null, so the round
                        // placeholder image is shown instead.
                        imageView_titlephoto.setTag(mamaInfo.getHeaderImg());
                        if (mamaInfo.getHeaderImg() != null && !mamaInfo.getHeaderImg().equals("")) {
                            ImageLoader.getInstance().displayImage("http://res2.example/media/" + mamaInfo.getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img, 999));
                        } else {
                            ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img, 999));
                        }
                        // Each empty or null field gets its placeholder text, which is the exact
                        // text modifyMamaInfo later checks to send an empty value instead.
                        if (mamaInfo.getUserNick() != null && !mamaInfo.getUserNick().equals("")) {
                            user_nick_info.setText(String.valueOf(mamaInfo.getUserNick()));
                        } else {
                            user_nick_info.setText("请设置昵称");
                        }
                        if (mamaInfo.getArea() != null && !mamaInfo.getArea().equals("")) {
                            user_area_info.setText(String.valueOf(mamaInfo.getArea()));
                        } else {
                            user_area_info.setText("请设置区域");
                        }
                        user_gender_info.setTag(mamaInfo.getGender());
                        // Only "1" shows the first label; any other value, including null, shows
                        // the second. The raw value is kept as the tag.
                        user_gender_info.setText(String.valueOf("1".equals(mamaInfo.getGender()) ? "男" : "女"));
                        if (mamaInfo.getBirthday() != null && !mamaInfo.getBirthday().equals("")) {
                            // The sentinel date that modifyMamaInfo sends for an unset birthday is
                            // shown as the placeholder, not as a date.
                            if (String.valueOf(mamaInfo.getBirthday()).equals("1900-01-01")) {
                                user_birthday_info.setText("请设置生日");
                            } else {
                                user_birthday_info.setText(String.valueOf(mamaInfo.getBirthday()));
                            }
                        } else {
                            user_birthday_info.setText("请设置生日");
                        }
                        // Keeps the first three and everything from the eighth character on and
                        // masks the middle. For example, "12345678901" becomes "123" + "****" +
                        // "8901" = "123****8901".
                        if (mamaInfo.getPhone() != null && !mamaInfo.getPhone().equals("")) {
                            String phone = mamaInfo.getPhone();
                            String start = phone.substring(0, 3);
                            String end = phone.substring(7);
                            user_phone_info.setText(String.valueOf(start + "****" + end));
                        } else {
                            user_phone_info.setText("请设置手机号");
                        }
                        if (mamaInfo.getUserSig() != null && !mamaInfo.getUserSig().equals("")) {
                            user_usersig_info.setText(String.valueOf(mamaInfo.getUserSig()));
                        } else {
                            user_usersig_info.setText("请设置签名");
                        }
                    }
                    // A new adapter is built from each reply, so reloading after add, edit or
                    // remove replaces the whole list.
                    babies = mamaInfoRes.getMama().getBabies();
                    adapter = new BabysAdapter(this, babies);
                    gridView_cart.setAdapter(adapter);
                    gridView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // The click is ignored while a long-press dialog is active. Otherwise
                            // pending edits are saved first, and isItem keeps this screen open
                            // while the baby editor runs.
                            if (!isLong) {
                                isItem = true;
                                upload();
                                Intent intent = new Intent(UserInfoActivity.this, AddBabyActivity.class);
                                // The baby goes to the editor as a Parcelable with its list
                                // position. Request code 4 makes onActivityResult reload the
                                // profile afterwards.
                                intent.putExtra("baby", (Parcelable) babies.get(position));
                                intent.putExtra("position", position);
                                startActivityForResult(intent, 4);
                            }
                        }
                    });
                    // Called on every profile reply, so the long-press listener is set again each
                    // time.
                    initswipMenu();
                }
                break;
            // After a removal, the profile is reloaded to rebuild the list, and a "refresh" event
            // goes out on EventBus.
            case "api/mama/removeBabyInfo":
                dismissLoading();
                getMamaInfo();
                EventBus.getDefault().post(new String("refresh"));
                break;
            // Only result code "00000" counts as success. On success other EventBus subscribers
            // are told to refresh and RESULT_OK is set for the caller.
            case "api/mama/modifyMamaInfo":
                dismissLoading();
                if ("00000".equals(responseObject.getResultCode())) {
                    EventBus.getDefault().post(new String("refresh"));
                    setResult(Activity.RESULT_OK, new Intent());
                    // Only the back button leaves isItem false, so a successful save finishes the
                    // screen only on that path.
                    if (!isItem) {
                        finish();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, "操作失败");
                }
                break;
            // Unlike the other branches, this one does not dismiss the loading indicator.
            case "api/mama/modifyMamaHeaderImg":
                if ("00000".equals(responseObject.getResultCode())) {
                    EventBus.getDefault().post(new String("refresh"));
                } else {
                    ToastUtils.ToastMakeText(this, "操作失败");
                }
                break;
        }
    }

    /**
     * Inflates one baby row into item_user_info_baby and records it in babyLayoutList. Tapping the
     * row opens the editor with request code 4, reading the baby back from the row's tag.
     */
    private void addBaby(final Mama.Baby baby, final int positon) {
        View layout = LayoutInflater.from(this).inflate(R.layout.item_user_info_baby1, null);
        ImageView imageView_titlephoto = (ImageView) layout.findViewById(R.id.imageView_titlephoto);
        TextView baby_name = (TextView) layout.findViewById(R.id.baby_name);
        TextView baby_age = (TextView) layout.findViewById(R.id.baby_age);
        TextView baby_birthday = (TextView) layout.findViewById(R.id.baby_birthday);
        if (baby.getHeaderImg() != null && !baby.getHeaderImg().equals("")) {
            ImageLoader.getInstance().displayImage(baby.getHeaderImg(), imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.tx_img, 999));
        } else {
            ImageLoader.getInstance().displayImage(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.tx_img, 999));
        }
        baby_name.setText(String.valueOf(baby.getBabyName()));
        // Gender "0" gives one label; any other value, null included, gives the other.
        if ("0".equals(baby.getGender())) {
            baby_age.setText("小公举");
        } else {
            baby_age.setText("小王纸");
        }
        baby_birthday.setText(String.valueOf(baby.getBirthday()));
        // The baby is stored as the row's tag so the click handler reads it from the clicked view,
        // not from a captured list.
        layout.setTag(baby);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, AddBabyActivity.class);
                intent.putExtra("baby", (Mama.Baby) v.getTag());
                intent.putExtra("position", positon);
                startActivityForResult(intent, 4);
            }
        });
        item_user_info_baby.addView(layout);
        babyLayoutList.add(layout);
    }

    /**
     * Converts density-independent pixels to pixels for the current display. For example, 90 dp at
     * density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds a delete menu item 90 dp wide on a red background, and installs the long-press
     * handler that asks for confirmation before removing a baby.
     */
    public void initswipMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        UserInfoActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // The position is captured as final so the confirm button can pass it to delBaby after the
        // dialog closes.
        gridView_cart.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Set before the dialog opens because the item click still fires after the long
                // press; the click handler checks this flag.
                isLong = true;

                CustomDialog.Builder builder = new CustomDialog.Builder(UserInfoActivity.this);
                builder.setMessage("移除宝宝信息");
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface builder, int which) {
                        builder.dismiss();
                        isLong = false;
                    }
                });
                builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading();
                        delBaby(position);
                        isLong = false;
                    }
                });
                builder.create().show();
                // Returning false leaves the long press unconsumed, and that is why isLong is
                // needed to block the item click.
                return false;
            }
        });
    }

    /**
     * Removes the baby at the given list position, identified by the baby's own xuid rather than
     * the mother's. The position must still match babies, which getMamaInfo replaces on every
     * reload.
     */
    private void delBaby(int position) {
        RemoveBabyReq request = new RemoveBabyReq();
        RemoveBabyReq.DataEntity dataEntity = new RemoveBabyReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setXuid(babies.get(position).getXuid());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("removeBabyInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/mama/removeBabyInfo", request, BaseResponse.class, this);
    }

    //点击事件，修改信息
    @Override
    public void onClick(View v) {
        // Rows not listed here, such as the phone row, are registered with this listener but do
        // nothing when clicked.
        switch (v.getId()) {
            case R.id.user_info_mama_layout://更换头像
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

            case R.id.user_area_layout:
                setArea(v);
                break;

            case R.id.user_usersig_layout:
                setUserSign(v);
                break;

        }
    }

    //设置昵称
    private void setUserNick(View v) {
        // Request code 1; onActivityResult reads the new nickname from the "user_nick" extra.
        Intent intent_nick = new Intent(UserInfoActivity.this, SetUserNickActivity.class);
        intent_nick.putExtra("user_nick_info", user_nick_info.getText().toString());
        startActivityForResult(intent_nick, 1);
    }

    private void setUserSign(View v) {
        Intent intent_usersign = new Intent(UserInfoActivity.this, SetUserSigActivity.class);
        // The CharSequence from getText() is passed directly, not a String, unlike the other rows.
        // Request code 2 reads back "user_sig".
        intent_usersign.putExtra("userSign", user_usersig_info.getText());
        startActivityForResult(intent_usersign, 2);
    }

    private void setBirthday(View v) {
        Intent intent_usersign = new Intent(UserInfoActivity.this, BirthdayActivity.class);
        // Request code 12; the result comes back in the "edit_birthday" extra.
        intent_usersign.putExtra("user_birthday_info", user_birthday_info.getText().toString());
        startActivityForResult(intent_usersign, 12);
    }

    private void setGender(View v) {
        // Request code 11; the result comes back in the "sex" extra and only updates the hidden
        // gender row.
        Intent intent_sex = new Intent(UserInfoActivity.this, ChooseCategoryActivity.class);
        intent_sex.putExtra("sex", user_gender_info.getText().toString());

        startActivityForResult(intent_sex, 11);
    }

    private void setArea(View v) {
        // The soft keyboard is hidden before opening the area screen. Request code 9 reads the
        // result from "edit_area".
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        Intent area_intent = new Intent(UserInfoActivity.this, SetAreaActivity.class);
        area_intent.putExtra("user_area_info", user_area_info.getText().toString());
        startActivityForResult(area_intent, 9);
    }

    //头像设置，通过从相册或者拍照更换头像
    private void showBottom(View v) {
        // A bottom popup with three buttons: album, camera and cancel. Each button dismisses the
        // popup first. A successful pick or capture only sets iconPath and the preview; the upload
        // waits for upload().
        View mAvatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null, false);
        // The focusable flag is true, so the popup takes focus and a touch outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(mAvatarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);//设置动画
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
        Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
        Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);

        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            //单例设置，相册只能取一个图片
            public void onClick(View v) {
                popupWindow.dismiss();
                FunctionConfig config = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(1)
                        .build();
                // Opens the single-picture gallery with a limit of one. Failures are ignored and
                // leave iconPath unchanged.
                GalleryFinal.openGallerySingle(1, config, new GalleryFinal.OnHanlderResultCallback() {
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

        camButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Camera capture goes through the same success handler as the album, so both fill
                // iconPath the same way.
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

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only the first result is used. Its local path becomes iconPath for the next upload(), and
     * the round preview is shown from the local file, falling back to the placeholder image when
     * the path is empty.
     */
    private void setImageIcon(List<PhotoInfo> resultList) {
        iconPath = resultList.get(0).getPhotoPath();
        if (iconPath != null && !iconPath.equals("")) {
            ImageLoaderUtils.displayImageLocal(iconPath, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 999));
        } else {
            ImageLoaderUtils.displayImageLocal(null, imageView_titlephoto, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 999));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //在接收修改昵称信息
            if (requestCode == 1) {
                user_nick_info.setText(data.getStringExtra("user_nick"));
            }
            if (requestCode == 2) {
                String user_sig = data.getStringExtra("user_sig");
                // An empty signature shows the placeholder again, which modifyMamaInfo sends as an
                // empty string.
                if ("".equals(user_sig)) {
                    user_usersig_info.setText("请设置签名");
                } else {
                    user_usersig_info.setText(user_sig);
                }
            }
            if (requestCode == 3) {
                getMamaInfo();
            }
            if (requestCode == 4) {
                getMamaInfo();
            }

            if (requestCode == 9) {
                Log.e("UserInfoActivity", "user_area_info:" + data.getStringExtra("edit_area"));
                user_area_info.setText(data.getStringExtra("edit_area"));
            }
            if (requestCode == 11) {
                Log.e("UserInfoActivity", "user_area_info:" + data.getStringExtra("edit_area"));
                user_gender_info.setText(data.getStringExtra("sex"));
            }
            if (requestCode == 12) {
                Log.e("UserInfoActivity", "user_area_info:" + data.getStringExtra("edit_area"));
                user_birthday_info.setText(data.getStringExtra("edit_birthday"));
            }
        }
    }


    /******************************************************************************
     * <p/>
     * 省市区请求
     *******************************************************************************/
    private void initCity() {

        // Only the province request starts here. Cities and areas follow in getPro's and getCity's
        // callbacks, and the picker is only set up once the first area list arrives.
        getPro();
    }


    /**
     * Loads all provinces. Result code "20010" is the branch that applies data. It adds one
     * name/code map per province and then creates an empty city and area slot for each province,
     * so later requests can set by index.
     */
    private void getPro() {
        final ArrayList<Map<String, String>> proList = new ArrayList<Map<String, String>>();
        final ArrayList<String> proStringList = new ArrayList<String>();
        BaseRequest request = new BaseRequest();
        BaseRequest.DataEntity dataEntity = new BaseRequest.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/adr/pro", request, ProRes.class,
                new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        if ("20010".equals(responseObject.getResultCode())) {
                            ProRes proRes = JsonUtil.getObj(responseObject.getData(), ProRes.class);
                            for (ProListEntity pro : proRes.getProList()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("name", pro.getName());
                                map.put("code", pro.getCode());
                                proList.add(map);
                                proStringList.add(pro.getName());
                            }
                            allProList.addAll(proList);
                            allProStringList.addAll(proStringList);
                            // These empty slots keep all four outer lists the same size as
                            // allProList. getCity and getArea call set(index, ...), which needs
                            // the slot to already exist.
                            for (Map map : allProList) {
                                allCityList.add(new ArrayList<Map<String, String>>());
                                allCityStringList.add(new ArrayList<String>());
                                allAreaStringList.add(new ArrayList<ArrayList<String>>());
                                allAreaList.add(new ArrayList<ArrayList<Map<String, String>>>());
                            }
                            // Only the first province's cities are loaded up front; the cities of
                            // other provinces are fetched when that wheel moves.
                            getCity(0, allProList.get(0).get("code"), null);//寻找城市地区列表

                        } else {
                            ToastUtils.ToastMakeText(activity, "获取地址失败");
                        }
                    }
                });
    }

    /**
     * Fetches the cities of the province at index and replaces that province's city slot. It also
     * resets the area slots to one empty list per city, then loads the first city's areas. The
     * callback, if one is given, tells the picker wheel which index is ready.
     */
    private void getCity(final int index, String code, final WheelOptions.Callback callback) {
        final ArrayList<Map<String, String>> itemCityList = new ArrayList<Map<String, String>>();
        final ArrayList<String> itemCityStringList = new ArrayList<String>();
        CitiesReq request = new CitiesReq();
        CitiesReq.DataEntity dataEntity = new CitiesReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setAddressCode(code);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(activity, "token", ""));
        request.setHeader(headerEntity);
        request.setData(dataEntity);
        OkHttpUtils.getInstance().post("api/adr/cities", request, CitiesRes.class,
                new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        if ("20010".equals(responseObject.getResultCode())) {
                            CitiesRes citiesRes = JsonUtil.getObj(
                                    responseObject.getData(), CitiesRes.class);
                            for (CitiesListEntity pro : citiesRes.getCitiesList()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("name", pro.getName());
                                map.put("code", pro.getCode());
                                itemCityList.add(map);
                                itemCityStringList.add(pro.getName());
                            }
                            // set, not add, so fetching the same province again replaces its
                            // cities instead of appending them.
                            allCityList.set(index, itemCityList);
                            allCityStringList.set(index, itemCityStringList);
                            // The area lists are rebuilt to match the new city count, so getArea
                            // can set any city index c below that count.
                            allAreaList.set(index, new ArrayList<ArrayList<Map<String, String>>>());
                            allAreaStringList.set(index, new ArrayList<ArrayList<String>>());
                            for (Map<String, String> city : itemCityList) {
                                allAreaList.get(index).add(new ArrayList<Map<String, String>>());
                                allAreaStringList.get(index).add(new ArrayList<String>());
                            }
                            // Once the cities arrive, the areas of the first city, if it has one,
                            // are loaded.
                            if (!itemCityList.isEmpty()) {
                                getArea(index, 0, allProList.get(index).get("code"), itemCityList.get(0).get("code"), null);
                            }
                            // The callback is called right after the cities are stored, before the
                            // first city's areas come back.
                            if (callback != null) {
                                callback.callback(index);
                            }

                        } else {
                            ToastUtils.ToastMakeText(activity, "获取地址失败");
                        }
                    }
                });
    }


    /**
     * Fetches the areas of city index2 in province index1, using both codes, and stores them in
     * that city's slot. Each successful reply then resets the picker through updatePicker.
     */
    private void getArea(final int index1, final int index2, String code1, String code2, final WheelOptions.Callback callback) {
        final ArrayList<Map<String, String>> itemAreaList = new ArrayList<Map<String, String>>();
        final ArrayList<String> itemAreaStringList = new ArrayList<String>();
        AreasReq request = new AreasReq();
        AreasReq.DataEntity dataEntity = new AreasReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setProvCode(code1);
        dataEntity.setCityCode(code2);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("userAddressList");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(activity, "token", ""));
        request.setHeader(headerEntity);
        request.setData(dataEntity);
        OkHttpUtils.getInstance().post("api/adr/areas", request, AreasRes.class,
                new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        if ("20010".equals(responseObject.getResultCode())) {
                            AreasRes areasRes = JsonUtil.getObj(
                                    responseObject.getData(), AreasRes.class);
                            for (AreasListEntity pro : areasRes.getAreasList()) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("name", pro.getName());
                                map.put("code", pro.getCode());
                                itemAreaList.add(map);
                                itemAreaStringList.add(pro.getName());
                            }

                            // Needs allAreaList.get(index1) to have at least index2 + 1 slots,
                            // which the getCity reply for that province creates.
                            allAreaList.get(index1).set(index2, itemAreaList);
                            allAreaStringList.get(index1).set(index2, itemAreaStringList);
                            if (callback != null) {
                                callback.callback(index2);
                            }

                            // The picker is rebuilt with the selection at the province and city
                            // just loaded, and the third wheel starts at its first area.
                            updatePicker(index1, index2);
                        } else {
                            ToastUtils.ToastMakeText(activity, "获取地址失败");
                        }
                    }
                });
    }

    /**
     * Gives the picker the current shared lists and the starting selection, and sets three
     * listeners. Moving the first wheel loads that province's cities, moving the second loads that
     * city's areas, and confirming writes the chosen names to the area row.
     */
    private void updatePicker(int index1, int index2) {
        pvOptions.setPicker(allProStringList, allCityStringList, allAreaStringList, true);
        // 不循环
        pvOptions.setCyclic(false, false, false);
        // 初始化
        pvOptions.setSelectOptions(index1, index2, 0);
        // 标题
        pvOptions.setTitle("地区");
        // Each province change triggers a fresh getCity, even for a province loaded before, and
        // the picker's callback gets the index once the cities are stored.
        pvOptions.setOnItemOneListen(new WheelOptions.OnItemOneSelectListen() {
            @Override
            public void onItemOneListen(int i1, final WheelOptions.Callback callback) {
                getCity(i1, allProList.get(i1).get("code"), callback);
            }
        });

        pvOptions.setOnItemTwoListen(new WheelOptions.OnItemTwoSelectListen() {
            @Override
            public void onItemTwoListen(int f1, int s1, WheelOptions.Callback callback) {
                // The area request goes out only when the province entry and its city list are
                // non-empty and s1 is a valid city index. This covers provinces whose cities are
                // not loaded yet or that have none.
                int proSize = allProList.get(f1).size();
                int citiSize = allCityList.get(f1).size();
                if (proSize != 0 && citiSize != 0 && s1 < citiSize) {
                    getArea(f1, s1, allProList.get(f1).get("code"), allCityList.get(f1).get(s1).get("code"), callback);
                }
            }
        });

        // Joins the chosen names into the area row's text, with no separator, and stores the
        // matching codes array as that row's tag.
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                String[] codes = null;
                // A province without cities has no city to pick.
                if (option2 >= allCityList.get(options1).size()) {
                    return;
                }
                // A city whose area list is empty, whether not loaded or having no areas, yields
                // province + city only. The area code is then an empty string.
                if (allAreaList.get(options1).get(option2).size() == 0) {

                    user_area_info.setText(allProList.get(options1).get("name") + allCityList.get(options1).get(option2).get("name"));
                    codes = new String[]{allProList.get(options1).get("code"), allCityList.get(options1).get(option2).get("code"), ""};
                } else {

                    user_area_info.setText(allProList.get(options1).get("name") + allCityList.get(options1).get(option2).get("name") + allAreaList.get(options1).get(option2).get(options3).get("name"));
                    codes = new String[]{allProList.get(options1).get("code"), allCityList.get(options1).get(option2).get("code"), allAreaList.get(options1).get(option2).get(options3).get("code")};
                }


                // The three codes are kept as the row's tag; modifyMamaInfo sends only the row's
                // text.
                user_area_info.setTag(codes);
            }

        });
    }


}
