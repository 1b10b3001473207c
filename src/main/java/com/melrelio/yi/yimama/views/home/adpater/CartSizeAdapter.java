/*
 * Binds CF_SizeRes sizes through CartSizeAdapter1's showChip, so both size lists share one look:
 * the dname as text, highlighted while the item's select flag is set.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CF_SizeRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * Size chips of the add-to-cart popup; the chosen one is highlighted.
 */
public class CartSizeAdapter extends CommAdapter<CF_SizeRes.Size> {

    /**
     * The list comes before the context here, the reverse of CommAdapter's parameter order.
     */
    public CartSizeAdapter(List<CF_SizeRes.Size> sizes, Context context) {
        super(context, sizes, R.layout.adapter_home_text);
    }

    @Override
    public void convert(ViewHolder holder, CF_SizeRes.Size item) {
        CartSizeAdapter1.showChip(holder, item.getDname(), item.isNameIsSelect());
    }
}
