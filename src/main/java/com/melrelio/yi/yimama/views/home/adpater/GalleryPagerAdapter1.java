/*
 * Drives a looping ViewPager banner from a fixed set of ImageViews: getCount reports
 * Integer.MAX_VALUE and every page position is reduced modulo the number of views. The constructor
 * stores the context, a dot container and the data, then initView builds one ImageView and one
 * indicator dot per data entry and marks dot 0. instantiateItem and destroyItem move these shared
 * views into and out of the pager, and initPointColor is public so the selected dot can be changed
 * from outside.
 */
package com.melrelio.yi.yimama.views.home.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.CFImgData;
import com.melrelio.yi.yimama.utils.BackgroundUtils;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Same looping banner as GalleryPagerAdapter, but pages are also detached in destroyItem, except
 * a view the current page still shows.
 */
public class GalleryPagerAdapter1 extends PagerAdapter {
    private LinearLayout layout_point_container;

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

        // Null or empty data leaves both lists empty, so instantiateItem returns null for any
        // position.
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
        // Every dot is reset to the unselected drawable and size, then the dot at position modulo
        // size is highlighted, e.g. position 10 with 4 entries highlights dot 2. It relies on
        // points having one entry per data item, as built in initView.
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

    public GalleryPagerAdapter1(Context context, LinearLayout layout_point_container, List<CFImgData> listData) {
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
     * The container is cast to ViewPager to read the current item, so this adapter only works when
     * its container is a ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With one or two images the current page can map to the same view, so that view stays.
        if (((ViewPager) container).getCurrentItem() % lists.size() != position % lists.size()) {
            // With 2 images and current item 4, destroying position 2 maps to view 0, the same as
            // the current page, so it stays; destroying position 3 maps to view 1 and removes it.
            container.removeView(lists.get(position % lists.size()));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (lists.size() < 1) return null;

        // The page is inserted before the container's other children. Position modulo image count
        // picks the view, e.g. 5 with 2 images uses view 1. A view still attached is detached first.
        ImageView pageView = lists.get(position % lists.size());
        if (pageView.getParent() != null) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        container.addView(pageView, 0);

        // Returning the view itself is what isViewFromObject later compares against.
        return pageView;
    }

    @Override
    public int getCount() {
        // The huge count lets the pager keep advancing without an end; the real number of pages is
        // applied through the modulo.
        return Integer.MAX_VALUE;
    }

}
