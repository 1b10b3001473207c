/*
 * Full-screen image browser: the ImageBrowseObject extra supplies image URLs and titles, and every
 * URL gets its own ZoomImageView loaded through ImageLoader and placed in a ViewPager. The pager
 * opens at the index extra, and the header shows "position/size" with the matching title,
 * refreshed on each page change. A static instance field exposes the browser that is currently
 * open.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.model.natives.ImageBrowseObject;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerAdapter;
import com.melrelio.yi.yimama.views.widget.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 浏览图片页面
 */
@EActivity(R.layout.activity_image_view_browse)
public class ImageBrowseActivity extends BaseActivity {

    /**
     * Must be non-null with a URL list, since init reads its size directly; titles are read by the
     * same index as URLs.
     */
    @Extra
    ImageBrowseObject imageBrowseObject;
    /**
     * Zero-based starting page.
     */
    @Extra
    int index;
    @ViewById
    ViewPager viewPager_image_browse;
    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_name;
    /**
     * Set to the latest instance in init and cleared when that instance is destroyed, so other
     * code can reach the activity currently browsing.
     */
    public static ImageBrowseActivity instance = null;

    /**
     * Cached URL count that bounds the view loop and the modulo in the page listener.
     */
    private int size;

    @AfterViews
    void init() {
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        instance = this;
        // size must be set before setAdapter, whose loop runs up to it.
        size = imageBrowseObject.getImageUrls().size();
        setAdapter();
        // The listener is added after this jump, so the opening title and name are set by hand
        // below.
        viewPager_image_browse.setCurrentItem(index);
        // For example, index 2 with 5 images shows "3/5".
        textView_title.setText((index + 1) + "/" + size);
        // A missing title list or a shorter one throws here; the error is printed and the name is
        // left unchanged.
        try {
            textView_name.setText(imageBrowseObject.getTitles().get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager_image_browse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // The modulo folds the position into 0..size-1; for example, position 6 with 5
                    // images shows "2/5".
                    textView_title.setText((position % size + 1) + "/" + size);
                    textView_name.setText(imageBrowseObject.getTitles().get(position % size));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setAdapter() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Every view is created and starts loading up front, one per URL, before the adapter
            // is set.
            ZoomImageView imageView = new ZoomImageView(this);
            views.add(imageView);
            ImageLoader.getInstance().displayImage(imageBrowseObject.getImageUrls().get(i), imageView, getOptions());
        }
        viewPager_image_browse.setAdapter(new ViewPagerAdapter(views));
    }

    @Click({R.id.imageView_back})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older browser's destroy from clearing a newer instance that has
        // already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
