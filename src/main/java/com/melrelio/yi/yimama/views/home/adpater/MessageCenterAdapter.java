/*
 * Fills each message-center row from a LastChatMsg: a round header image, the subject as the name
 * line and the message text as the description, using CommAdapter's holder and the message-center
 * row layout.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.chat.bean.LastChatMsg;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class MessageCenterAdapter extends CommAdapter<LastChatMsg> {

    public MessageCenterAdapter(Context context, List<LastChatMsg> lists) {
        super(context, lists, R.layout.adapter_message_center);
    }

    @Override
    public void convert(ViewHolder holder,  LastChatMsg data) {
          // Only a non-empty header path becomes a media URL; otherwise null is passed, so every
          // row, recycled or not, goes through setImageRound.
          if(data.getHeaderImg()!=null&&!data.getHeaderImg().equals("")){
              holder.setImageRound(R.id.imageView_titlephoto, "http://res2.media-cdn.example/media/"+data.getHeaderImg());
          }else{
              holder.setImageRound(R.id.imageView_titlephoto, null);
          }
          holder.setText(R.id.textView_name,data.getSubject());
          holder.setText(R.id.textView_des,data.getMsg());
    }

}
