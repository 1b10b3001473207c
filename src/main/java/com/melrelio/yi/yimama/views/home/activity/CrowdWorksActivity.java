/*
 * Shows the crowdfunding screen: it sets the header title and places one crowdfunding-works
 * fragment as the only page of a NoScorllViewPager through ViewPagerFragmentAdapter. The back
 * button closes it.
 */
package com.melrelio.yi.yimama.views.home.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.home.fragments.CrowdWorksFragment_;
import com.melrelio.yi.yimama.views.other.activity.BaseActivity;
import com.melrelio.yi.yimama.views.other.adpater.ViewPagerFragmentAdapter;
import com.melrelio.yi.yimama.views.widget.NoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 众筹
 */
@EActivity(R.layout.activity_crow_works)
public class CrowdWorksActivity extends BaseActivity {

    @ViewById(R.id.imageView_back)
    ImageView imageView_back;
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.viewPager_crow)
    NoScorllViewPager viewPager_crow;

    /**
     * Holds exactly one fragment, added in initPage.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @AfterViews
    void init() {
        initView();
        initPage();
    }

    public void initView() {
        textView_title.setText("众筹");
    }

    public void initPage() {
        fragmentList.add(CrowdWorksFragment_.builder().build());
        viewPager_crow.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Only the back id has a case; any other bound view falls through the switch with no effect.
     */
    @Click({R.id.imageView_back, 2131493169, 2131493171})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
