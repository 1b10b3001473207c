/*
 * Fills each new-project row with a background picture, a project avatar, the owner's nickname,
 * the project name, a price with the base unit divided by 100, and the sold and target counts. It
 * uses CommAdapter's holder and the new-projects row layout, and also calls the image loader
 * directly for the background.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.widget.ImageView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.NewProjectRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.moneyComma;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewProjectAdapter extends CommAdapter<NewProjectRes.NewProjectResdata> {
    public NewProjectAdapter(Context context, List<NewProjectRes.NewProjectResdata> lists) {
        super(context, lists, R.layout.item_new_projects);
    }

    @Override
    public void convert(ViewHolder holder, NewProjectRes.NewProjectResdata work) {
        // The rl_bgpic id must name an ImageView in the row layout, or this cast throws.
        ImageView lt_imgbg = (ImageView) holder.getView(R.id.rl_bgpic);
        // Empty or missing background paths pass null through the same loader and options, so a
        // recycled row's background is cleared or replaced.
        if (work.getRebkpic() != null  && !work.getRebkpic().equals("")){
                ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/" + work.getRebkpic(), lt_imgbg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        } else {
            ImageLoader.getInstance().displayImage(null, lt_imgbg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }
        // A non-empty avatar path goes to setImage as a media URL; otherwise setImage2 is called
        // with null.
        if (work.getAvatarImg() != null && !work.getAvatarImg().equals("")) {
            holder.setImage(R.id.imageview_project, "http://res2.media-cdn.example/media/" + work.getAvatarImg());
        } else {
            holder.setImage2(R.id.imageview_project, null);
        }
        holder.setText(R.id.textview_owner_name, work.getUserNick());
        holder.setText(R.id.textview_src_name, work.getCfName());
        // Dividing by a double gives a decimal string, e.g. 1234500 becomes "12345.0", which is
        // passed with the argument 2 to moneyComma.insertComma.
        String money = String.valueOf(work.getPrice() / 100.00);
        holder.setText(R.id.textview_money, "￥" + moneyComma.insertComma(money, 2));
        // The sold count ends with a slash and the target goes in a separate view, so the two
        // together read like 12/50.
        holder.setText(R.id.textview_sale_num, work.getPayNum()+"/");
        holder.setText(R.id.textview_target_num, "" + work.getNum());
    }
}
