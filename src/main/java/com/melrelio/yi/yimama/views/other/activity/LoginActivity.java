/*
 * Phone login screen. The user first requests a verification code for a checked mobile number,
 * then sends the number and code for a fast login. Both requests go through OkHttpUtils with this
 * activity as receiver, and onOkResponse tells them apart by request path. A successful code
 * request starts a 60-second TimeCount that keeps the get-code button disabled. A successful login
 * stores the session user and login type, posts "refresh" on EventBus and opens MainActivity.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.FastLoginCodeReq;
import com.melrelio.yi.yimama.model.request.FastLoginReq;
import com.melrelio.yi.yimama.model.response.FastLoginRes;
import com.melrelio.yi.yimama.model.response.LastLoginCodeRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.Verification;
import com.melrelio.yi.yimama.utils.VersionUtil;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.editText__phone)
    EditText editText__phone;
    @ViewById(R.id.editText_code)
    EditText editText_code;
    @ViewById(R.id.textView_get_code)
    TextView textView_get_code;
    /**
     * Last values read from the inputs; code is later stored as the login password.
     */
    private String phone;
    private String code;
    /**
     * Countdown for the get-code button, replaced on each successful code request.
     */
    private TimeCount timeCount;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("登录");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no further tick writes to the views of a finished activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Click({R.id.layout_login, R.id.textView_get_code, R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_get_code:
                // An empty or badly formed number only shows a toast; Verification.isMobile
                // decides the format.
                phone = editText__phone.getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Verification.isMobile(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    queryCode(phone);
                    // Dismissed in the fastCheckCode branch of onOkResponse.
                    showLoading();
                }
                break;
            case R.id.layout_login:
                phone = editText__phone.getText().toString().trim();
                code = editText_code.getText().toString().trim();
                // Only emptiness is checked here; the phone format is not checked again before
                // login.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号以及验证码");
                } else {
                    FastLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the get-code button disabled while showing the seconds left, and enables it again when
     * time runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            textView_get_code.setText("点击再次获取");
            textView_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction, so 59400 ms left shows 59.
            textView_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            textView_get_code.setClickable(false);
        }
    }

    /**
     * The header carries client 'android', a random UUID as message id, the message type and the
     * current time.
     */
    public void queryCode(String phone) {
        FastLoginCodeReq fastLoginCodeReq = new FastLoginCodeReq();
        FastLoginCodeReq.DataEntity dataEntity = new FastLoginCodeReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPhone(phone);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("fastCheckCode");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        fastLoginCodeReq.setData(dataEntity);
        fastLoginCodeReq.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/fastCheckCode", fastLoginCodeReq, LastLoginCodeRes.class, this);
    }

    public void FastLogin() {
        // Reads the fields again, so the request uses the current text even when called without
        // click.
        phone = editText__phone.getText().toString().trim();
        code = editText_code.getText().toString().trim();
        FastLoginReq fastLoginReq = new FastLoginReq();
        FastLoginReq.DataEntity dataEntity = new FastLoginReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPhone(phone);
        dataEntity.setCheckCode(code);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("fastLogin");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Unlike the code request, the login header also sends device model, device code and app
        // version.
        headerEntity.setClientModel(VersionUtil.getClientModel(this));
        headerEntity.setDeviceCode(VersionUtil.getDeviceCode(this));
        headerEntity.setClientResVer(VersionUtil.getVersionName(this));
        fastLoginReq.setData(dataEntity);
        fastLoginReq.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/fastLogin", fastLoginReq, FastLoginRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // The response's URL is matched against the same path strings passed to post.
        switch (responseObject.getUrl()) {
            case "api/fastCheckCode":
                dismissLoading();
                // Only result code "20050" starts the countdown; a running timer is cancelled
                // first so just one runs.
                if ("20050".equals(responseObject.getResultCode())) {
                    LastLoginCodeRes lastLoginCodeRes = JsonUtil.getObj(responseObject.getData(), LastLoginCodeRes.class);
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // 60 seconds in total with a tick every second.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
                // The server message is shown for success and failure alike.
                ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                break;

            case "api/fastLogin":
                // Only result code "00030" stores a session; any other code just shows the
                // message.
                if ("00030".equals(responseObject.getResultCode())) {
                    FastLoginRes lastLoginRes = JsonUtil.getObj(responseObject.getData(), FastLoginRes.class);
                    FastLoginRes.SessionUserEntity sessionUserEntity = lastLoginRes.getSessionUser();
                    // Without a session user there is no navigation, only the toast below.
                    if (sessionUserEntity != null) {
                        SPUtils.saveObject(this, sessionUserEntity);
                        // The verification code is saved under "login_pwd" and the login type as
                        // 1.
                        SPUtils.setParam(this, "login_pwd", code);
                        SPUtils.setParam(this, "LOGIN_TYPE", 1);
                        // Plain string event for EventBus subscribers before the main screen
                        // opens.
                        EventBus.getDefault().post("refresh");
                        MainActivity_.intent(this).start();
                        finish();
                    }
                }
                ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                break;
        }
    }
}
