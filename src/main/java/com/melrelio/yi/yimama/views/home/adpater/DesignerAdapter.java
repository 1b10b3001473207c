/*
 * Fills each designer row with the nickname, the signature and an avatar loaded from the media
 * prefix plus the avatar path, using CommAdapter's holder and the home designer row layout.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.DesignerRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class DesignerAdapter extends CommAdapter<DesignerRes.DesignList.Designer> {

    public DesignerAdapter(Context context, List<DesignerRes.DesignList.Designer> lists) {
        super(context, lists, R.layout.adapter_home_designer);
    }

    @Override
    public void convert(ViewHolder holder, DesignerRes.DesignList.Designer designer) {
        holder.setText(R.id.textView_usename,designer.getUserNick());
        holder.setText(R.id.textView_sign,designer.getUserSig());
        // A missing or empty avatar path still calls setImage with null, so a recycled row does
        // not skip the image step.
        if(designer.getAvatarImg()!=null&&!designer.getAvatarImg().equals("")){
            holder.setImage(R.id.imageView_head, "http://res2.media-cdn.example/media/"+designer.getAvatarImg());
        }else{
            holder.setImage(R.id.imageView_head, null);
        }
    }

}
