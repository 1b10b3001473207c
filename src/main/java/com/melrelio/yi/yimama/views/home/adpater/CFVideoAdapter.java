/*
 * Binds each video item of a work to an image cell, showing only its snapshot. The snapshot
 * address is the item's snapImg appended to a fixed media base address.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CFInfoRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.ArrayList;

/**
 * A work's videos as a grid of cover images; the screens play the tapped one.
 */
public class CFVideoAdapter extends CommAdapter<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> {

    public CFVideoAdapter(Context context, ArrayList<CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video> list) {
        super(context, list, R.layout.adapter_img);
    }

    @Override
    public void convert(ViewHolder holder, CFInfoRes.CFInfo_cf.CFInfo_cf_msg.CFInfo_video item) {
        // A null snapImg becomes the text "null" inside the address.
        holder.setImage(R.id.imageView_img, "http://res2.media.example/media/" + item.getSnapImg());
    }
}
