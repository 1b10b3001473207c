/*
 * Fills each row of the daily score ranking from one score entry. It shows the iv badge only on
 * the first row, loads the avatar from a media-host prefix plus the user's image name, and shows
 * name, rank title, score and sort number. The baby block is shown only when an age description
 * exists.
 */
package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.RankDayRes;

import java.util.List;

public class RankDayListAdapter extends CommAdapter<RankDayRes.DiaryDayStatBean.ScoreListBean> {

    public RankDayListAdapter(Context context, List<RankDayRes.DiaryDayStatBean.ScoreListBean> listview) {
        super(context, listview, R.layout.adapter_rank_list);
    }

    @Override
    public void convert(ViewHolder holder, RankDayRes.DiaryDayStatBean.ScoreListBean user) {
        int position = holder.getmPosition();
        ImageView imageView = holder.getImageView(R.id.iv);
        // Both branches set visibility, because recycled rows would otherwise keep the badge of
        // the row they last showed.
        if (position == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (user.getUserImg() != null && !user.getUserImg().equals("")) {
            holder.setImage(R.id.imageView_headimg, "http://res2.media-host.example/media/" + user.getUserImg());
        } else {
            // With no image name, null is passed rather than the bare prefix, so a recycled row
            // does not keep the previous user's avatar request.
            holder.setImage(R.id.imageView_headimg, null);
        }
        holder.setText(R.id.textView_name, user.getUserName());
        holder.setText(R.id.textView_level, user.getExtInfo().getBabyInfo().getRankTitle());
        // The string concatenation turns the numbers into text, so the setText(int, String)
        // overload is used instead of a resource id.
        holder.setText(R.id.tv_numSum, user.getScore() + "");
        holder.setText(R.id.tv_num, user.getXsort() + "");
        if (user.getExtInfo().getBabyInfo().getBabyAgeDesc() == null) {
            holder.getView(R.id.tacrowd_ll).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tacrowd_ll).setVisibility(View.VISIBLE);
            // A gender of "0" gets the first label, and every other value gets the second one.
            if ((user.getExtInfo().getBabyInfo().getBabyGender()).equals("0")) {
                holder.setText(R.id.textView_baby_sex, "小公举");
            } else {
                holder.setText(R.id.textView_baby_sex, "小王纸");
            }
        }
        // The age text is set even when the block is hidden, so a recycled row holds no stale
        // value.
        holder.setText(R.id.textView_baby_age, user.getExtInfo().getBabyInfo().getBabyAgeDesc());
    }
}
