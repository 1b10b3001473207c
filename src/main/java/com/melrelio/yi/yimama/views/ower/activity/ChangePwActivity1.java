/*
 * Second step of changing the payment password. The old password arrives as the "oldPwd" extra and
 * prefills its field, and the user types a new password twice. On submit, the old and new values
 * are posted to the same modify-pay-password endpoint. The checks run in a fixed order and stop at
 * the first failure, each with its own toast. On result code "20180" the screen confirms, closes
 * itself and opens CoinActivity; any other code shows the server's message.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ChangePwReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

public class ChangePwActivity1 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw1);
        // The value comes from ChangePwActivity, which sets it only after the server answered
        // "20180" for that entry.
        String oldPwd = getIntent().getStringExtra("oldPwd");
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("修改支付密码");
        final EditText editText_old_pw = (EditText) findViewById(R.id.editText_old_pw);
        editText_old_pw.setText(oldPwd);

        final EditText editText_new_pw = (EditText) findViewById(R.id.editText_new_pw);
        final EditText editText_confirm_pw = (EditText) findViewById(R.id.editText_confirm_pw);

        findViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty checks come before the length check so that each blank field gets its
                // own message.
                if (editText_old_pw.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(ChangePwActivity1.this, "旧密码不可为空");
                    return;
                }
                if (editText_new_pw.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(ChangePwActivity1.this, "新密码不可为空");
                    return;
                }
                if (editText_confirm_pw.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(ChangePwActivity1.this, "确认密码不可为空");
                    return;
                }
                // All three entries must be exactly 6 characters long. Only the count is tested
                // here, so an entry such as "abcdef" passes this step.
                if (editText_old_pw.getText().toString().length() != 6
                        || editText_new_pw.getText().toString().length() != 6
                        || editText_confirm_pw.getText().toString().length() != 6) {
                    ToastUtils.ToastMakeText(ChangePwActivity1.this, "密码长度只能位6位纯数字");
                    return;
                }
                // For example, a new password of "654321" with a confirmation of "654320" stops
                // here.
                if (!editText_new_pw.getText().toString().equals(editText_confirm_pw.getText().toString())) {
                    ToastUtils.ToastMakeText(ChangePwActivity1.this, "两次密码不一致");
                    return;
                }
                // The previous check has already made new and confirm equal, so this comes down to
                // old equals new. For example, old "123456" with new and confirm both "123456" is
                // rejected.
                if (editText_old_pw.getText().toString().equals(editText_confirm_pw.getText().toString())
                        && editText_old_pw.getText().toString().equals(editText_new_pw.getText().toString())

                        ) {
                    ToastUtils.ToastMakeText(ChangePwActivity1.this, "新密码与旧密码不能一致");
                    return;
                }
                ChangePwReq request = new ChangePwReq();
                ChangePwReq.DataEntity dataEntity = new ChangePwReq.DataEntity();
                BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
                // Unlike the first step, this request carries two separate old and new values.
                dataEntity.setOldPayPwd(editText_old_pw.getText().toString());
                dataEntity.setNewPayPwd(editText_new_pw.getText().toString());
                header.setClientRes("andriod");
                header.setMsgId(UUID.randomUUID().toString());
                header.setMsgType("list");
                header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                header.setToken(SPUtils.getParam(ChangePwActivity1.this, "token", "") + "");
                request.setData(dataEntity);
                request.setHeader(header);
                OkHttpUtils.getInstance().post("api/password/modifyPayPwd", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        // On success the user lands on CoinActivity. This screen is finished
                        // first, so pressing back does not return to the password form.
                        if ("20180".equals(responseObject.getResultCode())) {
                            ToastUtils.ToastMakeText(ChangePwActivity1.this, "修改成功");
                            finish();
                            startActivity(new Intent(ChangePwActivity1.this, CoinActivity.class));
                        } else {
                            // Failures show the server's own message text rather than a fixed one.
                            ToastUtils.ToastMakeText(ChangePwActivity1.this, responseObject.getResultMsg());

                        }
                    }
                });
            }
        });

    }
}
