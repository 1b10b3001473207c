/*
 * Binds CF_SizeRes1 sizes as chips, and holds the shared showChip helper that CartSizeAdapter also
 * calls.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CF_SizeRes1;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * Size chips of the add-to-cart popup, for CF_SizeRes1 sizes; the chosen one is highlighted.
 */
public class CartSizeAdapter1 extends CommAdapter<CF_SizeRes1.sizes> {

    public CartSizeAdapter1(List<CF_SizeRes1.sizes> sizes, Context context) {
        super(context, sizes, R.layout.adapter_home_text);
    }

    @Override
    public void convert(ViewHolder holder, CF_SizeRes1.sizes item) {
        showChip(holder, item.getSizeName(), item.isNameIsSelect());
    }

    /**
     * Colours follow the item's flag at each bind, so a changed selection shows only once the list
     * is redrawn. A recycled row always has both colours set again, so no old highlight remains.
     */
    static void showChip(ViewHolder holder, String name, boolean selected) {
        TextView chip = holder.getView(R.id.textView_name);
        chip.setText(name);
        Context context = chip.getContext();
        // A selected chip gets the title_bar background with white text; any other chip gets
        // _d5d5d5 with black text.
        chip.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.title_bar : R.color._d5d5d5));
        chip.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.black));
    }
}
