/*
 * First step of changing the payment password: the user enters a six-character value, which is
 * posted to "api/password/modifyPayPwd". On result code "20180" this screen is replaced by
 * ChangePwActivity1, which receives the entry as the "oldPwd" extra. The submit handler validates
 * the entry, builds a request whose header carries the stored token, and handles the reply in an
 * asynchronous listener. Any other result code shows a fixed error toast.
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

public class ChangePwActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("修改支付密码");
        // Declared final so the anonymous click and response listeners can still read the field
        // after onCreate returns.
        final EditText editText_old_pw = (EditText) findViewById(R.id.editText_old_pw);

        findViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first so a blank field gets its own message. Any other
                // length than 6, for example "12345", falls through to the length message. Only
                // the character count is tested.
                if (editText_old_pw.getText().toString().length() == 0) {
                    ToastUtils.ToastMakeText(ChangePwActivity.this, "旧密码不可为空");
                    return;
                }
                if (editText_old_pw.getText().toString().length() != 6) {
                    ToastUtils.ToastMakeText(ChangePwActivity.this, "密码长度只能位6位纯数字");
                    return;
                }
                ChangePwReq request = new ChangePwReq();
                ChangePwReq.DataEntity dataEntity = new ChangePwReq.DataEntity();
                BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
                // The same entered text fills both the old and the new password of the request.
                dataEntity.setOldPayPwd(editText_old_pw.getText().toString());
                dataEntity.setNewPayPwd(editText_old_pw.getText().toString());
                header.setClientRes("andriod");
                header.setMsgId(UUID.randomUUID().toString());
                header.setMsgType("list");
                header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                // The token is read from shared preferences with "" as the default, and appending
                // "" turns the returned value into a String.
                header.setToken(SPUtils.getParam(ChangePwActivity.this, "token", "") + "");
                request.setData(dataEntity);
                request.setHeader(header);
                OkHttpUtils.getInstance().post("api/password/modifyPayPwd", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        // finish() is called before startActivity so this screen leaves the back
                        // stack, and backing out of ChangePwActivity1 skips it. The extra is read
                        // again from the field.
                        if ("20180".equals(responseObject.getResultCode())) {
                            finish();
                            Intent intent = new Intent(ChangePwActivity.this, ChangePwActivity1.class);
                            intent.putExtra("oldPwd", editText_old_pw.getText().toString());
                            startActivity(intent);
                        } else {
                            // The server's message is not shown here; every code other than
                            // "20180" gives this same toast.
                            ToastUtils.ToastMakeText(ChangePwActivity.this, "密码错误");

                        }
                    }
                });
            }
        });

    }
}
