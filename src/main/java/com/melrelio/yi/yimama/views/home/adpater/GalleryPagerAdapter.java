/*
 * Drives a ViewPager banner that does not reach an end: getCount reports Integer.MAX_VALUE and
 * each page position is reduced modulo the number of images, so pages cycle through the same few
 * ImageViews. The constructor stores the context, a dot container and the image data, then
 * initView creates one ImageView and one indicator dot per data entry and marks dot 0.
 * instantiateItem loads the matching media URL into the reused view and moves it into the pager.
 * initPointColor is public so the selected dot can be changed from outside.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CFImgData;
import com.melrelio.yi.yimama.utils.BackgroundUtils;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
    private LinearLayout layout_point_container;

    /**
     * One options object is shared by every page load and uses the loading drawable.
     */
    private DisplayImageOptions options = ImageLoaderUtils.getDisplayImageOptions565(R.drawable.loading_img);
    private List<ImageView> lists;
    private List<CFImgData> listObjects;
    private List<View> points;
    private LinearLayout.LayoutParams imageViewParams;
    /**
     * Both dot params are 20 by 20 with a margin of 10 on each side; the selected dot differs only
     * by its background drawable.
     */
    private LinearLayout.LayoutParams paramsSmall, paramsLarge;
    private Context context;

    private void initView() {
        lists = new ArrayList<ImageView>();
        points = new ArrayList<View>();

        imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        paramsSmall = new LinearLayout.LayoutParams(20, 20);
        //为布局设置margin
        paramsSmall.setMargins(10, 10, 10, 10);

        paramsLarge = new LinearLayout.LayoutParams(20, 20);
        //为布局设置margin
        paramsLarge.setMargins(10, 10, 10, 10);

        // Null or empty data creates no pages and no dots; instantiateItem then returns null for
        // every position.
        if (listObjects != null && listObjects.size() > 0) {
            for (int i = 0; i < listObjects.size(); i++) {
                int index = i % listObjects.size();

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(imageViewParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lists.add(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                //生成小圆点
                View view = new View(context);
                view.setLayoutParams(paramsSmall);

                // Dots are appended to the caller's container without clearing it, so any children
                // already there stay ahead of them.
                layout_point_container.addView(view);
                points.add(view);
            }
        }

        // With no data initPointColor does nothing, so this call has no effect on an empty list.
        initPointColor(0);
    }

    /**
     * 点的显示状态
     *
     * @param position
     */
    public void initPointColor(int position) {
        // Every dot is reset to the unselected drawable and size, then one is highlighted. The
        // position may exceed the dot count, e.g. position 7 with 3 images highlights dot 1. It
        // needs points to hold at least listObjects.size() entries, which is true while the list
        // keeps the size it had at construction.
        if (listObjects != null && listObjects.size() > 0) {
            int size = listObjects.size();
            for (int i = 0; i < size; i++) {
                BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
                points.get(i).setLayoutParams(paramsSmall);
            }

            BackgroundUtils.setBackground(context, points.get(position % size), R.drawable.shape_circle_small_2);
            points.get(position % size).setLayoutParams(paramsLarge);

        }
    }

    public GalleryPagerAdapter(Context context, LinearLayout layout_point_container, List<CFImgData> listData) {
        this.context = context;
        this.layout_point_container = layout_point_container;
        this.listObjects = listData;

        // initView must run after the three fields are set, because it reads the context, the
        // container and the list.
        initView();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView itself, so an identity check is enough.
        return arg0 == arg1;
    }

    /**
     * Pages are left attached here; instantiateItem detaches a view from any old parent before
     * adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (lists.size() < 1) return null;
        // Maps the huge pager position onto an image, e.g. position 7 with 3 images gives index 1;
        // the negative check wraps a negative remainder back into range.
        int index = position % lists.size();
        if (index < 0) {
            index += lists.size();
        }
        ImageView imageView = lists.get(index);

        // The URL is the media prefix plus the entry's media path, and the picture is requested
        // again each time the page is instantiated.
        ImageLoader.getInstance().displayImage("http://res2.media-cdn.example/media/" + listObjects.get(index).getMediaUrl(), imageView, options);
        //先从原来的父布局移除，再加入container
        ViewParent vp = imageView.getParent();
        // A View can have only one parent, and the same few views serve many positions, so adding
        // a view still attached elsewhere would throw IllegalStateException.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // The huge count lets the pager keep advancing without an end; the real number of pages is
        // applied through the modulo.
        return Integer.MAX_VALUE;
    }

}
