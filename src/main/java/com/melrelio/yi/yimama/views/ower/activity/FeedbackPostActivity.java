/*
 * Form for sending a feedback text together with a contact phone number. The submit button checks
 * both fields, builds a postFeedback request with the stored token, and posts it. On result code
 * "20180" it shows a custom dialog and finishes the screen once that dialog is dismissed; any
 * other code shows the server's message and keeps the form as typed. Unlike the other screens here
 * it extends BaseActivity.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.FeedbackReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

public class FeedbackPostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_post);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText("帮助与反馈");
        final EditText text = (EditText) findViewById(R.id.text);
        final EditText phone = (EditText) findViewById(R.id.phone);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so with both fields empty only the feedback-text toast
                // appears; only exactly empty text fails, and the phone's format is never checked.
                if (text.getText().toString().equals("")) {
                    ToastUtils.ToastMakeText(FeedbackPostActivity.this, "反馈内容不可为空");
                } else if (phone.getText().toString().equals("")) {
                    ToastUtils.ToastMakeText(FeedbackPostActivity.this, "手机号不可为空");
                } else {
                    FeedbackReq req = new FeedbackReq();
                    FeedbackReq.DataEntity dataEntity = new FeedbackReq.DataEntity();
                    BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
                    dataEntity.setContent(text.getText().toString());
                    dataEntity.setPhone(phone.getText().toString());
                    headerEntity.setClientRes("andriod");
                    headerEntity.setMsgId(UUID.randomUUID().toString());
                    headerEntity.setMsgType("postFeedback");
                    headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                    headerEntity.setToken("" + SPUtils.getParam(FeedbackPostActivity.this, "token", ""));
                    req.setData(dataEntity);
                    req.setHeader(headerEntity);
                    // The reply type is BaseResponse itself; only the result code and message are
                    // used.
                    OkHttpUtils.getInstance().post("api/feedback/postFeedback", req, BaseResponse.class, new OkHttpUtils.OnOkHttpListener<BaseResponse>() {
                        @Override
                        public void onOkResponse(BaseResponse<BaseResponse> responseObject) {
                            if ("20180".equals(responseObject.getResultCode())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackPostActivity.this);
                                AlertDialog alertDialog = builder.create();
                                View view = View.inflate(FeedbackPostActivity.this, R.layout.dilogfeedback, null);
                                // show() comes before setContentView because AlertDialog builds
                                // its own content when first shown, which would replace a layout
                                // set earlier.
                                alertDialog.show();
                                alertDialog.setContentView(view);
                                // Any dismissal of the dialog, including a cancel, finishes this
                                // activity and returns to the previous screen.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            } else {
                                // The typed text and phone stay in place, so the user can submit
                                // again.
                                ToastUtils.ToastMakeText(FeedbackPostActivity.this, responseObject.getResultMsg());
                            }
                        }
                    });
                }
            }
        });
    }
}
