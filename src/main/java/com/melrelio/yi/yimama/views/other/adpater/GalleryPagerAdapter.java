/*
 * Builds a banner pager from a list of ad records: one centre-cropped ImageView and one 20×20
 * indicator dot for each record. All of this is created in the constructor, and the dots are added
 * to a caller-supplied LinearLayout. instantiateItem hands back the prebuilt ImageView for a page
 * and starts loading its media URL. destroyItem detaches that view again. A click on an image
 * opens a screen chosen by the record's content category and business or content type. The host is
 * expected to call initPointColor with the current page so that the matching dot is highlighted.
 */
package com.melrelio.yi.yimama.views.other.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.response.GetAdvResData;
import com.melrelio.yi.yimama.utils.BackgroundUtils;
import com.melrelio.yi.yimama.utils.ImageLoaderUtils;
import com.melrelio.yi.yimama.views.community.activity.TopicTextActivity_;
import com.melrelio.yi.yimama.views.home.activity.CrowdFundDetailActivity_;
import com.melrelio.yi.yimama.views.home.activity.MP4DetailPlay_;
import com.melrelio.yi.yimama.views.other.activity.BaseWebActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The ad records. Each index matches the same index in lists and points.
     */
    private List<GetAdvResData> listObjects;
    private List<ImageView> lists;
    private LinearLayout layout_point_container;
    private LinearLayout.LayoutParams paramsSmall;
    private LinearLayout.LayoutParams paramsLarge;
    /**
     * The loading_img drawable is shown while each banner image loads.
     */
    private DisplayImageOptions options = ImageLoaderUtils.getDisplayImageOptions565(R.drawable.loading_img);
    private List<View> points;
    private LinearLayout.LayoutParams imageViewParams;


    private void initView() {
        lists = new ArrayList<ImageView>();
        points = new ArrayList<View>();

        imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The small and large dot params have the same size and margins, so the highlighted dot
        // differs only in its background drawable.
        paramsSmall = new LinearLayout.LayoutParams(20, 20);
        paramsSmall.setMargins(10, 10, 10, 10);
        paramsLarge = new LinearLayout.LayoutParams(20, 20);
        paramsLarge.setMargins(10, 10, 10, 10);
        if (listObjects != null) {
            if (listObjects.size() > 0) {
                for (int i = 0; i < listObjects.size(); i++) {
                    // Because i is always below size, index equals i. Each listener captures its
                    // own final copy of it.
                    final int index = i % listObjects.size();
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(imageViewParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    lists.add(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Category 0 uses bizType: 0 opens the crowdfund detail with bizData
                            // as its number, and 1 opens a topic with bizData parsed as a long.
                            // Category 1 uses contentType: 0 opens extUrl in the web screen, and 1
                            // plays it as video. Any other combination does nothing.
                            if (listObjects.get(index).getContentCate() == 0) {
                                if (listObjects.get(index).getBizType() == 0) {
                                    CrowdFundDetailActivity_.intent(context).cfNum(listObjects.get(index).getBizData()).start();
                                } else if (listObjects.get(index).getBizType() == 1) {
                                    // Long.valueOf throws NumberFormatException if bizData is not
                                    // numeric.
                                    TopicTextActivity_.intent(context).Topicid(Long.valueOf(listObjects.get(index).getBizData())).start();
                                }
                            } else {
                                if (listObjects.get(index).getContentCate() == 1) {
                                    if (listObjects.get(index).getContentType() == 0) {
                                        BaseWebActivity_.intent(context).url(listObjects.get(index).getExtUrl()).start();
                                    } else {
                                        if (listObjects.get(index).getContentType() == 1) {
                                            // The video screen is started only when extUrl is
                                            // neither null nor empty.
                                            if (!"".equals(listObjects.get(index).getExtUrl()) && listObjects.get(index).getExtUrl() != null) {
                                                MP4DetailPlay_.intent(context).url(listObjects.get(index).getExtUrl()).start();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    View view = new View(context);
                    view.setLayoutParams(paramsSmall);
                    // One dot is added for each record, in the same order, so dot i belongs to
                    // page i.
                    layout_point_container.addView(view);
                    points.add(view);
                }
            }

        }
        initPointColor(0);
    }


    /**
     * Gives every dot the unselected drawable, then gives the selected drawable to the dot at
     * position modulo the count. With 3 records, position 4 selects dot 1.
     */
    public void initPointColor(int position) {
        int count = listObjects.size();
        if (listObjects != null) {
            if (listObjects.size() > 0) {
                for (int i = 0; i < count; i++) {
                    BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
                    points.get(i).setLayoutParams(paramsSmall);
                }
                BackgroundUtils.setBackground(context, points.get(position % count), R.drawable.shape_circle_small_2);
                points.get(position % count).setLayoutParams(paramsLarge);
            }
        }

    }

    public GalleryPagerAdapter(Context context, LinearLayout container, List<GetAdvResData> listObjects) {
        this.context = context;
        this.layout_point_container = container;
        this.listObjects = listObjects;
        // initView runs last because it needs context, the dot container and the record list to be
        // set already.
        initView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The page count equals the record count. The list is read on each call, but no new views
        // are built for records added later.
        return listObjects.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view on destroy lets instantiateItem add the same prebuilt ImageView to the
        // container again when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = lists.get(position);
        // The image is requested again each time the page is instantiated, using the shared
        // options.
        ImageLoader.getInstance().displayImage(listObjects.get(position).getMediaUrl(), view, options);
        container.addView(view);
        return view;
    }

}
