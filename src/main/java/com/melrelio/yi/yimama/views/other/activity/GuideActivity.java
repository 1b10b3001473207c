/*
 * Builds one centre-cropped ImageView per drawable in PAGES and hands them to ViewPagerAdapter
 * along with the dot container. The page-change listener recolours the dots and shows the start
 * button only on the last page. The start click writes the flag, opens the main screen and
 * finishes, so Back does not return to the guide.
 */
package com.melrelio.yi.yimama.views.other.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: shown on the first launch. The last page's button records the guide as seen (the
 * "my_pref" guide_activity = "false" that SplashActivity reads) and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * The array's length decides which page is last. With three entries, position 2 shows the
     * start button.
     */
    private static final int[] PAGES = {R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_guide);
        final View start = findViewById(R.id.textView_start);
        List<View> pages = new ArrayList<>();
        for (int img : PAGES) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(img);
            pages.add(page);
        }
        final ViewPagerAdapter adapter = new ViewPagerAdapter(this, pages, (LinearLayout) findViewById(R.id.layout_guide_container));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_guide);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.initPointColor(position);
                // ViewPager does not call onPageSelected for the first page shown. Until the first
                // swipe, the button's visibility is whatever the layout sets.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the preference in the background. The flag is stored as the string
                // "false", not as a boolean.
                getSharedPreferences("my_pref", MODE_PRIVATE).edit().putString("guide_activity", "false").apply();
                MainActivity_.intent(GuideActivity.this).start();
                finish();
            }
        });
    }
}
