/*
 * Shows one ImgURLBean per row, using the adapter_commity_topicimglist layout, through
 * CommAdapter's convert callback.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.request.ImgURLBean;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class TopicImgListAdapter extends CommAdapter<ImgURLBean> {

    public TopicImgListAdapter(Context context, List<ImgURLBean> entities) {
        super(context, entities, R.layout.adapter_commity_topicimglist);
    }

    @Override
    public void convert(ViewHolder holder, ImgURLBean item) {
        // Item urls are stored as relative paths, so each one is appended to the media base
        // address before the image view loads it.
        holder.setImage(R.id.imageView_head, "http://media.example/media/"+item.getUrl());
    }
}
