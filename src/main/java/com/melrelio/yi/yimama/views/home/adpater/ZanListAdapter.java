/*
 * Fills each row of adapter_home_zanlist with one liking user's avatar. When the user has a
 * relative image path, a full address is built from it.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ZanRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class ZanListAdapter extends CommAdapter<ZanRes.ZanFollow.ZanUser> {

    public ZanListAdapter(Context context, List<ZanRes.ZanFollow.ZanUser> entities) {
        super(context, entities, R.layout.adapter_home_zanlist);
    }

    @Override
    public void convert(ViewHolder holder, ZanRes.ZanFollow.ZanUser item) {
        // Null and empty paths are both passed to setImage2 as null, so a row never loads the bare
        // media base address as an image.
        if (item.getUserImg()!=null&& !item.getUserImg().equals("")) {
            holder.setImage2(R.id.imageView_head,"http://media.example/media/"+item.getUserImg());
        }else{
            holder.setImage2(R.id.imageView_head,null);
        }
    }
}
