/*
 * Shows the user's balance and leads either to the balance history or to withdrawal. The amount
 * first comes from the "coin" intent extra and is then fetched again from the server in every
 * onResume, so it updates when the user comes back from other screens. Withdrawal is gated by two
 * string flags read through SPUtils: without a payment password the user goes to SetPayPwActivity,
 * without a bound payment account to BindAlipayActivity, and only with both to CoinToRmbActivity.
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

public class CoinManagerActivity extends BaseActivity {

    /**
     * Shared between onCreate, which fills it from the intent, and the onResume callback, which
     * overwrites it with the amount returned by the server.
     */
    private TextView coin_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_manager);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("余额");
        coin_num = (TextView) findViewById(R.id.coin_num);
        // Defaults to 0 when the launcher supplied no extra; it is final so the withdrawal click
        // listener below can capture it.
        final double coin = getIntent().getDoubleExtra("coin", 0);
        coin_num.setText(FormatRmb.formatRmb(coin));
        findViewById(R.id.coin_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoinManagerActivity.this, CoinListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.coin_to_rmb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are stored as the strings "true" or "false", and a missing key reads as
                // "false", so a user with nothing stored is sent to set up first. The password
                // check comes before the account check.
                if (((String) SPUtils.getParam(CoinManagerActivity.this, "hasPayPwd", "false")).equals("true")) {
                    if (((String) SPUtils.getParam(CoinManagerActivity.this, "bindedPaymentAccount", "false")).equals("true")) {
                        Intent intent = new Intent(CoinManagerActivity.this, CoinToRmbActivity.class);
                        // Passes the value captured from the launching intent in onCreate, not the
                        // amount refreshed in onResume.
                        intent.putExtra("coin", coin);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(CoinManagerActivity.this, BindAlipayActivity.class));
                    }
                } else {
                    startActivity(new Intent(CoinManagerActivity.this, SetPayPwActivity.class));
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        headerEntity.setClientRes("andriod");
        // Each request gets a fresh random message ID.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // getParam returns an Object; the concatenation turns it into the String that setToken
        // takes, with "" when no token is stored.
        headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/lm/getUserLmAmount", request, ImAccountRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                // Only "00000" counts as success; any other code leaves the shown balance as it
                // was and shows the server's message.
                if ("00000".equals(responseObject.getResultCode())) {
                    ImAccountRes obj = JsonUtil.getObj(responseObject.getData(), ImAccountRes.class);
                    double coin = obj.getLmAmount();
                    coin_num.setText(FormatRmb.formatRmb(coin));
                } else {
                    ToastUtils.ToastMakeText(CoinManagerActivity.this, responseObject.getResultMsg());
                }
            }
        });
    }
}
