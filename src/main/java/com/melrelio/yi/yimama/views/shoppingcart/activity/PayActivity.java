/*
 * Lets the user pay one order (the Order extra) by love coin, WeChat or Alipay, chosen through
 * three check boxes of which only one stays checked; an amount of zero or less forces the
 * love-coin path at once. Each server call posts through OkHttpUtils with this activity as the
 * callback, and every reply comes back to onOkResponse, which branches on the request URL, so the
 * URL strings in the post calls and the switch cases must stay identical. The love-coin path has
 * two steps: createPayOrder returns a paymentNum and opens a password popup, and the popup's pay
 * button sends that paymentNum with the password to payOrder. The coin balance fetched at start is
 * held in hundredths and compared against payNum times 100.
 */
package com.melrelio.yi.yimama.views.shoppingcart.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.dialogs.BaseDialog;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.AiPayReq;
import com.melrelio.yi.yimama.model.request.LoveCreateOrderReq;
import com.melrelio.yi.yimama.model.request.LoveMoenyPayReq;
import com.melrelio.yi.yimama.model.response.ImAccountRes;
import com.melrelio.yi.yimama.model.response.LoveCreateOrderRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.ower.activity.MyOrdersActivity_;
import com.melrelio.yi.yimama.views.ower.activity.PwManagerActivity;
import com.melrelio.yi.yimama.views.ower.activity.SetPayPwActivity;
import com.melrelio.yi.yimama.views.pay.SdkApi;
import com.melrelio.yi.yimama.views.pay.SdkApiResult;
import com.melrelio.yi.yimama.views.pay.WechatPay;

import java.text.NumberFormat;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 支付页面
 */
@EActivity(R.layout.activity_pay)
public class PayActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById
    LinearLayout layout_crowd;
    @ViewById
    TextView textView_coin;
    @ViewById
    RelativeLayout Rlayout_pay;

    @ViewById(R.id.checkbox_weixin)
    CheckBox checkbox_weixin;
    @ViewById(R.id.checkbox_aipay)
    CheckBox checkbox_aipay;
    @ViewById
    TextView textView_Paynum;
    @ViewById(R.id.checkbox_aixin)
    CheckBox checkbox_aixin;
    @ViewById(R.id.rl_wx_pay)
    RelativeLayout rl_wx_pay;
    @ViewById(R.id.rl_ali_pay)
    RelativeLayout rl_ali_pay;

    /**
     * Trade id sent to the love-coin, WeChat and Alipay calls and shown on the success screen.
     */
    @Extra
    String Order;
    /**
     * Amount due; a value of 0 or below hides the WeChat and Alipay rows in initView and starts
     * the love-coin order straight away.
     */
    @Extra
    double payNum;
    /**
     * Passed to the Alipay SDK, and also to WechatPay.
     */
    @Extra
    String CFname;
    /**
     * Passed to the Alipay SDK together with CFname.
     */
    @Extra
    String CFDes;
    /**
     * Set from the createPayOrder reply and sent by LoveMoenyPay, so it is null until that reply
     * has arrived.
     */
    private String paymentNum;

    //支付类型数组，0为爱心币，1为微信，2为支付宝
    private CheckBox[] CheckBoxs;
    private PopupWindow popupWindow;
    private View popView;
    private EditText editText_pay_pw;
    private ImageButton cancel_pay;
    private TextView back_pw;
    private TextView pay_btn;
    /**
     * Love-coin balance from getUserLmAmount, in hundredths: 1250 displays as 12.5 and covers a
     * payNum of up to 12.5. It stays 0 until that reply arrives.
     */
    private double coin = 0;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("支付");
        textView_Paynum.setText(moneyComma.insertComma(String.valueOf(payNum), 2));
        // The array order fixes the indexes used by initCheckBox, Checkinfo and Pay: 0 is love
        // coin, 1 is WeChat, 2 is Alipay.
        CheckBoxs = new CheckBox[]{checkbox_aixin, checkbox_weixin, checkbox_aipay};
        // For payNum 0, the balance check in LoveMoenyCreate compares 0 > 0, which is false, so it
        // goes on to the password check and order creation even though coin is still 0 here,
        // because GetCoin runs afterwards.
        if (payNum <= 0) {
            rl_wx_pay.setVisibility(View.GONE);
            rl_ali_pay.setVisibility(View.GONE);
            initCheckBoxForMoney(0);
        } else {
            rl_wx_pay.setVisibility(View.VISIBLE);
            rl_ali_pay.setVisibility(View.VISIBLE);
            // A positive amount starts with Alipay selected.
            initCheckBox(2);
        }
        GetCoin();
    }

    /**
     * Unchecks every box and then checks index i, so exactly one method stays selected. A click on
     * a box that was already checked has just toggled it off, and this call turns it back on.
     */
    public void initCheckBox(int i) {
        for (int k = 0; k < 3; k++) {
            CheckBoxs[k].setChecked(false);
        }
        CheckBoxs[i].setChecked(true);
    }

    /**
     * Disables all three boxes so the choice cannot change, selects index i, and starts the
     * love-coin order at once instead of waiting for the pay button.
     */
    public void initCheckBoxForMoney(int i) {
        for (int k = 0; k < 3; k++) {
            CheckBoxs[k].setEnabled(false);
            CheckBoxs[k].setChecked(false);
        }
        CheckBoxs[i].setChecked(true);
        LoveMoenyCreate();
    }

    /**
     * Calls Pay for each checked box; initCheckBox and initCheckBoxForMoney leave only one box
     * checked, so one payment starts.
     */
    private void Checkinfo() {
        for (int i = 0; i < 3; i++) {
            if (CheckBoxs[i].isChecked()) {
                Pay(i);
            }
        }
    }

    @Click({R.id.imageView_back,
            R.id.checkbox_aixin, R.id.checkbox_weixin,
            R.id.checkbox_aipay, R.id.layout_crowd})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back://返回按钮
                showDelDialog();
                break;
            case R.id.layout_crowd://支付按钮
                Checkinfo();
                break;
            case R.id.checkbox_aixin://爱心币icon
                // The warning is only advisory, because the box is still selected and
                // LoveMoenyCreate repeats the same check when paying. For example, a payNum of
                // 12.5 gives 1250, which fails against a coin balance of 1000.
                if (payNum * 100 > coin) {
                    ToastUtils.ToastMakeText(this, "爱心币余额不足，请选择其他支付方式！");
                }
                initCheckBox(0);
                break;
            case R.id.checkbox_weixin://微信icon
                initCheckBox(1);
                break;
            case R.id.checkbox_aipay://支付宝icon
                initCheckBox(2);
                break;
        }
    }

    /**
     * Maps the checked index to its payment path, using the same numbering as CheckBoxs.
     */
    private void Pay(int i) {
        if (i == 0) {
            LoveMoenyCreate();
        } else if (i == 1) {
            WechatPay.getInstance(PayActivity.this, Order, CFname, payNum).pay();
        } else if (i == 2) {
            AliPayCreate();
        }
    }

    /**
     * Requests the love-coin balance; the reply sets coin and fills textView_coin in onOkResponse.
     */
    private void GetCoin() {
        BaseRequest request = new BaseRequest();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken("" + SPUtils.getParam(PayActivity.this, "token", ""));
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/lm/getUserLmAmount", request, ImAccountRes.class, this);
    }

    /**
     * First love-coin step. It refuses when the balance is short, sends the user to set a payment
     * password when the hasPayPwd preference is not "true", and otherwise asks the server to
     * create a payment order for Order.
     */
    private void LoveMoenyCreate() {
        if (payNum * 100 > coin) {
            ToastUtils.ToastMakeText(this, "爱心币余额不足，请选择其他支付方式！");
        } else {
            if (!SPUtils.getParam(this, "hasPayPwd", "false").equals("true")) {//判断有没有设置支付密码
                ToastUtils.ToastMakeText(this, "您还未设置支付密码");
                startActivity(new Intent(this, SetPayPwActivity.class));
            } else {
                LoveCreateOrderReq request = new LoveCreateOrderReq();
                LoveCreateOrderReq.DataEntity entity = new LoveCreateOrderReq.DataEntity();
                BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
                entity.setTradeId(Order);
                header.setClientRes("android");
                header.setMsgId(UUID.randomUUID().toString());
                header.setMsgType("concentrate");
                header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                header.setToken("" + SPUtils.getParam(PayActivity.this, "token", ""));
                request.setData(entity);
                request.setHeader(header);
                OkHttpUtils.getInstance().post("api/lovemoneyPay/createPayOrder", request, LoveCreateOrderRes.class, this);
            }
        }
    }

    /**
     * Second love-coin step, run from the popup's pay button. It needs the paymentNum stored from
     * a createPayOrder reply with code 40000.
     */
    private void LoveMoenyPay(String PayPwd) {
        LoveMoenyPayReq request = new LoveMoenyPayReq();
        LoveMoenyPayReq.DataEntity entity = new LoveMoenyPayReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        entity.setPaymentNum(paymentNum);
        entity.setPayPwd(PayPwd);
        header.setClientRes("andriod");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("concentrate");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken("" + SPUtils.getParam(PayActivity.this, "token", ""));
        request.setData(entity);
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/lovemoneyPay/payOrder", request, BaseResponse.class, this);
    }

    /**
     * Asks the server for an Alipay payment order; the SDK payment itself is started from the
     * reply in onOkResponse.
     */
    private void AliPayCreate() {
        AiPayReq request = new AiPayReq();
        AiPayReq.DataEntity entity = new AiPayReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        entity.setTradeId(Order);
        header.setClientRes("android");
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("concentrate");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        header.setToken("" + SPUtils.getParam(PayActivity.this, "token", ""));
        request.setData(entity);
        request.setHeader(header);
        OkHttpUtils.getInstance().post("api/alipay/createPaymentOrder", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // A reply whose URL matches none of these cases falls through with no action.
        switch (responseObject.getUrl()) {
            case "api/lm/getUserLmAmount":
                if ("00000".equals(responseObject.getResultCode())) {
                    ImAccountRes imAccountRes = JsonUtil.getObj(responseObject.getData(), ImAccountRes.class);
                    coin = imAccountRes.getLmAmount();
                    // The formatter allows at most two fraction digits and sets no minimum, so a
                    // balance of 1250 shows 12.5 and 1234 shows 12.34.
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    // A zero balance gets a fixed text because the formatter would print just 0.
                    if (imAccountRes.getLmAmount() == 0.0) {
                        textView_coin.setText("可用爱心币：0.00");
                    } else {
                        textView_coin.setText("可用爱心币：" + nf.format(coin / 100));
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/lovemoneyPay/createPayOrder":
                // Only code 40000 counts as created. Code 46001 shows the server message, and any
                // other code shows nothing.
                if ("40000".equals(responseObject.getResultCode())) {
                    LoveCreateOrderRes data = JsonUtil.getObj(responseObject.getData(), LoveCreateOrderRes.class);
                    if (data != null) {
                        paymentNum = data.getPaymentNum();
                        showPopWindow();
                        // Brings up the soft keyboard for the password field in the popup that was
                        // just shown.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else if ("46001".equals(responseObject.getResultCode())) {
                    ToastUtils.ToastMakeText(this, responseObject.getResultMsg());
                }
                break;
            case "api/lovemoneyPay/payOrder":
                // Code 41200 means success and leaves this screen, and 41201 opens the
                // wrong-password dialog; codes other than these and 41301 show nothing.
                if ("41200".equals(responseObject.getResultCode())) {
                    ToastUtils.ToastMakeText(this, "支付成功！");
                    PaySuccessActivity_.intent(this).OrderId(Order).start();
                    finish();
                } else if ("41301".equals(responseObject.getResultCode())) {
                    ToastUtils.ToastMakeText(this, "创建订单失败");
                } else if ("41201".equals(responseObject.getResultCode())) {
                    showPWDDialog();
                }
                break;
            case "api/alipay/createPaymentOrder":
                // Both branches launch the same Alipay SDK payment for the same Order. A code
                // other than 20010 also toasts the server message with an existing-order note
                // first.
                if ("20010".equals(responseObject.getResultCode())) {
                    SdkApi.aliPay(PayActivity.this, CFname, CFDes, "" + payNum, Order, new SdkApiResult() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.ToastMakeText(PayActivity.this, "支付成功！");
                            PaySuccessActivity_.intent(PayActivity.this).OrderId(Order).start();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            ToastUtils.ToastMakeText(PayActivity.this, errorMsg);
                        }
                    });
                } else {
                    ToastUtils.ToastMakeText(PayActivity.this, responseObject.getResultMsg() + "已存在订单");
                    SdkApi.aliPay(PayActivity.this, CFname, CFDes, "" + payNum, Order, new SdkApiResult() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.ToastMakeText(PayActivity.this, "支付成功！");
                            PaySuccessActivity_.intent(PayActivity.this).OrderId(Order).start();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            ToastUtils.ToastMakeText(PayActivity.this, errorMsg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Inflates the popup view and creates the window only once, then reuses them. The view lookups
     * and listeners below run on every call and point back to this activity's onClick.
     */
    private void showPopWindow() {
        if (popView == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.pay_password, null);
        }//找到弹出菜单的view
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setAnimationStyle(R.style.AnimationFade);//添加动画
        popupWindow.setFocusable(true);//设置可接收用户的点击
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Anchored to Rlayout_pay, at the bottom of the screen.
        popupWindow.showAtLocation(Rlayout_pay, Gravity.BOTTOM, 0, 0);
        editText_pay_pw = (EditText) popView.findViewById(R.id.editText_pay_pw);// 密码
        cancel_pay = (ImageButton) popView.findViewById(R.id.cancel_pay);
        back_pw = (TextView) popView.findViewById(R.id.back_pw);
        pay_btn = (TextView) popView.findViewById(R.id.pay_btn);
        cancel_pay.setOnClickListener(this);
        back_pw.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_pay:
                popupWindow.dismiss();
                break;
            case R.id.back_pw:
                startActivity(new Intent(this, PwManagerActivity.class));
                break;
            case R.id.pay_btn:
                // Empty input is refused here; any other text is sent exactly as typed.
                if (!"".equals(editText_pay_pw.getText().toString())) {
                    LoveMoenyPay(editText_pay_pw.getText().toString());

                } else {
                    ToastUtils.ToastMakeText(this, "支付密码不可为空");
                }
                break;
        }
    }

    private BaseDialog delDialog;

    /**
     * Leave-confirm dialog, built once and then reused. textView_no closes the dialog, opens the
     * orders list with type "1" and finishes this screen; textView_yes only closes the dialog, so
     * the user stays here.
     */
    private void showDelDialog() {
        if (delDialog == null) {
            delDialog = new BaseDialog(this, R.layout.dialog_cancel_pay, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.textView_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                            MyOrdersActivity_.intent(PayActivity.this).type("1").start();
                            finish();
                        }
                    });
                    view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog.dismiss();
                        }
                    });
                }
            });
        }
        delDialog.show(false);
    }

    private BaseDialog delDialog1;

    /**
     * Shown for payOrder code 41201. textView_yes closes the dialog and opens PwManagerActivity;
     * textView_no only closes it.
     */
    private void showPWDDialog() {
        if (delDialog1 == null) {
            delDialog1 = new BaseDialog(this, R.layout.dialog_error_pwd, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.textView_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog1.dismiss();
                        }
                    });
                    view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog1.dismiss();
                            startActivity(new Intent(PayActivity.this, PwManagerActivity.class));
                        }
                    });
                }
            });
        }
        delDialog1.show(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is intercepted, so back always goes through the
        // leave dialog instead of closing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup still on screen, so that its window does not outlive the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
