/*
 * Shows a user's crowdfunding orders, one row per order, and runs a per-status action from a
 * single button on each row. convert fills text and image from the order and asks getStatus and
 * getBtnTip for the status label and the button text; the button is hidden when that text is
 * empty. A click hands the order stored on the button to startActivity. That method may open the
 * payment screen or, for orders awaiting receipt, show a confirm dialog whose right button calls
 * confirmRecipient to post the confirmation to the server. The codes below are the values compared
 * against getOrderSta.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ConfirmRecipientReq;
import com.melrelio.yi.yimama.model.response.AllOrdersRes;
import com.melrelio.yi.yimama.model.response.ConfirmRecipientRes;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.shoppingcart.activity.PayActivity_;
import com.melrelio.yi.yimama.views.widget.CustomDialog;

import java.util.List;
import java.util.UUID;

public class OrdersAdapter extends CommAdapter<AllOrdersRes.CfListEntity.DataListEntity> {
    /**
     * Order status codes as returned by getOrderSta; getStatus and getBtnTip map each to row text,
     * and any value not listed gets an empty label and no button.
     */
    public static final int status_cancel = -1;//已取消
    public static final int status_close = 0;//已关闭
    public static final int status_confirm = 1;//已下单
    public static final int status_pay = 2;//已支付 (待发货)
    public static final int status_unaccept = 3;//待收货
    public static final int status_accept = 4;//已完成 (交易成功)
    public static final int status_evaluate = 5;//已评价
    public static final int status_finish = 6;//已完成


    public OrdersAdapter(Context context, List<AllOrdersRes.CfListEntity.DataListEntity> lists) {
        super(context, lists, R.layout.adapter_owner_orders);
    }

    @Override
    public void convert(ViewHolder holder, AllOrdersRes.CfListEntity.DataListEntity designer) {

        holder.setText(R.id.order_num, String.format(context.getResources().getString(R.string.activity_owner_order_num), designer.getOrderId()));
        holder.setText(R.id.order_status, getStatus(designer.getOrderSta()));

        holder.setImage(R.id.imageView_img, "http://res2.media.example/media/" + designer.getCfPicture());
        holder.setText(R.id.textView_titletex, designer.getCfTitle());
        holder.setText(R.id.textView_size, designer.getSizeName());
        holder.setText(R.id.textView_num, "数量:" + designer.getNum() + "件");
        //单价
        holder.setText(R.id.textView_price, String.format(context.getResources().getString(R.string.activity_owner_order_price), (double) Integer.parseInt(designer.getPrice()) / 100));
        //数量
        holder.setText(R.id.textView_num1, String.format(context.getResources().getString(R.string.activity_owner_order_tip2), designer.getNum()));
        // Price above and total below are in cents and are divided by 100 as doubles: the unit
        // price is a string parsed as an int, so "2599" is shown as 25.99, while the total is
        // already numeric.
        holder.setText(R.id.order_tip, String.format(context.getResources().getString(R.string.activity_owner_order_tip), designer.getNum()));
        //总价
        holder.setText(R.id.order_price, String.format(context.getResources().getString(R.string.activity_owner_order_price), (double) designer.getTotal() / 100));

        // A positive end time is shown as its raw number, and zero or less shows the ended text;
        // the same check later decides whether payment may start.
        if(designer.getCfEndTime()>0){
            holder.setText(R.id.cf_time_end,designer.getCfEndTime()+"");
        }else {
            holder.setText(R.id.cf_time_end,"众筹已结束");
        }

        // status_pay, status_evaluate and unknown codes give empty button text, so those rows hide
        // the button and its divider and clear the button text.
        if(getBtnTip(designer.getOrderSta()).equals("")){
            holder.getView(R.id.btn_layout).setVisibility(View.GONE);
            holder.getView(R.id.line).setVisibility(View.GONE);
            holder.setText(R.id.btn_submit,"");
        }else {
            holder.getView(R.id.btn_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            holder.setText(R.id.btn_submit,getBtnTip(designer.getOrderSta()));
            // The order is stored as the button's tag and read back on click, so the action uses
            // the order last bound to this button.
            holder.getView(R.id.btn_submit).setTag(designer);
            // 按钮
            holder.getView(R.id.btn_submit).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    AllOrdersRes.CfListEntity.DataListEntity designer=(AllOrdersRes.CfListEntity.DataListEntity)v.getTag();
                    startActivity(designer);
                }
            });
        }

    }

    /**
     * Runs the button action for the order's status. Cancel, close, accept and finish only show a toast,
     * confirm opens payment, and unaccept asks to confirm receipt.
     */
    private void startActivity(final AllOrdersRes.CfListEntity.DataListEntity designer) {

        // status_pay and status_evaluate have no branch here and do nothing, which matches
        // getBtnTip giving them no button.
        int status = designer.getOrderSta();
        if (status == status_cancel) {
            Toast.makeText(context, "删除订单", Toast.LENGTH_LONG).show();
        } else if (status == status_close) {
            Toast.makeText(context, "删除订单", Toast.LENGTH_LONG).show();
        } else if (status == status_confirm) {
            // Payment opens only while the end time is positive. The amount passed is total
            // divided by 100.0, so a total of 2599 pays 25.99, and the trade id, not the order id,
            // is passed as the order.
            if(designer.getCfEndTime()>0){
                PayActivity_.intent(context)
                        .CFname(designer.getCfTitle())
                        .CFDes(designer.getCfTitle())
                        .payNum(designer.getTotal()/100.0)
                        .Order(designer.getTradeId())
                        .start();
            }else {
                Toast.makeText(context, "众筹结束", Toast.LENGTH_LONG).show();
            }

        } else if (status == status_unaccept) {

            CustomDialog.Builder builder = new CustomDialog.Builder(context);

            builder.setMessage("确认收货");
            builder.setLeftButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setRightButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog stays open until the server reports success;
                            // confirmRecipient dismisses it only then.
                            confirmRecipient(context, designer.getOrderId(), dialog);
                        }
                    });
            builder.create().show();

        } else if (status == status_accept || status == status_finish) {
            Toast.makeText(context, "删除订单", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts a receipt confirmation for orderId and reports the outcome by toast. Success needs
     * both result code "20010" and a true result in the decoded data; any other code or a false
     * result shows the failure toast and leaves the dialog open. The toasts cast context to
     * Activity, so the adapter must be built with an Activity context.
     */
    private void confirmRecipient(final Context context, String orderId, final DialogInterface dialog) {

        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity dataEntity = new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setOrderId(orderId);

        headerEntity.setClientRes("android");
        // Each request gets a fresh random UUID as its message id; the token comes from stored
        // preferences, and a missing token is sent as an empty string.
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(SPUtils.getParam(context, "token", "") + "");
        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cforder/confirmRecipient", request, ConfirmRecipientRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = (ConfirmRecipientRes) JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if (confirmRecipientRes.isResult()) {
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                    } else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    /**
     * Maps a status code to the label shown on the row; status_cancel and status_close share one
     * label, and unknown codes return an empty string.
     */
    private String getStatus(int status) {

        String statusReturn = "";

        if (status == status_cancel) {
            statusReturn = "交易关闭";
        } else if (status == status_close) {
            statusReturn = "交易关闭";
        } else if (status == status_confirm) {
            statusReturn = "待付款";
        } else if (status == status_pay) {
            statusReturn = "待发货";
        } else if (status == status_unaccept) {
            statusReturn = "等待收货";
        } else if (status == status_accept) {
            statusReturn = "交易成功";
        } else if (status == status_evaluate) {
            statusReturn = "已评价";
        } else if (status == status_finish) {
            statusReturn = "已完成";
        }
        return statusReturn;
    }

    /**
     * Maps a status code to the button text. An empty result is what convert uses to hide the
     * button, so giving a status a button means returning non-empty text here and adding a branch
     * in startActivity.
     */
    private String getBtnTip(int status) {

        String statusReturn = "";

        if (status == status_cancel) {
            statusReturn = "删除订单";
        } else if (status == status_close) {
            statusReturn = "删除订单";
        } else if (status == status_confirm) {
            statusReturn = "付款";
        } else if (status == status_pay) {
            statusReturn = "";
        } else if (status == status_unaccept) {
            statusReturn = "确认收货";
        } else if (status == status_accept) {
            statusReturn = "删除订单";
        } else if (status == status_evaluate) {
            statusReturn = "";
        } else if (status == status_finish) {
            statusReturn = "删除订单";
        }
        return statusReturn;
    }
}
