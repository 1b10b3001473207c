/*
 * Loads and shows a single question-and-answer entry whose id arrives in the intent extra "xuid".
 * onCreate sets the title, builds a getQAInfo request with that id and the stored token, and posts
 * it at once. The callback fills the question text and then shows either the text answer or an
 * answer image, never both; a failure code only shows the server's message.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.FeedbackInfoReq;
import com.melrelio.yi.yimama.model.response.FeedbackInfoRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

public class FAQInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_info);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        TextView textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText("问题答疑");
        final TextView question = (TextView) findViewById(R.id.question);
        final TextView answer = (TextView) findViewById(R.id.answer);
        final ImageView answerpic = (ImageView) findViewById(R.id.answerpic);
        final View scroll = findViewById(R.id.scroll);
        FeedbackInfoReq req = new FeedbackInfoReq();
        FeedbackInfoReq.DataEntity dataEntity = new FeedbackInfoReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        // getStringExtra returns null when the extra is absent, and that null is passed into the
        // request unchanged.
        dataEntity.setXuid(intent.getStringExtra("xuid"));
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("getQAInfo");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken("" + SPUtils.getParam(this, "token", ""));
        req.setData(dataEntity);
        req.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/qa/getQAInfo", req, FeedbackInfoRes.class, new OkHttpUtils.OnOkHttpListener<FeedbackInfoRes>() {
            @Override
            public void onOkResponse(BaseResponse<FeedbackInfoRes> responseObject) {
                if ("00000".equals(responseObject.getResultCode())) {
                    // The data field is parsed again into FeedbackInfoRes; getQa() is dereferenced
                    // with no null check, so a success code is expected to come with a qa object.
                    FeedbackInfoRes res = JsonUtil.getObj(responseObject.getData(), FeedbackInfoRes.class);
                    question.setText(res.getQa().getQuestion());
                    // A null or empty answer URL selects the text answer; any other value hides
                    // the text and loads the URL into the image view instead.
                    if (res.getQa().getAnswerUrl() == null || res.getQa().getAnswerUrl().equals("")) {
                        answerpic.setVisibility(View.GONE);
                        answer.setVisibility(View.VISIBLE);
                        answer.setText(res.getQa().getAnswer());

                    } else {
                        answerpic.setVisibility(View.VISIBLE);
                        answer.setVisibility(View.GONE);
                        // The scroll container is hidden only in the image branch; the text branch
                        // leaves it at the visibility the layout gives it.
                        scroll.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(res.getQa().getAnswerUrl(), answerpic);
                    }
                } else {
                    // On any code other than "00000" the question and answer views stay as the
                    // layout left them.
                    ToastUtils.ToastMakeText(FAQInfoActivity.this, responseObject.getResultMsg());
                }
            }
        });
    }
}
