/*
 * Fills each row of the weekly score ranking from one score entry, in the same way as the daily
 * ranking adapter. It shows the iv badge only on the first row, loads the avatar from a media-host
 * prefix plus the image name, and shows name, rank title, score and sort number. The baby block
 * appears only when an age description exists.
 */
package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.RankWeekRes;

import java.util.List;

public class RankWeekListAdapter extends CommAdapter<RankWeekRes.DiaryWeekStatBean.ScoreListBean> {

    public RankWeekListAdapter(Context context, List<RankWeekRes.DiaryWeekStatBean.ScoreListBean> listview) {
        super(context, listview, R.layout.adapter_rank_list);
    }

    @Override
    public void convert(ViewHolder holder, RankWeekRes.DiaryWeekStatBean.ScoreListBean user) {
        int position = holder.getmPosition();
        ImageView imageView = holder.getImageView(R.id.iv);
        // Visibility is set in both branches because rows are recycled, and only position 0 shows
        // the badge.
        if (position == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (user.getUserImg() != null && !user.getUserImg().equals("")) {
            holder.setImage(R.id.imageView_headimg, "http://res2.media-host.example/media/" + user.getUserImg());
        } else {
            // A missing or empty image name sends null to the loader instead of the bare URL
            // prefix.
            holder.setImage(R.id.imageView_headimg, null);
        }
        holder.setText(R.id.textView_name, user.getUserName());
        holder.setText(R.id.textView_level, user.getExtInfo().getBabyInfo().getRankTitle());
        holder.setText(R.id.tv_numSum, user.getScore() + "");
        // Concatenating with "" picks the String overload of setText, not a resource id.
        holder.setText(R.id.tv_num, user.getXsort() + "");
        // A null age description hides the whole baby block. Otherwise the gender label depends on
        // whether the gender is "0" or any other value.
        if (user.getExtInfo().getBabyInfo().getBabyAgeDesc() == null) {
            holder.getView(R.id.tacrowd_ll).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tacrowd_ll).setVisibility(View.VISIBLE);
            if ((user.getExtInfo().getBabyInfo().getBabyGender()).equals("0")) {
                holder.setText(R.id.textView_baby_sex, "小公举");
            } else {
                holder.setText(R.id.textView_baby_sex, "小王纸");
            }
        }
        // Written outside the branch, so hidden blocks also get their age text replaced.
        holder.setText(R.id.textView_baby_age, user.getExtInfo().getBabyInfo().getBabyAgeDesc());
    }
}
