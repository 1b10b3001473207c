/*
 * Checks the two entered passwords on the device. It then posts the password, with the stored user
 * name and token, to api/password/setPayPwd. The loading dialog shows until the reply arrives in
 * onOkResponse. pwd carries the typed value from the click into the request and on to the result
 * Intent, so it must be set before setPayPwd runs.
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
import com.melrelio.yi.yimama.model.request.SetPwReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

/**
 * 设置支付密码: sets the first six-digit pay password on the server, records hasPayPwd "true"
 * and hands the password back as "pwd" (the cash-out screen submits with it).
 */
public class SetPayPwActivity extends BaseActivity {

    /**
     * Set only by the submit click. It is read again when the reply arrives, to go into the
     * result.
     */
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pw);
        ((TextView) findViewById(R.id.textView_title)).setText("设置支付密码");
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText editText_new_pw = (EditText) findViewById(R.id.editText_new_pw);
        final EditText editText_confirm_pw = (EditText) findViewById(R.id.editText_confirm_pw);
        findViewById(R.id.layout_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd = editText_new_pw.getText().toString();
                // matches must cover the whole text, so only exactly six digits pass. For example,
                // "12345" and "1234567" fail and "012345" passes.
                if (!pwd.matches("\\d{6}")) {
                    ToastUtils.ToastMakeText(SetPayPwActivity.this, "密码只能为6位纯数字!");
                } else if (!pwd.equals(editText_confirm_pw.getText().toString())) {
                    ToastUtils.ToastMakeText(SetPayPwActivity.this, "两次密码不一致!");
                } else {
                    setPayPwd();
                }
            }
        });
    }

    private void setPayPwd() {
        SetPwReq request = new SetPwReq();
        SetPwReq.DataEntity dataEntity = new SetPwReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // getParam returns an Object, and appending "" turns the stored value into a String.
        dataEntity.setPhone(SPUtils.getParam(this, "userName", "") + "");
        dataEntity.setPayPwd(pwd);
        headerEntity.setClientRes("android");
        // A fresh random UUID serves as each request's message id.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        // The dialog is shown before the post, and BaseActivity's onOkResponse closes it when the
        // reply comes.
        showLoading();
        OkHttpUtils.getInstance().post("api/password/setPayPwd", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Calls super first so the loading dialog closes whatever the result code is.
        super.onOkResponse(responseObject);
        // "20180" is the pay-password success code
        if ("20180".equals(responseObject.getResultCode())) {
            // Records on the device that a pay password now exists, as the string "true".
            SPUtils.setParam(this, "hasPayPwd", "true");
            ToastUtils.ToastMakeText(this, "设置成功");
            // The caller gets the new password as the "pwd" extra with RESULT_OK. On any other
            // code the screen stays open and no result is set.
            setResult(RESULT_OK, new Intent().putExtra("pwd", pwd));
            finish();
        } else {
            ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
        }
    }
}
