/*
 * All coupon lists share convert; a subclass only passes its label as state. Whether state is null
 * decides both whether the label shows and whether the row is drawn at half opacity. Money fields
 * are in fen and go through yuan for display.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.view.View;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.DiscountRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * Coupon rows: amount, minimum order, name and validity. Coupons that cannot be used (the
 * subclasses) are greyed and labelled with their state.
 */
public class DiscountAdapter extends CommAdapter<DiscountRes.DiscountEntity> {

    /**
     * Null for the public constructor, which lists usable coupons. It is fixed per adapter, so one
     * list never mixes states.
     */
    private final String state;

    public DiscountAdapter(Context context, List<DiscountRes.DiscountEntity> list) {
        this(context, list, null);
    }

    protected DiscountAdapter(Context context, List<DiscountRes.DiscountEntity> list, String state) {
        super(context, list, R.layout.adapter_discount);
        this.state = state;
    }

    @Override
    public void convert(ViewHolder holder, DiscountRes.DiscountEntity item) {
        holder.setText(R.id.textView_price, "￥" + yuan(item.getPrice()));
        holder.setText(R.id.textView_condition, "满" + yuan(item.getConditionPrice()) + "元可用");
        holder.setText(R.id.textView_name, item.getName());
        holder.setText(R.id.textView_time, "有效期: " + item.getBeginTime() + " 至 " + item.getEndTime());
        holder.setText(R.id.textView_state, state);
        holder.setVisibility(R.id.textView_state, state == null ? View.GONE : View.VISIBLE);
        // Alpha is set on both branches, so a row view never keeps an earlier value.
        holder.getConvertView().setAlpha(state == null ? 1f : 0.5f);
    }

    /** An amount in fen as yuan; none counts as 0. */
    private static String yuan(Long fen) {
        // Divides as a double. For example, 1550 fen gives "15.5", 2000 gives "20.0", and a null
        // amount gives "0.0".
        return String.valueOf((fen == null ? 0 : fen) / 100.0);
    }
}
