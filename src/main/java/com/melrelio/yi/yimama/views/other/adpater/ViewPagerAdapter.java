/*
 * Pages a list of ready-made views. The constructor that takes a LinearLayout also fills that
 * layout with one 20×20 indicator dot per view and highlights the first. Clicking any page
 * finishes the current ImageBrowseActivity instance, if there is one, with a zoom transition.
 * Views are added to the pager container but never removed, and each page is looked up by position
 * modulo the list size. The two-argument-free constructor sets no context, dot list or params, so
 * initPointColor is meant only for instances built with the dot container.
 */
package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.utils.BackgroundUtils;
import com.melrelio.yi.yimama.utils.ListUtil;
import com.melrelio.yi.yimama.views.home.activity.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> list = null;
    private LinearLayout container;

    public ViewPagerAdapter(Context context, List<View> list, LinearLayout container) {
        super();
        this.context = context;
        this.container = container;
        this.list = list;
        // Dots are built only for a non-empty list. With an empty list, size stays 0 and points
        // stays null.
        if (ListUtil.isNotEmpty(this.list)) {
            size = list.size();
            points = new ArrayList<View>();
            paramsSmall = new LinearLayout.LayoutParams(20, 20);
            paramsSmall.setMargins(10, 10, 10, 10);
            setPoint();
        }
    }

    public ViewPagerAdapter(List<View> list) {
        super();
        this.list = list;
        if (ListUtil.isNotEmpty(this.list)) {
            size = list.size();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Number of views, cached at construction time. The indexing and the dot loops use this value,
     * while getCount reads the live list size.
     */
    private int size;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With size 3, position 4 maps to view 1.
        final View view = list.get(position % size);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ImageBrowseActivity.instance != null) {
                    ImageBrowseActivity.instance.finish();
                    ImageBrowseActivity.instance.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }

            }
        });
        try {
            // destroyItem leaves views attached, so a page instantiated again still has a parent,
            // and addView then throws IllegalStateException. The catch ignores it and the view
            // stays where it is.
            container.addView(view);

        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    private List<View> points;
    private View view;
    private LinearLayout.LayoutParams paramsSmall;

    private void setPoint() {
        // The container is cleared first so it holds only these dots, one for each view.
        container.removeAllViews();
        points.clear();
        for (int i = 0; i < size; i++) {
            view = new View(context);
            view.setLayoutParams(paramsSmall);
            container.addView(view);
            points.add(view);
        }
        initPointColor(0);
    }

    /**
     * Resets every dot to the unselected drawable, then marks the dot at position modulo size. For
     * example, size 4 and position 6 mark dot 2.
     */
    public void initPointColor(int position) {
        for (int i = 0; i < size; i++) {
            BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
            points.get(i).setLayoutParams(paramsSmall);
        }
        BackgroundUtils.setBackground(context, points.get(position % size), R.drawable.shape_circle_small_2);
        // Both states use paramsSmall, so selection changes only the background drawable.
        points.get(position % size).setLayoutParams(paramsSmall);
    }
}
