/*
 * Binds a list of FeedbackBean items into rows of one layout, where each row shows either a
 * heading-style name or a clickable question, depending on the bean's isTag flag. The inherited
 * CommAdapter calls convert once per item with a holder for that row. Tapping a question row opens
 * FAQInfoActivity with the question's xuid as the "xuid" extra. FeedbackBean is the plain data
 * carrier for both kinds of row.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;
import com.melrelio.yi.yimama.views.ower.activity.FAQInfoActivity;

import java.util.List;

public class FeedbackAdapter extends CommAdapter<FeedbackAdapter.FeedbackBean> {
    public FeedbackAdapter(Context context, List<FeedbackBean> lists) {
        super(context, lists, R.layout.adapter_feedback);
    }

    @Override
    public void convert(ViewHolder holder, FeedbackBean designer) {
        Log.e("TAG","FeedbackAdapter");
        // Both branches set the visibility of the same six views, so a holder whose row earlier
        // showed the other kind is fully switched over instead of keeping stale visible parts.
        if (designer.isTag()) {
            holder.setText(R.id.tag, designer.getName());
            holder.setVisibility(R.id.fl_01, View.VISIBLE);
            holder.setVisibility(R.id.imageView11, View.GONE);
            holder.setVisibility(R.id.tag, View.VISIBLE);
            holder.setVisibility(R.id.fl_03, View.VISIBLE);
            holder.setVisibility(R.id.text, View.GONE);
            holder.setVisibility(R.id.fl_02, View.GONE);
        } else {
            holder.setText(R.id.text, designer.getQuestion());
            holder.setVisibility(R.id.text, View.VISIBLE);
            holder.setVisibility(R.id.imageView11, View.VISIBLE);
            holder.setVisibility(R.id.fl_02, View.VISIBLE);
            holder.setVisibility(R.id.tag, View.GONE);
            holder.setVisibility(R.id.fl_01, View.GONE);
            holder.setVisibility(R.id.fl_03, View.GONE);
            // The xuid is stored on the text view and read back in the listener, so a click sends
            // the id last bound to that view, not one captured when the listener was created.
            holder.getView(R.id.text).setTag(designer.getXuid());
            holder.getView(R.id.text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String xuid =(String) v.getTag();
                    Intent intent = new Intent(context, FAQInfoActivity.class);
                    intent.putExtra("xuid", xuid);
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class FeedbackBean {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isTag() {
            return isTag;
        }

        public void setTag(boolean tag) {
            isTag = tag;
        }

        /**
         * Defaults to false, so a bean is bound as a question row unless setTag(true) is called.
         */
        private boolean isTag = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        private String name;
        private String question;
        private String xuid;
    }

}
