/*
 * Shows each picked photo from its local path. Its delete button drops that row from the adapter's
 * data list and redraws the list.
 */
package com.melrelio.yi.yimama.views.community.adpater;

import android.content.Context;
import android.view.View;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.ArrayList;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Thumbnails of the photos picked for a new topic; each one's delete button takes it off the list.
 */
public class ImgListAdapter extends CommAdapter<PhotoInfo> {

    public ImgListAdapter(Context context, ArrayList<PhotoInfo> photos) {
        super(context, photos, R.layout.adapter_sendstate_imglist);
    }

    @Override
    public void convert(final ViewHolder holder, PhotoInfo item) {
        holder.setImageLocal(R.id.imageView_img, item.getPhotoPath());
        // The listener is set again on every bind and reads the holder's position only when
        // clicked. It therefore removes whichever item the row shows at that moment.
        holder.getView(R.id.img_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatas.remove(holder.getmPosition());
                notifyDataSetChanged();
            }
        });
    }
}
