/*
 * Binds users who liked something into list rows: the avatar, the name, the rank title and, when
 * the user's extra info has a baby age, a gender label and the age. Every row reads getExtInfo, so
 * it must return non-null for each user.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.view.View;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ZanRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class CrowdListAdapter extends CommAdapter<ZanRes.ZanFollow.ZanUser> {


    public CrowdListAdapter(Context mContext, List<ZanRes.ZanFollow.ZanUser> lists) {
        super(mContext, lists, R.layout.adapter_crowd_list);
    }


    @Override
    public void convert(ViewHolder holder, ZanRes.ZanFollow.ZanUser user) {
        // A non-empty image name is appended to a fixed media host prefix; otherwise null is
        // passed to setImage.
        if (user.getUserImg()!=null&&!user.getUserImg().equals("")) {
            holder.setImage(R.id.imageView_headimg, "http://res2.media-host.example/media/" + user.getUserImg());
        } else{
            holder.setImage(R.id.imageView_headimg, null);
        }
        holder.setText(R.id.textView_name,user.getUserName());
        holder.setText(R.id.textView_level,user.getExtInfo().getRankTitle());
        // The baby block is hidden only when the age description is null; an empty string still
        // shows it. When it is shown, babyGender must be non-null: "0" picks one label and any
        // other value the other.
        if (user.getExtInfo().getBabyAgeDesc() == null){
            holder.getView(R.id.ll).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll).setVisibility(View.VISIBLE);
            if (user.getExtInfo().getBabyGender().equals("0")){
                holder.setText(R.id.textView_baby_sex,"小公举");
            }else {
                holder.setText(R.id.textView_baby_sex,"小王纸");
            }
        }
        // Set in both cases; when the block is hidden, the value passed is null.
        holder.setText(R.id.textView_baby_age,user.getExtInfo().getBabyAgeDesc());
    }
}
