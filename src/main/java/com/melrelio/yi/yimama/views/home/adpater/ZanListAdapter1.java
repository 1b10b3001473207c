/*
 * Shows liking users as square, rounded avatars in rows of adapter_home_zanlist1. The screen width
 * is read once in the constructor. Each convert call derives the avatar side from that width,
 * resizes the row's image view to it, and hands the image to the Universal Image Loader with
 * rounded display options.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.RecordRaiseTop10Res;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZanListAdapter1 extends CommAdapter<RecordRaiseTop10Res.FollowListBean> {

    /**
     * Screen width in pixels, captured once at construction because the field is final.
     */
    private final int widthPixels;

    public ZanListAdapter1(Context context, List<RecordRaiseTop10Res.FollowListBean> entities) {
        super(context, entities, R.layout.adapter_home_zanlist1);
        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, RecordRaiseTop10Res.FollowListBean item) {
        ImageView imgView=holder.getImageView(R.id.imageView_head);
        // square avatar size: seven per row within the scaled area
        int length = ((widthPixels - 24) * 307 / 497 - 100 )/7-5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
        imgView.setLayoutParams(params);
        if (item.getUserImg()!=null&& !item.getUserImg().equals("")) {
            ImageLoader.getInstance().displayImage("http://media.example/media/"+item.getUserImg(), imgView,
                    ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img,9999));
        }else{
            // Both branches use the same placeholder and round options, so a user without an image
            // is styled like one with an image, only without a URL.
            ImageLoader.getInstance().displayImage(null, imgView, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img,9999));
        }
    }
}
