/*
 * Binds a list of crowdfunding entries to list rows, one row per list element. getView inflates
 * the row layout only for a fresh view and caches its child views in a ViewHolder stored as the
 * view's tag. On every call it then refills each field from the entry at that position: the cover
 * sketch and owner avatar through the shared image loader, the fund and owner names, the price
 * divided by 100, and the sold and target counts. The list is held by reference, so the row count
 * and contents follow whatever the caller keeps in it.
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
import com.melrelio.yi.yimama.model.response.CrowdFundRes;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CrowdWorksAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read directly by getCount, getItem and getView; a null list throws on the first of these
     * calls.
     */
    private ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> list;
    public CrowdWorksAdapter(Context context,ArrayList<CrowdFundRes.CrowdFundResList.CrowdFundResData> list){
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
        final CrowdFundRes.CrowdFundResList.CrowdFundResData info=list.get(position);

        ViewHolder holder=null;
        // Only a fresh view is inflated and searched with findViewById; a recycled view brings its
        // holder back through the tag, which saves the lookups while scrolling.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.adapter_crowd_works, null);
            holder.lt_imgbg = (ImageView) convertView.findViewById(R.id.lt_imgbg);
            holder.imageview_owner_head = (ImageView) convertView.findViewById(R.id.imageview_owner_head);
            holder.textview_owner_name = (TextView) convertView.findViewById(R.id.textview_owner_name);
            holder.textview_crowd_name = (TextView) convertView.findViewById(R.id.textview_crowd_name);
            holder.crowd_price = (TextView) convertView.findViewById(R.id.crowd_price);
            holder.textview_sale_num = (TextView) convertView.findViewById(R.id.textview_sale_num);
            holder.textview_target_num = (TextView) convertView.findViewById(R.id.textview_target_num);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // A missing or empty sketch name still goes through the loader with a null URI and the
        // same options, so a recycled row's image is cleared or replaced rather than keeping the
        // previous row's picture.
        if(info.getDesignSketchFront()!=null&&!info.getDesignSketchFront().equals("")) {
            ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/"+ info.getDesignSketchFront(), holder.lt_imgbg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }else{
            ImageLoader.getInstance().displayImage(null, holder.lt_imgbg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }

        if(info.getOwnerHeader()!=null&&!info.getOwnerHeader().equals("")){
            ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/"+info.getOwnerHeader(),holder.imageview_owner_head,ImageLoaderUtils.getDisplayImageOptionTm());
        }else{
            ImageLoader.getInstance().displayImage(null,holder.imageview_owner_head,ImageLoaderUtils.getDisplayImageOptionTm());
        }
        holder.textview_crowd_name.setText(info.getCfName());
        holder.textview_owner_name.setText(info.getUserNickname());
        // The cast applies to the price before the division, so the division is done in float:
        // 12345 shows as ￥123.45 and 1000 as ￥10.0.
        holder.crowd_price.setText("￥"+(float)info.getPrice()/100);

            // Appending "" turns each count into text; a bare int passed to setText would be read
            // as a string resource id.
            holder.textview_sale_num.setText(info.getPayNum()+"");
            holder.textview_target_num.setText(info.getNum()+"");

        return convertView;
    }

    /**
     * One holder per inflated row; its fields are filled once when the row is created and then
     * reused for every later position that row shows.
     */
    public final class ViewHolder{
        public ImageView lt_imgbg;
        public ImageView imageview_owner_head;//发起人头像
        public TextView textview_owner_name;//发起人名字
        public TextView textview_crowd_name;//名字
        public TextView crowd_price;//价格
        public TextView textview_sale_num;//已卖数量
        public TextView textview_target_num;//目标数量
    }

}
