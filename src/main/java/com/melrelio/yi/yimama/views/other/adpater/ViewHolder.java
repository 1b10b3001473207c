/*
 * Inflates a row layout once, stores itself as the row view's tag, and caches child views by id in
 * a SparseArray. Adapters can then reuse both the row and its lookups when the row is recycled.
 * The setters look a child up through getView and mostly return this, so calls can be chained.
 * Image setters pass URLs or local paths to the image loader with one of two option sets built in
 * the constructor, or with round options built on the spot.
 */
package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.views.widget.TimeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Generic view holder for list adapters.
 */
public class ViewHolder {
    private SparseArray<View> mViews;
    private View convertView;
    private int mLayoutId;
    /**
     * Round options with the loading_img placeholder. setImage3 is the only user of this field.
     */
    private DisplayImageOptions options;
    /**
     * Despite its name, this holds the 565 default options. setImage, setImage1, setImage4 and
     * setImageLocal use it.
     */
    private DisplayImageOptions optionsRound;
    private int position;

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder(Context context, int position, int layoutId, ViewGroup parent) {
        this.position = position;
        this.mViews = new SparseArray<View>();
        this.mLayoutId = layoutId;
        options = ImageLoaderUtils.getDisplayImageOptionRound(R.drawable.loading_img, 0);
        optionsRound = ImageLoaderUtils.getDisplayImageOption565Df();
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // row, because the list adds the returned view itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is what ViewHolder.get reads back when the list passes this view in again as
        // convertView.
        convertView.setTag(this);
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    /**
     * The first lookup for an id uses findViewById and stores the result, including null, and
     * later calls return the cached view. The unchecked cast means a mismatched target type throws
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Creates a new holder, or reuses the one tagged on a recycled view.
     */
    public static ViewHolder get(Context context, View convertView, int position,
                                 int layoutId, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, position, layoutId, parent);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // layoutId is not checked on reuse, so a recycled view keeps its original layout. An
            // adapter using this must inflate a single layout for all its rows.
            holder.position = position;
        }
        return holder;
    }

    public ViewHolder setText(int resId, String text) {
        TextView tv = getView(resId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTimes(int resId, long[] times) {
        TimeTextView tv = getView(resId);
        tv.setTimes(times);
        return this;
    }

    public void setOnViewClick(int id, final OnViewClickListener listener) {
        View view = getView(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClick();
            }
        });
    }

    public ViewHolder setImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // setImage, setImage1 and setImage4 behave the same: they all load with the 565 default
        // options.
        ImageLoader.getInstance().displayImage(url, imageView, optionsRound);
        return this;
    }

    public ViewHolder setImage1(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, optionsRound);
        return this;
    }

    public ViewHolder setImage2(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // New round options with the touxiang_img placeholder are built on every call.
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.touxiang_img, 9999));
        return this;
    }

    public ViewHolder setImage3(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, options);
        return this;
    }

    public ViewHolder setImage4(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, optionsRound);
        return this;
    }

    public ViewHolder setImageLocal(int viewId, String path) {
        ImageView imageView = getView(viewId);
        // Local file paths are passed to the project helper, not straight to ImageLoader.
        ImageLoaderUtils.displayImageLocal(path, imageView, optionsRound);
        return this;
    }

    public ViewHolder setImageLocal1(int viewId, String path) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtils.displayImageLocal1(path, imageView);
        return this;
    }

    public ImageView getImageView(int viewId) {
        ImageView imageView = getView(viewId);
        return imageView;
    }

    public EditText getEditView(int viewId) {
        EditText editView = getView(viewId);
        return editView;
    }

    public ViewHolder setImageRound(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.people1, 9999));
        return this;
    }

    /**
     * This overload takes a drawable resource id and sets it directly, without the image loader.
     */
    public ViewHolder setImage(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
    }

    public int getmPosition() {
        return position;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
