/*
 * Binds a list of users into rows with avatar, name and rank title, like the record list, but
 * hides the baby info block tacrowd_ll when the user has no baby age description.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.view.View;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.TAZanRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class TACrowdListAdapter extends CommAdapter<TAZanRes.FollowListBean.DataListBean> {
    public TACrowdListAdapter(Context context, List<TAZanRes.FollowListBean.DataListBean> lists) {
        super(context, lists, R.layout.adapter_tacrowd_list);
    }

    @Override
    public void convert(ViewHolder holder, TAZanRes.FollowListBean.DataListBean designer) {
        // A null or empty image path sets a null image instead of building a media URL.
        if (designer.getUserImg()!=null &&! designer.getUserImg().equals("")) {
            holder.setImage(R.id.imageView_headimg, "http://res2.media.example/media/" + designer.getUserImg());
        }else {
            holder.setImage(R.id.imageView_headimg,null);
        }
        holder.setText(R.id.textView_name, designer.getUserName());
        holder.setText(R.id.textView_level, designer.getExtInfo().getRankTitle());

        // A null age description hides the block and skips the gender text; when the block is
        // shown, gender "0" gives the first label and anything else the second.
        if (designer.getExtInfo().getBabyAgeDesc()==null){
            holder.getView(R.id.tacrowd_ll).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.tacrowd_ll).setVisibility(View.VISIBLE);
            if (designer.getExtInfo().getBabyGender().equals("0")) {
                holder.setText(R.id.textView_baby_sex, "小公举");
            } else {
                holder.setText(R.id.textView_baby_sex, "小王纸");
            }
        }

        // Runs in both cases, so a hidden block is still given the null age description.
        holder.setText(R.id.textView_baby_age, designer.getExtInfo().getBabyAgeDesc());
    }
}
