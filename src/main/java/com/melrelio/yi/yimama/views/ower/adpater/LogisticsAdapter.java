/*
 * Binds logistics trace entries into a vertical timeline, one row per trace with its station text
 * and time. The first row is highlighted with a larger red point and accent colour and has no line
 * above it, while later rows get a smaller grey point. The row at the last position hides its line
 * below, so a single trace shows neither line.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.OrderDetailRes;
import com.melrelio.yi.yimama.views.other.adpater.CommAdapter;
import com.melrelio.yi.yimama.views.other.adpater.ViewHolder;

import java.util.List;

public class LogisticsAdapter extends CommAdapter<OrderDetailRes.LogisticsInfoEntity.TracesEntity> {

    /**
     * Kept so convert can compare the row position with the list size; it is the same list passed
     * to the superclass.
     */
    List<OrderDetailRes.LogisticsInfoEntity.TracesEntity> lists;

    public LogisticsAdapter(Context context, List<OrderDetailRes.LogisticsInfoEntity.TracesEntity> lists) {
        super(context, lists, R.layout.adapter_logistics_list);
        this.lists=lists;
    }

    @Override
    public void convert(ViewHolder holder, OrderDetailRes.LogisticsInfoEntity.TracesEntity designer) {

        TextView item_text = (TextView) holder.getView(R.id.item_text);
        TextView item_time = (TextView) holder.getView(R.id.item_time);
        item_text.setText(designer.getAcceptStation());
        item_time.setText(designer.getAcceptTime());

        ImageView imageView=holder.getImageView(R.id.image_point);
        ImageView imageView1 = holder.getImageView(R.id.image_line);
        ImageView line=holder.getImageView(R.id.image_lineUp);

        // Position decides the styling, not the trace content: with three traces, position 0 gets
        // a 24x24 red point, positions 1 and 2 get 16x16 grey points, and position 2 also hides
        // image_line.
        int position=holder.getmPosition();
        LinearLayout.LayoutParams params = null;
            if (position == 0) {
                params=new LinearLayout.LayoutParams( 24 , 24);
                imageView.setImageResource(R.drawable.shape_logistics_redpoint);
                item_text.setTextColor(context.getResources().getColor(R.color._fc92a4));
                item_time.setTextColor(context.getResources().getColor(R.color._fc92a4));
                line.setVisibility(View.INVISIBLE);
            } else{

                item_text.setTextColor(context.getResources().getColor(R.color._999999));
                item_time.setTextColor(context.getResources().getColor(R.color._999999));
                params=new LinearLayout.LayoutParams(16 ,16);
                imageView.setImageResource(R.drawable.shape_logistics_greypoint);
                line.setVisibility(View.VISIBLE);
            }

        if (position == lists.size()-1) {
            imageView1.setVisibility(View.INVISIBLE);
        }else {
            imageView1.setVisibility(View.VISIBLE);
        }

        // Params come from whichever branch ran above, with sizes in pixels, and replace any
        // earlier size on the point.
        imageView.setLayoutParams(params);
    }


}
