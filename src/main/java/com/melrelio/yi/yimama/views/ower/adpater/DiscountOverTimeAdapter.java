/*
 * Passes 已过期 as DiscountAdapter's state, so every row shows that label and is drawn at half
 * opacity.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.model.response.DiscountRes;

import java.util.List;

/**
 * Expired coupons, shown greyed and labelled "已过期".
 */
public class DiscountOverTimeAdapter extends DiscountAdapter {

    public DiscountOverTimeAdapter(Context context, List<DiscountRes.DiscountEntity> list) {
        super(context, list, "已过期");
    }
}
