/*
 * Shows a list of TextStyle items in rows built from the adapter_home_text layout. convert writes
 * each item's style name into the row's textView_name view.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.request.TextStyle;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

/**
 * The font names offered for the design's text.
 */
public class CfTextStyleAdapter extends CommAdapter<TextStyle> {

    /**
     * The list comes first here, but CommAdapter takes the context first and the list second.
     */
    public CfTextStyleAdapter(List<TextStyle> styles, Context context) {
        super(context, styles, R.layout.adapter_home_text);
    }

    @Override
    public void convert(ViewHolder holder, TextStyle item) {
        holder.setText(R.id.textView_name, item.getStylename());
    }
}
