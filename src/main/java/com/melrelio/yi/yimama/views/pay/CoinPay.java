/*
 * Starts a coin payment. The public pay shows a progress dialog and stores the caller's callback
 * in static fields. The private pay then builds a CoinPayReq with the payment password, trade
 * number and a header, and posts it to the payOrder endpoint. The response listener closes the
 * dialog and reports the outcome through the stored SdkApiResult. Only one payment's dialog and
 * callback are held at a time, and each new call replaces them.
 */
package com.melrelio.yi.yimama.views.pay;

import android.app.Activity;
import android.app.ProgressDialog;

import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.CoinPayReq;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;

import java.util.UUID;

public class CoinPay {
    private static final int FLAG_SUCCEEDED = 0x001;
    private static final int FLAG_FAILED = 0x002;

    /**
     * Callback for the payment in progress, which the response listener reads from this field
     * instead of receiving it as an argument.
     */
    private static SdkApiResult mObjResult = null;

    private static ProgressDialog mLoadingDialog = null;

    /**
     * 金币支付
     */
    public static void pay(final Activity activity,
                           String payPwd,
                           String szTradeNumber,
                           SdkApiResult objResult) {

        mLoadingDialog = ProgressDialog.show(activity, "", "交易进行中,请稍候...", true);
        // This must be set before the request is sent, because the listener reads the field when
        // the response arrives.
        mObjResult = objResult;

        pay(activity, payPwd, szTradeNumber);
    }

    private static void pay(final Activity activity, String payPwd, String szTradeNumber) {
        CoinPayReq req = new CoinPayReq();
        CoinPayReq.DataEntity data = new CoinPayReq.DataEntity();
        BaseRequest.HeaderEntity header = new BaseRequest.HeaderEntity();
        data.setPayPwd(payPwd);
        data.setPaymentNum(szTradeNumber);
        header.setClientRes("andriod");
        // A fresh random UUID gives each request its own message id.
        header.setMsgId(UUID.randomUUID().toString());
        header.setMsgType("list");
        header.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        // The token comes from shared preferences with an empty default, and appending an empty
        // string turns the returned object into a String.
        header.setToken(SPUtils.getParam(activity, "token", "") + "");
        req.setData(data);
        req.setHeader(header);

        OkHttpUtils.getInstance().post("api/lovemoneyPay/payOrder", req, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse objResponse) {
                // The null check and reset mean a dialog that is already cleared is not dismissed
                // again.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }

                // Only result code "41200" counts as success and calls onSuccess; any other code
                // passes the server message to onFailure and shows it as a toast.
                if ("41200".equals(objResponse.getResultCode())) {
                    // 支付成功
                    mObjResult.onSuccess();
                } else {
                    // 失败
                    mObjResult.onFailure(objResponse.getResultMsg());
                    ToastUtils.ToastMakeText(activity, objResponse.getResultMsg());
                }
            }
        });

    }
}
