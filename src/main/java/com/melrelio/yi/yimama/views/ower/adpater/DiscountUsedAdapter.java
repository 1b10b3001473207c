/*
 * Passes 已使用 as DiscountAdapter's state, so every row shows that label and is drawn at half
 * opacity.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.model.response.DiscountRes;

import java.util.List;

/**
 * Used coupons, shown greyed and labelled "已使用".
 */
public class DiscountUsedAdapter extends DiscountAdapter {

    public DiscountUsedAdapter(Context context, List<DiscountRes.DiscountEntity> list) {
        super(context, list, "已使用");
    }
}
