/*
 * Withdrawal form: the user enters an amount, sees the bound payment account masked, and submits
 * with a pay password. coinNum, read from the "coin" intent extra, feeds both the input filter and
 * the upper limit that the text watcher checks before it enables the submit area. Submitting shows
 * PayPasswordWindow when a pay password exists, or starts SetPayPwActivity for a result whose
 * "pwd" extra makes onActivityResult call firstCoinToRmb directly. Both server calls, the
 * bound-account lookup and the cashout application, pass this activity as the listener and come
 * back through onOkResponse, which tells them apart by request path.
 */
package com.melrelio.yi.yimama.views.ower.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CoinToRmbReq;
import com.melrelio.yi.yimama.model.response.BindAlipayRes;
import com.melrelio.yi.yimama.utils.EditInputFilter;
import com.melrelio.yi.yimama.utils.FormatRmb;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.PayPasswordWindow;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;

import java.util.UUID;

public class CoinToRmbActivity extends BaseActivity implements View.OnClickListener {
    private TextView bind_alipay;
    private EditText editText_coin_num;
    private TextView goto_statements;
    private View layout_submit;
    private LinearLayout ll;
    /**
     * Balance in the units of the intent extra; the text watcher compares it with the entered
     * amount multiplied by 100.
     */
    private double coinNum = 0.00;
    private boolean isChanged = false;
    private PayPasswordWindow payPasswordWindow;
    /**
     * Request codes that onActivityResult uses to tell which started screen has returned.
     */
    private static final int SETPAYPW = 100;
    private static final int BINDALIPAY = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_to_rmb);
        coinNum = getIntent().getDoubleExtra("coin", 0);
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.textView_title)).setText("提现");
        bind_alipay = (TextView) findViewById(R.id.bind_alipay);
        TextView coin_num = (TextView) findViewById(R.id.coin_num);
        coin_num.setText(FormatRmb.formatRmb(coinNum));
        editText_coin_num = (EditText) findViewById(R.id.editText_coin_num);
        goto_statements = (TextView) findViewById(R.id.goto_statements);
        goto_statements.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goto_statements.getPaint().setAntiAlias(true);

        // The server is asked for the account only when the local flag says one is bound;
        // otherwise the label invites the user to bind one.
        if (((String) SPUtils.getParam(this, "bindedPaymentAccount", "false")).equals("true")) {
            getBindInfo();
        } else {
            bind_alipay.setText("绑定支付宝");
        }

        // The window is handed the amount field; what it does with it is defined in
        // PayPasswordWindow.
        payPasswordWindow = new PayPasswordWindow(this, editText_coin_num);

        layout_submit = findViewById(R.id.layout_submit);
        layout_submit.setClickable(false);
        // The filter receives the balance divided by 100, the same scale the watcher uses for its
        // maximum.
        InputFilter[] filters = {new EditInputFilter(coinNum/100)};
        editText_coin_num.setFilters(filters);
        // The row with ID ll and the account label both open the bind screen, as the shared case
        // in onClick shows.
        findViewById(R.id.ll).setOnClickListener(this);
        bind_alipay.setOnClickListener(this);
        layout_submit.setOnClickListener(this);
        goto_statements.setOnClickListener(this);
        editText_coin_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text at this point.
                String coin = editText_coin_num.getText().toString();
                if (!coin.equals("")) {
                    // The amount must lie between 200 and 1000 inclusive, and the amount times 100
                    // must not exceed coinNum. Example: with coinNum 50000, entries from 200 to
                    // 500 pass; 300 gives 30000 <= 50000 and enables the area, while 150 disables
                    // it.
                    if (Double.valueOf(coin) * 100 <= coinNum && Double.valueOf(coin) >= 200 && Double.valueOf(coin) <= 1000) {
                        // In the watcher, background colour and clickability are changed together,
                        // so the look matches whether a tap is accepted.
                        layout_submit.setBackgroundColor(getResources().getColor(R.color.title_bar));
                        layout_submit.setClickable(true);
                    } else {
                        layout_submit.setBackgroundColor(getResources().getColor(R.color._C8CED1));
                        layout_submit.setClickable(false);
                    }
                } else {
                    // An empty field also greys out the submit area.
                    layout_submit.setBackgroundColor(getResources().getColor(R.color._C8CED1));
                    layout_submit.setClickable(false);
                }

            }
        });

    }

        @Override
        public void onClick (View v){
            // Receives taps from every view registered with setOnClickListener(this) in onCreate.
            switch (v.getId()) {
                case R.id.layout_submit:
                    String coin = editText_coin_num.getText().toString();
                    if (!"".equals(coin)) {
                        // The bound-account check comes first, so the pay-password branch is
                        // reached only when an account is bound.
                        if (((String) SPUtils.getParam(this, "bindedPaymentAccount", "false")).equals("false")) {
                            ToastUtils.ToastMakeText(this, "请先绑定支付宝账号");
                            return;
                        }
                        if (((String) SPUtils.getParam(this, "hasPayPwd", "false")).equals("true")) {
                            payPasswordWindow.showPopWindow();
                        } else {
                            Intent payPwIntent = new Intent(this, SetPayPwActivity.class);
                            // A RESULT_OK reply makes onActivityResult submit the withdrawal with
                            // the new password, without showing the password window.
                            startActivityForResult(payPwIntent, SETPAYPW);
                        }
                    }
                    break;
                case R.id.ll:
                case R.id.bind_alipay:
                    Intent bindAlipayIntent = new Intent(this, BindAlipayActivity.class);
                    startActivityForResult(bindAlipayIntent, BINDALIPAY);
                    break;
                case R.id.goto_statements:
                    Intent intent = new Intent(this, StatementActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                default:
                    break;
            }
        }

        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK replies act; a cancelled screen leaves the form unchanged, and data
            // is read only inside these branches.
            if (requestCode == SETPAYPW && resultCode == RESULT_OK) {
                String pwd = data.getStringExtra("pwd");
                firstCoinToRmb(pwd);
            } else if (requestCode == BINDALIPAY && resultCode == RESULT_OK) {
                String accountName = data.getStringExtra("accountName");
                if (!"".equals(accountName) && accountName != null) {
                    // Accounts ending in "com" keep their first four characters followed by
                    // "***@qq.com", whatever the actual domain. Other accounts keep the first
                    // three characters and everything from index 7 on, joined by "****"; for
                    // example "abcdefghijk" becomes "abc****hijk".
                    if (accountName.endsWith("com")) {
                        String start = accountName.substring(0, 4);
                        bind_alipay.setText("提现账户:" + start + "***@qq.com");
                    } else {
                        String start = accountName.substring(0, 3);
                        String end = accountName.substring(7);
                        bind_alipay.setText("提现账户:" + start + "****" + end);
                    }
                }
            }

        }

        //获取绑定信息
        public void getBindInfo () {
            // Sends only a header, identified by the stored token; the reply reaches onOkResponse
            // under this request path.
            BaseRequest request = new BaseRequest();
            BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
            headerEntity.setClientRes("andriod");
            headerEntity.setMsgId(UUID.randomUUID().toString());
            headerEntity.setMsgType("concentrate");
            headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
            headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");

            request.setHeader(headerEntity);

            // This path string must match the case label in onOkResponse, because the reply is
            // routed by it.
            OkHttpUtils.getInstance().post("api/cashout/findBindCashoutAccount", request, BindAlipayRes.class, this);
        }

        //第一次提现
        public void firstCoinToRmb (String pwd){
            // Within this class it is called from onActivityResult once SetPayPwActivity returns a
            // new password, and it sends that password together with the amount.
            CoinToRmbReq request = new CoinToRmbReq();
            CoinToRmbReq.DataEntity dataEntity = new CoinToRmbReq.DataEntity();
            BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

            dataEntity.setPayPwd(pwd);
            // The amount goes out as the entered text, without the factor of 100 used in the
            // watcher.
            dataEntity.setApplyCashout(editText_coin_num.getText().toString());

            headerEntity.setClientRes("android");
            headerEntity.setMsgId(UUID.randomUUID().toString());
            headerEntity.setMsgType("concentrate");
            headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
            headerEntity.setToken(SPUtils.getParam(this, "token", "") + "");


            request.setData(dataEntity);
            request.setHeader(headerEntity);

            OkHttpUtils.getInstance().post("api/cashout/apply_cashout", request, BaseResponse.class, this);
        }

        @Override
        public void onOkResponse (BaseResponse responseObject){
            // getUrl gives the path the request was posted to, so each case matches one of the
            // post calls above.
            switch (responseObject.getUrl()) {
                case "api/cashout/findBindCashoutAccount":
                    // The account lookup succeeds on "20010", not on the "00000" that other
                    // screens check for.
                    if ("20010".equals(responseObject.getResultCode())) {
                            BindAlipayRes bindAlipayRes = JsonUtil.getObj(responseObject.getData(), BindAlipayRes.class);
                            if (bindAlipayRes.getCashoutAccount() != null) {
                                String accountName = bindAlipayRes.getCashoutAccount().getAccountName();
                                if (!"".equals(accountName) && accountName != null) {
                                    if (accountName.endsWith("com")) {
                                        String start = accountName.substring(0, 4);
                                        bind_alipay.setText("提现账户:" + start + "***@qq.com");
                                    } else {
                                        // Here the indexes are clamped to the length, so short
                                        // names keep whatever exists. For example, "ab" gives
                                        // start "ab" and end "", shown as "ab****".
                                        String start = accountName.substring(0, Math.min(3, accountName.length()));
                                        String end = accountName.substring(Math.min(7, accountName.length()));
                                        bind_alipay.setText("提现账户:" + start + "****" + end);
                                    }
                                }

                            }
                    } else {
                            ToastUtils.ToastMakeText(CoinToRmbActivity.this, responseObject.getResultMsg());
                    }
                    break;
                case "api/cashout/apply_cashout":
                    // "20080" marks an accepted withdrawal application.
                    if ("20080".equals(responseObject.getResultCode())) {
                            // The form is finished before the success screen starts, so going back
                            // from that screen skips the form.
                            finish();
                            startActivity(new Intent(CoinToRmbActivity.this, CoinToRmbSuccessActivity.class));
                    } else {
                            ToastUtils.ToastMakeText(CoinToRmbActivity.this, responseObject.getResultMsg());
                    }
                    break;
            }


        }

    }
