/*
 * Fills each community topic row with a round avatar, the author's name, a formatted creation
 * time, the discussion and like counts and the topic title, using CommAdapter's holder and the
 * topic row layout.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.TopicListRes;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class TopicAdapter extends CommAdapter<TopicListRes.TopicList.Topic> {

    public TopicAdapter(Context context, List<TopicListRes.TopicList.Topic> lists) {
        super(context, lists, R.layout.adapter_commity_topic);
    }

    @Override
    public void convert(ViewHolder holder, TopicListRes.TopicList.Topic data) {
           // The avatar URL is always built from the media prefix plus the user image path, with
           // no empty check.
           holder.setImageRound(R.id.imageView_headimg,"http://res2.media-cdn.example/media/"+data.getUserImg());
           holder.setText(R.id.textView_name,data.getUserName());
           // The raw creation value is formatted by TimeUtil.getChatTime before display.
           holder.setText(R.id.textView_time, TimeUtil.getChatTime(data.getCreated()));
           // Prefixing "" turns the counts into text; a bare int passed to setText would be read
           // as a string resource id.
           holder.setText(R.id.textView_commit,""+data.getDisNum());
           holder.setText(R.id.textView_zan,""+data.getRaiseNum());
           holder.setText(R.id.textView_content,""+data.getTopicTitle());
    }

}
