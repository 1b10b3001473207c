/*
 * Binds each cart item on the order confirmation screen: image, coupon deduction, size, quantity,
 * unit price and a line total, with money converted from integer cents by dividing by 100. The
 * adapter keeps the same list it hands to the base class. MyTextWatcher writes the remark typed in
 * a row onto that row's item, and getRemark reads it back. Tapping the discount area opens the
 * coupon screen with the whole list and the row position, then closes the current screen.
 */
package com.melrelio.yi.yimama.views.shoppingcart.adpater;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ShopCartResData;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.ower.activity.MyCartDiscountActivity_;

import java.util.ArrayList;

public class OrderConfirmAdapter extends CommAdapter<ShopCartResData> {
    private ArrayList<ShopCartResData> cartlist;
    public OrderConfirmAdapter(Context context, ArrayList<ShopCartResData> lists) {
        super(context,lists, R.layout.adapter_shop_orderconfirm);
        this.cartlist=lists;
    }
    @Override
    public void convert(final ViewHolder holder, final ShopCartResData data) {
        holder.setImage(R.id.imageView_img, "http://res2.shop-media.example/media/" + data.getCfDesignSketch());
        // Only a positive coupon flag shows the deduction; a coupon price of 1500 reads "-￥15.0".
        if(data.getUseCoupon()>0) {
            holder.setText(R.id.tv_useCoupon,"-￥"+(float)data.getCouponPrice()/100);
        }else{
            holder.setText(R.id.tv_useCoupon,"未使用");
        }
        holder.setText(R.id.textView_titletex,data.getCfTitle());
        holder.setText(R.id.textView_size,"尺码："+data.getSizeName());
        holder.setText(R.id.textView_num,"X "+ data.getNum());
        holder.setText(R.id.textView_num1,"X"+ data.getNum());
        holder.setText(R.id.textView_price,"￥"+(float)data.getPrice()/100);
        final EditText et_num = holder.getEditView(R.id.textview_remark);
        et_num.addTextChangedListener(new MyTextWatcher(holder));
        // The line total is price times quantity minus coupon, widened to long before multiplying,
        // and a negative result is shown as "￥0.0". Example: 12900 × 2 − 3000 = 22800, shown as
        // "￥228.0".
        if((long)data.getPrice()*data.getNum()-data.getCouponPrice()<0){
            holder.setText(R.id.tv_total_price,"￥0.0");
        }else{
            holder.setText(R.id.tv_total_price,"￥"+(float)((long)data.getPrice()*data.getNum()-data.getCouponPrice())/100);
        }
        holder.setText(R.id.tv_discount_num,data.getUsefulCouponCnt()+"张可用");
        holder.getView(R.id.ll_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon screen with no preselected ids, this row's total before the
                // coupon, and its position. The current screen is then finished, which requires
                // the context to be an Activity.
                MyCartDiscountActivity_.intent(context)
                        .selectedIds(null)
                        .totalPrice(data.getPrice()*data.getNum())
                        .cartlist(cartlist)
                        .position(holder.getmPosition())
                        .start();
                ((Activity)context).finish();
            }
        });
    }
    /**
     * 留言监听
     */
    class MyTextWatcher implements TextWatcher {

        private ViewHolder mHolder;

        public MyTextWatcher(ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Null text returns early. Empty text clears the stored remark.
            if (s == null) {
                return;
            }
            // The holder's current position is read when the text changes, so the remark goes to
            // the item the row is showing at that moment.
            int position = Integer.valueOf(mHolder.getmPosition());
            ShopCartResData map = cartlist.get(position);
            map.setRemark(s.toString());
        }
    }
    /**
     * Returns the remark the text watcher stored on the item at this position, or whatever the
     * item held before any typing.
     */
    public String getRemark(int position){
        return cartlist.get(position).getRemark();
    }
}
