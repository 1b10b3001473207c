/*
 * Fills each follow or fan row with the user's name, signature and a round avatar, using
 * CommAdapter's holder and the follow and fans row layout.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ListFollowRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class Follow_FansiAdapter extends CommAdapter<ListFollowRes.Follows.Follow> {

    public Follow_FansiAdapter(Context context, List<ListFollowRes.Follows.Follow> lists) {
        super(context, lists, R.layout.adapter_home_followfansi);
    }

    @Override
    public void convert(ViewHolder holder, ListFollowRes.Follows.Follow data) {
            holder.setText(R.id.textView_name, data.getUserName());
            holder.setText(R.id.textView_des, data.getUserSig());
            // Only a non-empty path becomes a media URL; otherwise null is passed, so the round
            // image call runs for every row, including recycled ones.
            if (data.getUserImg() != null&&!data.getUserImg().equals("")) {
                holder.setImageRound(R.id.imageView_headimg, "http://res2.media-cdn.example/media/"+data.getUserImg());
            } else {
                holder.setImageRound(R.id.imageView_headimg, null);
            }
    }

}
