/*
 * Shows one order passed in the intent under "order" and lets the user post a text comment on it.
 * onCreate reads the parcelable order, fills the image, title, size, count and price views from
 * it, and wires the right-hand header button to the comment request only when an order is present.
 * The request carries the typed text, ref type 3 and the order's id, plus a header with a random
 * message id, the current time and the stored token. A result code of "00000" shows a toast and
 * closes the screen; any other code shows the server's message.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CommentOrderReq;
import com.melrelio.yi.yimama.model.response.AllOrdersRes;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

public class EvaluateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // May be null when the intent carries no order; then the views keep their layout defaults
        // and the submit button gets no listener, so tapping it does nothing.
        AllOrdersRes.CfListEntity.DataListEntity order = getIntent().getParcelableExtra("order");
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView_img = (ImageView) findViewById(R.id.imageView_img);
        TextView textView_titletex = (TextView) findViewById(R.id.textView_titletex);
        TextView textView_size = (TextView) findViewById(R.id.textView_size);
        TextView textView_num = (TextView) findViewById(R.id.textView_num);
        TextView textView_price = (TextView) findViewById(R.id.textView_price);
        TextView textView_num1 = (TextView) findViewById(R.id.textView_num1);
        EditText evaluate_edit = (EditText) findViewById(R.id.evaluate_edit);
        if (order != null) {
            findViewById(R.id.textView_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exactly empty string is rejected; text made only of spaces passes
                    // this check and is sent.
                    if(evaluate_edit.getText().toString().length()==0){
                        ToastUtils.ToastMakeText(EvaluateActivity.this, "请输入评论");
                    }else {
                        CommentOrderReq req = new CommentOrderReq();
                        CommentOrderReq.DataEntity dataEntity = new CommentOrderReq.DataEntity();
                        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
                        dataEntity.setPostText(evaluate_edit.getText().toString());
                        // Every comment from this screen uses ref type 3, with the order id as its
                        // target.
                        dataEntity.setRefType(3);
                        dataEntity.setTid(order.getId());


                        headerEntity.setClientRes("andriod");
                        headerEntity.setMsgId(UUID.randomUUID().toString());
                        headerEntity.setMsgType("list");
                        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                        // The empty-string prefix turns whatever getParam returns into a String
                        // before it goes into the header.
                        headerEntity.setToken("" + SPUtils.getParam(EvaluateActivity.this, "token", ""));
                        req.setData(dataEntity);
                        req.setHeader(headerEntity);
                        // The reply is parsed against AllOrdersRes, but only its result code and
                        // message are read here.
                        OkHttpUtils.getInstance().post("api/comments/add", req, AllOrdersRes.class, new OkHttpUtils.OnOkHttpListener<AllOrdersRes>() {
                            @Override
                            public void onOkResponse(BaseResponse<AllOrdersRes> responseObject) {
                                // With the constant on the left, a null result code falls to the
                                // else branch instead of throwing.
                                if ("00000".equals(responseObject.getResultCode())) {
                                    ToastUtils.ToastMakeText(EvaluateActivity.this, "评论成功");
                                    finish();
                                } else {
                                    ToastUtils.ToastMakeText(EvaluateActivity.this, responseObject.getResultMsg());
                                }
                            }
                        });
                    }
                }
            });
            ImageLoader.getInstance().displayImage("http://res.example/media/" + order.getCfPicture(), imageView_img);
            textView_titletex.setText(order.getCfTitle());
            textView_size.setText(order.getSizeName());
            textView_num.setText("数量:" + order.getNum() + "件");
            // The cast drops any fractional part of the total before formatting, so a total of
            // 59.9 would show as 59.
            textView_price.setText(String.format(getResources().getString(R.string.activity_owner_order_price), (int) (order.getTotal())));
            // The item count is formatted into a second tip string, separate from the "数量" line
            // above.
            textView_num1.setText(String.format(getResources().getString(R.string.activity_owner_order_tip2), (int) (order.getNum())));
            textView_titletex.setText(order.getCfTitle());
        }
    }
}
