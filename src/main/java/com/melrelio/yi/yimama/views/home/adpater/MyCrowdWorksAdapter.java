/*
 * Lists a user's crowdfunding entries, one recycled row per list element, with a ViewHolder kept
 * in the view's tag. getView fills the cover sketch, name, short description, price divided by 100
 * and the sold and target counts. It then chooses the timer line by status code: 5 shows a fixed
 * finished label, 4 shows a countdown from the remaining time, and any other code hides the line.
 * The countdown lives in the row's TimeTextView, which is started at most once while it reports
 * itself running, even as the row is reused for other entries.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CrowdFundPersonRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.utils.TimeUtil;
import com.melrelio.yi.yimama.views.widget.TimeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCrowdWorksAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read directly by getCount, getItem and getView; a null list throws on the first of these
     * calls.
     */
    private ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> list;
    public MyCrowdWorksAdapter(Context context, ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> list){
        mInflater=LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever entries are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CrowdFundPersonRes.CrowdFundResList.CrowdFundResData info=list.get(position);

        ViewHolder holder=null;
        // Only a fresh view is inflated and searched with findViewById; a recycled view brings its
        // holder back through the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.adapter_home_crowdfun, null);
            holder.imageView_cfimg = (ImageView) convertView.findViewById(R.id.imageView_cfimg);
            holder.textView_cfname = (TextView) convertView.findViewById(R.id.textView_cfname);
            holder.textView_cfshortdes = (TextView) convertView.findViewById(R.id.textView_cfshortdes);
            holder.textView_cfprice = (TextView) convertView.findViewById(R.id.textView_cfprice);
            holder.textView_sale = (TextView) convertView.findViewById(R.id.textView_sale);
            holder.textView_goal = (TextView) convertView.findViewById(R.id.textView_goal);
            holder.textView_time = (TimeTextView) convertView.findViewById(R.id.textView_time);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // A missing or empty sketch name passes a null URI with the same options, so a recycled
        // row's cover is cleared or replaced rather than keeping the previous picture.
        if(info.getDesignSketchFront()!=null&&!info.getDesignSketchFront().equals("")){
            ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/"+info.getDesignSketchFront(),holder.imageView_cfimg,ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }else{
            ImageLoader.getInstance().displayImage(null,holder.imageView_cfimg,ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }
        holder.textView_cfname.setText(info.getCfName());
        holder.textView_cfshortdes.setText(info.getCfShortDescription());
        // The cast comes before the division, so it is done in float: 12345 shows as ￥123.45 and
        // 1000 as ￥10.0.
        holder.textView_cfprice.setText("￥"+(float)info.getPrice()/100);

            // Appending "" turns each count into text; a bare int passed to setText would be read
            // as a string resource id.
            holder.textView_sale.setText(info.getPayNum()+"");
            holder.textView_goal.setText(info.getNum()+"");

        // A recycled row may have been hidden by an earlier entry with another status, so
        // visibility is restored before the status check.
        holder.textView_time.setVisibility(View.VISIBLE);
        // Status 5 shows a fixed label meaning completed instead of a countdown.
        if(info.getCfSta()==5){
            holder.textView_time.setText("已完成");
        }else if(info.getCfSta()==4){
            // Only a positive remaining time is passed through TimeUtil.getTime2 and
            // TimeUtil.getReduceTime into setTimes; zero or a negative value leaves the text
            // empty.
            if(info.getRemainTime() > 0){
                holder.textView_time.setTimes(TimeUtil.getReduceTime(TimeUtil.getTime2(info.getRemainTime())));
            }else{
                holder.textView_time.setText("");
            }
            // The isRun check stops a second start on a view reused from an earlier status 4 row;
            // the run starts even when the remaining time was not positive.
            if(!holder.textView_time.isRun()){
                holder.textView_time.run();
            }
        }else{
            // Any status other than 4 or 5 removes the timer line from the layout.
            holder.textView_time.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * One holder per inflated row; its fields are filled once at creation and reused for every
     * later position the row shows.
     */
    public final class ViewHolder{
        public ImageView imageView_cfimg;
        public TextView textView_cfname;
        public TextView textView_cfshortdes;
        public TextView textView_cfprice;
        public TextView textView_sale;
        public TextView textView_goal;
        public TimeTextView textView_time;
    }

}
