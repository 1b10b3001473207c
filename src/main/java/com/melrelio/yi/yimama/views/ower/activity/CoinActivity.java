/*
 * Shows the user's coin balance and links to the coin history, coin-to-cash withdrawal, Alipay
 * binding and payment-password screens. The balance is requested from "api/lm/getUserLmAmount" in
 * both onCreate and onResume. On result code "00000" the listener stores the amount in coin and
 * shows it formatted. The withdrawal screen receives coin as an extra, so it gets the value from
 * the last successful response, or 0 if none has arrived yet.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.response.ImAccountRes;
import com.melrelio.yi.yimama.utils.FormatRmb;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

public class CoinActivity extends BaseActivity {
    private TextView coin_num;
    /**
     * Holds the last balance from a successful response. It stays 0 until the first response
     * arrives and keeps its old value when a request fails.
     */
    public double coin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.coin_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoinActivity.this, CoinListActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.coin_to_rmb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoinActivity.this, CoinToRmbActivity.class);
                // Passed as a double extra, holding whatever value coin has at the moment of the
                // tap.
                intent.putExtra("coin", coin);
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("我的爱心币");
        coin_num = (TextView) findViewById(R.id.coin_num);
        findViewById(R.id.bind_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CoinActivity.this, BindAlipayActivity.class));
            }
        });
        findViewById(R.id.password_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is compared as a string. Only the exact value "true" opens the
                // password manager; anything else, including the "false" default, opens the screen
                // that sets a new payment password.
                if (SPUtils.getParam(CoinActivity.this, "hasPayPwd", "false").equals("true"))
                    startActivity(new Intent(CoinActivity.this, PwManagerActivity.class));
                else {
                    startActivity(new Intent(CoinActivity.this, SetPayPwActivity.class));
                }
            }

        });
        // This request has only a header; no data body is set.
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The token is read from shared preferences with "" as the default, and concatenating ""
        // turns it into a String.
        header.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/lm/getUserLmAmount", request, ImAccountRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("00000".equals(responseObject.getResultCode())) {
                    // The data field of the response is parsed again as ImAccountRes to reach the
                    // amount.
                    ImAccountRes imAccountRes = JsonUtil.getObj(responseObject.getData(), ImAccountRes.class);
                    coin = imAccountRes.getLmAmount();
                    // FormatRmb only shapes the displayed text; coin keeps the raw double for the
                    // withdrawal screen.
                    coin_num.setText(FormatRmb.formatRmb(imAccountRes.getLmAmount()));
                } else {
                    ToastUtils.ToastMakeText(CoinActivity.this, responseObject.getResultMsg());

                }
            }

        });

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate and each time the user returns to this screen,
        // for example after a withdrawal, so the balance is fetched again on every return.
        super.onResume();
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken(SPUtils.getParam(this, "token", "") + "");
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/lm/getUserLmAmount", request, ImAccountRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("00000".equals(responseObject.getResultCode())) {
                    ImAccountRes imAccountRes = JsonUtil.getObj(responseObject.getData(), ImAccountRes.class);
                    coin = imAccountRes.getLmAmount();

                    coin_num.setText(FormatRmb.formatRmb(imAccountRes.getLmAmount()));
                } else {
                    // On an error the server's message is shown, and both the displayed balance
                    // and coin keep their previous values.
                    ToastUtils.ToastMakeText(CoinActivity.this, responseObject.getResultMsg());

                }
            }

        });
    }
}
