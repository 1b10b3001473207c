/*
 * Shows a bottom popup where the user enters a pay password and then applies for a cash withdrawal
 * of the amount typed in the EditText passed in. Confirming a non-empty password first posts it to
 * api/password/modifyPayPwd. One shared listener tells the replies apart by URL, and only code
 * 20180 there triggers coinToRMB, which posts the password and amount to
 * api/cashout/apply_cashout. Code 20080 on that second call closes the popup, finishes the host
 * activity and opens the success screen; other codes show a toast.
 */
package com.melrelio.yi.yimama.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ChangePwReq;
import com.melrelio.yi.yimama.model.request.CoinToRmbReq;
import com.melrelio.yi.yimama.views.ower.activity.CoinToRmbSuccessActivity;
import com.melrelio.yi.yimama.views.ower.activity.PwManagerActivity;

import java.util.UUID;

public class PayPasswordWindow {

    private final Activity activity;
    /**
     * The amount field, also the anchor the popup attaches to; its text is read only when
     * coinToRMB runs and is sent as typed, without parsing.
     */
    private final EditText view;
    private final EditText editText_pay_pw;

    private PopupWindow popupWindow;

    public PayPasswordWindow(final Activity activity, EditText view) {
        this.activity = activity;
        this.view = view;

        View mAvatarView = activity.getLayoutInflater().inflate(R.layout.pay_password, null, false);
        // The last argument makes the popup focusable, which the password EditText needs to
        // receive keyboard input.
        popupWindow = new PopupWindow(mAvatarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        editText_pay_pw = (EditText) mAvatarView.findViewById(R.id.editText_pay_pw);
        TextView pay_btn = (TextView) mAvatarView.findViewById(R.id.pay_btn);
        pay_btn.setText("提现");

        mAvatarView.findViewById(R.id.cancel_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; input made only of whitespace still goes to
                // the server.
                if (!editText_pay_pw.getText().toString().equals("")) {
                    getPwd(editText_pay_pw.getText().toString());
                } else {
                    ToastUtils.ToastMakeText(activity, "支付密码不可为空");
                }
            }
        });
        mAvatarView.findViewById(R.id.back_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password management without dismissing the popup.
                activity.startActivity(new Intent(activity, PwManagerActivity.class));
            }
        });
    }

    public void showPopWindow() {
        // Skips showing while the activity is finishing, because a popup needs a live window token
        // from its anchor.
        if (!activity.isFinishing()) {
            // Dismissing first lets repeated calls show the popup again instead of showing one
            // that is already visible.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void getPwd(String pwd) {
        ChangePwReq request = new ChangePwReq();
        ChangePwReq.DataEntity dataEntity = new ChangePwReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        // 旧密码与新密码相同，用于校验支付密码
        dataEntity.setOldPayPwd(pwd);
        dataEntity.setNewPayPwd(pwd);

        headerEntity.setClientRes("andriod");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(activity, "token", ""));

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/password/modifyPayPwd", request, BaseResponse.class, listener);
    }

    /**
     * Field initializers run before the constructor body, but popupWindow and editText_pay_pw are
     * read here only when a reply arrives, after construction has set them.
     */
    OkHttpUtils.OnOkHttpListener listener=new OkHttpUtils.OnOkHttpListener() {
        @Override
        public void onOkResponse(BaseResponse responseObject) {
            // Both requests share this listener, so the response URL decides which branch runs; a
            // URL matching neither case is ignored.
            switch (responseObject.getUrl()){
                case "api/password/modifyPayPwd":
                    if ("20180".equals(responseObject.getResultCode())) {
                        // The password is read from the field again at reply time rather than
                        // taken from getPwd's argument.
                        coinToRMB(editText_pay_pw.getText().toString());
                    } else {
                        ToastUtils.ToastMakeText(activity, "密码错误");
                    }
                    break;
                case "api/cashout/apply_cashout":
                    if ("20080".equals(responseObject.getResultCode())) {
                        popupWindow.dismiss();
                        // finish() only schedules the close, so the next line can still start the
                        // success screen from this activity.
                        activity.finish();
                        activity.startActivity(new Intent(activity, CoinToRmbSuccessActivity.class));
                    }else{
                        ToastUtils.ToastMakeText(activity, responseObject.getResultMsg());
                    }
                    break;
            }
        }
    };

    public void coinToRMB(String pwd){
        CoinToRmbReq request = new CoinToRmbReq();
        CoinToRmbReq.DataEntity dataEntity = new CoinToRmbReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setPayPwd(pwd);
        dataEntity.setApplyCashout(view.getText().toString());

        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("concentrate");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(activity, "token", ""));

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cashout/apply_cashout", request, BaseResponse.class, listener);
    }
}
