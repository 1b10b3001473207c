/*
 * Binds a list of crowdfunding order entries to rows showing the order number, status text,
 * picture, size, quantity, unit and total price, coupon discount, a countdown and one action
 * button, and runs that button's action. getView builds the status text and button label from
 * getStatus and getBtnTip, both keyed on the order status plus the crowdfunding status. It also
 * stores the row position on the entry so the click handler can find it. startActivity turns a tap
 * into a confirm dialog or a payment step, and the dialogs call confirmRecipient, deleteOrder or
 * cancelOrder, each posting a ConfirmRecipientReq and reopening MyOrdersActivity_ on success;
 * getNewTradeId opens PayActivity_ instead. The list given to the constructor is shared and is
 * edited in place when an order is deleted.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.ConfirmRecipientReq;
import com.melrelio.yi.yimama.model.response.AllOrdersRes;
import com.melrelio.yi.yimama.model.response.ConfirmRecipientRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.JsonUtil;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.ower.activity.MyOrdersActivity_;
import com.melrelio.yi.yimama.views.shoppingcart.activity.PayActivity_;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.melrelio.yi.yimama.views.widget.TimeTextView1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.UUID;

public class OrdersAdapter1 extends BaseAdapter{
    private LayoutInflater mInflater;
    /** 正常状态 **/
    public static final int status_close = 0;
    /**
     * These codes are compared with getOrderSta(). status_delete is also compared with getCfSta(),
     * where it marks a deleted crowdfunding, and that check outranks most order codes in
     * getStatus, getBtnTip and startActivity.
     */
    public static final int status_confirm = 1;// 确定参与状态(待付款)
    public static final int status_pay = 2;// 已支付待发货状态
    public static final int status_unaccept = 3;// 待收货
    public static final int status_accept = 4;// 确认收货
    public static final int status_evaluate = 5;// 已评价
    public static final int status_finish = 6;
    public static final int status_pay_back = 7;// 已退款
    public static final int status_delete = 8;// 已删除

    /** 没有正常完成状态 **/
    public static final int status_cancel = -1;
    /**
     * Held by reference from the constructor, so the delete dialogs' list.remove calls change the
     * caller's list too. The indexes removed are the positions getView stored on each entry.
     */
    private ArrayList<AllOrdersRes.CfListEntity.DataListEntity> list;
    private Context context;

    /**
     * The context is used for resources, dialogs and toasts, and the network callbacks cast it to
     * Activity for their toasts, so it must be an Activity for those paths.
     */
    public OrdersAdapter1(Context context,ArrayList<AllOrdersRes.CfListEntity.DataListEntity> list){
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row is removed.
        return position;
    }


    /**
     * Each call rebinds every widget and sets visibility explicitly in each branch, because a
     * recycled convertView keeps whatever a previous order left on it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        AllOrdersRes.CfListEntity.DataListEntity info = list.get(position);
        // A new row inflates adapter_owner_orders and caches its widgets in a ViewHolder kept as
        // the view's tag; a recycled row gets its holder back from getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_owner_orders, null);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_num);// 订单编号
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);// 订单状态
            holder.imageView_img = (ImageView) convertView.findViewById(R.id.imageView_img);// 图片
            holder.textView_titletex = (TextView) convertView.findViewById(R.id.textView_titletex);// 订单名称
            holder.textView_size = (TextView) convertView.findViewById(R.id.textView_size);// 尺寸
            holder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);// 数量
            holder.textView_num1 = (TextView) convertView.findViewById(R.id.textView_num1);
            holder.textView_price = (TextView) convertView.findViewById(R.id.textView_price);// 单价
            holder.order_price = (TextView) convertView.findViewById(R.id.order_price);// 金额
            holder.order_tip = (TextView) convertView.findViewById(R.id.order_tip);
            holder.cf_time_end = (TimeTextView1) convertView.findViewById(R.id.cf_time_end);// 众筹倒计时
            holder.line = convertView.findViewById(R.id.line);
            holder.btn_layout = (RelativeLayout) convertView.findViewById(R.id.btn_layout);
            holder.btn_submit = (TextView) convertView.findViewById(R.id.btn_submit);
            holder.order_coupon_tip= (TextView) convertView.findViewById(R.id.order_coupon_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        /**
         * 订单编号
         */

        holder.order_num.setText(String.format(context.getResources().getString(R.string.activity_owner_order_num), info.getOrderId()));

        /** 状态显示 **/
        holder.order_status.setText(getStatus(info.getOrderSta(), info.getCfSta()));

        /**
         * 图片加载(图片地址)
         */
        if (info.getCfPicture() != null && !info.getCfPicture().equals(""))
            ImageLoader.getInstance().displayImage("http://res2.media.example/media/" + info.getCfPicture(), holder.imageView_img, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        else ImageLoader.getInstance().displayImage(null, holder.imageView_img, ImageLoaderUtils.getDisplayImageOptionLoadImg());

        /** 折扣价格 **/
        if(info.getCouponPrice()>0){
            // couponPrice is in cents: 1250 becomes 12.5 before moneyComma.insertComma with 2
            // formats it after the minus sign.
            holder.order_coupon_tip.setVisibility(View.VISIBLE);
            holder.order_coupon_tip.setText("(优惠: -￥"+ moneyComma.insertComma(String.valueOf(info.getCouponPrice()/100.00), 2)+")");
        }else{
            // INVISIBLE rather than GONE, so the row keeps the tip's space when there is no
            // discount.
            holder.order_coupon_tip.setVisibility(View.INVISIBLE);
        }

        holder.textView_titletex.setText(info.getCfTitle());// 名称
        holder.textView_size.setText("尺码:"+info.getSizeName());// 尺码
        holder.textView_num.setText("x" + info.getNum());// 数量
        /**
         * 单价/数量
         */
        holder.textView_price.setText(String.format(context.getResources().getString(R.string.activity_owner_order_price), moneyComma.insertComma(String.valueOf(Integer.parseInt(info.getPrice()) / 100.00), 2)) );
        holder.textView_num1.setText(String.format(context.getResources().getString(R.string.activity_owner_order_tip2), info.getNum()));// 总数
        // Unit price and total are amounts in cents. The unit price arrives as a String and goes
        // through Integer.parseInt, so a non-integer value throws NumberFormatException. The total
        // is divided directly, e.g. 12900 gives 129.0 before insertComma.
        holder.order_price.setText(String.format(context.getResources().getString(R.string.activity_owner_order_price), moneyComma.insertComma(String.valueOf(info.getTotal() / 100.00), 2 )) );

        /**
         * 交易取消、关闭或删除时隐藏倒计时
         */
        if (info.getOrderSta() == status_cancel ||info.getOrderSta() == status_close||info.getOrderSta() == status_delete ) holder.cf_time_end.setVisibility(View.GONE);
        /**
         * 待付款 和 待发货 显示时间
         */
        if (info.getOrderSta() == status_pay||info.getOrderSta() ==status_confirm ) {
            // For awaiting-payment and paid-awaiting-shipment orders, a positive remaining time is
            // multiplied by 1000 (90 becomes 90000) and passed through TimeUtil.getTime2 and
            // getReduceTime to set the countdown; zero or less hides it.
            if (info.getRemainTime() > 0) {// 后台剩余时间大于0
                holder.cf_time_end.setVisibility(View.VISIBLE);
                holder.cf_time_end.setTimes(TimeUtil.getReduceTime(TimeUtil.getTime2(info.getRemainTime() * 1000)));
                // run() is called only when isRun() is false, so a recycled row whose timer is
                // already going just gets new times.
                if (!holder.cf_time_end.isRun()) holder.cf_time_end.run();
            } else holder.cf_time_end.setVisibility(View.GONE);
        } else {
            // Other statuses follow the same remaining-time rule but also keep the countdown
            // hidden for cancelled, closed and deleted orders, matching the hide step above.
            if (info.getRemainTime() > 0&&info.getOrderSta()!=status_cancel&&info.getOrderSta() !=status_close&&info.getOrderSta() !=status_delete) {// 后台剩余时间大于0
                holder.cf_time_end.setVisibility(View.VISIBLE);
                holder.cf_time_end.setTimes(TimeUtil.getReduceTime(TimeUtil.getTime2(info.getRemainTime() * 1000)));
                if (!holder.cf_time_end.isRun()) holder.cf_time_end.run();
            } else holder.cf_time_end.setVisibility(View.GONE);
        }

        /**
         * 底部操作按钮显示
         */
        if (getBtnTip(info.getOrderSta(), info.getCfSta()).equals("")) {
            // An empty label from getBtnTip means no action. That holds for status -1 always, and
            // for status 5 or unlisted codes unless cfsta is status_delete, so the button area and
            // divider are removed.
            holder.btn_layout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.btn_submit.setText("");
        } else {
            holder.btn_layout.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            // 复用的视图可能隐藏过按钮
            holder.btn_submit.setVisibility(View.VISIBLE);
            /**
             *  待付款：众筹未结束显示“付款”
             *  已结束显示“众筹已结束”
             */
            if (info.getOrderSta() == status_confirm&&info.getCfSta() != status_delete) {
                // Status 1 with a live crowdfunding shows 付款 while time remains and 众筹已结束 after;
                // startActivity applies the same remainTime test when tapped.
                if (info.getRemainTime() > 0) holder.btn_submit.setText("付款");
                else holder.btn_submit.setText("众筹已结束");
            }
            /** 待发货：众筹未结束显示“取消订单”
             * 否则隐藏按钮
              */
            else if (info.getOrderSta() == status_pay ) {
                // Status 2 replaces getBtnTip's text with 取消订单 while time remains. Otherwise only
                // the button is hidden, while its layout and divider stay visible.
                if (info.getRemainTime() > 0){
                    holder.btn_submit.setVisibility(View.VISIBLE);
                    holder.btn_submit.setText("取消订单");
                }else{
                    holder.btn_submit.setVisibility(View.GONE);
                }

            } else holder.btn_submit.setText(getBtnTip(info.getOrderSta(), info.getCfSta()));
            // The position stored here is what the delete dialogs later pass to list.remove.
            info.setPosition(position);// 位置
            holder.btn_submit.setTag(info);
            // The order is read back from the tag at click time, so the handler always acts on the
            // entry most recently bound to this button.
            holder.btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllOrdersRes.CfListEntity.DataListEntity designer = (AllOrdersRes.CfListEntity.DataListEntity) v.getTag();
                    startActivity(designer);
                }
            });
        }
        return convertView;
    }

    /**
     *  按钮 点击事件
     * @param designer
     */
    private onRefreshListViewByUser listener;
    /**
     * Picks the action for the tapped order. The checks run in the same order as getBtnTip, so the
     * dialog shown matches the label. Status 0 comes before the crowdfunding-deleted check, and
     * that check comes before status 1. So any order whose cfsta is status_delete gets the delete
     * dialog, unless its status is -1, 0 or 2 (a paid order keeps the cancel its label shows).
     */
    private void startActivity(final AllOrdersRes.CfListEntity.DataListEntity designer) {
        int status = designer.getOrderSta();
        int cfsta = designer.getCfSta();
        // Status -1 has no action, and getBtnTip gives it no button either.
        if (status == -1) return;

        // 交易关闭(删除订单)
        if (status == 0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("删除订单");
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface builder, int which) {
                    builder.dismiss();
                    return;
                }
            });
            builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is removed and the adapter refreshed before deleteOrder posts, so
                    // the row is gone even if the server then reports a failure, which only shows
                    // a toast.
                    list.remove(designer.getPosition()) ;
                    notifyDataSetChanged();
                    dialog.dismiss();
                    deleteOrder(context, designer.getOrderId(), dialog);
                    return;
                }
            });
            builder.create().show();
            return;
        }

        // 众筹已删除(删除订单); a paid order keeps its cancel action
        if (cfsta == status_delete && status != status_pay) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("删除订单");
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface builder, int which) {
                    builder.dismiss();
                    return;
                }
            });
            builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same optimistic removal as the status 0 path, for an order whose
                    // crowdfunding was deleted.
                    list.remove(designer.getPosition()) ;
                    notifyDataSetChanged();
                    dialog.dismiss();
                    deleteOrder(context, designer.getOrderId(), dialog);
                    return;
                }
            });
            builder.create().show();
            return;
        }

        // 待付款(付款)
        if (status == 1&&cfsta !=status_delete) {
            // A live crowdfunding first asks the server for a new trade id, and payment only
            // starts in getNewTradeId's callback. Once time is up, the tap just shows a toast
            // asking for a refresh.
            if (designer.getRemainTime() > 0) {// 众筹还没结束
                getNewTradeId(designer.getOrderId(),designer.getCfTitle(),designer.getTotal());
            } else Toast.makeText(context, "众筹结束,请刷新界面", Toast.LENGTH_LONG).show();
            return;
        }

        // 已支付待发货(取消订单)
        if (status == status_pay) {

            // Cancelling a paid order needs time remaining; otherwise a toast explains the outcome
            // instead of a dialog.
            if (designer.getRemainTime() > 0) {// 众筹倒计时还没结束
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("取消订单");
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface builder, int which) {
                        builder.dismiss();return;
                    }
                });
                builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the delete paths, the row stays in the list, and cancelOrder
                        // reopens MyOrdersActivity_ to show the new state on success.
                        dialog.dismiss();
                        cancelOrder(context, designer.getOrderId(), dialog);return;
                    }
                });
                builder.create().show();
            }else
                Toast.makeText(context, "众筹倒计时结束如果显示改条信息则证明众筹成功了否则则改订单改为交易取消", Toast.LENGTH_LONG).show();

            return;
        }

        // 待收货(确认收货)
        if (status == status_unaccept) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("确认收货");
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface builder, int which) {
                    builder.dismiss();return;
                }
            });
            builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row stays in place; confirmRecipient reopens the orders screen with type
                    // 1 on success.
                    dialog.dismiss();
                    confirmRecipient(context, designer.getOrderId(), dialog);
                    return;
                }
            });
            builder.create().show();
            return;
        }

        // 已退款(删除订单)
        if (status == status_pay_back) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("删除订单");
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface builder, int which) {
                    builder.dismiss();return;
                }
            });
            builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refunded orders are deleted the same way: removed locally first, then posted
                    // to deleteOrder.
                    list.remove(designer.getPosition()) ;
                    notifyDataSetChanged();
                    dialog.dismiss();
                    deleteOrder(context, designer.getOrderId(), dialog);return;
                }
            });
            builder.create().show();return;
        }

        // 确认收货(删除订单)
        if (status == status_accept) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("删除订单");
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface builder, int which) {
                    builder.dismiss();return;
                }
            });
            builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    list.remove(designer.getPosition()) ;
                    notifyDataSetChanged();
                    dialog.dismiss();
                    deleteOrder(context, designer.getOrderId(), dialog);return;
                }
            });
            builder.create().show();return;
        }

        // 已评价 (删除订单)
        if (status == status_evaluate) {
            // Status 5 only shows a toast and sends no request.
            Toast.makeText(context, "删除订单(已评价)", Toast.LENGTH_LONG).show();return;
        }

        // 交易完成(删除订单)
        if (status == status_finish) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage("删除订单");
            builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface builder, int which) {
                    builder.dismiss();return;
                }
            });
            builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This path calls the registered listener instead of notifyDataSetChanged, so
                    // setonOperClick must have been called first; a null listener throws
                    // NullPointerException here.
                    list.remove(designer.getPosition()) ;
                    dialog.dismiss();
                    deleteOrder(context, designer.getOrderId(), dialog);
                    listener.refreshListViewByUser();
                    return;
                }
            });
            builder.create().show();
            return;
        }
    }

    /**
     * 确认收货
     * @param context
     * @param orderId
     * @param dialog
     */
    private void confirmRecipient(final Context context, String orderId, final DialogInterface dialog) {
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity dataEntity=new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setOrderId(orderId);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime5(System.currentTimeMillis()));
        // Concatenating with an empty string turns whatever SPUtils returns into a String.
        headerEntity.setToken(""+ SPUtils.getParam(context,"token",""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);
 
        OkHttpUtils.getInstance().post("api/cforder/confirmRecipient", request, ConfirmRecipientRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    // The response data is parsed again with JsonUtil into ConfirmRecipientRes,
                    // whose isResult flag decides between the success and failure toasts.
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if(confirmRecipientRes.isResult()){
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                        MyOrdersActivity_.intent(context).type("1").start();
                    }else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    /**
     * 删除订单
     * @param context
     * @param orderId
     * @param dialog
     */
    private void deleteOrder(final Context context, String orderId, final DialogInterface dialog) {
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity dataEntity=new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setOrderId(orderId);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime5(System.currentTimeMillis()));
        headerEntity.setToken(""+ SPUtils.getParam(context,"token",""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/cforder/del", request, ConfirmRecipientRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20030".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if(confirmRecipientRes.isResult()){
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                        MyOrdersActivity_.intent(context).type("").start();
                    }else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    /**
     * 取消订单
     * @param context
     * @param orderId
     * @param dialog
     */
    private void cancelOrder(final Context context, String orderId, final DialogInterface dialog) {
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity dataEntity=new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setOrderId(orderId);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime5(System.currentTimeMillis()));
        headerEntity.setToken(""+ SPUtils.getParam(context,"token",""));

        request.setData(dataEntity);
        request.setHeader(headerEntity);
        OkHttpUtils.getInstance().post("api/cforder/cancel", request, ConfirmRecipientRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("20010".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    if(confirmRecipientRes.isResult()){
                        ToastUtils.ToastMakeText((Activity) context, "操作成功");
                        dialog.dismiss();
                        MyOrdersActivity_.intent(context).type("").start();
                    }else {
                        ToastUtils.ToastMakeText((Activity) context, "操作失败");
                    }
                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    /**
     * 获取新交易号并跳转支付
     */
    private void getNewTradeId(String orderId, final String cfTitle, final int total) {
        ConfirmRecipientReq request = new ConfirmRecipientReq();
        ConfirmRecipientReq.DataEntity dataEntity=new ConfirmRecipientReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();
        dataEntity.setOrderId(orderId);
        headerEntity.setClientRes("android");
        headerEntity.setMsgId(UUID.randomUUID().toString());
        headerEntity.setMsgType("list");
        headerEntity.setTimestamp(TimeUtil.getTime5(System.currentTimeMillis()));
        headerEntity.setToken(""+ SPUtils.getParam(context,"token",""));
        request.setData(dataEntity);
        request.setHeader(headerEntity);

        OkHttpUtils.getInstance().post("api/cforder/update", request, ConfirmRecipientRes.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("00000".equals(responseObject.getResultCode())) {
                    ConfirmRecipientRes confirmRecipientRes = JsonUtil.getObj(responseObject.getData(), ConfirmRecipientRes.class);
                    PayActivity_.intent(context).CFname(cfTitle).CFDes(cfTitle).payNum(total/100.00).Order(confirmRecipientRes.getTradeId()).start();

                } else {
                    ToastUtils.ToastMakeText((Activity) context, "操作失败");
                }
            }
        });
    }

    /**
     * 订单状态
     *
     * @param status  订单状态
     * @param cfsta 众筹状态
     * @return 状态文字
     */
    private String getStatus(int status, int cfsta) {
        String status_return;
        if (status == status_cancel) status_return = "交易取消";
        else if (status == status_close) status_return = "交易关闭";
        else if (cfsta == status_delete) status_return = "交易关闭";
        else if (status == status_confirm) status_return = "待付款";
        else if (status == status_pay) status_return = "待发货";
        else if (status == status_unaccept) status_return = "待收货";
        else if (status == status_accept) status_return = "交易成功";
        else if (status == status_evaluate) status_return = "已评价";
        else if (status == status_finish) status_return = "交易成功";
        else if (status == status_pay_back) status_return = "退款成功";
        else status_return = "";
        return status_return;
    }

    /**
     * 底部操作按钮
     *
     * @param status  订单状态
     * @param cfsta 众筹状态
     * @return 按钮文字
     */
    private String getBtnTip(int status, int cfsta) {
        String status_return = "";
        if (status == status_cancel) status_return = "";
        else if (status == status_close) status_return = "删除订单";
        else if (cfsta == status_delete) status_return = "删除订单";
        else if (status == status_confirm&&cfsta != status_delete) status_return = "付款";
        else if (status == status_pay) status_return = "待收货";
        else if (status == status_unaccept) status_return = "确认收货";
        else if (status == status_accept) status_return = "删除订单";
        else if (status == status_evaluate) status_return = "";
        else if (status == status_finish) status_return = "删除订单";
        else if (status == status_pay_back) status_return = "删除订单";
        return status_return;
    }


    /**
     * One instance per inflated row, kept in the row's tag, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public final class ViewHolder {

        public TextView order_num;
        public TextView order_status;

        public ImageView imageView_img;
        public TextView textView_titletex;
        public TextView textView_num;
        public TextView textView_num1;
        public TextView textView_price;
        public TextView order_price;
        public TextView order_coupon_tip;
        public TextView textView_size;

        public TextView order_tip;
        public TimeTextView1 cf_time_end;

        public View line;
        public RelativeLayout btn_layout;
        public TextView btn_submit;
    }

    /**
     * Callback that startActivity invokes only after a status 6 delete is confirmed.
     */
    public interface onRefreshListViewByUser {
        void refreshListViewByUser();
    }
    /**
     * Must be set before the user confirms deleting a status 6 order, since that path calls the
     * listener without a null check.
     */
    public void setonOperClick(onRefreshListViewByUser listener){
        this.listener = listener;
    }
}
