/*
 * Binds a list of users into rows showing avatar, name, rank title, a baby gender label and a baby
 * age description.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ZanRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class RecordListAdapter extends CommAdapter<ZanRes.ZanFollow.ZanUser> {
    public RecordListAdapter(Context context, List<ZanRes.ZanFollow.ZanUser> lists) {
        super(context, lists, R.layout.adapter_record_list);
    }

    @Override
    public void convert(ViewHolder holder, ZanRes.ZanFollow.ZanUser designer) {
        // A null or empty image path sets a null image instead of building a URL from the media
        // base path.
        if (designer.getUserImg() != null && !designer.getUserImg().equals("")) {
            holder.setImage(R.id.imageView_headimg, "http://res2.media.example/media/" + designer.getUserImg());
        } else {
            holder.setImage(R.id.imageView_headimg, null);
        }
        holder.setText(R.id.textView_name, designer.getUserName());
        holder.setText(R.id.textView_level, designer.getExtInfo().getRankTitle());

        // Gender "0" picks the first label and any other value the second; getExtInfo and its
        // gender must be non-null here.
        if (designer.getExtInfo().getBabyGender().equals("0")) {
            holder.setText(R.id.textView_baby_sex, "小公举");
        } else {
            holder.setText(R.id.textView_baby_sex, "小王纸");
        }
        holder.setText(R.id.textView_baby_age, designer.getExtInfo().getBabyAgeDesc());
    }
}
