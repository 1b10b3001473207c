/*
 * Binds each forum row from the CommAdapter list. The head image address is the forum's headImg
 * appended to a fixed media base address, and the name and description fill the row's two text
 * views.
 */
package com.melrelio.yi.yimama.views.community.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.ForumListRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.ArrayList;

/**
 * Forum rows: image, name and description.
 */
public class ForumListAdapter extends CommAdapter<ForumListRes.ForumData.Forum> {

    public ForumListAdapter(Context context, ArrayList<ForumListRes.ForumData.Forum> forums) {
        super(context, forums, R.layout.adapter_commity_forum);
    }

    @Override
    public void convert(ViewHolder holder, ForumListRes.ForumData.Forum data) {
        // A null headImg becomes the text "null" inside the address.
        holder.setImage(R.id.imageView_headimg, "http://res2.media-cdn.example/media/" + data.getHeadImg());
        holder.setText(R.id.textView_name, data.getForumName());
        holder.setText(R.id.textView_content, data.getForumDescription());
    }
}
