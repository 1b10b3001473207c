/*
 * Binds delivery addresses into RecyclerView rows and wires each row's buttons to address actions.
 * Each row shows the name, the phone and the joined province, city, area and street, and marks the
 * address as default when its flag is "0". The set-default and delete buttons post to the address
 * endpoints and, on their success codes, call back through UpdateUi so the host can reload. The
 * edit button opens AddressInfoActivity for a result with request code 1. When Cart_Flag is true,
 * tapping a row returns that address to the calling activity as the "CART_ADDRESS" extra with
 * RESULT_OK and finishes it; the context is cast to Activity throughout.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.http.BaseRequest;
import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.http.OkHttpUtils;
import com.melrelio.yi.yimama.model.request.DeleteAddressReq;
import com.melrelio.yi.yimama.model.response.AddressRes;
import com.melrelio.yi.yimama.utils.SPUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.utils.ToastUtils;
import com.melrelio.yi.yimama.views.ower.activity.AddressInfoActivity;
import com.melrelio.yi.yimama.views.widget.CustomDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.labelview.LabelView;

public class AddressAdapter extends MBaseAdapter<AddressRes.AddressListEntity, AddressAdapter.AddressViewHolder> {

    /**
     * Host callback run after a successful delete or set-default. This adapter never changes mData
     * itself, so the host must reload the list.
     */
    private final UpdateUi updateUi;
    private final NormalDialog normalDialog;
    /**
     * Selection mode, checked at bind time, so it must be set before rows are bound for the row
     * click to return an address.
     */
    public boolean Cart_Flag = false;

    public AddressAdapter(Context context, UpdateUi updateUi) {
        super(context);
        this.updateUi = updateUi;
        normalDialog = new NormalDialog(context);
    }

    @Override
    public AddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the item view itself.
        return new AddressViewHolder(layoutInflater.inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressAdapter.AddressViewHolder holder, int position) {
        holder.user_name.setText(mData.get(position).getFullname());
        if (Cart_Flag){
            // The row's entity travels on the view's tag, so the listener reads the item bound to
            // this view instead of capturing position.
            holder.itemView.setTag(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressRes.AddressListEntity data = (AddressRes.AddressListEntity) v.getTag();

                    Intent intent = new Intent();
                    // The entity is put directly as an extra, so its type must be Serializable or
                    // Parcelable.
                    intent.putExtra("CART_ADDRESS",data);
                    ((Activity) mContext).setResult(Activity.RESULT_OK,intent);
                    ((Activity) mContext).finish();
                }
            });
        }
        holder.user_phone.setText(mData.get(position).getMobilephone());
        // Province, city, area name and street are joined with no separator.
        holder.address.setText(mData.get(position).getProv()+mData.get(position).getCity()+mData.get(position).getAreaname()+mData.get(position).getAddress());
        // A flag of "0" marks the default address, which gets the label and the selected icon; any
        // other value hides the label. The flag must be non-null because equals is called on it.
        if (mData.get(position).getDefaultdeliveraddress().equals("0")){
            holder.is_defult.setVisibility(View.VISIBLE);
            holder.image_default.setImageResource(R.mipmap.pay_select);
        }else{
            holder.is_defult.setVisibility(View.GONE);
            holder.image_default.setImageResource(R.mipmap.pay_select_default);
        }

        // Each button carries the entity on its own tag so its listener reads the current row's
        // data.
        holder.set_defult.setTag(mData.get(position));
        holder.set_defult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressRes.AddressListEntity data = (AddressRes.AddressListEntity) v.getTag();
                setDefultAddress(data);
            }
        });

        holder.edit.setTag(mData.get(position));
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressInfoActivity.class);
                // Request code 1 delivers the result to the hosting activity's onActivityResult,
                // not to this adapter.
                intent.putExtra("address",(AddressRes.AddressListEntity) v.getTag());
                ((Activity) mContext).startActivityForResult(intent,1);
            }
        });

        holder.delete.setTag(mData.get(position));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddressRes.AddressListEntity data = (AddressRes.AddressListEntity) v.getTag();

                // Deletion asks for confirmation first; only the right button sends the request.
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("您确定删除这条地址吗？");
                builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface builder, int which) {
                        builder.dismiss();// 关闭dialog
                    }
                });
                builder.setRightButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteAddressReq request = new DeleteAddressReq();
                        DeleteAddressReq.DataEntity dataEntity = new DeleteAddressReq.DataEntity();
                        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

                        // The delivery id is sent as a string.
                        dataEntity.setDeliveryId(""+data.getDeliveryid());
                        headerEntity.setClientRes("andriod");
                        headerEntity.setMsgType("concentrate");
                        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
                        headerEntity.setToken(""+SPUtils.getParam(mContext, "token", ""));
                        request.setHeader(headerEntity);
                        request.setData(dataEntity);
                        // "20030" is treated as delete success. Both branches show the server
                        // message, but only success triggers updateUi.
                        OkHttpUtils.getInstance().post("api/adr/deleteUserAddress", request, AddressRes.class,
                                new OkHttpUtils.OnOkHttpListener() {
                                    @Override
                                    public void onOkResponse(BaseResponse responseObject) {
                                        if ("20030".equals(responseObject.getResultCode())){
                                            updateUi.updateUi();
                                            ToastUtils.ToastMakeText((Activity) mContext, responseObject.getResultMsg());
                                        }else{
                                            ToastUtils.ToastMakeText((Activity) mContext, responseObject.getResultMsg());
                                        }
                                    }
                                });
                        // The dialog is dismissed right after posting, without waiting for the
                        // reply.
                        dialog.dismiss();// 关闭dialog
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Posts the entity's delivery id to the set-default endpoint, reusing the delete request type
     * and the same header fields. On result code "20040" it calls updateUi and shows nothing; any
     * other code shows the server message.
     */
    public void setDefultAddress(AddressRes.AddressListEntity data){
        DeleteAddressReq request = new DeleteAddressReq();
        DeleteAddressReq.DataEntity dataEntity = new DeleteAddressReq.DataEntity();
        BaseRequest.HeaderEntity headerEntity = new BaseRequest.HeaderEntity();

        dataEntity.setDeliveryId(""+data.getDeliveryid());
        headerEntity.setClientRes("andriod");
        headerEntity.setMsgType("concentrate");
        headerEntity.setTimestamp(TimeUtil.getTime2(System.currentTimeMillis()));
        headerEntity.setToken(""+SPUtils.getParam(mContext, "token", ""));
        request.setHeader(headerEntity);
        request.setData(dataEntity);
        OkHttpUtils.getInstance().post("api/adr/defaultUserAddress", request, AddressRes.class,
                new OkHttpUtils.OnOkHttpListener() {
                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        if ("20040".equals(responseObject.getResultCode())){
                            updateUi.updateUi();
                        }else {
                            ToastUtils.ToastMakeText((Activity) mContext, responseObject.getResultMsg());
                        }
                    }
                });
    }


    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private final TextView user_name;
        private final TextView user_phone;
        private final TextView address;
        private final LabelView is_defult;
        private final LinearLayout set_defult;
        private final ImageView image_default;
        private final FrameLayout Flayout_address;
        private final LinearLayout edit;
        private final LinearLayout delete;

        public AddressViewHolder(View itemView) {
            super(itemView);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            user_phone = (TextView) itemView.findViewById(R.id.user_phone);
            address = (TextView) itemView.findViewById(R.id.address);
            set_defult = (LinearLayout) itemView.findViewById(R.id.set_defult);
            edit = (LinearLayout) itemView.findViewById(R.id.edit);
            delete = (LinearLayout) itemView.findViewById(R.id.delete);
            is_defult = (LabelView) itemView.findViewById(R.id.is_defult);
            Flayout_address = (FrameLayout) itemView.findViewById(R.id.Flayout_address);
            image_default = (ImageView) itemView.findViewById(R.id.image_default);
        }
    }

    /**
     * Implemented by the host to refresh its data after a delete or a default change succeeds.
     */
    public interface UpdateUi{
        void updateUi();
    }
}
