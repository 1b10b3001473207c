package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.model.response.DiscountRes;

import java.util.List;

/**
 * Coupons this order cannot use, shown greyed and labelled "不可用".
 */
public class DiscountUnUsefulAdapter extends DiscountAdapter {

    public DiscountUnUsefulAdapter(Context context, List<DiscountRes.DiscountEntity> list) {
        super(context, list, "不可用");
    }
}
