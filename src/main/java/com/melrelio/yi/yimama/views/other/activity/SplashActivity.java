/*
 * Startup screen that shows a splash image and then chooses where to go. On a first launch, as
 * read from shared preferences, it opens the guide screen after 5 seconds. Otherwise, after 2
 * seconds, it either logs in again with saved credentials or goes straight to the main screen. The
 * login reply is handled in onOkResponse, and onDestroy drops any delayed navigation that has not
 * yet run.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.LoginReq;
import com.melrelio.yi.yimama.model.response.FastLoginRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    private static final int SWITCH_GUIDACTIVITY = 1001;
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    private static final String SHAREDPREFERENCES_NAME = "my_pref";

    @ViewById(R.id.imageView_splash)
    ImageView imageView_splash;

    @AfterViews
    void init() {
        String uri = "drawable://" + R.drawable.img_splash;
        ImageLoader.getInstance().displayImage(uri, imageView_splash);
        boolean mFirst = isFirstEnter(this, this.getClass().getName());
        if (mFirst) {// 第一次启动
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 5000);
        } else {
            // 第二次启动
            initPrefs();
        }
    }

    /**
     * 判断是否的第一次启动应用
     */
    private boolean isFirstEnter(Context context, String className) {
        // A null context or an empty class name counts as not a first launch.
        if (context == null || className == null
                || "".equalsIgnoreCase(className))
            return false;
        SharedPreferences preferences = context.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        String legacyActivityName = preferences.getString(KEY_GUIDE_ACTIVITY,
                "");
        // Only a stored value equal to "false", in any letter case, means not first. The default
        // "" and any other value count as a first launch.
        if (legacyActivityName.equalsIgnoreCase("false")) {

            return false;
        } else {

            return true;
        }

    }

    /**
     * Handles only the guide-switch message: it opens GuideActivity and closes the splash screen.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_GUIDACTIVITY:

                    Intent mIntent = new Intent();
                    mIntent.setClass(SplashActivity.this, GuideActivity.class);
                    SplashActivity.this.startActivity(mIntent);
                    SplashActivity.this.finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 第二次启动的时候调用
     */

    private void initPrefs() {
        mHandler.postDelayed(new SplashHandler(), 2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes both the delayed guide message and a posted SplashHandler, so
        // neither starts a screen after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 已登录过则自动登录，否则直接进入主页
    class SplashHandler implements Runnable {
        public void run() {
            // A stored LOGIN_TYPE of 1 selects the automatic login with the saved user name and
            // password; any other value goes straight to the main screen.
            if ((int) SPUtils.getParam(SplashActivity.this, "LOGIN_TYPE", 0) == 1) {
                String username = SPUtils.getParam(SplashActivity.this, "userName", "").toString();
                String pwd = SPUtils.getParam(SplashActivity.this, "login_pwd", "").toString();
                Login(username, pwd);
            } else {
                MainActivity_.intent(SplashActivity.this).start();
                finish();
            }

        }
    }

    /**
     * 快速登录走网络请求
     */
    public void Login(String username, String pwd) {
        LoginReq request = new LoginReq();
        LoginReq.DataEntity dataEntity = new LoginReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPassword(pwd);
        dataEntity.setUserName(username);
        // Each login request gets a fresh random message id and the current time from TimeUtil.
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("login");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/login", request, FastLoginRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/login":
                // On this result code the data is parsed into FastLoginRes, and a non-null session
                // user is saved along with LOGIN_TYPE 1 before the main screen opens. Any other
                // code still opens the main screen, without a session.
                if ("10010".equals(responseObject.getResultCode())) {
                    FastLoginRes lastLoginRes = JsonUtil.getObj(responseObject.getData(), FastLoginRes.class);
                    FastLoginRes.SessionUserEntity sessionUser = lastLoginRes.getSessionUser();
                    if (sessionUser != null) {
                        SPUtils.saveObject(this, sessionUser);
                        SPUtils.setParam(this, "LOGIN_TYPE", 1);
                        MainActivity_.intent(this).start();
                        this.finish();
                    }
                } else {
                    MainActivity_.intent(this).start();
                    this.finish();
                }
                break;
        }
    }


}
