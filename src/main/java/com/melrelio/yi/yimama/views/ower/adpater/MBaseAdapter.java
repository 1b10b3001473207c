/*
 * Holds the rows in its own mData list and reports that list's size as the item count. Subclasses
 * create and bind the view holders. clear and addAll change mData, then call notifyDataSetChanged
 * so the RecyclerView redraws every row.
 */
package com.melrelio.yi.yimama.views.ower.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the RecyclerView adapters: keeps the rows and the inflater; clear and addAll refresh
 * the list.
 */
public abstract class MBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final List<T> mData = new ArrayList<>();
    protected final Context mContext;
    protected final LayoutInflater layoutInflater;

    public MBaseAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        // The items are copied into mData, so later changes to the passed collection don't reach
        // the list.
        mData.addAll(items);
        notifyDataSetChanged();
    }
}
