/*
 * Username-and-password login screen. The login button checks that both fields are non-empty,
 * UserLogin posts them with a header describing the device to "api/login", and onOkResponse
 * handles the reply. Only result code "10010" with a session user saves that user, sets LOGIN_TYPE
 * to 1, stores the password and opens MainActivity; any other code shows the server message.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.LoginReq;
import com.melrelio.yi.yimama.model.response.FastLoginRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.VersionUtil;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login1)
public class LoginActivity1 extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.editText_username)
    EditText editText_username;
    @ViewById(R.id.editText_pwd)
    EditText editText_pwd;
    /**
     * Last values read from the inputs; userpwd is saved after a successful login.
     */
    private String username;
    private String userpwd;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("登录");
    }

    @Click({R.id.layout_login, R.id.textView_get_code})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_login:
                username = editText_username.getText().toString().trim();
                userpwd = editText_pwd.getText().toString().trim();
                // Both fields must be non-empty after trimming before a request is sent.
                if (TextUtils.isEmpty(userpwd) || TextUtils.isEmpty(username)) {
                    ToastUtils.ToastMakeText(this, "请输入用户名以及密码");
                } else {
                    UserLogin();
                }
                break;
            default:
                break;
        }
    }

    public void UserLogin() {
        // Reads the fields again so the request matches the current text.
        username = editText_username.getText().toString().trim();
        userpwd = editText_pwd.getText().toString().trim();
        LoginReq loginReq = new LoginReq();
        LoginReq.DataEntity dataEntity = new LoginReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setPassword(userpwd);
        dataEntity.setUserName(username);
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("login");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setClientModel(VersionUtil.getClientModel(this));
        headerEntity.setDeviceCode(VersionUtil.getDeviceCode(this));
        headerEntity.setClientResVer(VersionUtil.getVersionName(this));
        loginReq.setData(dataEntity);
        loginReq.setHeader(headerEntity);
        // The reply is parsed as FastLoginRes, the same type the phone login uses.
        OkHttpUtils.getInstance().post("api/login", loginReq, FastLoginRes.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {

        // The response's URL is matched against the path passed to post.
        switch (responseObject.getUrl()) {
            case "api/login":
                if ("10010".equals(responseObject.getResultCode())) {
                    FastLoginRes fastLoginRes = JsonUtil.getObj(responseObject.getData(), FastLoginRes.class);
                    FastLoginRes.SessionUserEntity sessionUserEntity = fastLoginRes.getSessionUser();
                    // A success without a session user shows nothing, since the toast is only in
                    // the else branch.
                    if (sessionUserEntity != null) {
                        SPUtils.saveObject(this, sessionUserEntity);
                        SPUtils.setParam(this, "LOGIN_TYPE", 1);
                        // LOGIN_TYPE is set to 1 here too, the same value the phone login stores.
                        SPUtils.setParam(this, "login_pwd", userpwd);
                        MainActivity_.intent(this).start();
                        finish();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
        }
    }
}
