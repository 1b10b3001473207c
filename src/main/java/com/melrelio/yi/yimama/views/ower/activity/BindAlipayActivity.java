/*
 * Binds a cash-out account for the stored user, or changes the one already bound. At creation it
 * posts a lookup with the stored token. On result 20010 the current account name is saved in
 * accountName and shown masked. The "bindedPaymentAccount" preference decides the title and
 * whether the old-account row is visible. The get-code button posts a "BCA" check-code request and
 * starts a 60-second TimeCount. The bind button validates the fields, rejects an account equal to
 * accountName, checks the account's shape and posts the bind request. On result 20040 it marks the
 * preference bound and returns the new account as the "accountName" extra with RESULT_OK.
 * accountName is shared between the lookup callback and the bind handler.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.BindAlipayReq;
import com.melrelio.yi.yimama.model.request.SetPw4CheckCodeReq;
import com.melrelio.yi.yimama.model.response.BindAlipayRes;
import com.melrelio.yi.yimama.model.response.LastLoginCodeRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

public class BindAlipayActivity extends BaseActivity {

    private TextView editText_old_account;
    private EditText editText__new_account;
    private EditText editText_name;
    private EditText editText_code;
    /**
     * Null until the lookup succeeds with an account. While null, the same-account check is
     * skipped and null is sent as the current account.
     */
    private String accountName;
    private TextView tel_last_four;
    private TextView textView_get_code;
    private LinearLayout ll;
    /**
     * Running countdown that locks the get-code button; it is replaced on each successful code
     * request.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);

        // title bar
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        tel_last_four = (TextView) findViewById(R.id.tel_last_four);
        editText_old_account = (TextView) findViewById(R.id.editText_old_account);
        editText__new_account = (EditText) findViewById(R.id.editText__new_account);
        editText_name = (EditText) findViewById(R.id.editText__name);
        editText_code = (EditText) findViewById(R.id.editText_code);
        ll = (LinearLayout) findViewById(R.id.ll);
        String telphone = "" + SPUtils.getParam(this, "userName", "");
        // Keeps the characters from index 7 on, e.g. 13812345678 gives 5678 in the hint text.
        String last_four = telphone.substring(7);

        tel_last_four.setText("仅支持绑定经过实名认证的支付宝帐户,验证码将发送到尾号为" + last_four + "的手机,请注意及时查收");

        // The flag is stored as the string "true" or "false". The default "false" means a user
        // without the key sees bind mode with the old-account row hidden.
        if (SPUtils.getParam(this, "bindedPaymentAccount", "false").equals("false")) {
            ll.setVisibility(View.GONE);
            textView_title.setText("绑定支付宝");
        } else {
            ll.setVisibility(View.VISIBLE);
            textView_title.setText("修改绑定支付宝");
        }


        textView_get_code = (TextView) findViewById(R.id.textView_get_code);


        textView_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPw4CheckCodeReq req = new SetPw4CheckCodeReq();
                SetPw4CheckCodeReq.DataEntity entity = new SetPw4CheckCodeReq.DataEntity();
                BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
                entity.setPhone(SPUtils.getParam(BindAlipayActivity.this, "userName", "") + "");
                entity.setType("BCA");
                header.setClientRes("andriod");
                header.setMsgId(UUID.randomUUID().toString());
                header.setMsgType("concentrate");
                header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                req.setData(entity);
                req.setHeader(header);
                OkHttpUtils.getInstance().post("api/checkMiscCode", req, LastLoginCodeRes.class, new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        // Only result code 20050 starts the countdown; other codes show the
                        // server's message and leave the button usable.
                        if ("20050".equals(responseObject.getResultCode())) {
                            ToastUtils.ToastMakeText(BindAlipayActivity.this, "验证码已发送");
                            // The previous timer is cancelled first so only one countdown updates
                            // the button.
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        } else {
                            ToastUtils.ToastMakeText(BindAlipayActivity.this, responseObject.getResultMsg());
                        }
                    }
                });
            }
        });


        findViewById(R.id.layout_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before the empty check, and the first empty field stops
                // the bind with its own message.
                if (editText__new_account.getText().toString().trim().equals("")) {
                    ToastUtils.ToastMakeText(BindAlipayActivity.this, "账号不可为空");
                } else if (editText_name.getText().toString().trim().equals("")) {
                    ToastUtils.ToastMakeText(BindAlipayActivity.this, "姓名不可为空");
                } else if (editText_code.getText().toString().trim().equals("")) {
                    ToastUtils.ToastMakeText(BindAlipayActivity.this, "验证码不可为空");
                } else if (accountName != null && accountName.equals(editText__new_account.getText().toString().trim())) {
                    ToastUtils.ToastMakeText(BindAlipayActivity.this, "新账户与当前账户一致");
                } else {

                    String s = editText__new_account.getText().toString().trim();
                    // The regex must match the whole string, so any non-digit makes this false.
                    boolean number = s.matches("[0-9]+");
                    boolean isright = false;
                    // Two shapes are accepted. One is exactly 11 digits, e.g. 13812345678. The
                    // other is 11 to 18 characters ending with the mail suffix tested below, e.g.
                    // five digits plus that seven-character suffix, which is 12 characters.
                    // Anything else is rejected before any request is sent.
                    if (s.length() == 11 && number) {
                        isright = true;
                    } else if (s.length() >= 11 && s.length() <= 18 && s.endsWith("@qq.com")) {
                        isright = true;
                    } else {
                        isright = false;
                    }
                    if (!isright) {
                        ToastUtils.ToastMakeText(BindAlipayActivity.this, "该账号不是支付宝账号，请重新输入");

                    } else {
                        BindAlipayReq req = new BindAlipayReq();
                        BindAlipayReq.DataEntity dataEntity = new BindAlipayReq.DataEntity();
                        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
                        // Validation used trimmed text, and the values sent here are trimmed too.
                        dataEntity.setUserName(editText_name.getText().toString().trim());
                        dataEntity.setCheckCode(editText_code.getText().toString().trim());
                        dataEntity.setCurrentAccountName(accountName);
                        dataEntity.setNewAccountName(editText__new_account.getText().toString().trim());
                        // The phone number comes from the stored "userName" preference, not from a
                        // field on this screen.
                        dataEntity.setMobilephone(SPUtils.getParam(BindAlipayActivity.this, "userName", "") + "");
                        headerEntity.setClientRes("andriod");
                        headerEntity.setMsgId(UUID.randomUUID().toString());
                        headerEntity.setMsgType("concentrate");
                        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                        headerEntity.setToken(SPUtils.getParam(BindAlipayActivity.this, "token", "") + "");
                        req.setData(dataEntity);
                        req.setHeader(headerEntity);
                        OkHttpUtils.getInstance().post("api/cashout/bindCashoutAccount", req, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
                            @Override
                            public void onOkResponse(BaseResponse responseObject) {
                                // Only result code 20040 is success. Setting the flag to "true"
                                // makes the next visit open in change mode, and the caller
                                // receives the new account through the result intent.
                                if ("20040".equals(responseObject.getResultCode())) {
                                    SPUtils.setParam(BindAlipayActivity.this, "bindedPaymentAccount", "true");
                                    Intent intent = new Intent();
                                    // The returned name is read from the field again when the
                                    // response arrives.
                                    intent.putExtra("accountName", editText__new_account.getText().toString().trim());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastUtils.ToastMakeText(BindAlipayActivity.this, responseObject.getResultMsg());
                                }
                            }
                        });


                    }
                }
            }
        });
        // The lookup request carries only a header, no data. It runs once per onCreate, after all
        // listeners are set.
        BaseRequest baseRequest = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("concentrate");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(BindAlipayActivity.this, "token", "") + "");
        baseRequest.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cashout/findBindCashoutAccount", baseRequest, BindAlipayRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    String data = responseObject.getData();
                    // The response's data field is a JSON string, parsed here into BindAlipayRes.
                    BindAlipayRes res = JsonUtil.getObj(data, BindAlipayRes.class);

                    // With no cash-out account in the response, the old-account text is left
                    // unchanged and accountName stays null.
                    if (res.getCashoutAccount() != null) {
                        accountName = res.getCashoutAccount().getAccountName();
                        if (!"".equals(accountName) && accountName != null) {

                            // Names ending in "com" show their first four characters, then
                            // asterisks and the fixed suffix.
                            if (accountName.endsWith("com")) {
                                String four = accountName.substring(0, 4);
                                editText_old_account.setText(four + "***@qq.com");
                            } else {
                                // Otherwise the first three characters and everything from index 7
                                // are kept, with Math.min guarding short names. For example,
                                // 13812345678 becomes 138****5678 and abcde becomes abc****.
                                String three = accountName.substring(0, Math.min(3, accountName.length()));
                                String end = accountName.substring(Math.min(7, accountName.length()));
                                editText_old_account.setText(three + "****" + end);
                            }
                        }
                    }
                } else {
                    ToastUtils.ToastMakeText(BindAlipayActivity.this, responseObject.getResultMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick reaches the views after destruction.
        if (timeCount != null) {
            timeCount.cancel();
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
            textView_get_code.setText("点击再次获取");
            textView_get_code.setClickable(true);
            textView_get_code.setBackgroundColor(getResources().getColor(R.color.title_bar));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick rewrites the remaining whole seconds and keeps the button unclickable
            // until onFinish.
            textView_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
            textView_get_code.setClickable(false);
        }
    }
}
