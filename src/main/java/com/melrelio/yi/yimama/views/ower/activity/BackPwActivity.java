/*
 * Resets the stored user's payment password in two steps. First the user requests a check code,
 * then submits a new six-character password together with that code. The phone number is read from
 * the "userName" preference and shown masked. A successful code request starts a TimeCount that
 * locks the get-code button for 60 seconds. The next button only reveals the password section. The
 * submit button validates both password fields and posts phone, code, password and stored token,
 * then finishes on success. The timeCount field is shared by the code-request callback and
 * onDestroy, which cancels it.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.SetPw4CheckCodeReq;
import com.melrelio.yi.yimama.model.request.SetPwReq;
import com.melrelio.yi.yimama.model.response.LastLoginCodeRes;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

public class BackPwActivity extends BaseActivity {

    /**
     * Kept as a field so the TimeCount callbacks can change its text, colour and clickability.
     */
    private TextView textView_get_code;

    /**
     * Holds the running countdown, if any. It is replaced after each successful code request and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_pw);

        // title bar
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("找回支付密码");

        findViewById(R.id.layout_check_phone);
        final View layout_set_pw = findViewById(R.id.layout_set_pw);
        textView_get_code = (TextView) findViewById(R.id.textView_get_code);
        final TextView editText_phone = (TextView) findViewById(R.id.editText_phone);
        final EditText editText_code = (EditText) findViewById(R.id.editText_code);
        final EditText editText_new_pw = (EditText) findViewById(R.id.editText_new_pw);
        final EditText editText_confirm_pw = (EditText) findViewById(R.id.editText_confirm_pw);

        textView_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPw4CheckCodeReq req = new SetPw4CheckCodeReq();
                SetPw4CheckCodeReq.DataEntity entity = new SetPw4CheckCodeReq.DataEntity();
                BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
                // The phone number is read from preferences on every tap, and appending "" turns
                // the stored object into a String.
                entity.setPhone(SPUtils.getParam(BackPwActivity.this, "userName", "") + "");
                entity.setType("PP");
                header.setClientRes("andriod");
                // A new random UUID per request gives each message its own id.
                header.setMsgId(UUID.randomUUID().toString());
                header.setMsgType("fastCheckCode");
                header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                req.setData(entity);
                req.setHeader(header);
                OkHttpUtils.getInstance().post("api/checkMiscCode", req, LastLoginCodeRes.class, new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        // Only result code 20050 starts the countdown. Any other code shows the
                        // server's message and leaves the button clickable, so the user can retry
                        // at once.
                        if ("20050".equals(responseObject.getResultCode())) {
                            ToastUtils.ToastMakeText(BackPwActivity.this, "验证码已发送");
                            // The old timer is cancelled before it is replaced, so two timers
                            // never write to the same button.
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            // Counts down 60000 ms in 1000 ms steps. The label shows whole seconds
                            // left until onFinish re-enables the button.
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        } else {
                            ToastUtils.ToastMakeText(BackPwActivity.this, responseObject.getResultMsg());
                        }
                    }
                });
            }
        });
        String telphone = SPUtils.getParam(BackPwActivity.this, "userName", "") + "";
        if (telphone!=null&&!telphone.equals("")) {
            // Keeps the first three characters and everything from index 7, e.g. 13812345678
            // becomes 138****5678.
            editText_phone.setText(telphone.substring(0, 3) + "****" + telphone.substring(7, telphone.length()));

        }
        findViewById(R.id.layout_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is only checked for being non-empty here. It reaches the server later,
                // together with the new password.
                if (editText_code.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(BackPwActivity.this, "验证码不可为空");
                } else {
                    // Nothing in this class hides the section again, so later taps have no further
                    // effect once the code field is filled.
                    layout_set_pw.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: new password empty, confirmation empty, length, then
                // match. Only the first failing check shows its message.
                if (editText_new_pw.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(BackPwActivity.this, "新密码不可为空");
                } else {
                    if (editText_confirm_pw.getText().toString().length() == 0) {
                        ToastUtils.ToastMakeText(BackPwActivity.this, "确认密码不可为空");
                    } else {
                        if (editText_confirm_pw.getText().toString().length() != 6 || editText_confirm_pw.getText().toString().length() != 6) {
                            ToastUtils.ToastMakeText(BackPwActivity.this, "密码只能为6位纯数字!");
                        } else if (!editText_new_pw.getText().toString().equals(editText_confirm_pw.getText().toString())) {
                            ToastUtils.ToastMakeText(BackPwActivity.this, "两次密码不一致!");
                        } else {
                            SetPwReq setPwReq = new SetPwReq();
                            SetPwReq.DataEntity dataEntity = new SetPwReq.DataEntity();
                            BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
                            dataEntity.setPhone(SPUtils.getParam(BackPwActivity.this, "userName", "") + "");
                            // The code typed in the first step is sent in the same request as the
                            // password, so the server checks both in one call.
                            dataEntity.setCheckCode(editText_code.getText().toString());
                            dataEntity.setPayPwd(editText_new_pw.getText().toString());
                            headerEntity.setClientRes("andriod");
                            headerEntity.setMsgId(UUID.randomUUID().toString());
                            headerEntity.setMsgType("list");
                            headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                            // Unlike the code request, this request carries the stored login
                            // token.
                            headerEntity.setToken(SPUtils.getParam(BackPwActivity.this, "token", "") + "");
                            setPwReq.setData(dataEntity);
                            setPwReq.setHeader(headerEntity);
                            OkHttpUtils.getInstance().post("api/password/setPayPwd", setPwReq, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
                                @Override
                                public void onOkResponse(BaseResponse responseObject) {
                                    // Only result code 20180 counts as success, which shows a
                                    // toast and closes the screen. Otherwise the server's message
                                    // is shown and the form stays open.
                                    if ("20180".equals(responseObject.getResultCode())) {
                                        ToastUtils.ToastMakeText(BackPwActivity.this, "设置成功");
                                        finish();
                                    } else {
                                        ToastUtils.ToastMakeText(BackPwActivity.this, responseObject.getResultMsg());
                                    }
                                }
                            });

                        }

                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views after the activity is gone, and
        // nulling the field drops the reference.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button gets its re-request text and becomes tappable
            // again.
            textView_get_code.setText("点击再次获取");
            textView_get_code.setClickable(true);
            textView_get_code.setBackgroundColor(getResources().getColor(R.color.title_bar));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division floors the remaining time, so 4500 ms shows as 4 seconds.
            textView_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            textView_get_code.setBackgroundColor(getResources().getColor(R.color.title_bar));
            textView_get_code.setClickable(false);
        }
    }
}
