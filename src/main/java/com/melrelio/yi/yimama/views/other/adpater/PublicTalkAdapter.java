package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.photo.PhotoModel;

import java.util.List;

/**
 * Thumbnails of the photos picked for a new post.
 */
public class PublicTalkAdapter extends CommAdapter<PhotoModel> {

    public PublicTalkAdapter(Context context, List<PhotoModel> photos) {
        super(context, photos, R.layout.adapter_img);
    }

    /** Shows the given list in place of the current one. */
    public void update(List<PhotoModel> photos) {
        mDatas = photos;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PhotoModel item) {
        holder.setImageLocal(R.id.imageView_img, item.getOriginalPath());
    }
}
