/*
 * Handles phone-number login with a check code: the user enters a phone number, asks for a code,
 * then submits the number and the code. Clicks send two posts through OkHttpUtils with this
 * activity as the callback, and onOkResponse chooses what to do from the response URL. When the
 * code request succeeds, a 60-second TimeCount locks the get-code button. When the login succeeds,
 * the session user is stored, RESULT_OK is returned with the incoming resultcode extra passed
 * back, a "refresh" event is posted, and the activity finishes.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.content.Intent;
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
public class LoginForPicActivity extends BaseActivity {

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.editText__phone)
    EditText editText__phone;
    @ViewById(R.id.editText_code)
    EditText editText_code;
    @ViewById(R.id.textView_get_code)
    TextView textView_get_code;

    /**
     * Tag supplied by the starting intent; it is only carried back unchanged in the result intent,
     * so the caller can tell which action needed the login.
     */
    private String resultcode;
    private String phone;
    private String code;
    /**
     * Countdown for the get-code button, kept so a new request can cancel the previous timer and
     * onDestroy can stop it.
     */
    private TimeCount timeCount;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        // Null when the caller passes no extra; it is then passed back as null.
        resultcode = getIntent().getStringExtra("resultcode");
        textView_title.setText("登录");
    }

    @Click({R.id.imageView_back, R.id.textView_get_code, R.id.layout_login})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_get_code:
                phone = editText__phone.getText().toString().trim();

                if ("".equals(phone) || phone == null) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {


                    // Only numbers that Verification.isMobile accepts reach the network; the
                    // loading indicator shown next is dismissed in onOkResponse when the
                    // fastCheckCode reply arrives.
                    if (Verification.isMobile(phone)) {

                        queryCode(phone);

                        showLoading();
                    } else {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.layout_login:
                phone = editText__phone.getText().toString().trim();
                code = editText_code.getText().toString().trim();
                // Both fields are read again here, so text edited after requesting a code is what
                // gets checked.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号以及验证码");
                } else {
                    // FastLogin reads both fields again itself, so it also works when called
                    // directly.
                    FastLogin();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Builds the check-code request: the data carries only the phone, and the header gets a fresh
     * random UUID message id and the current time formatted by TimeUtil. The reply comes back
     * through onOkResponse with url "api/fastCheckCode".
     */
    public void queryCode(String phone) {
        FastLoginCodeReq request = new FastLoginCodeReq();
        FastLoginCodeReq.DataEntity dataEntity = new FastLoginCodeReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPhone(phone);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("fastCheckCode");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/fastCheckCode", request, LastLoginCodeRes.class, this);
    }

    public void FastLogin() {
        phone = editText__phone.getText().toString().trim();
        code = editText_code.getText().toString().trim();
        FastLoginReq request = new FastLoginReq();
        FastLoginReq.DataEntity dataEntity = new FastLoginReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPhone(phone);
        dataEntity.setCheckCode(code);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("fastLogin");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // Unlike queryCode, the login header also carries the device model, device code and app
        // version name from VersionUtil.
        headerEntity.setClientModel(VersionUtil.getClientModel(this));
        headerEntity.setDeviceCode(VersionUtil.getDeviceCode(this));
        headerEntity.setClientResVer(VersionUtil.getVersionName(this));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/fastLogin", request, FastLoginRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the url string given to post, so each case label must match the path used
        // in queryCode or FastLogin exactly.
        switch (responseObject.getUrl()) {
            case "api/fastCheckCode":
                dismissLoading();
                // Only this result code starts the countdown; the server message is shown as a
                // toast whatever the code is.
                if ("20050".equals(responseObject.getResultCode())) {
                    LastLoginCodeRes lastLoginCodeRes = JsonUtil.getObj(responseObject.getData(), LastLoginCodeRes.class);
                    // Cancelling first keeps two timers from rewriting the button at the same time
                    // when a code is requested again.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // 60000 ms in total with 1000 ms ticks; onTick divides the remaining
                    // milliseconds by 1000, so 59500 ms left shows 59, and onFinish makes the
                    // button clickable again.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
                ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                break;
            case "api/fastLogin":
                // Login completes only when this result code matches and the parsed data holds a
                // session user; otherwise the activity stays open and only the server message is
                // shown.
                if ("00030".equals(responseObject.getResultCode())) {
                    FastLoginRes lastLoginRes = JsonUtil.getObj(responseObject.getData(), FastLoginRes.class);
                    FastLoginRes.SessionUserEntity user = lastLoginRes.getSessionUser();
                    if (user != null) {

                        // The user object, the entered code under "login_pwd" and login type 1 are
                        // stored before the result is set, so they are in place when the caller
                        // handles RESULT_OK.
                        SPUtils.saveObject(this, user);
                        SPUtils.setParam(this, "login_pwd", code);
                        SPUtils.setParam(this, "LOGIN_TYPE", 1);
                        Intent intent = new Intent();
                        intent.putExtra("resultcode", resultcode);
                        setResult(RESULT_OK,
                                intent);
                        // Notifies EventBus subscribers with the String "refresh"; MainActivity's
                        // onEventMainThread does not act on this value.
                        EventBus.getDefault().post("refresh");
                        finish();
                    }
                }
                ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not touch the button after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Countdown that makes the get-code button unclickable and shows the whole seconds left, then
     * makes it clickable again when time runs out.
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
            textView_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            textView_get_code.setClickable(false);
        }
    }
}
