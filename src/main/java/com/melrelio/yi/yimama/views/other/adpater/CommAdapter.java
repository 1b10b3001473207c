/*
 * Binds a list of items to rows that are all inflated from one layout id. getView gets a
 * ViewHolder for the row, which is new or taken back from a recycled view, and passes it with the
 * item to the subclass's convert, which fills the row's widgets. Subclasses read mDatas and
 * context directly. The two image-option getters build their options on the first call and return
 * that same instance afterward.
 */
package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public abstract class CommAdapter<T> extends BaseAdapter {
    protected LayoutInflater Inflater;
    protected Context context;
    protected List<T> mDatas;
    private int layoutid;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsRound;

    public CommAdapter(Context context, List<T> listDatas, int layoutid) {
        this.context = context;
        this.mDatas = listDatas;
        this.layoutid = layoutid;
        Inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows, so the list view never calls getItem
        // on them.
        return mDatas != null && mDatas.size() != 0 ? mDatas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder.get reuses the holder stored in the tag of a recycled convertView and updates
        // its position, so convert can read the current row index from the holder.
        ViewHolder holder = ViewHolder.get(context, convertView, position, layoutid, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called once for each getView, on new and recycled rows alike, so it must set every widget it
     * uses or a recycled row keeps the previous item's values.
     */
    public abstract void convert(ViewHolder holder, T item);


    //得到默认图片
    public DisplayImageOptions getOption() {
        if (options == null) {
            options = ImageLoaderUtils.getDisplayImageOptionLoadImg();
        }
        return options;
    }

    public DisplayImageOptions getOptionRound() {
        if (optionsRound == null) {
            optionsRound = ImageLoaderUtils.getDisplayImageOptionRound(R.drawable.ic_default_head, 1000);
        }
        return optionsRound;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

}
