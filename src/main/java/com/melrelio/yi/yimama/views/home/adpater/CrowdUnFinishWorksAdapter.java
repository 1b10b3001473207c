/*
 * Lists a user's unfinished crowdfunding works, each with a cover image, title, time, a delete
 * icon and an action button labelled by the work's status. Edit mode is one flag for the whole
 * list: onEventMainThread stores it and redraws every row, and rows in statuses 0, 7, 2 and 6 then
 * show the delete icon while status 3 never does. Delete taps pass their position to the callback
 * registered through setonDeleteClick.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.annotation.SuppressLint;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CrowdUnFinishWorksAdapter extends BaseAdapter {

    /**
     * Delete callback; the icon's click handler calls it without a null check, so it must be
     * registered before any delete icon is visible.
     */
    private onDeleteClick listener1;

    private Context context;
    private ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> list;
    private LayoutInflater mInflater;
    /**
     * Edit mode flag; false until onEventMainThread changes it.
     */
    private boolean isEdit;
    public CrowdUnFinishWorksAdapter(Context context,
                                     ArrayList<CrowdFundPersonRes.CrowdFundResList.CrowdFundResData> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CrowdFundPersonRes.CrowdFundResList.CrowdFundResData info = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_crowd_unfinish_works, null);
            holder.imageview_crowd_bg_img = (ImageView) convertView.findViewById(R.id.imageview_crowd_bg_img);
            holder.imageView_delete = (ImageView) convertView.findViewById(R.id.imageView_delete);
            holder.textview_crowd_title = (TextView) convertView.findViewById(R.id.textview_crowd_title);
            holder.textview_crowd_time = (TextView) convertView.findViewById(R.id.textview_crowd_time);
            holder.textView_commit_btn = (TextView) convertView.findViewById(R.id.textView_commit_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty cover path passes null so a recycled row does not keep the previous
        // cover.
        if (info.getDesignSketchFront()!=null&&!info.getDesignSketchFront().equals("")) {
            ImageLoader.getInstance().displayImage("http://res2.media.example/media/"+info.getDesignSketchFront(), holder.imageview_crowd_bg_img, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }else {
            ImageLoader.getInstance().displayImage(null, holder.imageview_crowd_bg_img, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        }
        holder.textview_crowd_time.setText(info.getStime());
        // getCfType must be non-null here; type "2" titles the row with its picture description,
        // and every other type uses the crowdfunding name.
        if (info.getCfType().equals("2")) {
            holder.textview_crowd_title.setText(info.getPpicDesc());
        } else {
            holder.textview_crowd_title.setText(info.getCfName());
        }

        // 按状态设置删除按钮与操作按钮
        if (info.getCfSta() == 0||info.getCfSta() == 7) {
            // In statuses 0, 7, 2 and 6 the delete icon follows edit mode; a status outside 0, 2,
            // 3, 6 and 7 matches no branch, so the button text and icon keep whatever the reused
            // row last had.
            if (isEdit){
                holder.imageView_delete.setVisibility(View.VISIBLE);
            }else {
                holder.imageView_delete.setVisibility(View.GONE);
            }
            holder.textView_commit_btn.setText("继续编辑");
        }else if (info.getCfSta() == 2){
            if (isEdit){
                holder.imageView_delete.setVisibility(View.VISIBLE);
            }else {
                holder.imageView_delete.setVisibility(View.GONE);
            }
            holder.textView_commit_btn.setText("重新编辑");
            holder.textView_commit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if (info.getCfSta() == 3){
            //审核中
            holder.imageView_delete.setVisibility(View.GONE);
            // Status 3 hides the delete icon whatever the edit mode and marks the button not
            // clickable.
            holder.textView_commit_btn.setText("审核中");
            holder.textView_commit_btn.setClickable(false);
        }else if (info.getCfSta() == 6){
            if (isEdit){
                holder.imageView_delete.setVisibility(View.VISIBLE);
            }else {
                holder.imageView_delete.setVisibility(View.GONE);
            }
            holder.textView_commit_btn.setText("设计师处理中");
            holder.textView_commit_btn.setClickable(false);
        }
        // Attached on every bind so the captured position matches the displayed entry; a GONE icon
        // receives no taps, so the callback fires only for rows that show the icon.
        holder.imageView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener1.setDeleteClick(position);
            }
        });
        return convertView;
    }


    public final class ViewHolder {
        public ImageView imageview_crowd_bg_img;        //作品背景图
        public ImageView imageView_delete;             //作品删除
        public TextView textview_crowd_title;          //作品名称
        public TextView textview_crowd_time;          //作品时间
        public TextView textView_commit_btn;		    //作品操作
    }

    /**
     * Registers the delete callback; the positions it receives index the list given to the
     * constructor.
     */
    public void setonDeleteClick(onDeleteClick listener1) {
        this.listener1 = listener1;
    }

    public interface onDeleteClick {
        void setDeleteClick(int position);
    }

    /**
     * Stores the new edit mode and calls notifyDataSetChanged so visible rows rebind and recompute
     * the delete icon's visibility.
     */
    public void onEventMainThread(Boolean isEdit){
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
}
